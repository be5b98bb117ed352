/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the exclusion
 * filter, handed on to Gson's excluder.
 */
package com.google.gson.jpush.internal;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

public final class s {
    private final Excluder excluder;

    public s(Excluder excluder) {
        this.excluder = excluder;
    }

    public boolean a(Class<?> type, boolean serialize) {
        return excluder.excludeClass(type, serialize);
    }

    public boolean a(Field field, boolean serialize) {
        return excluder.excludeField(field, serialize);
    }
}
