/*
 * Builds, for a reference type, a map from names to bound fields by walking the class and its
 * superclasses up to Object, then passes that map and the result of a.a to a new s. A declared
 * field is kept for a direction, serializing or deserializing, unless a c.a check flags its type
 * or the field itself. Its names come from a c annotation or from b.a. Names after the first only
 * deserialize, and binding one name twice anywhere in the hierarchy throws
 * IllegalArgumentException, whose message uses the string the static block builds.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.internal.af;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements am {
    private static final String z;
    final f a;
    private final j b;
    private final com.google.gson.jpush.internal.s c;

    // decodes the message string in place
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        if (length > 0 && (length <= 1 || length > i)) {
            do {
                int keyIndex = i;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[i];
                    char key;
                    switch (keyIndex % 5) {
                        case 0:
                            key = 84;
                            break;
                        case 1:
                            key = 82;
                            break;
                        case 2:
                            key = 14;
                            break;
                        case 3:
                            key = 110;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    // Each character is XORed with one of five key values chosen by its index
                    // modulo 5, and the result is written back into the same array.
                    buffer[i] = (char) (key ^ ch);
                    i = keyIndex + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    keyIndex = i;
                    i = length;
                }
            } while (length > i);
        }
        z = new String(chars).intern();
    }

    public q(f constructorFactory, j namingStrategy, com.google.gson.jpush.internal.s exclusionFilter) {
        this.a = constructorFactory;
        this.b = namingStrategy;
        this.c = exclusionFilter;
    }

    // adapter for a field: the one named by its annotation if any, else the default one
    static al access$2500(q factory, k context, Field field, a_2 typeToken) {
        // A b_2 annotation on the field is passed to g.a, and only a non-null result replaces what
        // context.a returns for the field's type token.
        com.google.gson.jpush.annotations.b_2 annotation = field.getAnnotation(com.google.gson.jpush.annotations.b_2.class);
        if (annotation != null) {
            al adapter = g.a(factory.a, context, typeToken, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(typeToken);
    }

    private List<String> a(Field field) {
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList();
        // Without a c annotation the field gets one name from b.a; with one, the annotation's a()
        // comes first and its b() values follow in order, and only that first name is serialized.
        if (annotation == null) {
            names.add(this.b.a(field));
        } else {
            names.add(annotation.a());
            for (String alternate : annotation.b()) {
                names.add(alternate);
            }
        }
        return names;
    }

    private Map<String, t> a(k context, a_2<?> typeToken, Class<?> rawType) {
        Map<String, t> boundFields = new LinkedHashMap();
        // Interfaces yield an empty map without their fields being inspected.
        if (rawType.isInterface()) {
            return boundFields;
        }
        Type declaredType = typeToken.b();
        // Subclass fields are visited before superclass fields, and the LinkedHashMap keeps that
        // order in the result.
        while (rawType != Object.class) {
            for (Field field : rawType.getDeclaredFields()) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if (serialize || deserialize) {
                    // setAccessible lets private fields be read and written reflectively.
                    field.setAccessible(true);
                    // The field's generic type is resolved against the declared type, so e.g. a
                    // field T value in Box<T> seen through Box<String> is bound as String.
                    Type fieldType = com.google.gson.jpush.internal.b_2.a(typeToken.b(), rawType, field.getGenericType());
                    List<String> fieldNames = a(field);
                    t previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = fieldNames.get(i);
                        // Names after the first are bound for deserializing only.
                        if (i != 0) {
                            serialize = false;
                        }
                        a_2 fieldToken = a_2.a(fieldType);
                        t replaced = boundFields.put(name, new r(this, name, serialize, deserialize, context, field, fieldToken, af.a(fieldToken.a())));
                        // previous ends up holding the first entry any put displaced; e.g. names
                        // "id" and alternate "id" make the second put displace the first, and the
                        // throw then names that entry's g.
                        if (previous != null) {
                            replaced = previous;
                        }
                        previous = replaced;
                    }
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType + z + previous.g);
                    }
                }
            }
            // Moving up one level resolves the superclass's generic form against the current type
            // before taking its raw class; the loop stops once that raw class is Object.
            typeToken = a_2.a(com.google.gson.jpush.internal.b_2.a(typeToken.b(), rawType, rawType.getGenericSuperclass()));
            rawType = typeToken.a();
        }
        return boundFields;
    }

    // true when the exclusion filter keeps the field
    private boolean a(Field field, boolean serialize) {
        // A true result from either c.a call, on the field's type or on the field, excludes the
        // field for that direction.
        return !(this.c.a(field.getType(), serialize) || this.c.a(field, serialize));
    }

    @Override
    public final <T> al<T> a(k context, a_2<T> typeToken) {
        Class<? super T> rawType = typeToken.a();
        // Primitive types are not assignable to Object and get null; every reference type gets an
        // s built from a.a's result and the bound-field map.
        if (Object.class.isAssignableFrom(rawType)) {
            return new s<>(this.a.a(typeToken), a(context, typeToken, rawType), (byte) 0);
        }
        return null;
    }
}
