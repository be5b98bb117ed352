/*
 * Classifies a connection from Android's ConnectivityManager type and TelephonyManager subtype,
 * giving each type a lowercase label through getName; category folds the mobile generations into
 * one MOBILE group.
 */
package com.fentenix.device;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public enum NetworkType {
    NONE("none"), WIFI("wifi"), MOBILE("mobile"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"),
    MOBILE_5G("5g"), OTHER("other");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Wi-Fi is checked first, and any type other than mobile is OTHER whatever its subtype, so
     * only mobile connections look at the subtype; e.g. (TYPE_MOBILE, NETWORK_TYPE_LTE) gives
     * MOBILE_4G, label "4g". This method never returns NONE.
     */
    static NetworkType of(int type, int subtype) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return OTHER;
        }
        switch (subtype) {
        case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
            return MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            return MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
            return MOBILE_4G;
        case TelephonyManager.NETWORK_TYPE_NR:
            return MOBILE_5G;
        // Unlisted or unknown mobile subtypes fall back to plain MOBILE rather than a generation.
        default:
            return MOBILE;
        }
    }

    /**
     * NONE, WIFI and OTHER map to their namesakes; MOBILE and all MOBILE_nG values become
     * NetworkCategory.MOBILE.
     */
    NetworkCategory category() {
        return this == NONE ? NetworkCategory.NONE : this == WIFI ? NetworkCategory.WIFI
                : this == OTHER ? NetworkCategory.OTHER : NetworkCategory.MOBILE;
    }
}
