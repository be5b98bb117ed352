/*
 * Stand-in for the stats settings of the WeChat SDK's bundled stats library (not to be had here):
 * the app key, install channel, custom user id and locally stored device id the events read.
 */
package com.tencent.wxop.stat;

import android.content.Context;

public class StatConfig {
    public static String appKey;
    public static String installChannel;
    public static String customUserId;
    public static String localMid;

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static String getCustomUserId(Context context) {
        return customUserId;
    }

    public static String getLocalMidOnly(Context context) {
        return localMid;
    }
}
