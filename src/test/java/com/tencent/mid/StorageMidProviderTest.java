/*
 * Checks that StorageMidProvider, once write permission and mounted external storage are set up,
 * stores a MidInfo string and returns one that parses back to the same text. It also checks that
 * MidUtils rejects a fresh MidInfo's mid and that MidInfo.e returns null for input that is not
 * JSON.
 */
package com.tencent.mid;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageMidProviderTest {
    /**
     * Forty decimal digits, which isValidMid is expected to accept.
     */
    private static final String MID = "0123456789012345678901234567890123456789";

    @Test
    public void storesRecordAndReadsItBack() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MidInfo info = new MidInfo();
        info.mid = MID;
        info.timestamp = 42L;
        StorageMidProvider provider = new StorageMidProvider(app);
        // isAvailable is asserted only after both the permission and the mounted state have been
        // set.
        assertTrue(provider.isAvailable());
        provider.a(info.toString());
        MidInfo read = MidInfo.e(provider.b());
        assertEquals(MID, read.getMid());
        assertEquals(info.toString(), read.toString());
    }

    @Test
    public void validityAndParseErrors() {
        assertTrue(MidUtils.isValidMid(MID));
        assertFalse(MidUtils.isValidMid(new MidInfo().getMid()));
        assertNull(MidInfo.e("not json"));
    }
}
