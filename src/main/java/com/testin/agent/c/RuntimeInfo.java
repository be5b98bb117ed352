/*
 * The field initializers take every reading once, at construction, so a later toJson reports that
 * moment rather than the present. The battery and network readings use TestinApplication.context.
 */
package com.testin.agent.c;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.e.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the running device, read when the object is built.
 */
public class RuntimeInfo {
    private String memory = SystemInfo.getMemoryUsage();
    private String storage = SystemInfo.getStorageAvailable();
    private String battery = SystemInfo.getBatteryLevel(TestinApplication.context);
    private String network = SystemInfo.getNetworkType(TestinApplication.context);
    private boolean rooted = SystemInfo.isRooted();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mem", memory).put("disk", storage).put("bat", battery).put("net", network).put("root", rooted);
        } catch (JSONException e) {
            // A JSONException goes to the crash handler, and the possibly partial object is still
            // returned.
            CrashHandler.handleException(e);
        }
        return json;
    }
}
