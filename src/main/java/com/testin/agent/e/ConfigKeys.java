package com.testin.agent.e;

import android.content.Context;

import java.io.File;

public class ConfigKeys {
    /**
     * Base URL of the crash-report server.
     */
    public static String baseUrl = "http://crash-collector.example";

    /**
     * True when the device is online, so that records can be sent now.
     */
    public static boolean isOnline(Context context) {
        return !"NONE".equals(SystemInfo.getNetworkType(context));
    }

    public static String getUrl(String path) {
        return baseUrl + path;
    }

    public static String resolvePath(String path) {
        return path;
    }

    /**
     * "1" when an su binary is present, else "0".
     */
    public static String getRootState(Context context) {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
    }
}
