/*
 * Catches uncaught exceptions for the whole process once installed. It appends a timestamp, the
 * thread name and the full cause chain to iapp_crash.txt, then passes the crash on to the handler
 * it replaced, or kills the process if there is none. A Checker, when set, can turn off handling
 * or only the write. The crash file is resolved on first use from DeviceInfo's files folder, else
 * from the context given to setContext.
 */
package com.fentenix.crash;

import android.content.Context;

import com.fentenix.device.DateUtil;
import com.fentenix.device.DeviceInfo;

import java.io.File;
import java.io.FileWriter;

/**
 * 
 * 捕获UncaughtException事件处理
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	// 上个handler，当前异常可以传递到其他处理器
	private volatile Thread.UncaughtExceptionHandler previousHandler;
	/**
	 * Captured when the class loads, so it is whatever default handler existed before install;
	 * used only when no previous handler was recorded.
	 */
	private static final Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	/**
	 * Set while a crash is being written; a second crash arriving meanwhile skips writing and goes
	 * straight to the next handler.
	 */
	private volatile boolean handling = false;
	private Context context = null;

	private volatile Checker checker;
	private File crashFile = null;

	private CrashHandler() {
	}

	public interface Checker {
		public boolean isEnabled();

		public boolean isWritable();
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 加载Crash
	 */
	public final void install() {
		// Quick check without the lock; it is repeated inside the lock so two racing calls cannot
		// record this handler as its own previous one.
		if (this == Thread.getDefaultUncaughtExceptionHandler()) {
			return;
		}
		synchronized (this) {
			Thread.UncaughtExceptionHandler current = Thread
					.getDefaultUncaughtExceptionHandler();
			if (this == current) {
				return;
			}
			if (current != this) {
				previousHandler = current;
			}
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * 设置后续运行上下文信息
	 * 
	 * @param context
	 *            运行上下文
	 */
	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Crash文件，iapp_crash.txt文件
	 * 
	 * @return iapp_crash.txt文件
	 */
	public final File getCrashFile() {
		if (crashFile == null) {
			crashFile = resolveCrashFile();
		}
		return crashFile;
	}

	private File resolveCrashFile() {
		if (this.crashFile == null) {
			try {
				// A leading slash in the child name still resolves under the parent folder. If
				// DeviceInfo has no folder and no context was set, the exception is caught and
				// null is returned, and appendToCrashFile's write then fails silently.
				this.crashFile = new File(DeviceInfo.getFilesDir() != null ? DeviceInfo.getFilesDir()
						: context.getFilesDir(), "/iapp_crash.txt");
			} catch (Exception e) {
				return null;
			}
		}
		return this.crashFile;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		if (!handling && (checker == null || checker.isEnabled())) {
			handling = true;
			try {
				if (checker == null || checker.isWritable())
					appendToCrashFile(DateUtil.getFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())
							+ " [" + thread.getName() + "]\n" + formatThrowable(throwable, 0));
			} finally {
				handling = false;
			}
		}
		// Falls back to the handler captured at class load; with neither, the process is killed.
		Thread.UncaughtExceptionHandler next = previousHandler != null ? previousHandler
				: defaultHandler != this ? defaultHandler : null;
		if (next != null)
			next.uncaughtException(thread, throwable);
		else
			killProcess();
	}

	/**
	 * 将报上来的错误写入文件
	 * 
	 * @param info
	 *            错误堆栈信息
	 */
	private void appendToCrashFile(String info) {
		try {
			// Opened in append mode, so each crash is added after earlier ones; any failure is
			// swallowed so the crash still reaches the next handler.
			FileWriter writer = new FileWriter(getCrashFile(), true);
			writer.write(info + "\n");
			writer.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭当前进程
	 */
	private static void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * 格式化Throwable信息
	 * 
	 * @param t
	 *            具体执行异常
	 * @return 格式化后字符串
	 */
	private static String formatThrowable(Throwable t, int level) {
		StringBuilder sb = new StringBuilder(t.toString()).append('\n');
		for (StackTraceElement frame : t.getStackTrace())
			sb.append("\tat ").append(frame).append('\n');
		Throwable cause = t.getCause();
		// Stops on a self-referencing cause and after 16 levels: level 0 can recurse up to level
		// 16, so at most 16 Caused by sections follow the top throwable.
		if (cause != null && cause != t && level < 16)
			sb.append("Caused by: ").append(formatThrowable(cause, level + 1));
		return sb.toString();
	}

}
