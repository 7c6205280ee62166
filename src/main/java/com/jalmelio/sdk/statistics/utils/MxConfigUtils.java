/*
 * Reads two app-side values for the statistics base: the install time, from the preferences
 * setPreferenecPath points at, and a string looked up by name in this app's resources.
 */
package com.jalmelio.sdk.statistics.utils;

import android.content.Context;
import android.content.res.Resources;

public class MxConfigUtils {
	/** Set by MxStatAgent.setPreferenecPath: where the app keeps its first install time. */
	public static String sPreferenceName;
	public static String sPreferenceKey;

	public static long getFirstIntoLauncher(Context context) {
		// 0 means nothing is stored. MODE_MULTI_PROCESS rereads the file, so a value written by
		// another process is seen.
		return context.getSharedPreferences(sPreferenceName, Context.MODE_MULTI_PROCESS)
				.getLong(sPreferenceKey, 0);
	}

	/**
	 * This app's own t_market_theme_manager_child string, "" when it has none.
	 */
	public static String getChild(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("t_market_theme_manager_child", "string",
				context.getPackageName());
		return id != 0 ? res.getString(id) : "";
	}
}
