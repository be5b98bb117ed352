/*
 * Holds a device identifier record made of userId, mac, mid and a timestamp, and converts it to
 * and from a compact JSON text. toString emits the JSON form and e parses it back. Blank string
 * fields are left out when writing, and parsing restores the constructor defaults for missing
 * keys, so a mid that was blank when written comes back as "0".
 */
package com.tencent.mid;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo
{

    String userId;
    String mac;
    String mid;
    long timestamp;

    public MidInfo()
    {
        userId = null;
        mac = null;
        // "0" is the placeholder mid that e falls back to when the "mid" key is missing.
        mid = "0";
        timestamp = 0L;
    }

    /**
     * Parses the JSON form back; null when it is not JSON.
     */
    static MidInfo e(String s)
    {
        MidInfo midinfo = new MidInfo();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            midinfo.userId = jsonobject.optString("ui", null);
            midinfo.mac = jsonobject.optString("mc", null);
            // The fallback is the constructor's "0", because putIfNotEmpty drops a blank mid when
            // writing.
            midinfo.mid = jsonobject.optString("mid", midinfo.mid);
            // optLong yields 0 when "ts" is absent or not a number.
            midinfo.timestamp = jsonobject.optLong("ts");
        }
        catch(JSONException exception)
        {
            Log.w("MID", exception);
            return null;
        }
        return midinfo;
    }

    private JSONObject toJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            MidUtils.putIfNotEmpty(jsonobject, "ui", userId);
            MidUtils.putIfNotEmpty(jsonobject, "mc", mac);
            MidUtils.putIfNotEmpty(jsonobject, "mid", mid);
            // ts is always written, even when it is 0, unlike the string fields.
            jsonobject.put("ts", timestamp);
        }
        catch(JSONException exception)
        {
            // On a JSON error the partly filled object is still returned, so toString never fails.
            Log.w("MID", exception);
        }
        return jsonobject;
    }

    public final String getMid()
    {
        return mid;
    }

    @Override
    public final String toString()
    {
        return toJson().toString();
    }
}
