/*
 * Coarse network kinds; isAvailable is true for every kind except NONE.
 */
package com.fentenix.device;

public enum NetworkCategory {
    NONE, WIFI, MOBILE, OTHER;

    public boolean isAvailable() {
        return this != NONE;
    }
}
