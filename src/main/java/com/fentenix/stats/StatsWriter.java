package com.fentenix.stats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fentenix.config.RequestInfo;

import java.io.File;
import java.io.FileOutputStream;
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

	private native void e();

	private native FileOutputStream f();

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
		// charBuffer has the same length as the flush threshold used in record.
		charBuffer = new char[config.getBufferSize()];

		f();

		// The thread name and priority both come from StatsConfig.
		handlerThread = new HandlerThread(config.getThreadName(),
				config.getThreadPriority());
		if (handlerThread != null) {
			handlerThread.start();
		}
		if (handlerThread.isAlive()) {
			handler = new Handler(handlerThread.getLooper(), this);
		}
		// Both timers start here: flush (1024) after getFlushDelay and upload (1025) after
		// getUploadDelay. handler must already exist.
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
		RequestInfo info = new RequestInfo(key, flag, kv);
		String content = info.build();
		activeBuffer.append(content);
		int used = activeBuffer.count();
		// Reaching the size threshold replaces a pending timed flush with an immediate one, so at
		// most one 1024 message is queued.
		if (used >= config.getBufferSize()) {
			if (handler.hasMessages(1024)) {
				handler.removeMessages(1024);
			}
			handler.sendEmptyMessage(1024);
		}
	}

	@Override
	public final native boolean handleMessage(Message msg);

	/**
	 * A delayed 1025 is dropped before one is sent now, so a waiting timer cannot trigger a second
	 * upload.
	 */
	public final void uploadNow() {
		if (handler.hasMessages(1025)) {
			handler.removeMessages(1025);
		}
		handler.sendEmptyMessage(1025);
	}
}
