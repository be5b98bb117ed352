/*
 * Maps a SIM operator code to a carrier from its first five characters; any code not listed, too
 * short or null gives NONE.
 */
package com.fentenix.device;

/** The SIM's carrier, from the MCC+MNC of its operator code. */
public enum CarrierType {
    NONE, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM;

    public static CarrierType fromSimOperator(String simOperator) {
        // Null or under five characters gives NONE; a longer code such as "4600012" is cut to
        // "46000", which gives CHINA_MOBILE.
        if (simOperator == null || simOperator.length() < 5) {
            return NONE;
        }
        switch (simOperator.substring(0, 5)) {
        case "46000": case "46002": case "46004": case "46007": case "46008":
            return CHINA_MOBILE;
        case "46001": case "46006": case "46009":
            return CHINA_UNICOM;
        case "46003": case "46005": case "46011":
            return CHINA_TELECOM;
        default:
            return NONE;
        }
    }
}
