/*
 * Holds the output settings for CrashLogWriter and picks the file to write. There is one folder
 * per day under rootDir, named yyyy-MM-dd, holding files numbered 1, 2, 3 and so on plus the
 * extension. Each file grows up to maxFileSize before the next number is used. The constructor
 * overrides the field initializers with the DEFAULT_ constants, and deleteExpired removes dated
 * entries older than maxAge.
 */
package com.fentenix.crash;

import com.fentenix.device.DateUtil;
import com.fentenix.device.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 
 * 日志文件输出相关的配置信息。
 * 
 */
public final class LogConfig {
	private static FileFilter logFilter = new LogFileFilter();

	private static final int DEFAULT_FLUSH_COUNT = 24;
	/**
	 * 524288 bytes, the size at which logFileIn moves on to the next numbered file.
	 */
	private static final int DEFAULT_MAX_FILE_SIZE = 512 * 1024;
	private static final int DEFAULT_BUFFER_SIZE = 512;
	private static final long DEFAULT_FLUSH_DELAY = 10 * 1000;
	private static final int DEFAULT_MAX_FILES = 10;
	/**
	 * 604800000 ms, which is seven days; the value fits in an int, so the int arithmetic does not
	 * overflow.
	 */
	private static final long DEFAULT_FILE_MAX_AGE = 7 * 24 * 60 * 60 * 1000;

	private String prefix = "Tracer.File";

	private int maxFileSize = Integer.MAX_VALUE;

	private int flushCount = Integer.MAX_VALUE;

	private int bufferSize = 4096;

	private long flushDelay = 10000L;

	private int maxFiles = 10;
	private String extension = ".log";

	private long maxAge = Long.MAX_VALUE;

	private FileFilter expiredFilter = new ExpiredFilter(this);
	private Comparator fileOrder = new FileOrderComparator(this);
	private File rootDir;

	public LogConfig(File rootDir, String prefix, String extension) {
		this.rootDir = rootDir;
		this.flushCount = DEFAULT_FLUSH_COUNT;
		this.maxFileSize = DEFAULT_MAX_FILE_SIZE;
		this.bufferSize = DEFAULT_BUFFER_SIZE;
		this.prefix = prefix;
		this.flushDelay = DEFAULT_FLUSH_DELAY;
		this.maxFiles = DEFAULT_MAX_FILES;
		this.extension = extension;
		this.maxAge = DEFAULT_FILE_MAX_AGE;
	}

	/**
	 * 解析Log日志文件中的日期
	 * 
	 * @param logFile
	 *            Log日志文件
	 * @return 解析失败则返回-1，成功返回日志文件中的日期。
	 */
	public static long parseDate(File logFile) {
		try {
			String name = logFile.getName();
			DateFormat format = DateUtil.getFormat("yyyy-MM-dd");
			// parse(String) reads from the start of the name, so a day folder named in yyyy-MM-dd
			// form parses, and a name not starting with a date throws and gives -1.
			Date date = format.parse(name);
			return date.getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 解析Log日志文件中具体序号
	 * 
	 * @param logFile
	 *            Log日志文件
	 * @return 解析失败则返回-1，成功返回日志文件中的序号。
	 */
	static int parseIndex(File logFile) {
		try {
			String name = logFile.getName();
			// For 3.log this yields 3; a name with no dot makes substring throw, giving -1.
			int index = name.indexOf('.');
			name = name.substring(0, index);
			return Integer.parseInt(name);
		} catch (Exception e) {
			return -1;
		}
	}

	public final String getPrefix() {
		return prefix;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final long getFlushDelay() {
		return flushDelay;
	}

	public final int getMaxFiles() {
		return maxFiles;
	}

	public final String getExtension() {
		return extension;
	}

	/**
	 * 获取下一个Log日志文件。
	 * 
	 * @return 需要输出到的log日志文件
	 */
	public final File newLogFile() {
		long now = System.currentTimeMillis();
		File sub = new File(rootDir, DateUtil.getFormat("yyyy-MM-dd")
				.format(now));
		sub.mkdirs();
		return logFileIn(sub);
	}

	/**
	 * 删除过期的Log日志文件
	 */
	public final void deleteExpired() {
		if (rootDir != null) {
			File[] files = rootDir.listFiles(logFilter);
			if (files != null) {
				for (File f : files) {
					long date = parseDate(f);
					// A name that fails to parse gives -1, so its age exceeds maxAge and it is
					// deleted as well.
					if ((System.currentTimeMillis() - date) > maxAge) {
						FileUtil.delete(f);
					}
				}
			}
		}
	}

	/** The day folder's newest log file while under maxFileSize, else the next number. */
	private File logFileIn(File sub) {
		int index = 1;
		File[] files = sub.listFiles(expiredFilter);
		if (files != null && files.length > 0) {
			// After sorting by fileOrder the last element is treated as the newest. For example, a
			// 3.log holding 524288 bytes or more leads to 4.log, while a smaller 3.log is reused.
			Arrays.sort(files, fileOrder);
			File last = files[files.length - 1];
			if (last.length() < maxFileSize) {
				return last;
			}
			// If parseIndex fails it returns -1, so the new file is numbered 0.
			index = parseIndex(last) + 1;
		}
		return new File(sub, index + extension);
	}
}
