package com.fentenix.device;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.File;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public final class DeviceInfo {
    public static String deviceId;
    public static String model;
    public static String manufacturer;
    public static String osRelease;
    public static String brand;
    public static String locale;
    public static String TAG = "Global";
    public static String carrierName;
    private static boolean debuggable = false;
    public static JSONObject extraInfo;
    public static String screenSize;
    private static Activity activity;
    public static String sessionId = null;
    public static boolean initialized = false;

    public static final Activity getActivity() {
        if (activity == null) {
            Log.e(TAG, "Global's Context is NULL");
        }
        return activity;
    }

    public static final Object getSystemService(String serviceName) {
        if (activity != null) {
            return activity.getSystemService(serviceName);
        }
        return null;
    }

    public static final void init(Activity activity) {
        DeviceInfo.activity = activity;
        try {
            debuggable = (activity.getApplicationInfo().flags & 2) != 0;
            if (debuggable) {
                Log.w("Global", "");
            }
        } catch (Exception e) {
            debuggable = false;
        }
        initialized = true;
        sessionId = UUID.randomUUID().toString();
    }

    public static final Looper getMainLooper() {
        if (activity != null) {
            return activity.getMainLooper();
        }
        return null;
    }

    public static final String getPackageName() {
        if (activity != null) {
            return activity.getPackageName();
        }
        return null;
    }

    public static final File getFilesDir() {
        if (activity != null) {
            return activity.getFilesDir();
        }
        return null;
    }

    public static final String getSessionId() {
        return sessionId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        try{
        	deviceId = tm.getDeviceId();
        }catch(Exception e){
        	deviceId = "";
        }
        return deviceId;
    }

    public static String getUniqueId() {
        if (!Connectivity.ConnectionManager.a()) {
            return "";
        }
        return Connectivity.ConnectionManager.d() ? Connectivity.ConnectionManager.ConnectionReporter.b() : w();
    }

    private static native String w();

    public static native String i();

     public static native String l();

     public static native String s();

     public static native GsmCellLocation u();

     public static native Location v();

    public static native JSONObject m();

    public static String getModel() {
        if (model != null) {
            return model;
        }
        model = Build.MODEL;
        return model;
    }

    public static String getOsVersion() {
        if (osRelease != null) {
            return osRelease;
        }
        osRelease = "Android " + Build.VERSION.RELEASE;
        return osRelease;
    }

    public static String getManufacturer() {
        if (manufacturer != null) {
            return manufacturer;
        }
        manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public static final String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static String getNetworkType() {
        return Connectivity.ConnectionManager.f().b().a();
    }

    public static String getAppVersion() {
        String appVersion = Connectivity.ConnectionManager.b();
        return appVersion != null ? appVersion : "";
    }
}
