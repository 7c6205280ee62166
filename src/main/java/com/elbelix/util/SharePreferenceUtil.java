/*
 * Gives callers one place to save preference edits, using apply rather than a blocking commit.
 */
package com.elbelix.util;

import android.content.SharedPreferences;

public class SharePreferenceUtil {
	/**
	 * Saves the editor's changes; they show at once, the file is written in the background.
	 */
	public static void applyToEditor(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
