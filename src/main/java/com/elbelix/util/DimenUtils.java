/*
 * Uses the system density, not an activity's: 10 dp at density 1.5 gives (int) 15.5 = 15.
 */
package com.elbelix.util;

import android.content.res.Resources;

public class DimenUtils {
	/**
	 * dp to whole pixels at the display density, rounded to the nearest.
	 */
	public static int dp2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}
}
