/*
 * Writes the device's identity fields into a request's JSON, reading them from SdkContext and
 * DeviceInfo.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import com.fentenix.SdkContext;
import com.fentenix.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The device a request comes from. */
public class TerminalInfo_Schema {
    /**
     * Fills and returns the given object; org.json's put removes a key whose value is null, so a
     * missing reading leaves its field out.
     */
    public JSONObject writeTo(JSONObject json) throws JSONException {
        SdkContext sdk = SdkContext.getInstance();
        json.put("DeviceId", sdk.getDeviceIdentifier());
        json.put("AppKey", SdkContext.getAppKey());
        json.put("AndroidId", sdk.getAndroidId());
        json.put("Model", DeviceInfo.getModel());
        json.put("OsVersion", DeviceInfo.getOsVersion());
        return json;
    }
}
