/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): a type adapter,
 * writing to and reading from Gson's JSON streams.
 */
package com.google.gson.jpush;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class al<T> {
    public abstract void a(JsonWriter out, T value) throws IOException;

    public abstract T a(JsonReader in) throws IOException;
}
