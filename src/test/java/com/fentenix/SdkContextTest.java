/*
 * Checks the device fields built from ANDROID_ID and CPInfo.appid after setContext and
 * YYHSDKAPI.init. The same id must come back as Android id, device identifier, unique id and the
 * uniqueId in DeviceInfo.toJson, next to Build.MODEL.
 */
package com.fentenix;

import static org.junit.Assert.*;

import android.app.*;
import android.os.Build;
import android.provider.Settings;
import com.fentenix.device.DeviceInfo;
import com.yyh.sdk.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) // own sandbox, plain Application (no native library): SdkContext makes the device id once
@Config(application = Application.class, instrumentedPackages = "fsdk.sandbox.sdk")
public class SdkContextTest {
    @Test
    public void deviceFieldsThePayPathReads() throws Exception {
        // Replaces the default handler with one that drops every uncaught throwable from any
        // thread for the rest of the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must be in place before setContext and init, because the device id is made from it then.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        CPInfo info = new CPInfo();
        info.appid = "app1";
        SdkContext.getInstance().setContext(activity);
        YYHSDKAPI.init(activity, info);

        SdkContext sdk = SdkContext.getInstance();
        assertEquals("a1b2", sdk.getAndroidId());
        assertEquals("a1b2", sdk.getDeviceIdentifier());
        assertEquals("a1b2", DeviceInfo.getUniqueId());
        assertEquals("app1", SdkContext.getAppKey());
        JSONObject device = DeviceInfo.toJson();
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals("a1b2", device.getString("uniqueId"));
    }
}
