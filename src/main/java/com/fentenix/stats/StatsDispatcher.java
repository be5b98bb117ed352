package com.fentenix.stats;

/** Shared instance handed to StatsBase by StatsWriter's public constructor. */
public final class StatsDispatcher {
	public static final StatsDispatcher INSTANCE = new StatsDispatcher();
}
