/*
 * Checks the adapter that q builds for a class, both writing through Gson's JsonWriter and reading
 * through JsonReader. The test expects the naming function's "f_" prefix on plain fields, the name
 * set in the @c annotation on the annotated field, and no output for the transient field. When
 * reading, the annotation's second name is accepted and the transient field is ignored. Two fields
 * that share one JSON name are expected to make building the adapter throw.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.*;

import com.google.gson.internal.Excluder;
import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class qTest {
    static class Item {
        int count;
        @c(a = "title", b = {"name"}) String label;
        transient int cache;
    }

    static class Clash {
        @c(a = "x") int a;
        @c(a = "x") int b;
    }

    @SuppressWarnings("unchecked")
    private static <T> al<T> adapter(Class<T> type) {
        // Each field is named "f_" plus its Java name, so count becomes f_count unless an
        // annotation gives another name. Gson's default Excluder is passed in, wrapped in s.
        q factory = new q(new f(), field -> "f_" + field.getName(), new com.google.gson.jpush.internal.s(Excluder.DEFAULT));
        return factory.a(new k(), (a_2<T>) a_2.a(type));
    }

    @Test
    public void writesBoundFieldsAndReadsThemBack() throws Exception {
        Item item = new Item();
        item.count = 3;
        item.label = "pen";
        item.cache = 9;
        StringWriter out = new StringWriter();
        adapter(Item.class).a(new JsonWriter(out), item);
        assertEquals("{\"f_count\":3,\"title\":\"pen\"}", out.toString());

        // The input uses "name" instead of "title" for label and also sends cache. The asserts
        // show that the alternate key fills label and that the transient field keeps its default
        // of 0.
        Item read = adapter(Item.class).a(new JsonReader(new StringReader("{\"f_count\":4,\"name\":\"ink\",\"cache\":5}")));
        assertEquals(4, read.count);
        assertEquals("ink", read.label);
        assertEquals(0, read.cache);
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoFieldsUnderOneNameAreRefused() {
        // Clash puts both a and b under "x". The exception is expected while the adapter is being
        // built, before anything is read or written.
        adapter(Clash.class);
    }
}
