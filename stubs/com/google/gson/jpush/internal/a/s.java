/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the reflective
 * adapter, writing an object's bound fields as a JSON object and reading them back.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.jpush.al;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

final class s<T> extends al<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> fields;

    s(ObjectConstructor<T> constructor, Map<String, t> fields, byte unused) {
        this.constructor = constructor;
        this.fields = fields;
    }

    @Override
    public void a(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (t field : fields.values()) {
                if (field.h) {
                    out.name(field.g);
                    field.a(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }

    @Override
    public T a(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        T instance = constructor.construct();
        // Unlike Gson, which wraps a malformed stream's IllegalStateException in
        // JsonSyntaxException, this stub lets it escape unwrapped.
        in.beginObject();
        try {
            while (in.hasNext()) {
                t field = fields.get(in.nextName());
                if (field == null || !field.i) {
                    in.skipValue();
                } else {
                    field.a(in, instance);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        in.endObject();
        return instance;
    }
}
