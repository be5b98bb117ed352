/*
 * Keeps the Activity passed to init in a static field and uses it as the source of system
 * services, package name, files directory and display metrics. Device properties from Build,
 * Locale and the Activity are read lazily into public static fields on first request and then
 * returned from those fields, so a value assigned to one of them directly is returned instead of
 * the device's. toJson collects the properties plus the entries of extraInfo into one JSONObject.
 * init must run first: before it, Activity-based getters return null, getActivity logs an error
 * and getSessionId returns null.
 */
package com.fentenix.device;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fentenix.utils.SystemInfo;

import java.io.File;
import java.util.Locale;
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
            // FLAG_DEBUGGABLE is set when the app is built debuggable; any failure while reading
            // the application info leaves the flag false.
            debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (debuggable) {
                Log.w("Global", "");
            }
        } catch (Exception e) {
            debuggable = false;
        }
        initialized = true;
        // Each init call starts a new random session id, replacing the previous one.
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
        // A null service makes tm null and the call throw, as does a denied permission; both are
        // caught and return "" without caching, so the lookup is tried again on the next call.
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        try{
        	deviceId = tm.getDeviceId();
        }catch(Exception e){
        	return "";
        }
        return deviceId;
    }

    public static String getUniqueId() {
        // Until the connection manager reports device info ready, "" is returned and no id is
        // created; after that a stored id is preferred and createUniqueId runs only when none is
        // stored.
        if (!Connectivity.ConnectionManager.isDeviceInfoReady()) {
            return "";
        }
        return Connectivity.ConnectionManager.hasStoredId() ? Connectivity.ConnectionManager.ConnectionReporter.read() : createUniqueId();
    }

    private static String createUniqueId() {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be absent or empty, in which case a random UUID is used, and the chosen
        // id is passed to SystemReporter.store.
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString();
        }
        SystemInfo.DeviceHelper.SystemReporter.store(activity, id);
        return id;
    }

    public static String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand;
    }

     public static String getLocale() {
         if (locale == null) {
             locale = Locale.getDefault().toString();
         }
         return locale;
     }

     public static String getScreenSize() {
         // Width comes first, in pixels, e.g. "1080x2400"; the value is cached at the first call
         // that has an Activity, so a later rotation does not change it, and without an Activity
         // null is returned and the read retried later.
         if (screenSize == null && activity != null) {
             DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
             screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
         }
         return screenSize;
     }

     public static native GsmCellLocation u();

     public static native Location v();

    /** The device fields as JSON, with extraInfo's entries added. */
    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The chained puts run in order; if any getter throws, the catch keeps the entries already
        // added and drops the rest, so callers may get a partial object.
        try {
            json.put("deviceId", getDeviceId()).put("uniqueId", getUniqueId()).put("model", getModel())
                    .put("manufacturer", getManufacturer()).put("brand", getBrand()).put("osVersion", getOsVersion())
                    .put("buildDisplay", getBuildDisplay()).put("locale", getLocale()).put("screenSize", getScreenSize())
                    .put("timeZone", getTimeZoneName()).put("networkType", getNetworkType())
                    .put("appVersion", getAppVersion()).put("sessionId", getSessionId());
            if (extraInfo != null) {
                // Extra entries are put after the built-in ones, so an extra key such as "model"
                // replaces the device value.
                for (java.util.Iterator keys = extraInfo.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    json.put(key, extraInfo.get(key));
                }
            }
        } catch (Exception e) {
        }
        return json;
    }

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
        // Unlike SdkContext.getOsVersion, the cached value carries the "Android " prefix, e.g.
        // "Android 13".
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
        // Uses the short standard-time name whatever the daylight-saving state, e.g. "PST" for Los
        // Angeles even in summer.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getNetworkType() {
        // Requires the connection manager to have a current network; its type's name is returned
        // unchanged.
        return Connectivity.ConnectionManager.getCurrentNetwork().getType().getName();
    }

    public static String getAppVersion() {
        // A missing version name becomes "" so the appVersion key is still present in toJson's
        // output.
        String appVersion = Connectivity.ConnectionManager.getAppVersionName();
        return appVersion != null ? appVersion : "";
    }
}
