/*
 * An application class that loads the native library "megjb" after the parent wrapper's onCreate,
 * and forwards operator lookups to GoToSchoolActivity.getMobileType.
 */
package com.elvario.gotoschool.ty;

import android.content.Context;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {

	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
	}

	public static int getMobileType(Context context) {
		return GoToSchoolActivity.getMobileType(context);
	}

}
