/*
 * Checks the statistics side of app start and of ThemeStatistics: handler registration, the
 * install time shared with the SDK, the once-a-day active report, the fields each report carries,
 * and BaseUtil's base and filter.
 */
package com.elbelix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbelix.AppTestBase;
import com.elbelix.security.MyApplication;
import com.elbelix.security.MyCrashHandler;
import com.jalmelio.sdk.statistics.pb.BaseProto;
import com.jalmelio.sdk.statistics.utils.BaseUtil;
import com.jalmelio.sdk.statistics.utils.MxConfigUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

public class ThemeStatisticsTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartRegistersCrashHandlerAndKeepsFirstInstallTime() {
		assertSame(MyCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		long install = ServiceConfigManager.getInstance(app).getFirstInstallTime();
		assertTrue(install > 0);
		// Equal values show the app pointed the SDK's preference path at the file where
		// ServiceConfigManager keeps the time.
		assertEquals(install, MxConfigUtils.getFirstIntoLauncher(app));

		// Cleared so that onCreate's register does not record its own handler as the previous one.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ServiceConfigManager.getInstance(app).setFirstInstallTime(42);
		((MyApplication) app).onCreate();
		// onCreate ran again with 42 already stored and left it, so start does not overwrite a
		// stored install time.
		assertEquals(42, MxConfigUtils.getFirstIntoLauncher(app));
	}

	@Test
	public void activeIsReportedOnceADayWithModelAndBase() throws Exception {
		ThemeStatistics.sendActive(app, "Vlock", "com.vlocker.locker");
		// The second call on the same day sends nothing.
		ThemeStatistics.sendActive(app, "Vlock", "com.vlocker.locker");
		List<JSONObject> reports = reports();
		assertEquals(1, reports.size());
		JSONObject active = reports.get(0);
		assertEquals("com.elbelix.packet", active.getString("pack"));
		assertEquals("Vlock", active.getString("referer"));
		assertEquals("com.vlocker.locker", active.getString("packagename"));
		assertEquals("YOUR_STAT_APP_ID", active.getString("appid"));
		assertEquals("A-google", active.getString("child"));
		assertEquals(MxConfigUtils.getFirstIntoLauncher(app), active.getLong("install"));
	}

	@Test
	public void crashAndEventsAreReportedWithBase() throws Exception {
		ThemeStatistics.sendCrash("trace");
		ThemeStatistics.onEvent("opened");
		ThemeStatistics.onEvent("clicked", "button", "apply");
		List<JSONObject> reports = reports();
		// Indexes follow call order because MxStatAgent logs each report before its thread starts.
		// ver is in both the crash base and the event base.
		assertEquals("trace", reports.get(0).getString("message"));
		assertEquals("1.0", reports.get(0).getString("ver"));
		assertEquals("opened", reports.get(1).getString("event"));
		assertEquals("1.0", reports.get(1).getString("ver"));
		assertEquals("clicked", reports.get(2).getString("event"));
		assertEquals("button", reports.get(2).getString("key"));
		assertEquals("apply", reports.get(2).getString("value"));
	}

	@Test
	public void messageBaseLeavesNoFieldNull() throws Exception {
		BaseProto.Base base = BaseUtil.getMessageBase(app);
		// getFields lists every public field of Base, so a field added later is checked too.
		for (Field field : BaseProto.Base.class.getFields()) {
			assertNotNull(field.getName(), field.get(base));
		}
		// filter maps null to "" and trims outer whitespace, including the newline, while keeping
		// inner spaces.
		assertEquals("", BaseUtil.filter((String) null));
		assertEquals("a b", BaseUtil.filter(" a b\n"));
	}
}
