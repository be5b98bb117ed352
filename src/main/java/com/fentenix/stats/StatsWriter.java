/*
 * Buffers statistics records as JSON text and writes them on a HandlerThread into files in the
 * cache folder named after the current time, then periodically hands those files to UploadTask.
 * Records go into the active EventBuffer. Message 1024 swaps the two buffers and writes the full
 * one. Message 1025 does the same, closes the file and starts an upload, which reports back with
 * 1026. The running flag, changed only in handleMessage, keeps a second upload from starting while
 * one is in progress.
 */
package com.fentenix.stats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fentenix.config.RequestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

public final class StatsWriter extends StatsBase implements Handler.Callback {

	private StatsConfig config;

	private volatile EventBuffer primaryBuffer;
	private volatile EventBuffer secondaryBuffer;
	private volatile EventBuffer activeBuffer;
	private volatile EventBuffer idleBuffer;
	private volatile boolean closed = false;
	boolean running = false;
	private File file;
	private FileOutputStream stream;
	private char[] charBuffer;

	private HandlerThread handlerThread;
	private Handler handler;

	/** Swaps the buffers and writes the full one to the current file (opened if none is). */
	private void flush() {
		EventBuffer full = activeBuffer;
		activeBuffer = idleBuffer;
		idleBuffer = full;
		try {
			// Keeps appending to the open file between uploads; a new file is opened here only
			// after 1025 has closed the old one. The full buffer is cleared even when nothing
			// could be written.
			if (stream != null || openNewFile() != null) {
				full.writeTo(new OutputStreamWriter(stream, "UTF-8"), charBuffer);
			}
		} catch (IOException ex) {
		}
		full.clear();
	}

	/** Opens a new record file in the cache folder; null when there is no folder. */
	private FileOutputStream openNewFile() {
		File dir = config.getCacheDir();
		if (dir == null) {
			return null;
		}
		try {
			dir.mkdirs();
			file = new File(dir, System.currentTimeMillis() + config.getExtension());
			stream = new FileOutputStream(file, true);
		} catch (IOException e) {
			stream = null;
		}
		return stream;
	}

	public StatsWriter(StatsConfig config) {
		this(StatsDispatcher.INSTANCE, config);
	}

	private StatsWriter(StatsDispatcher proxy, StatsConfig config) {
		super(proxy);
		this.config = config;
		primaryBuffer = new EventBuffer();
		secondaryBuffer = new EventBuffer();
		activeBuffer = primaryBuffer;
		idleBuffer = secondaryBuffer;
		charBuffer = new char[config.getBufferSize()];

		openNewFile();

		handlerThread = new HandlerThread(config.getThreadName(),
				config.getThreadPriority());
		if (handlerThread != null) {
			handlerThread.start();
		}
		if (handlerThread.isAlive()) {
			handler = new Handler(handlerThread.getLooper(), this);
		}
		scheduleFlush();
		scheduleUpload();
	}

	// 1024: 定时刷新缓冲区的消息
	private void scheduleFlush() {
		handler.sendEmptyMessageDelayed(1024, config.getFlushDelay());
	}

	// 1025: 定时上传数据的消息
	private void scheduleUpload() {
		handler.sendEmptyMessageDelayed(1025, config.getUploadDelay());
	}

	public final StatsConfig getConfig() {
		return config;
	}
	
	@Override
	protected final void record(String key, String flag, Map kv) {
		activeBuffer.append(new RequestInfo(key, flag, kv).toJsonLine());
		int used = activeBuffer.count();
		// bufferSize counts characters, so a burst of records triggers an immediate flush instead
		// of waiting for the timer.
		if (used >= config.getBufferSize()) {
			if (handler.hasMessages(1024)) {
				handler.removeMessages(1024);
			}
			handler.sendEmptyMessage(1024);
		}
	}

	/**
	 * 1024 flushes; 1025 flushes, closes the file and uploads the closed files unless an upload
	 * runs; 1026 is the upload's end.
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1024:
			flush();
			scheduleFlush();
			return true;
		case 1025:
			flush();
			if (!running) {
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException ex) {
				}
				// With stream null, the next flush opens a fresh file, so later records do not go
				// into a file being uploaded.
				stream = null;
				running = true;
				UploadTask.start(UploadTask.serverUrl, handler);
			}
			scheduleUpload();
			return true;
		case 1026:
			running = false;
			return true;
		default:
			return false;
		}
	}

	public final void uploadNow() {
		// Replaces the pending timed upload; handleMessage reschedules it, so the upload timer
		// restarts from now.
		if (handler.hasMessages(1025)) {
			handler.removeMessages(1025);
		}
		handler.sendEmptyMessage(1025);
	}
}
