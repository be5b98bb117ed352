package com.fentenix.utils;

import android.util.Log;

import com.fentenix.device.DeviceInfo;

public final class Logger {
    /** Logs only when the app is debuggable. */
    public static void debug(String message) {
        if (DeviceInfo.isDebuggable()) {
            Log.d("fentenix", message);
        }
    }
}
