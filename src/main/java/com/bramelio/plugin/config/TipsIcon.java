/*
 * Loads the tips background drawable once, on first use of the class, through the registry's
 * context, which is null until PluginRegistry.setAppContext has run.
 */
package com.bramelio.plugin.config;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.utils.PluginTools;

public final class TipsIcon {
	public static final Drawable tipsBackground = PluginTools.loadDrawable(
			PluginRegistry.getAppContext(), "tips_bg.9.png");
}
