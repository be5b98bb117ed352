/*
 * Stand-in for the per-report settings of the WeChat SDK's bundled stats library (not to be had
 * here): values that override the stats settings for one event.
 */
package com.tencent.wxop.stat;

public class StatSpecifyReportedInfo {
    private final String appKey;
    private final String installChannel;
    private final String version;
    private final boolean important;

    public StatSpecifyReportedInfo(String appKey, String installChannel, String version, boolean important) {
        this.appKey = appKey;
        this.installChannel = installChannel;
        this.version = version;
        this.important = important;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isImportant() {
        return important;
    }
}
