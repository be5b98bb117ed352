/*
 * Gathers device id, carrier, OS release, brand/model and package name once into a process-wide
 * instance, and serializes them with orientation and screen size to JSON. The orientation is
 * refreshed on every getInstance call. That call also updates the static screen width and height
 * through SystemInfo, so serialize reports the screen as of the last getInstance.
 */
package com.testin.agent.c;

import android.content.Context;
import android.os.Build;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.e.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device information.
 */
public class DeviceInfo {

    private String deviceId = "NA";
    private String carrier = "NA";
    private String osVersion = "NA";
    private String model = "NA";
    private String packageName = "NA";
    private String orientation = "undefined";
    private Context context = null;
	private static DeviceInfo instance = null;

	/**
	 * Written by SystemInfo.getScreenOrientation rather than by this class; 0 until that has run.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
    private DeviceInfo(Context context) {
        this.deviceId = SystemInfo.getUuid(context);
        this.carrier = SystemInfo.getCarrier(context);
        this.osVersion = Build.VERSION.RELEASE;
        this.model = Build.BRAND + "/" + Build.MODEL;
        this.packageName = context.getPackageName();
		this.context = context;
    }

	/**
	 * The context passed on the first call fixes the stored fields; later contexts only feed the
	 * orientation and screen size.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		instance.orientation = SystemInfo.getScreenOrientation(context);
		return instance;
	}

	public String serialize() {
		JSONObject json = new JSONObject();
		try {
			json.put("did", deviceId).put("imsi", carrier).put("os", osVersion).put("model", model).put("pkg", packageName)
					.put("orient", orientation).put("w", screenWidth).put("h", screenHeight);
		} catch (JSONException e) {
			CrashHandler.handleException(e);
		}
		return json.toString();
	}

	public String getDeviceId() {
		return deviceId;
	}


	public String getCarrier() {
		return carrier;
	}

	public String getModel() {
		return model;
	}

	public String getPackageName() {
		return packageName;
	}
}
