/*
 * Holds the stats writer's settings: folder, thread name and extension come from the constructor,
 * while buffer size 512, background thread priority and both delays are fixed.
 */
package com.fentenix.stats;

import java.io.File;

/** Where and how StatsWriter keeps the records. */
public final class StatsConfig {
	private final File dir;
	private final String threadName;
	private final String extension;

	public StatsConfig(File dir, int storageMode, int maxStorageBytes, int maxRecords,
			String threadName, String extension, long maxAgeSeconds) {
		this.dir = dir;
		this.threadName = threadName;
		this.extension = extension;
	}

	public int getBufferSize() {
		return 512;
	}

	public String getThreadName() {
		return threadName;
	}

	public int getThreadPriority() {
		return android.os.Process.THREAD_PRIORITY_BACKGROUND;
	}

	/**
	 * Delays are in milliseconds: 10 000 here for flushing, 60 000 below for uploads.
	 */
	public long getFlushDelay() {
		return 10 * 1000L;
	}

	public long getUploadDelay() {
		return 60 * 1000L;
	}

	/** The records' folder, null when no volume had room. */
	public File getCacheDir() {
		return dir;
	}

	public String getExtension() {
		return extension;
	}
}
