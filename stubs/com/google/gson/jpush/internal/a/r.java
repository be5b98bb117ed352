/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): a reflective bound
 * field, reading and writing its value through the field type's adapter.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    private final Field field;
    private final boolean primitive;
    private final al adapter;

    r(q factory, String name, boolean serialize, boolean deserialize, k context, Field field, a_2 fieldType, boolean primitive) {
        super(name, serialize, deserialize);
        this.field = field;
        this.primitive = primitive;
        adapter = q.access$2500(factory, context, field, fieldType);
    }

    @Override
    @SuppressWarnings("unchecked")
    void a(JsonWriter out, Object owner) throws IOException, IllegalAccessException {
        adapter.a(out, field.get(owner));
    }

    @Override
    void a(JsonReader in, Object owner) throws IOException, IllegalAccessException {
        Object value = adapter.a(in);
        if (value != null || !primitive) {
            field.set(owner, value);
        }
    }
}
