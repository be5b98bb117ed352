/*
 * Reads and writes the agent's settings in one private SharedPreferences file: device id, config
 * version and update time, upload switch and type, event and crash limits, a timeout and the log
 * command. Setters use commit, which writes synchronously, so a value is on disk when they return.
 * Several numeric getters treat a stored 0 the same as a missing value and return their default.
 */
package com.testin.agent.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.core.TestinApplication;

public class PrefsStore {
    private static final String SHARED_PREFERENCES = "TestinAgent";

    public static String getDeviceId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Empty string when no id was stored; SystemInfo.getUuid then makes one.
        return sharedPref.getString("DID", "");
    }

    public static void setConfigVersion(Context context, int version) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("cfVer", version);
        editor.commit();
    }

    public static void setUpdateTime(Context context, long updateTime) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("UpCfTm", updateTime);
        editor.commit();
    }

    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("DID", deviceId);
        editor.commit();
    }

    public static void setUploadEnabled(Context context, boolean enable) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("upSw", enable);
        editor.commit();
    }

    public static int getUploadType(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // 0 when never stored.
        return sharedPref.getInt("UTy", 0);
    }

    public static void setMaxEventNum(Context context, int num) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("maxENum", num);
        editor.commit();
    }

    public static void setTimeout(Context context, int timeout) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("TO", timeout);
        editor.commit();
    }

    public static boolean isUploadEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so uploads are on until a false is stored.
        return sharedPref.getBoolean("upSw", true);
    }

    /**
     * Uses the application's static context instead of a parameter, so that must be set first;
     * removes every key, the device id included.
     */
    public static void clearAll() {
        TestinApplication.context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static int getConfigVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getInt("cfVer", 0);
    }

    public static long getUpdateTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getLong("UpCfTm", 0L);
    }

    // Expired when never updated or older than one day.
    public static boolean isConfigExpired(Context context) {
        long time = getUpdateTime(context);
        // e.g. updated at 1,000 ms and now 86,401,000 ms: the difference of 86,400,000 equals one
        // day, so the config is expired.
        return time <= 0 || System.currentTimeMillis() - time >= 86400000;
    }

    public static int getMaxEventNum(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // A stored 0 also gives the default 2, so a limit of 0 can't be set through this key.
        int num = sharedPref.getInt("maxENum", 2);
        return num == 0 ? 2 : num;
    }

    public static int getMaxCrashNum(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Read-only here; falls back to 20 when missing or 0.
        int num = sharedPref.getInt("maxCANum", 20);
        return num == 0 ? 20 : num;
    }

    public static int getMaxEventAllowed(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Read by ReportHelper.isOverLimit; gives 20 when missing or 0.
        int num = sharedPref.getInt("maxEANum", 20);
        return num == 0 ? 20 : num;
    }

    public static int getTimeout(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Gives 3000 when missing or 0.
        int timeout = sharedPref.getInt("TO", 3000);
        return timeout == 0 ? 3000 : timeout;
    }

    public static String getLogCommand(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // The stored command is run as given by ReportHelper.loadLogsSince; the default prints the
        // last 100 log lines with timestamps.
        return sharedPref.getString("LSpt", "logcat -t 100 -v time");
    }
}
