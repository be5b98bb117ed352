/*
 * Stand-in for the push SDK's bundled copy of Gson (not to be had here): the annotation
 * giving a field its JSON name (a) and the alternate names it is also read from (b).
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
    String a();

    String[] b() default {};
}
