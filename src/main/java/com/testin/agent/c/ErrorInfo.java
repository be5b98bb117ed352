/*
 * An error event: the base event fields plus stack trace, message, device JSON and runtime JSON.
 * The device snapshot is taken from the shared DeviceInfo when the object is built. If adding the
 * extra fields fails, serialize falls back to the base event JSON alone.
 */
package com.testin.agent.c;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo extends EventBase {
    private String stackTrace;
    private String errorMessage;
    private DeviceInfo device = DeviceInfo.getInstance(TestinApplication.context);
    private ExtraInfo extras = new ExtraInfo();
    private RuntimeInfo runtime = new RuntimeInfo();

    public ErrorInfo(String name, long timestamp) {
        super(name, timestamp);
    }

    @Override
    public String serialize() {
        try {
            // Parses the base JSON back into an object so the extra keys sit beside the base keys
            // in one flat object.
            JSONObject json = new JSONObject(super.serialize());
            json.put("st", stackTrace).put("msg", errorMessage).put("dev", new JSONObject(device.serialize())).put("rt", runtime.toJson());
            return json.toString();
        } catch (JSONException e) {
            CrashHandler.handleException(e);
            return super.serialize();
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
