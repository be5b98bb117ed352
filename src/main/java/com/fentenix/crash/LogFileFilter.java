package com.fentenix.crash;

import java.io.File;
import java.io.FileFilter;

/** Accepts the day folders under the log root. */
final class LogFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
