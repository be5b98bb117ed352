/*
 * Stand-in for the storage manager of the WeChat SDK's bundled stats library (not to be had here):
 * one manager per process, holding the one session storage.
 */
package com.tencent.wxop.stat;

import android.content.Context;

import com.tencent.wxop.stat.common.StatStorage;

public class StatStorageManager {
    private static StatStorageManager instance;
    private final StatStorage storage = new StatStorage();

    public static synchronized StatStorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatStorageManager();
        }
        return instance;
    }

    public StatStorage getStatStorage(Context context) {
        return storage;
    }
}
