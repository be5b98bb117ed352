/*
 * Loads the native crash library, first by name from the app's library path and otherwise by
 * copying it from the app assets into the files directory and loading that copy. Nothing is
 * attempted unless the config enables native crash collection. A message is logged when loading
 * fails.
 */
package com.testin.agent.e;

import android.content.Context;

import com.testin.agent.core.TestinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NdkLoader {

    public static boolean extractLib(Context context, File file) {
        try {
            InputStream in = openLibStream(context);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // Stops at the first read of zero or fewer bytes, which at the end of the stream is
            // -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            // Any I/O failure, including a missing asset, reports false.
            return false;
        }
    }

    public static boolean loadNativeCrash(Context context) {
        boolean success = false;
        // With collection off, returns false without trying to load.
        if (TestinApplication.config.isCollectNDKCrash()) {
            try {
                System.loadLibrary("NativeCrash");
                success = true;
            } catch (Throwable th) {
                // Falls back to the asset copy only when the asset exists; otherwise success stays
                // false.
                success = hasLibAsset(context) && initNative(context);
            }
            if (TestinApplication.config.isCollectNDKCrash() && !success) {
                Logger.log("libNativeCrash.so does not exist!!! Please copy the file to libs");
            }
        }
        return success;
    }

    public static boolean hasLibAsset(Context context) {
        boolean ok = false;
        try {
            // Opening and closing the asset shows it exists; an IOException means it is absent.
            openLibStream(context).close();
            ok = true;
        } catch (IOException e) {
        }
        return ok;
    }

    /**
     * Copies the packaged library to the files directory and loads it from there.
     */
    public static boolean initNative(Context context) {
        File file = new File(context.getFilesDir(), "libNativeCrash.so");
        if (!extractLib(context, file)) {
            return false;
        }
        try {
            // System.load takes an absolute file path, unlike loadLibrary, which takes the bare
            // name.
            System.load(file.getAbsolutePath());
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static InputStream openLibStream(Context context) throws IOException {
        return context.getAssets().open("libNativeCrash.so");
    }
}
