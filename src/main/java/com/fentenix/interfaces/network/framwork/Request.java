package com.fentenix.interfaces.network.framwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A protocol request: a JSON envelope that fillEnvelope() fills and whose body buildJson() puts
 * under bodyKey.
 */
public abstract class Request {
    protected String bodyKey = "Body";

    protected abstract JSONObject fillEnvelope(JSONObject json) throws JSONException;

    protected abstract JSONObject buildJson(JSONObject json);

    /** The request as the text HttpRequester.request sends. */
    public final String toJson() throws JSONException {
        return fillEnvelope(new JSONObject()).toString();
    }
}
