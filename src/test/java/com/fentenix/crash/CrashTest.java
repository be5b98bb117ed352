/*
 * Checks crash handling and trace logging. An uncaught throwable must be written with its causes
 * to iapp_crash.txt and then reach the handler set before init. Trace lines must be flushed on a
 * timer into the current log file while an old day folder is removed, and log files must roll over
 * by number at a size limit.
 */
package com.fentenix.crash;

import static org.junit.Assert.*;

import android.app.*;
import com.yyh.sdk.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class) // own sandbox, plain Application (no native library): the crash file is resolved once
@Config(application = Application.class, instrumentedPackages = "fsdk.sandbox.crash")
public class CrashTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uncaughtThrowableIsWrittenWithCausesAndPassedOn() throws Exception {
        CrashHandler.getInstance().setContext(app);
        File crashFile = CrashHandler.getInstance().getCrashFile();
        assertEquals(new File(app.getFilesDir(), "iapp_crash.txt"), crashFile);

        List<Throwable> passedOn = new ArrayList<>();
        // Installed before YYHSDKAPI.init, so it is the earlier handler the throwable must reach.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        YYHSDKAPI.init(Robolectric.buildActivity(Activity.class).setup().get(), new CPInfo());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("outer", new IOException("inner"));
        }, "worker");
        thread.start();
        thread.join();

        String text = new String(Files.readAllBytes(crashFile.toPath()));
        assertTrue(text, text.contains("[worker]\njava.lang.IllegalStateException: outer\n\tat "));
        assertTrue(text, text.contains("Caused by: java.io.IOException: inner"));
        assertEquals("outer", passedOn.get(0).getMessage());
    }

    @Test
    public void traceLinesAreFlushedToTheDayFileAndOldDaysExpire() throws Exception {
        File root = app.getCacheDir(), old = new File(root, "2000-01-01");
        old.mkdirs();
        CrashLogWriter writer = new CrashLogWriter(new LogConfig(root, "trace", ".log"));
        File file = writer.getConfig().newLogFile();
        writer.write(new Thread("t1"), 0L, "E", "boom");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16)); // the flush timer (10 s) and FlushTask (15 s)
        // Flushing and deletion happen off this thread, so this polls for up to 100 × 50 ms = 5 s
        // until the folder is gone and the file has data.
        for (int i = 0; i < 100 && (old.exists() || file.length() == 0); i++) {
            Thread.sleep(50);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()))
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[t1\\] E: boom\n"));
        assertFalse(old.exists());
    }

    @Test
    public void logFileRollsAtItsSizeLimitInNumberOrder() throws Exception {
        LogConfig config = new LogConfig(app.getCacheDir(), "trace", ".log");
        File first = config.newLogFile();
        try (RandomAccessFile full = new RandomAccessFile(first, "rw")) {
            // 512 × 1024 = 524288 bytes fills the first file to the limit, so the next file must
            // be 2.log.
            full.setLength(512 * 1024);
        }
        assertEquals("2.log", config.newLogFile().getName());
        new File(first.getParentFile(), "10.log").createNewFile();
        // An empty 10.log must rank above 2.log by number, although in string order "2.log" sorts
        // after "10.log".
        assertEquals("10.log", config.newLogFile().getName());
    }
}
