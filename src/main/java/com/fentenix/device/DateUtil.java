/*
 * Gives a fresh US-locale SimpleDateFormat per call, so formatting ignores the device's locale.
 */
package com.fentenix.device;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtil {
    public static DateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
