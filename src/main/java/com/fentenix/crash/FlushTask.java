package com.fentenix.crash;

/** Run once on the writer's thread: removes the expired day folders. */
final class FlushTask implements Runnable {
	private final CrashLogWriter owner;

	FlushTask(CrashLogWriter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.getConfig().deleteExpired();
	}
}
