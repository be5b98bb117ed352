/*
 * Wraps a content string with its creation time, a version and a sign, and serializes all four to
 * JSON. The one-argument constructor sets version 10 and computes the sign as an MD5 of device id,
 * app key, time and version. The two-argument constructor takes the sign as given and sets version
 * 11.
 */
package com.testin.agent.c;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.e.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedToken {
    private String sign;
    private long time;
    private String content;
    private int version;

    public SignedToken(String content) {
        this.content = content;
        this.time = System.currentTimeMillis();
        // Must be set before computeSign, because the version is part of the digested text.
        this.version = 10;
        this.sign = computeSign();
    }

    public SignedToken(String content, String sign) {
        this.content = content;
        this.time = System.currentTimeMillis();
        this.sign = sign;
        this.version = 11;
    }

    // Digest of device id, app key, time and version.
    private String computeSign() {
        StringBuffer sb = new StringBuffer();
        sb.append(DeviceInfo.getInstance(TestinApplication.context).getDeviceId()).append(TestinApplication.config.getAppKey()).append(this.time).append(this.version);
        return SystemInfo.digest(sb.toString());
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("sign", sign).put("time", time).put("content", content).put("ver", version);
        } catch (JSONException e) {
            CrashHandler.handleException(e);
        }
        return json.toString();
    }
}
