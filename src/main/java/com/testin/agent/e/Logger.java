/*
 * Writes agent messages to the Android log under the tag TestinAgent, as info or as a warning.
 */
package com.testin.agent.e;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.i("TestinAgent", message);
    }

    public static void warn(String message) {
        Log.w("TestinAgent", message);
    }
}
