package com.fentenix.crash;

import java.io.File;
import java.io.FileFilter;

/** Accepts the numbered log files ("3.log") of a day folder. */
final class ExpiredFilter implements FileFilter {
	private final LogConfig config;

	ExpiredFilter(LogConfig config) {
		this.config = config;
	}

	@Override
	public boolean accept(File file) {
		return file.getName().endsWith(config.getExtension()) && LogConfig.parseIndex(file) >= 0;
	}
}
