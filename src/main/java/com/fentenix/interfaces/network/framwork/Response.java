package com.fentenix.interfaces.network.framwork;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A protocol answer: RetCode and ErrMsg (as HttpRequester's error JSON has them) and a body under
 * bodyKey that the subclass reads in bodyReadFrom.
 */
public abstract class Response {
    protected String bodyKey = "Body";
    public int RetCode;
    public String ErrMsg;

    public abstract void bodyReadFrom(JSONObject json);

    public final void readFrom(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        RetCode = json.optInt("RetCode");
        ErrMsg = json.optString("ErrMsg");
        JSONObject body = json.optJSONObject(bodyKey);
        if (body != null)
            bodyReadFrom(body);
    }

    /** The schema (or schema array) under key, or null when the body has none. */
    protected static <T> T read(JSONObject json, String key, Class<T> type) {
        return new Gson().fromJson(String.valueOf(json.opt(key)), type);
    }
}
