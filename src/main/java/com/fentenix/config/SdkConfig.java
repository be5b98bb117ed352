/*
 * Keeps one global enabled flag, true by default, which enable() sets and toJson reports as
 * {"enabled": true} or false.
 */
package com.fentenix.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig
{
    public static boolean enabled = true;

    public static void enable()
    {
        enabled = true;
    }

    public static JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("enabled", enabled);
        } catch (JSONException e)
        {
        }
        return json;
    }

}
