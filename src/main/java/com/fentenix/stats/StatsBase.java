package com.fentenix.stats;

import java.util.Map;

/** A record writer: trace hands each event to record. */
public abstract class StatsBase {
	protected StatsBase(StatsDispatcher proxy) {
	}

	protected abstract void record(String key, String flag, Map extras);

	public final void trace(String key, String flag, Map extras) {
		record(key, flag, extras);
	}
}
