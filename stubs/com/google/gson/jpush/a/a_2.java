/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): a type token, a
 * type together with its raw class.
 */
package com.google.gson.jpush.a;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a_2<T> {
    private final TypeToken<T> token;

    private a_2(TypeToken<T> token) {
        this.token = token;
    }

    public static a_2<?> a(Type type) {
        return new a_2<>(TypeToken.get(type));
    }

    public Class<? super T> a() {
        return token.getRawType();
    }

    public Type b() {
        return token.getType();
    }
}
