package com.elvario.gotoschool.ty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	private static native String printBundle(Bundle bundle);

	@Override
	public native void onReceive(Context context, Intent intent);

	/**
	 * Has an empty body, so any custom message routed here is dropped.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
