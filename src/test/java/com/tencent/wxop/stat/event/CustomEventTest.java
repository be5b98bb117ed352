/*
 * Builds a CustomEvent with a StatSpecifyReportedInfo and checks its JSON. The app key is taken
 * from the reported info rather than StatConfig.appKey, and the channel from StatConfig. The
 * version, event type, instance id, mid, key and duration come through as well.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.*;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {
    @Test
    public void customEventJsonHasCommonFieldsKeyAndDuration() throws Exception {
        // Set to a different value from "event-key", so the assert shows which of the two the
        // event uses.
        StatConfig.appKey = "config-key";
        StatConfig.installChannel = "store";
        CustomEvent event = new CustomEvent(RuntimeEnvironment.getApplication(), 7, "level_up",
                new StatSpecifyReportedInfo("event-key", null, "2.0", true));
        event.setDuration(30);
        JSONObject json = new JSONObject(event.toJsonString());
        assertEquals("event-key", json.getString("appKey"));
        assertEquals("store", json.getString("installChannel"));
        assertEquals("2.0", json.getString("version"));
        assertEquals(EventType.CUSTOM.getValue(), json.getInt("eventType"));
        assertEquals(7, json.getInt("instanceId"));
        // In this fresh application the mid is expected as the string "0".
        assertEquals("0", json.getString("mid"));
        assertEquals("level_up", json.getString("key"));
        assertEquals(30, json.getLong("duration"));
    }
}
