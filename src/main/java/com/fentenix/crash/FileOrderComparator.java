/*
 * Orders files by ascending LogConfig.parseIndex value, comparing the indexes as integers rather
 * than name text.
 */
package com.fentenix.crash;

import java.io.File;
import java.util.Comparator;

/** Orders log files by their number. */
final class FileOrderComparator implements Comparator<File> {
	FileOrderComparator(LogConfig config) {
	}

	@Override
	public int compare(File a, File b) {
		return Integer.compare(LogConfig.parseIndex(a), LogConfig.parseIndex(b));
	}
}
