/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the field naming
 * strategy.
 */
package com.google.gson.jpush;

import java.lang.reflect.Field;

public interface j {
    String a(Field field);
}
