/*
 * Checks FileUtils' slash and file helpers and how ServiceConfigManager rotates recent crash
 * times.
 */
package com.elbelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbelix.AppTestBase;
import com.elbelix.config.ServiceConfigManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class HelpersTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void slashesAreAddedAndRemovedOnce() {
		// addSlash appends a slash only when one is missing, so an empty path becomes "/".
		assertEquals("/a/b/", FileUtils.addSlash("/a/b"));
		assertEquals("/a/b/", FileUtils.addSlash("/a/b/"));
		assertEquals("/", FileUtils.addSlash(""));
		// removeSlash drops a single trailing slash and leaves a lone "/" as it is.
		assertEquals("a/", FileUtils.removeSlash("a//"));
		assertEquals("/", FileUtils.removeSlash("/"));
		assertTrue(FileUtils.getFileSavePath().endsWith("/"));
	}

	@Test
	public void copyFailsWithoutSourceAndMoveRemovesIt() throws Exception {
		File dir = FileUtils.getFilesDir(app);
		File src = new File(dir, "src");
		File dest = new File(dir, "dest");
		// A missing source gives false rather than an exception.
		assertFalse(FileUtils.copyFile(src, dest));

		Files.write(src.toPath(), "theme".getBytes());
		assertTrue(FileUtils.moveFile(src, dest));
		assertFalse(src.exists());
		assertEquals("theme", new String(Files.readAllBytes(dest.toPath())));
	}

	@Test
	public void recentCrashTimeOverwritesTheSmallest() {
		ServiceConfigManager config = ServiceConfigManager.getInstance(app);
		config.setLongValue("recent_crash_time_one", 500);
		config.setLongValue("recent_crash_time_two", 300);
		config.setLongValue("recent_crash_time_three", 400);
		// 600 replaces the smallest of the three, 300 in slot two; 500 and 400 stay.
		config.saveRecentCrashTime(600);
		assertEquals(500, config.getLongValue("recent_crash_time_one", 0));
		assertEquals(600, config.getLongValue("recent_crash_time_two", 0));
		assertEquals(400, config.getLongValue("recent_crash_time_three", 0));
	}
}
