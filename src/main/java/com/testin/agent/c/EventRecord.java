/*
 * A tagged, versioned record stamped with its creation time and a sign, serialized with an
 * optional extra string. The sign is either given by the caller or computed as an MD5 digest over
 * device id, app key, creation time and version. time and version must therefore be set before
 * computeSign runs.
 */
package com.testin.agent.c;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.e.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord {
    private String sign;
    private long time;
    private String tag;
    private int version;
    private String extra;

    /**
     * Computes the sign from device id, app key, time and version. TestinApplication.context and config
     * must already be set.
     */
    public EventRecord(String tag, int version) {
        this.tag = tag;
        this.time = System.currentTimeMillis();
        this.version = version;
        this.sign = computeSign();
    }

    public EventRecord(String tag, String sign, int version) {
        this.tag = tag;
        this.time = System.currentTimeMillis();
        this.sign = sign;
        this.version = version;
    }

    // Digest of device id, app key, time and version.
    private String computeSign() {
        StringBuffer sb = new StringBuffer();
        // The parts are joined with no separator, e.g. device id "d1", key "k", time 1000 and
        // version 2 give "d1k10002" before hashing.
        sb.append(DeviceInfo.getInstance(TestinApplication.context).getDeviceId()).append(TestinApplication.config.getAppKey()).append(this.time).append(this.version);
        return SystemInfo.digest(sb.toString());
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A null extra is dropped by JSONObject.put, so the key is absent rather than null.
     */
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("sign", sign).put("time", time).put("tag", tag).put("ver", version).put("extra", extra);
        } catch (JSONException e) {
            CrashHandler.handleException(e);
        }
        return json.toString();
    }
}
