/*
 * Reads the MAC address and BSSID of the current Wi-Fi connection and stores the latest results in
 * static fields. A MAC address, once read, is reused, while the BSSID is read again on every call.
 * Both reads run under the class lock.
 */
package com.fentenix.device;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiInfos {
    static volatile String bssid = null;
    static volatile String macAddress = null;

    // current WifiInfo, or the given fallback when none is available
    private static Object resolveWifiInfo(Object infoHolder) {
        WifiManager manager = (WifiManager) DeviceInfo.getSystemService("wifi");
        if (manager != null) {
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = manager.getConnectionInfo();
            } catch (Exception e) {
            }
            if (wifiInfo != null) {
                infoHolder = wifiInfo;
            }
        }
        return infoHolder;
    }

    public static String getMacAddress() {
        return macAddress != null ? macAddress : readMacAddress();
    }

    private static String readMacAddress() {
        String address;
        synchronized (WifiInfos.class) {
            Object info = resolveWifiInfo("");
            // The fallback "" comes back as the very literal passed in, so this identity check
            // tells a missing WifiInfo apart from a real one.
            if (info != "") {
                address = ((WifiInfo) info).getMacAddress();
                if (address == null) {
                    address = "";
                }
            } else {
                // No Wi-Fi info gives null, which leaves macAddress null so the next call reads
                // again; a connection without an address caches "" instead.
                address = null;
            }
            macAddress = address;
        }
        return address;
    }

    public static String getBssid() {
        String bssid;
        synchronized (WifiInfos.class) {
            Object info = resolveWifiInfo("");
            if (info != "") {
                bssid = ((WifiInfo) info).getBSSID();
                if (bssid == null) {
                    bssid = "";
                }
            } else {
                bssid = null;
            }
            WifiInfos.bssid = bssid;
        }
        return bssid;
    }
}
