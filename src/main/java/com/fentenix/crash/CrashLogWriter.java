/*
 * Buffers formatted crash records in memory and writes them on a background HandlerThread into the
 * dated, size-limited files chosen by LogConfig. write appends to the active EventBuffer. Message
 * 1024 arrives on a timer or when the buffer reaches bufferSize characters; it swaps the two
 * buffers and drains the full one, so callers keep appending while a write is in progress.
 */
package com.fentenix.crash;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fentenix.stats.EventBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 
 * Crash文件输出线程
 * 
 */
public final class CrashLogWriter extends CrashBase implements
		Handler.Callback {

	private LogConfig config;

	private volatile EventBuffer primaryBuffer;
	private volatile EventBuffer secondaryBuffer;
	private volatile EventBuffer activeBuffer;
	private volatile EventBuffer idleBuffer;
	private volatile boolean closed = false;
	private File file;
	private FileOutputStream stream;
	private char[] charBuffer;

	private HandlerThread handlerThread;
	private Handler handler;

	/** The stream on the current log file, reopened when the file has rolled; null on failure. */
	private FileOutputStream currentStream() {
		try {
			File next = config.newLogFile();
			if (stream == null || !next.equals(file)) {
				if (stream != null) {
					stream.close();
				}
				file = next;
				stream = new FileOutputStream(file, true);
			}
		} catch (IOException e) {
			stream = null;
		}
		return stream;
	}

	public CrashLogWriter(LogConfig config) {
		this(CrashDumper.INSTANCE, config);
	}

	private CrashLogWriter(CrashDumper proxy, LogConfig config) {
		super(proxy);
		this.config = config;
		primaryBuffer = new EventBuffer();
		secondaryBuffer = new EventBuffer();
		activeBuffer = primaryBuffer;
		idleBuffer = secondaryBuffer;
		charBuffer = new char[config.getBufferSize()];

		// Opens the first file up front; a failure only leaves stream null, and handleMessage
		// tries again.
		currentStream();

		handlerThread = new HandlerThread(config.getPrefix(),
				config.getMaxFiles());
		if (handlerThread != null) {
			handlerThread.start();
		}
		if (handlerThread.isAlive()) {
			handler = new Handler(handlerThread.getLooper(), this);
		}
		scheduleFlush();

		// Posts a FlushTask on the same looper after 15 seconds.
		handler.postDelayed(new FlushTask(this), 15000L);
	}

	// 1024: 定时刷新缓冲区的消息
	private void scheduleFlush() {
		handler.sendEmptyMessageDelayed(1024, config.getFlushDelay());
	}

	public final LogConfig getConfig() {
		return config;
	}

	@Override
	protected final void write(Thread thread, long time, String type,
			String stack) {
		prepare();

		activeBuffer.append(CrashDumper.format(thread, time, type, stack));

		int used = activeBuffer.count();
		if (used >= config.getBufferSize()) {
			// Replaces a pending delayed flush with an immediate one; handleMessage then schedules
			// the next delayed flush, so the timer restarts from here.
			if (handler.hasMessages(1024)) {
				handler.removeMessages(1024);
			}
			handler.sendEmptyMessage(1024);
		}
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what != 1024) {
			return false;
		}
		EventBuffer full = activeBuffer;
		activeBuffer = idleBuffer;
		idleBuffer = full;
		try {
			FileOutputStream out = currentStream();
			if (out != null) {
				// The writer is flushed but not closed, which keeps the stream open for later
				// flushes.
				full.writeTo(new OutputStreamWriter(out, "UTF-8"), charBuffer);
			}
		} catch (IOException e) {
		}
		// Cleared even when the write failed or no stream was open, so those records are dropped.
		full.clear();
		scheduleFlush();
		return true;
	}
}
