/*
 * Derives the locker's image, theme and flag folders from one root on external storage by
 * appending a subfolder name.
 */
package com.elbelix.config;

import android.os.Environment;

public class StaticConfig {
	/** 锁屏在外部存储上的根目录，每个目录都以"/"结尾 */
	public static final String JALMELIO_FOLDER_VLOCKER = Environment
			.getExternalStorageDirectory().getPath() + "/vlocker/";
	public static final String JALMELIO_FOLDER_IMAGE_VLOCKER = JALMELIO_FOLDER_VLOCKER + "image/";
	public static final String JALMELIO_FOLDER_THEME_VLOCKER = JALMELIO_FOLDER_VLOCKER + "theme/";
	public static final String JALMELIO_FOLDER_THEME_FLAGS = JALMELIO_FOLDER_VLOCKER + "flags/";
}
