/*
 * Collects text records in a thread-safe queue with a running character count, for double-buffered
 * writers that append on one thread and drain on another.
 */
package com.fentenix.stats;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventBuffer implements Iterable {

	private ConcurrentLinkedQueue entries = null;
	private AtomicInteger size = null;

	public EventBuffer() {
		this.entries = new ConcurrentLinkedQueue<String>();
		this.size = new AtomicInteger(0);
	}

	public final int count() {
		return size.get();
	}

	/**
	 * Synchronized with clear so the queue and the count change together; the count is in UTF-16
	 * chars, not bytes.
	 */
	public final synchronized int append(String content) {
		int length = content.length();
		entries.add(content);
		return size.addAndGet(length);
	}

	/** Writes the queued strings through charBuffer, chunk by chunk, then flushes the writer. */
	public final void writeTo(Writer writer, char[] charBuffer)
			throws IOException {
		for (Object entry : entries) {
			String text = (String) entry;
			// With a 512-char buffer, a 1300-char string is written as chunks of 512, 512 and 276
			// chars.
			for (int start = 0; start < text.length(); start += charBuffer.length) {
				int end = Math.min(text.length(), start + charBuffer.length);
				text.getChars(start, end, charBuffer, 0);
				writer.write(charBuffer, 0, end - start);
			}
		}
		writer.flush();
	}

	public final synchronized void clear() {
		entries.clear();
		size.set(0);
	}

	@Override
	public final Iterator iterator() {
		return entries.iterator();
	}

}
