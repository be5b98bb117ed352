/*
 * Formats one crash record as a single timestamped line; CrashLogWriter hands INSTANCE to its base
 * class and calls format for each record.
 */
package com.fentenix.crash;

import com.fentenix.device.DateUtil;

/**
 * 
 * 将报错的线程、时间等信息格式化为字符串。
 * 
 */
public final class CrashDumper {
	public static final CrashDumper INSTANCE = new CrashDumper();

	/**
	 * 将相关信息输出成标准格式的字符串。
	 * 
	 * @return 输出后的字符串
	 */
	public static String format(Thread thread, long timestamp,
			String type, String stack) {
		// A thread named main with type E and stack x yields the millisecond timestamp, then "
		// [main] E: x" and a newline.
		return DateUtil.getFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp) + " ["
				+ thread.getName() + "] " + type + ": " + stack + "\n";
	}
}
