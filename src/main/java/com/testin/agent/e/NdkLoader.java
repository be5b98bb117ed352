package com.testin.agent.e;

import android.content.Context;

import com.testin.agent.core.TestinApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class NdkLoader {

    public static native boolean extractLib(Context context, File file);

    /**
     * Returns false when NDK crash collection is off. If the packaged library fails to load,
     * initNative runs only after openLibStream succeeds.
     */
    public static boolean loadNativeCrash(Context context) {
        boolean success = false;
        if (TestinApplication.config.isCollectNDKCrash()) {
            try {
                System.loadLibrary("NativeCrash");
                success = true;
            } catch (Throwable th) {
                success = tryFallback(context) && initNative(context);
            }
            if (TestinApplication.config.isCollectNDKCrash() && !success) {
                // Logged only when collection is on and both paths failed.
                Logger.log("libNativeCrash.so does not exist!!! Please copy the file to libs");
            }
        }
        return success;
    }

    /**
     * True only when openLibStream throws no IOException.
     */
    public static boolean tryFallback(Context context) {
        boolean ok = false;
        try {
            openLibStream(context);
            ok = true;
        } catch (IOException e) {
        }
        return ok;
    }

    public static native boolean initNative(Context context);

    public static native InputStream openLibStream(Context context) throws IOException;
}
