/*
 * Holds one request record (app id, app key and a parameter map) and renders it as a single
 * newline-terminated JSON line stamped with the current time.
 */
package com.fentenix.config;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestInfo
{
    public String orderId = "";
    public String appId = "";
    public String signature = "";
    public Map params = null;
    String appKey = "";
    
    public RequestInfo(String appID, String appkey, Map params)
    {
        // A null app id becomes "", so the JSON line always carries a string for appId, while
        // appKey and params are kept exactly as passed.
        this.appId = appID == null ? "" : appID;
        this.params = params;
        this.appKey = appkey;
    }
    
    /** The record as one line of JSON: appId, appKey, params and the time, then "\n". */
    public final String toJsonLine()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("appId", appId);
            json.put("appKey", appKey);
            // With org.json, putting null removes the key, so a request without params has no
            // "params" entry at all.
            json.put("params", params != null ? new JSONObject(params) : null);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e)
        {
        }
        return json.toString() + "\n";
    }

}
