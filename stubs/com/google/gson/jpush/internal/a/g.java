/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the adapter named
 * by a field's annotation, made with the object constructors.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.annotations.b_2;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

final class g {
    static al a(f constructors, k context, a_2 typeToken, b_2 annotation) {
        Object adapter = constructors.a(a_2.a(annotation.a())).construct();
        return adapter instanceof am ? ((am) adapter).a(context, typeToken) : (al) adapter;
    }
}
