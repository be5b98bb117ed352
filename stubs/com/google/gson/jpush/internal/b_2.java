/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the resolution of
 * a field's generic type, handed on to Gson's.
 */
package com.google.gson.jpush.internal;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b_2 {
    public static Type a(Type context, Class<?> rawType, Type toResolve) {
        return $Gson$Types.resolve(context, rawType, toResolve);
    }
}
