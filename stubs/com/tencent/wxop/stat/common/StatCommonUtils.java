/*
 * Stand-in for the helpers of the WeChat SDK's bundled stats library (not to be had here): the
 * app's version name, the blank-string test and the send level set for events.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;

public class StatCommonUtils {
    public static int sendLevel;

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() != 0;
    }

    public static int getSendLevel(Context context) {
        return sendLevel;
    }
}
