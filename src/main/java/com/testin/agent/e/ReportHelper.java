/*
 * Builds crash reports and their JSON bodies: a record is filled with the current device and
 * runtime snapshot and the time, stored in the crash store, and later turned into JSON with app
 * info, then Base64 for sending. Log lines come from running the configured log command and
 * keeping the lines stamped since the app start time. Failures go to the crash handler and yield
 * partial or empty JSON instead of exceptions.
 */
package com.testin.agent.e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.CrashStore;
import com.testin.agent.c.DeviceInfo;
import com.testin.agent.c.RuntimeInfo;
import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    /**
     * App key, package, version and device id, as the start record and every report carry them.
     */
    public static String getAppInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Flags 0 asks for basic package info only; a missing package lands in the catch and
            // leaves an empty object.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("ak", TestinApplication.config.getAppKey()).put("pkg", info.packageName).put("vn", info.versionName)
                    .put("vc", info.versionCode).put("did", DeviceInfo.getInstance(context).getDeviceId());
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
        return json.toString();
    }

    /**
     * The device with its runtime state (memory, storage, battery, network, root) at this moment.
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Re-parses the device JSON so rt can be added as a nested value; on failure returns
            // an empty object string.
            return new JSONObject(DeviceInfo.getInstance(context).serialize()).put("rt", new RuntimeInfo().toJson()).toString();
        } catch (JSONException e) {
            CrashHandler.handleException(e);
            return "{}";
        }
    }

    /**
     * Stores the record before counting, so it counts itself; e.g. with a limit of 20 and 19 rows
     * stored, this insert makes 20 and returns true.
     */
    public static boolean isOverLimit(Context context, CrashRecord record) {
        CrashStore crash = new CrashStore(context);
        crash.insert(record);
        return crash.count() >= PrefsStore.getMaxEventAllowed(context);
    }

    public static native JSONObject getConfig(Context context);
    public static JSONArray loadLogs() {
        // Filters by the process start time held by the application class.
        return loadLogsSince(TestinApplication.startTime);
    }

    /**
     * Output lines of the log command; lines stamped ("MM-dd HH:mm:ss.SSS") before since are
     * left out.
     */
    private static JSONArray loadLogsSince(long since) {
        JSONArray lines = new JSONArray();
        try {
            Process process = Runtime.getRuntime().exec(PrefsStore.getLogCommand(TestinApplication.context));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // The log timestamp has no year, so the first 18 characters, e.g. "01-02
            // 03:04:05.678", get the current year prefixed before parsing.
            String year = new SimpleDateFormat("yyyy-").format(new Date());
            for (String line; (line = reader.readLine()) != null; ) {
                try {
                    // substring throws for lines shorter than 18 characters and parse throws for
                    // other formats; both land in the catch and the line is kept.
                    if (format.parse(year + line.substring(0, 18)).getTime() < since) {
                        continue;
                    }
                } catch (Exception e) {
                    // Not stamped: kept.
                }
                lines.put(line);
            }
            reader.close();
        } catch (IOException e) {
            CrashHandler.handleException(e);
        }
        return lines;
    }

    public static String toBody(CrashRecord record) {
        JSONObject json = new JSONObject();
        try {
            // record.device and record.log must parse as a JSON object and a JSON array; otherwise
            // the JSONException leaves the body partly filled.
            json.put("app", new JSONObject(getAppInfo(TestinApplication.context))).put("dev", new JSONObject(record.device))
                    .put("type", record.type).put("tag", record.tag).put("title", record.title).put("msg", record.message)
                    .put("log", new JSONArray(record.log)).put("time", record.time);
        } catch (JSONException e) {
            CrashHandler.handleException(e);
        }
        return json.toString();
    }

    public static String toPayload(CrashRecord record) {
        return encode(toBody(record));
    }

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encode(String value) {
        // NO_WRAP drops the line breaks Base64 would otherwise insert every 76 characters.
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Nothing is stored here; device is the current snapshot from getDeviceInfo and time is now.
     */
    public static CrashRecord buildReport(Context context, int type, int tag, String title, String message, String logContent) {
        CrashRecord record = new CrashRecord();
        record.type = type;
        record.tag = tag;
        record.title = title;
        record.message = message;
        record.log = logContent;
        record.device = getDeviceInfo(context);
        record.time = System.currentTimeMillis();
        return record;
    }

    public static void deleteRecord(Context context, CrashRecord record) {
        // Deletes by record.id, so the record must come from a store query.
        new CrashStore(context).delete(record);
    }

}
