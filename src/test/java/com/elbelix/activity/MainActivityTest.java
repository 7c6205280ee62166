/*
 * Drives MainActivity through Robolectric and checks what it shows and does. It covers titles,
 * dots and padding while paging, files under StaticConfig's folders, the Install or Apply button,
 * the store and network checks, and the crash report path. Tests that read a flag file delete or
 * write it first, so the result comes from this run.
 */
package com.elbelix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elbelix.AppTestBase;
import com.elbelix.Start;
import com.elbelix.config.ServiceConfigManager;
import com.elbelix.config.StaticConfig;
import com.elbelix.packet.R;
import com.elbelix.security.MyCrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class MainActivityTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	private static MainActivity launch() {
		// Focus must be delivered, because the button text and tip are set then, as the test that
		// installs a locker and sends focus again shows.
		return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
	}

	private static int dot(MainActivity activity, int page) {
		View dot = ((ViewGroup) activity.findViewById(R.id.main_tips_container)).getChildAt(page);
		// Compares the resource the dot's background came from: tip_checked for the current page
		// and tip_normal for the rest.
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	/** The phone's mobile network, down, and its wifi, named as a phone names them. */
	private void network(boolean wifiUp) {
		String[] names = { "MOBILE", "WIFI" }; // TYPE_MOBILE is 0, TYPE_WIFI is 1
		for (int type = 0; type < names.length; type++) {
			// Both types are set on every call and mobile is always disconnected, so
			// network(false) leaves no connection at all.
			boolean up = wifiUp && type == ConnectivityManager.TYPE_WIFI;
			NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up);
			// Set by reflection because the shadow's factory takes no type name.
			ReflectionHelpers.setField(info, "mTypeName", names[type]);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setNetworkInfo(type, info);
		}
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void opensOnLockAndSwipesChangeTitleDotAndPadding() {
		MainActivity activity = launch();
		assertEquals("Default Theme", Start.text(activity, R.id.main_name));
		assertEquals("Lock", Start.text(activity, R.id.main_position));
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.main_tips_container)).getChildCount());
		// The pager starts on index 1, the lock page, so the second dot is the checked one.
		assertEquals(R.drawable.tip_checked, dot(activity, 1));
		assertEquals(R.drawable.tip_normal, dot(activity, 0));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_preview_image);
		// false skips the animation, so the page change and the title update happen before the
		// next line.
		pager.setCurrentItem(3, false);
		assertEquals("Weather", Start.text(activity, R.id.main_position));
		assertEquals(R.drawable.tip_checked, dot(activity, 3));
		assertEquals(R.drawable.tip_normal, dot(activity, 1));

		// A quarter of the way from page 1 to 2: of 30 px, page 1 keeps 8 and its neighbours get 22.
		activity.onPageScrolled(1, 0.25F, 0);
		// Pages are found by their drawable rather than by child index, since the pager's child
		// order need not follow page order.
		assertEquals(8, page(pager, R.drawable.theme_preview_lock).getPaddingTop());
		assertEquals(22, page(pager, R.drawable.theme_preview_message).getPaddingTop());
		assertEquals(22, page(pager, R.drawable.theme_preview_password).getPaddingBottom());
	}

	private static View page(ViewPager pager, int preview) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == preview) {
				return page;
			}
		}
		throw new AssertionError("no page shows " + preview);
	}

	@Test
	public void savesLockPreviewUnderPackageName() throws Exception {
		// Named by package name alone, with no extension. Deleting it first proves this launch
		// wrote it.
		File preview = new File(StaticConfig.JALMELIO_FOLDER_IMAGE_VLOCKER, "com.elbelix.packet");
		preview.delete();
		launch();
		InputStream in = app.getResources().openRawResource(R.drawable.theme_preview_lock);
		// Byte-for-byte equal to the raw resource, so the image is copied, not re-encoded.
		assertArrayEquals(in.readAllBytes(), Files.readAllBytes(preview.toPath()));
	}

	@Test
	public void refererFromMatchingFlagOnFirstLaunchOnly() throws Exception {
		new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS).mkdirs();
		Files.write(new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS + "referer.flag").toPath(),
				"com.elbelix.packet".getBytes());
		launch();
		ServiceConfigManager config = ServiceConfigManager.getInstance(app);
		assertEquals("Vlock", config.getReferer(app));
		assertEquals("com.vlocker.locker", config.getRefererPackageName(app));

		// With the flag still present, the second launch leaves the cleared referer empty.
		config.setReferer(app, "");
		launch();
		assertEquals("", config.getReferer(app));
	}

	@Test
	public void buttonReadsInstallWithoutLockerAndApplyWithIt() {
		MainActivity activity = launch();
		assertEquals("Install", Start.text(activity, R.id.main_btn_apply));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tip).getVisibility());

		Start.installLocker(300);
		// Focus is sent again because the activity checks for the locker on focus, not when the
		// package appears.
		activity.onWindowFocusChanged(true);
		assertEquals("Apply", Start.text(activity, R.id.main_btn_apply));
		assertEquals(View.GONE, activity.findViewById(R.id.main_tip).getVisibility());
	}

	@Test
	public void applyCopiesThemeFlagsItAndBroadcastsItsPath() throws Exception {
		Start.installLocker(300);
		MainActivity activity = launch();
		activity.findViewById(R.id.main_btn_apply).performClick();

		// The theme file is the package name plus .mx. theme.flag and the broadcast's path extra
		// both carry its absolute path, and the activity then finishes.
		String theme = StaticConfig.JALMELIO_FOLDER_THEME_VLOCKER + "com.elbelix.packet.mx";
		assertArrayEquals(app.getAssets().open("vlocker_default_theme.mx").readAllBytes(),
				Files.readAllBytes(new File(theme).toPath()));
		assertEquals(new File(theme).getAbsolutePath(),
				read(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS + "theme.flag"));
		Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("theme_packet_change_theme_bg", broadcast.getAction());
		assertEquals(new File(theme).getAbsolutePath(), broadcast.getStringExtra("path"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void oldLockerInstallsFromStore() throws Exception {
		// One below the 300 used elsewhere, so Apply goes to the store instead of applying.
		Start.installLocker(299);
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		// Without this package the store counts as missing, as noStoreOrNoNetworkToasts shows.
		shadowOf(app.getPackageManager()).installPackage(store);
		new File(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS + "VlockerReferer.flag").delete();
		network(true);
		MainActivity activity = launch();
		activity.findViewById(R.id.main_btn_apply).performClick();

		assertEquals("com.elbelix.packet", read(StaticConfig.JALMELIO_FOLDER_THEME_FLAGS + "VlockerReferer.flag"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.vlocker.locker", market.getDataString());
		assertEquals("com.android.vending", market.getComponent().getPackageName());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noStoreOrNoNetworkToasts() {
		// The network is checked before the store: with both missing, the second click reports no
		// network.
		network(true);
		MainActivity activity = launch();
		Button button = (Button) activity.findViewById(R.id.main_btn_apply);
		button.performClick();
		assertEquals("Google Play is not installed", ShadowToast.getTextOfLatestToast());

		network(false);
		button.performClick();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void crashIsRecordedThenReportedOnceOnResume() throws Exception {
		// All three slots are 0 on a fresh app, so the first one takes the crash time.
		Start.crashAThread("test crash");
		ServiceConfigManager config = ServiceConfigManager.getInstance(app);
		assertTrue(config.getLongValue("recent_crash_time_one", 0) > 0);

		// setup runs the activity through resume, which sends the pending crash log and stamps the
		// feedback time.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(config.getLastCrashFeedbackTime() > 0);
		// Index 1 because one report is sent ahead of the crash. Its message is the printed stack
		// trace, starting with the exception class and message.
		assertTrue(reports().get(1).getString("message").startsWith("java.lang.IllegalStateException: test crash"));
		// The first send deleted crash.log, so this call sends nothing and the count stays at two.
		MyCrashHandler.reportCrashStatistic(app);
		assertEquals(2, reports().size());
	}
}
