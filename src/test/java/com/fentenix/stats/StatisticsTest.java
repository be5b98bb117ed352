/*
 * Checks the statistics path. After YYHSDKAPI.init, tracked events must be written to a cache
 * folder, uploaded as JSON to the server's /stats path, where StatsRoutes.uploads collects the
 * bodies, and the sent file deleted. A screen-off broadcast must store a pause time. The other
 * tests check the storage choice, the record line format and which HTTP codes count as success.
 */
package com.fentenix.stats;

import static com.fentenix.net.http.HttpTransport.isSuccessCode;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.os.Environment;
import com.fentenix.config.RequestInfo;
import com.yyh.sdk.*;
import java.io.File;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import standin.*;

@RunWith(RobolectricTestRunner.class) // own sandbox, plain Application (no native library): Statistics picks its folder once
@Config(application = Application.class, instrumentedPackages = "fsdk.sandbox.stats")
public class StatisticsTest {
    @Test
    public void eventsAreRecordedUploadedAndTheSentFileDeleted() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192, 8192, 8192); // 32 MiB free
        // Set before init so the upload reaches this server.
        UploadTask.serverUrl = StandInServer.start() + "/stats";
        CPInfo info = new CPInfo();
        info.appid = "app1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYHSDKAPI.init(activity, info);
        // Only internal storage has room registered here, so the internal folder must be chosen.
        assertTrue(StatisticsBase.isUseInternal());

        Statistics.track("pay", "click", Collections.singletonMap("price", "0.1"));
        Statistics.track();
        File dir = Statistics.getCacheFile();
        // Polls for up to 5 s, 100 × 50 ms, until an upload has arrived and the cache folder is
        // empty.
        for (int i = 0; i < 100 && (StatsRoutes.uploads.isEmpty() || dir.list().length > 0); i++) {
            Thread.sleep(50);
        }
        // client.appKey comes from CPInfo.appid, while each record's appId and appKey hold the two
        // names passed to track.
        JSONObject body = new JSONObject(StatsRoutes.uploads.get(0));
        assertEquals("app1", body.getJSONObject("client").getString("appKey"));
        JSONObject record = body.getJSONArray("records").getJSONObject(0);
        assertEquals("pay", record.getString("appId"));
        assertEquals("click", record.getString("appKey"));
        assertEquals("0.1", record.getJSONObject("params").getString("price"));
        assertEquals(0, dir.list().length);

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The screen-off broadcast must leave pause_time in the statistics_run_time preferences.
        assertTrue(activity.getSharedPreferences("statistics_run_time", 0).contains("pause_time"));
    }

    @Test
    public void externalStorageWithRoomIsNotInternal() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8192, 8192, 8192);
        // With external storage now mounted and given free blocks, building a StatisticsBase must
        // switch the choice away from internal.
        new StatisticsBase();
        assertFalse(StatisticsBase.isUseInternal());
    }

    @Test
    public void recordIsOneJsonLine() throws Exception {
        String line = new RequestInfo("pay", "click", null).toJsonLine();
        // The first newline must be the last character. A 30-character line has it at index 29, so
        // the record is exactly one line with a trailing newline.
        assertEquals(line.length() - 1, line.indexOf('\n'));
        assertEquals("pay", new JSONObject(line).getString("appId"));
    }

    @Test
    public void successCodes() {
        // 200 and 204 count as success, while a redirect, a client error and -1 do not.
        assertTrue(isSuccessCode(200) && isSuccessCode(204));
        assertFalse(isSuccessCode(301) || isSuccessCode(404) || isSuccessCode(-1));
    }
}
