/*
 * Static helpers that read device state for reports: the stored device id, network, carrier,
 * storage, battery, screen, memory and root state, plus an MD5 digest, stack trace text and a log
 * line writer. Several readers catch their exceptions, report them to the crash handler and return
 * a fallback such as an empty string or 0.5. getScreenOrientation also writes the screen size into
 * DeviceInfo's static fields, and logEvent hands lines to the log file writer's queue.
 */
package com.testin.agent.e;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.core.TestinApplication;
import com.testin.agent.c.DeviceInfo;
import com.testin.agent.d.b.LogFileWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class SystemInfo {
    /**
     * One generator shared by all calls, used only to make new device ids.
     */
    private static final Random random = new Random();

    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The stored device id; the first call makes one and stores it.
     */
    public static String getUuid(Context context) {
        String id = PrefsStore.getDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            // Built from two random longs, so its version bits are whatever the random values
            // hold.
            id = new UUID(random.nextLong(), random.nextLong()).toString();
            // Stored right away so that later calls and DeviceInfo get the same id.
            PrefsStore.setDeviceId(context, id);
        }
        return id;
    }

    /**
     * "WIFI", "MOBILE" and the like, or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network; both that and a network that
        // isn't connected give NONE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
    public static native String getSystemVersion(Context context);

    public static native String getKernel();

    /**
     * MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String digest(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the hash as positive; %032x pads the leading zeros
            // that a plain hex conversion would drop.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            CrashHandler.handleException(e);
            return "";
        }
    }

    public static native String transform(String value);

    public static String getCarrier(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
    public static native String getAbi();

    public static native String getCpuInfo();
    public static native String getLocale();

    public static String getStorageAvailable() {
        String result = "";
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            BigInteger bigBlock = BigInteger.valueOf(blocks);
            // Available bytes are available blocks times block size, e.g. 1,000 blocks of 4,096
            // bytes give "4096000"; BigInteger keeps the product from overflowing. Empty string on
            // error.
            result = bigBlock.multiply(BigInteger.valueOf(blockSize)).toString();
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
        return result;
    }

    public static String getBatteryLevel(Context context) {
        // 0.5 is returned when the battery intent is missing or when level or scale isn't
        // positive.
        double batteryPct = 0.5;
        try {
            // A null receiver returns the last sticky battery intent without registering anything.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            int level = batteryStatus.getIntExtra("level", -1);
            double scale = batteryStatus.getIntExtra("scale", -1);
            if (level > 0 && scale > 0) {
                // scale is a double, so this isn't integer division; e.g. level 45 over scale 100
                // gives 0.45.
                batteryPct = level / scale;
            }
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
        return String.valueOf(batteryPct);
    }

    public static String getScreenOrientation(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        DeviceInfo.screenWidth = displayMetrics.widthPixels;
        DeviceInfo.screenHeight = displayMetrics.heightPixels;
        // Equal width and height give "square".
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? "landscape" : displayMetrics.heightPixels > displayMetrics.widthPixels ? "portrait" : "square";
    }

    // Total PSS in bytes.
    public static String getMemoryUsage() {
        String result = "";
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // PSS values are in kilobytes; e.g. 10,000 + 5,000 + 2,000 KB times 1024 gives
            // 17,408,000 bytes.
            int nativeAndOther = memoryInfo.nativePss + memoryInfo.otherPss;
            result = String.valueOf((memoryInfo.dalvikPss + nativeAndOther) * 1024);
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public static boolean isRooted() {
        try {
            String rootState = ConfigKeys.getRootState(TestinApplication.context);
            // Only the two root states "1" and "1/0" count as rooted; any exception gives false.
            return "1".equals(rootState) || "1/0".equals(rootState);
        } catch (Exception e) {
            return false;
        }
    }

    public static void recordThread(Long id) {
        // A null id stands for the calling thread.
        long threadId = id != null ? id : Thread.currentThread().getId();
        // The contains check keeps each thread id in the list once.
        if (!TestinApplication.getInstance().threadIds.contains(threadId)) {
            TestinApplication.getInstance().threadIds.add(threadId);
        }
    }

    public static void logEvent(Context context, String dateFormat, String tag, String message, String detail) {
        // The format is applied to the current time; the line is written later on the writer's
        // thread, so this method doesn't wait for the disk.
        String time = new SimpleDateFormat(dateFormat).format(new Date());
        LogFileWriter.getInstance().enqueue(time + " " + tag + " " + message + " " + detail + "\n");
    }

    public static native boolean registerLifecycle(Application application);
    public static native void startWatching();

    public static String stackTraceToString(Throwable th) {
        String result = "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            th.printStackTrace(pw);
            result = sw.toString();
            pw.close();
        } catch (Exception e) {
            CrashHandler.handleException(e);
            result = "";
        }
        return result;
    }

}
