package com.fentenix.device;

public enum NetworkCategory {
    NONE, WIFI, MOBILE, OTHER;

    public boolean a() {
        return this != NONE;
    }
}
