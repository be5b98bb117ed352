package com.fentenix.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the times the screen goes off (pause) and on again (resume). */
final class LifecycleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Statistics.savePauseTime();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Statistics.saveResumeTime();
		}
	}
}
