package com.fentenix.crash;

/** A trace writer: subclasses write one formatted record per call. */
public abstract class CrashBase {
	protected CrashBase(CrashDumper proxy) {
	}

	protected abstract void write(Thread thread, long time, String type, String stack);

	protected void prepare() {
	}
}
