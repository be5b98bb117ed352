/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the object
 * constructors, handed on to Gson's.
 */
package com.google.gson.jpush.internal;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.jpush.a.a_2;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;

public final class f {
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());

    @SuppressWarnings("unchecked")
    public <T> ObjectConstructor<T> a(a_2<T> typeToken) {
        return (ObjectConstructor<T>) constructors.get(TypeToken.get(typeToken.b()));
    }
}
