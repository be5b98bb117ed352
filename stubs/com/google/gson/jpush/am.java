/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): a factory of type
 * adapters.
 */
package com.google.gson.jpush;

import com.google.gson.jpush.a.a_2;

public interface am {
    <T> al<T> a(k context, a_2<T> typeToken);
}
