/*
 * Base for the Robolectric tests: resets process-wide state after each test and reads back what
 * the statistics SDK reported.
 */
package com.elbelix;

import android.util.Log;

import com.elbelix.config.ServiceConfigManager;
import com.jalmelio.sdk.statistics.MxStatAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric builds a new MyApplication for each test, but the app's singletons live on in the
 * same class loader: each test starts them anew, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@After
	public void newProcess() throws Exception {
		// Reflection on the private static field named instance, so renaming that field breaks
		// every test at teardown.
		Field instance = ServiceConfigManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Without this, the next app's register would save the singleton itself as its previous
		// handler, and a crash would recurse without end.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The reports the statistics SDK logged in debug mode, oldest first. */
	protected static List<JSONObject> reports() throws Exception {
		List<JSONObject> reports = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MxStatAgent.TAG)) {
			// Only DEBUG entries are reports; failures log as warnings under the same tag.
			if (item.type == Log.DEBUG) {
				reports.add(new JSONObject(item.msg));
			}
		}
		return reports;
	}
}
