/*
 * Tests the Testin crash agent as the game start launches it: registration, the installed
 * uncaught-exception handler, crash reports with device data, offline storage and resending, the
 * record limit, APM events, log flushing, preferences and the request signature. The server at
 * ConfigKeys.baseUrl keeps each request as a type-prefixed string in CrashRoutes.kept, which got
 * searches. Agent work runs on its own threads and its singletons outlive a test. So setUp waits
 * for agent code to go quiet, clears the singletons' instance fields by reflection, and sets a
 * default handler that collects throwables into previous.
 */
package com.testin.agent;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.CrashStore;
import com.testin.agent.b.StartStore;
import com.testin.agent.c.DeviceInfo;
import com.testin.agent.c.SignedToken;
import com.testin.agent.core.AgentStarter;
import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.CrashScheduler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.d.ApmConfig;
import com.testin.agent.d.b.LogConfig;
import com.testin.agent.d.b.LogFileWriter;
import com.testin.agent.d.b.PeriodicFlusher;
import com.testin.agent.e.ConfigKeys;
import com.testin.agent.e.PrefsStore;
import com.testin.agent.e.SystemInfo;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.CrashRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TestinAgentTest {
    private static final String KEY = GoToSchoolActivity.APPKEY;
    /**
     * Throwables that reach the default handler set in setUp, that is, what the agent hands on
     * after reporting. It is copy-on-write because crashes arrive from other threads.
     */
    private final List<Throwable> previous = new CopyOnWriteArrayList<>();
    private Application app;
    private ConnectivityManager net;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        quiet();
        // Both the config base URL and the APM host point at the freshly started server.
        ConfigKeys.baseUrl = ApmConfig.currentHost = StandInServer.start();
        CrashRoutes.kept.clear();
        // A server-side switch: 1 lets stored records be resent, while
        // resendStopsWhenTheServerSaysSo sets it to 0.
        CrashRoutes.resend = 1;
        // Nulls each singleton's static instance field so that every test starts the agent from
        // scratch. getDeclaredField throws if a class lacks that field.
        for (Class<?> c : new Class<?>[] {CrashHandler.class, LogFileWriter.class, DeviceInfo.class, PeriodicFlusher.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Installed before start(), so the agent's handler replaces this one and hands crashes on
        // to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        app = RuntimeEnvironment.getApplication();
        net = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        online = net.getActiveNetworkInfo();
    }

    @After
    public void tearDown() throws Exception {
        quiet();
        // Clears any user handler a test set, so that it does not see crashes from later tests.
        CrashHandler.uncaughtHandler = null;
    }

    // Waits till no agent thread or code runs elsewhere (also from other test classes), stops the scheduler, waits again
    private static void quiet() throws InterruptedException {
        waitFor(TestinAgentTest::idle);
        // Each waitFor gives up after about five seconds.
        CrashScheduler.stop();
        waitFor(TestinAgentTest::idle);
    }

    private static boolean idle() {
        // A thread counts as busy if its class or any frame on its stack lies in com.testin.agent.
        // The calling thread and this test class, which shares that package prefix, are excluded.
        return Thread.getAllStackTraces().entrySet().stream().allMatch(e -> e.getKey() == Thread.currentThread() || Stream.concat(
                Stream.of(e.getKey().getClass().getName()), Arrays.stream(e.getValue()).map(StackTraceElement::getClassName))
                .noneMatch(c -> c.startsWith("com.testin.agent.") && !c.startsWith(TestinAgentTest.class.getName())));
    }

    private void start() {
        Robolectric.buildActivity(GoToSchoolActivity.class).setup();
    }

    private void crash(String message) {
        // Calls the current default handler directly, so the crash path runs on the test thread
        // and no thread dies.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException(message));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks at most 100 times, 50 ms apart. If the condition is still false at i = 100,
        // assertTrue fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
    }

    private static boolean got(String type, String text) {
        // Matches a kept request by its type prefix plus any substring. For example, got("crash",
        // "boom") finds "crash ...boom...".
        return CrashRoutes.kept.stream().anyMatch(s -> s.startsWith(type + " ") && s.contains(text));
    }

    private void goOffline() {
        Shadows.shadowOf(net).setActiveNetworkInfo(null);
    }

    private void goOnline() {
        Shadows.shadowOf(net).setActiveNetworkInfo(online);
        // The broadcast reaches the connectivity receiver that start registers, and idling the
        // main looper delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startRegistersAndInstallsTheHandler() throws Exception {
        start();
        // Start sends a register request carrying the app key as "ak" and a submore request that
        // includes "pkg".
        waitFor(() -> got("register", "\"ak\":\"" + KEY + "\"") && got("submore", "\"pkg\""));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(Shadows.shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void secondStartStillReportsACrashOnceAndHandsItOnOnce() throws Exception {
        start();
        // A second start must not chain the handler twice: the crash reaches previous once and is
        // reported once.
        start();
        Thread thread = new Thread(() -> { throw new IllegalStateException("again"); });
        thread.start();
        thread.join();
        assertEquals(1, previous.size());
        assertEquals(1, CrashRoutes.kept.stream().filter(s -> s.startsWith("crash ") && s.contains("again")).count());
    }

    @Test
    public void crashIsReportedWithDeviceStateThenHandedOn() throws Exception {
        // Stores a value under LSpt whose text is expected to appear in the crash report.
        app.getSharedPreferences("TestinAgent", 0).edit().putString("LSpt", "echo last-log-line").commit();
        List<Throwable> user = new CopyOnWriteArrayList<>();
        // The user handler on CrashHandler receives the same throwable that is handed on to the
        // previous default handler.
        CrashHandler.uncaughtHandler = (t, e) -> user.add(e);
        start();
        Thread thread = new Thread(() -> { throw new IllegalStateException("boom"); });
        thread.start();
        thread.join();
        assertEquals("boom", previous.get(0).getMessage());
        assertSame(previous.get(0), user.get(0));
        String did = "\"did\":\"" + PrefsStore.getDeviceId(app) + "\"";
        String sent = CrashRoutes.kept.stream().filter(s -> s.startsWith("crash ") && s.contains("IllegalStateException: boom")).findFirst().orElse("");
        // The report must carry the device id stored in the prefs, root false, and a network type
        // other than NONE while online.
        assertTrue(sent.contains("last-log-line") && sent.contains(did) && sent.contains("\"root\":false") && !sent.contains("\"net\":\"NONE\""));
    }

    @Test
    public void storedRecordsAreResentAndRemovedWhenTheNetworkReturns() throws Exception {
        // Going offline before start leaves one start record and one crash record stored, and no
        // crash request sent.
        goOffline();
        start();
        crash("offline");
        StartStore starts = new StartStore(app);
        CrashStore crashes = new CrashStore(app);
        waitFor(() -> starts.queryAll().size() == 1);
        assertEquals(1, crashes.count());
        assertFalse(got("crash", "offline"));
        goOnline();
        // Once back online, both records are sent and removed from their stores.
        waitFor(() -> crashes.count() == 0 && starts.queryAll().isEmpty());
        assertTrue(got("crash", "offline") && got("register", "\"ak\":\"" + KEY + "\""));
    }

    @Test
    public void resendStopsWhenTheServerSaysSo() throws Exception {
        // With resend at 0, the submore request still arrives but the crash stays stored. The 200
        // ms sleep gives a resend time to show up.
        CrashRoutes.resend = 0;
        goOffline();
        start();
        crash("kept");
        goOnline();
        waitFor(() -> got("submore", KEY));
        Thread.sleep(200);
        assertEquals(1, new CrashStore(app).count());
        assertFalse(got("crash", "kept"));
    }

    @Test
    public void storeOverItsLimitDropsTheOldestRecord() {
        // With maxEANum at 3, three crashes leave only the two newest records, oldest first.
        app.getSharedPreferences("TestinAgent", 0).edit().putInt("maxEANum", 3).commit();
        goOffline();
        start();
        for (String message : new String[] {"first", "second", "third"}) {
            crash(message);
        }
        List<?> kept = new CrashStore(app).queryAll();
        assertEquals(2, kept.size());
        assertEquals("java.lang.RuntimeException: second", ((CrashRecord) kept.get(0)).title);
        assertEquals("java.lang.RuntimeException: third", ((CrashRecord) kept.get(1)).title);
    }

    @Test
    public void eventRecordsArePostedAndStaleOnesListed() throws Exception {
        start();
        // Waiting here means the thread snapshot below gains only threads created by the calls
        // that follow.
        quiet();
        long before = System.currentTimeMillis();
        // open returns true only the first time for a name. openedBefore lists nothing before the
        // test's start time and one entry after it.
        assertTrue(TestinApplication.cache.open("load"));
        assertFalse(TestinApplication.cache.open("load"));
        assertEquals(0, TestinApplication.cache.openedBefore(before - 1).size());
        assertEquals(1, TestinApplication.cache.openedBefore(System.currentTimeMillis() + 1).size());
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        TestinApplication.cache.updateStatus("load");
        TestinApplication.reportQueue.open("pay");
        TestinApplication.reportQueue.markError("pay", "declined");
        // Pool threads that appeared during these calls are the workers posting the records. The
        // test waits for them to end so that none carry over into the next test.
        Thread[] workers = Thread.getAllStackTraces().keySet().stream().filter(t -> !threads.contains(t) && t.getName().startsWith("pool-")).toArray(Thread[]::new);
        // The content JSON is escaped inside the kept request text, hence the backslashed quotes.
        waitFor(() -> got("apm", "subapm") && got("apm", "\\\"content\\\":\\\"load\\\"") && got("apm", "declined"));
        // After updateStatus and the upload, "load" no longer appears as opened.
        assertEquals(0, TestinApplication.cache.openedBefore(System.currentTimeMillis() + 1).size());
        waitFor(() -> Arrays.stream(workers).noneMatch(Thread::isAlive));
    }

    @Test
    public void logLinesAreFlushedAndTheFileCleared() throws Exception {
        // A 100 ms interval makes the periodic flush happen quickly. The finally block restores 60
        // seconds so that other tests keep the normal interval.
        LogConfig.flushInterval = 100;
        try {
            start();
            assertSame(PeriodicFlusher.getInstance(), PeriodicFlusher.getInstance());
            // The logged values arrive in an apm request joined by spaces, and the log file is
            // emptied after the flush.
            SystemInfo.logEvent(app, "HH:mm", "Game", "level", "3");
            waitFor(() -> got("apm", "Game level 3"));
            waitFor(() -> LogFileWriter.getInstance().currentFile().length() == 0);
        } finally {
            LogConfig.flushInterval = 60 * 1000;
        }
    }

    @Test
    public void prefsClearAllForgetsStoredValues() throws Exception {
        start();
        quiet();
        PrefsStore.setUploadEnabled(app, false);
        // After clearAll, the upload flag and the device id read back as their defaults.
        PrefsStore.clearAll();
        assertTrue(PrefsStore.isUploadEnabled(app));
        assertEquals("", PrefsStore.getDeviceId(app));
    }

    @Test
    public void missingNativeLibraryIsLoggedAndTheAgentGoesOn() throws Exception {
        // Starts AgentStarter directly with this context and config. The missing native library is
        // logged under TestinAgent, and registration with "key" still takes place.
        TestinApplication.context = app;
        TestinApplication.config = new TestinAgentConfig("key", true);
        new AgentStarter().start(app);
        assertTrue(ShadowLog.getLogsForTag("TestinAgent").stream().anyMatch(l -> l.msg.contains("libNativeCrash.so does not exist")));
        waitFor(() -> got("register", "key"));
    }

    @Test
    public void signCoversDeviceIdAppKeyTimeAndVersion() throws Exception {
        start();
        SignedToken token = new SignedToken("x");
        // The sign is the MD5 of device id, app key, token time and "10" joined together, written
        // as 32 lowercase hex digits. %032x keeps any leading zeros that BigInteger would drop.
        String text = DeviceInfo.getInstance(app).getDeviceId() + KEY + token.getTime() + "10";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), token.getSign());
        assertEquals(PrefsStore.getDeviceId(app), DeviceInfo.getInstance(app).getDeviceId());
    }
}
