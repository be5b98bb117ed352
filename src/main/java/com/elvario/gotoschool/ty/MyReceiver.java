/*
 * Handles JPush broadcasts. It logs each intent with its extras and logs registration and
 * notification ids. Custom messages go to processCustomMessage, and an opened notification starts
 * GoToSchoolActivity with the notification's extras.
 */
package com.elvario.gotoschool.ty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	/**
	 * Joins each key and value onto its own line for the log; a null bundle gives an empty string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		Log.d(TAG, "[MyReceiver] onReceive - " + action + ", extras: " + printBundle(bundle));
		// The action string alone picks the branch; an action matching none of them is only
		// logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			Log.d(TAG, "[MyReceiver] Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			Log.d(TAG, "[MyReceiver] notification id: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent i = new Intent(context, GoToSchoolActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP clears
			// the activities above an existing GoToSchoolActivity in its task and brings it
			// forward, instead of stacking a second one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + action);
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
