package com.fentenix.device;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.utils.SystemInfo;

public final class Connectivity {
    public static final class ConnectionManager {
        /** Whether the device readings are available (DeviceInfo has been initialised). */
        static boolean isDeviceInfoReady() {
            return DeviceInfo.isInitialized();
        }

        /** Whether a unique id has been stored. */
        static boolean hasStoredId() {
            return !TextUtils.isEmpty(ConnectionReporter.read());
        }

        static NetworkStatus getCurrentNetwork() {
            return NetworkMonitor.getCurrentNetwork();
        }

        /** The app's version name, or null when it can't be read. */
        static String getAppVersionName() {
            try {
                Activity activity = DeviceInfo.getActivity();
                return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return null;
            }
        }

        public static final class ConnectionReporter {
            /** The stored unique id, "" when none. */
            static String read() {
                return SystemInfo.DeviceHelper.SystemReporter.read(DeviceInfo.getActivity());
            }
        }
    }
}
