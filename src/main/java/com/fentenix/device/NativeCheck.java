package com.fentenix.device;

public final class NativeCheck {

    /** Whether the object is there and not empty text. */
    public static boolean isNotEmpty(Object object) {
        return object != null && object.toString().length() > 0;
    }
}
