package com.testin.agent.e;

import android.content.Context;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.CrashStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportHelper {

    public static native String getAppInfo(Context context);
    public static native String getDeviceInfo(Context context);

    /**
     * Inserts before counting, so the new record counts toward the limit. With a limit of 20 and
     * 19 stored, this returns true. The insert stays even when over the limit.
     */
    public static boolean isOverLimit(Context context, CrashRecord record) {
        CrashStore crash = new CrashStore(context);
        crash.insert(record);
        return crash.count() >= PrefsStore.getMaxEventAllowed(context);
    }

    public static native JSONObject getConfig(Context context);
    public static native JSONArray loadLogs();
    private static native JSONArray loadLogsSince(long since);

    public static native String toBody(CrashRecord record);
    public static native String toPayload(CrashRecord record);
    public static native String encode(String value);

    public static native CrashRecord buildReport(Context context, int type, int tag, String title, String message, String logContent);

    /**
     * Removes the given record from the crash store.
     */
    public static void saveRecord(Context context, CrashRecord record) {
        (new CrashStore(context)).delete(record);
    }

}
