/*
 * Abstract broadcast receiver whose onReceive forwards every broadcast to update, which subclasses
 * implement; it also holds a signal strength starting at -1 and a flag that is true when the SDK
 * level is at least ECLAIR_MR1.
 */
package com.fentenix.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

abstract class SignalReceiver extends BroadcastReceiver {
	static native int access$2500(SignalStrength signal);

	public static void initialize() {
	}

	public abstract void update();

	@Override
	public void onReceive(Context context, Intent intent) {
		update();
	}

	private final boolean hasSignalApi = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1);
	private PhoneStateListener phoneListener;
	volatile int signalStrength = -1;
}
