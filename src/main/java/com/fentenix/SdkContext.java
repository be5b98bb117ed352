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
	public final String c() {
		if (this.userAgent == null) {
			if (this.appName == null && this.context != null)
				this.appName = String.valueOf(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()));
			this.userAgent = this.appName + "/" + this.version + " (Android " + getOsVersion() + "; " + getModel() + ")";
		}
		return this.userAgent;
	}

	/** The local device id: the Android id, else a random one; kept once made. */
	private String k() {
		if (this.androidId == null) {
			this.androidId = getAndroidId();
			if (this.androidId.length() == 0)
				this.androidId = java.util.UUID.randomUUID().toString();
			SystemInfo.DeviceHelper.SystemReporter.store(this.context, this.androidId);
		}
		return this.androidId;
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
	private String userAgent, androidId, model, osVersion;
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
		this.context = context.getApplicationContext();
	}

	public final Context getContext() {
		return this.context;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public static String getDeviceToken() {
		SessionInfo sesssioninfo = SystemInfo.DeviceHelper.e();
		if (sesssioninfo != null)
			return sesssioninfo.b().a();
		return "";
	}

	public static String getAppKey() {
		return SystemInfo.DeviceHelper.b();
	}

	public final String getDeviceIdentifier() {
		if (SystemInfo.DeviceHelper.a()) {
			if (!SystemInfo.DeviceHelper.c())
				return k();
			return SystemInfo.DeviceHelper.SystemReporter.b();
		}
		return "";
	}


	public final String getAndroidId() {
		String str = "";
		if (this.context != null) {
			str = Settings.Secure.getString(this.context.getContentResolver(),Settings.Secure.ANDROID_ID);
			if (str == null)
				str = "";
		}
		return str;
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
