package com.fentenix.stats;

import android.os.StatFs;

import java.io.File;

/** Free space of a volume. */
public final class StorageInfo {
	private final StatFs statFs;

	private StorageInfo(StatFs statFs) {
		this.statFs = statFs;
	}

	/** The volume holding the file, or null when it can't be measured. */
	public static StorageInfo of(File file) {
		try {
			return new StorageInfo(new StatFs(file.getPath()));
		} catch (Exception e) {
			return null;
		}
	}

	public long getAvailableBytes() {
		return statFs.getAvailableBytes();
	}
}
