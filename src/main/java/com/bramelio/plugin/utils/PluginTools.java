package com.bramelio.plugin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class PluginTools {

    /**
     * Reads the named asset as a drawable. Returns null without a context or when the asset
     * can't be read.
     */
    public static Drawable loadDrawable(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
