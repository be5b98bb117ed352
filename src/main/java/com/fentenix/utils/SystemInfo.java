package com.fentenix.utils;

import android.content.Context;

import com.fentenix.SdkContext;
import com.fentenix.stats.Statistics;

public final class SystemInfo {
    public static final class DeviceHelper {
        /** The current session, null until one is stored here. */
        public static SessionInfo session;

        public static SessionInfo getSession() {
            return session;
        }

        /** The app key the SDK was started with (Statistics' ClientInfo), "" before that. */
        public static String getAppKey() {
            return Statistics.clientInfo != null ? Statistics.clientInfo.appKey : "";
        }

        /** Whether an id can be given: the SDK has a context. */
        public static boolean hasContext() {
            return SdkContext.getInstance().getContext() != null;
        }

        /** Whether a device id has been stored. */
        public static boolean hasStoredDeviceId() {
            return SystemReporter.read().length() > 0;
        }

        /** The device id kept in the SDK's preferences. */
        public static final class SystemReporter {
            public static String read() {
                return read(SdkContext.getInstance().getContext());
            }

            public static String read(Context context) {
                return context == null ? "" : context.getSharedPreferences("fentenix_device", Context.MODE_PRIVATE).getString("device_id", "");
            }

            public static void store(Context context, String id) {
                context.getSharedPreferences("fentenix_device", Context.MODE_PRIVATE).edit().putString("device_id", id).commit();
            }
        }
    }
}
