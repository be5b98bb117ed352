package com.fentenix.device;

public final class NativeCheck {

    public static native  boolean a(Object object);
}
