/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the annotation
 * naming the adapter class (a type adapter or adapter factory) for a field.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    Class<?> a();
}
