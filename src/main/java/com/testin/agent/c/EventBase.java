/*
 * Base event holding fixed SDK and protocol version strings, a name, a status and a timestamp,
 * serialized as one flat JSON object that subclasses extend.
 */
package com.testin.agent.c;

import com.testin.agent.core.CrashHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBase {
    private String sdkVersion = "5.2.0";
    private String protocolVersion = "2.1.0";
    private String name = "NA";
    private int status = 0;
    protected long timestamp = 0;

    public EventBase(String name, long timestamp) {
        this.timestamp = timestamp;
        this.name = name;
    }

    /**
     * A JSONException leaves the object partly filled, and whatever was put so far is returned.
     */
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("sv", sdkVersion).put("pv", protocolVersion).put("name", name).put("status", status).put("ts", timestamp);
        } catch (JSONException e) {
            CrashHandler.handleException(e);
        }
        return json.toString();
    }
}
