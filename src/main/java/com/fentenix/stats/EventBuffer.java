package com.fentenix.stats;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventBuffer implements Iterable {

	private ConcurrentLinkedQueue entries = null;
	/**
	 * size counts characters, not entries: appending "ab" then "cde" gives 5.
	 */
	private AtomicInteger size = null;

	public EventBuffer() {
		this.entries = new ConcurrentLinkedQueue<String>();
		this.size = new AtomicInteger(0);
	}

	public final int count() {
		return size.get();
	}

	public final int append(String content) {
		// A null content throws here, before anything is queued or counted.
		int length = content.length();
		entries.add(content);
		int total = size.addAndGet(length);
		return total;
	}

	public final native void a(Writer writer, char[] charBuffer)
			throws IOException;

	public final void clear() {
		entries.clear();
		size.set(0);
	}

	@Override
	public final Iterator iterator() {
		return entries.iterator();
	}

}
