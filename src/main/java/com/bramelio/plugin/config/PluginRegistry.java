/*
 * Holds process-wide static state for the plugin: the application Context, a fixed list of five
 * parameter names and a map from drawable file names to indexes. The list and map are filled once
 * by the static initializer, while the context stays null until setAppContext stores one.
 */
package com.bramelio.plugin.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class PluginRegistry {
    
    static Context appContext;
    public static ArrayList paramNames;
    public static HashMap drawableIndexes;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
        // Storing a context is also what sets the ready flag, and the flag is set to true even
        // when the context passed in is null.
        SdkState.ready = true;
    }

    static {
        appContext = null;
        (paramNames = new ArrayList<String>()).add("mhtOrderTimeOut");
        paramNames.add("payChannelType");
        paramNames.add("mhtReserved");
        paramNames.add("consumerId");
        paramNames.add("consumerName");
        (drawableIndexes = new HashMap()).put("tips_bg.9.png", 0);
    }
}
