/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the adapter lookup,
 * handing each type to Gson's own adapter for it.
 */
package com.google.gson.jpush;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.jpush.a.a_2;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class k {
    private final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public <T> al<T> a(a_2<T> typeToken) {
        final TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(typeToken.b()));
        return new al<T>() {
            @Override
            public void a(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T a(JsonReader in) throws IOException {
                return adapter.read(in);
            }
        };
    }
}
