/*
 * Holds one shared instance with the application context, channel and version, and builds identity
 * strings from them. Values read from the device, such as the user agent, model, OS version and
 * local device id, are computed on first request and then cached in fields, so setContext and
 * version should be set before the first getUserAgent call. While no context is set,
 * context-dependent calls return null or an empty string. Device-id lookups ask
 * SystemInfo.DeviceHelper first and fall back to the local id.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.fentenix.utils.SessionInfo;
import com.fentenix.utils.SystemInfo;

public class SdkContext {
	/** The SDK's user agent: app name and version, OS version and model. */
	public final String getUserAgent() {
		// Built only once: app "Demo", version "1.2", OS "13" and model "Pixel 7" give "Demo/1.2
		// (Android 13; Pixel 7)", and later changes to version are not reflected.
		if (this.userAgent == null) {
			if (this.appName == null && this.context != null)
				this.appName = String.valueOf(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()));
			this.userAgent = this.appName + "/" + this.version + " (Android " + getOsVersion() + "; " + getModel() + ")";
		}
		return this.userAgent;
	}

	/** The local device id: the Android id, else a random one; kept once made. */
	private String getLocalDeviceId() {
		if (this.localDeviceId == null) {
			this.localDeviceId = getAndroidId();
			// getAndroidId yields "" when no context is set or the setting is absent, so a random
			// UUID is used instead; whichever id results is handed to SystemReporter.store once.
			if (this.localDeviceId.length() == 0)
				this.localDeviceId = java.util.UUID.randomUUID().toString();
			SystemInfo.DeviceHelper.SystemReporter.store(this.context, this.localDeviceId);
		}
		return this.localDeviceId;
	}

	public int state = 0;

	public static final String TAG = SdkContext.class.getSimpleName();
	private static SdkContext instance;

	public static SdkContext getInstance() {
		if (instance == null) {
			synchronized (SdkContext.class) {
				if (instance == null)
					instance = new SdkContext();
			}
		}
		return instance;
	}

	private Context context;
	public String channel = "";
	public String version = "";
	private String userAgent, localDeviceId, model, osVersion;
	private String appName = null;

	public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (this.context != null)
			return this.context.registerReceiver(receiver,
					filter);
		return null;
	}

	public final Object getSystemService(String serviceName) {
		if (this.context != null)
			return this.context.getSystemService(serviceName);
		return null;
	}

	public final void setContext(Context context) {
		// Keeping the application context rather than the caller's, which may be an Activity,
		// avoids holding that component; a null argument throws NullPointerException.
		this.context = context.getApplicationContext();
	}

	public final Context getContext() {
		return this.context;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public static String getDeviceToken() {
		SessionInfo session = SystemInfo.DeviceHelper.getSession();
		if (session != null)
			return session.getToken().getValue();
		return "";
	}

	public static String getAppKey() {
		return SystemInfo.DeviceHelper.getAppKey();
	}

	public final String getDeviceIdentifier() {
		if (SystemInfo.DeviceHelper.hasContext()) {
			// With no stored id the local id is built and stored; otherwise the value
			// SystemReporter.read returns wins over any local one.
			if (!SystemInfo.DeviceHelper.hasStoredDeviceId())
				return getLocalDeviceId();
			return SystemInfo.DeviceHelper.SystemReporter.read();
		}
		return "";
	}


	public final String getAndroidId() {
		String id = "";
		if (this.context != null) {
			id = Settings.Secure.getString(this.context.getContentResolver(),Settings.Secure.ANDROID_ID);
			if (id == null)
				id = "";
		}
		return id;
	}

	public final String getModel() {
		if (this.model != null)
			return this.model;
		this.model = Build.MODEL;
		return this.model;
	}

	public final String getOsVersion() {
		if (this.osVersion != null)
			return this.osVersion;
		this.osVersion = Build.VERSION.RELEASE;
		return this.osVersion;
	}

	public final String getChannel() {
		return this.channel;
	}
}
