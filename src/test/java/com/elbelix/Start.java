/*
 * Runs the app as a whole. installLocker registers a locker package of a given version, with
 * resources from target/locker.apk, and crashAThread causes a real crash through the registered
 * handler. run launches MainActivity, prints its screen and waits for the SDK's sending threads,
 * and MainActivityTest reuses the three helpers.
 */
package com.elbelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.TextView;

import com.elbelix.activity.MainActivity;
import com.elbelix.config.ThemeStatistics;
import com.elbelix.packet.R;
import com.jalmelio.sdk.statistics.MxStatAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The README's start, not a test (its name is outside Surefire's patterns): Robolectric is the
 * host that runs the app as a phone would, from the manifest, with the locker stand-in of
 * stubs/locker installed. It prints the screen and ends once its reports have been sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Installs the locker stand-in with this versionCode and hands its resources over. */
	public static void installLocker(int versionCode) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo locker = new PackageInfo();
		locker.packageName = "com.vlocker.locker";
		locker.versionCode = versionCode;
		// Makes the package manager list the package, so the app's version check sees versionCode.
		shadowOf(app.getPackageManager()).installPackage(locker);
		AssetManager assets = new AssetManager();
		// A relative path, resolved against the working directory of the test JVM.
		assets.addAssetPath("target/locker.apk");
		// Keyed by package name, so the app's request for the locker's resources gets these.
		ShadowPackageManager.resources.put(locker.packageName, new Resources(assets,
				app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
	}

	/** An uncaught exception on a thread of the app's. */
	public static void crashAThread(final String message) throws InterruptedException {
		// The thread has no handler of its own, so the exception reaches the default one the
		// application registered.
		Thread crash = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException(message);
			}
		});
		crash.start();
		// join also waits for the handler, so crash.log and the crash time are written before the
		// activity starts.
		crash.join();
	}

	@Test
	public void run() throws Exception {
		// With 300, MainActivityTest sees Apply; with 299, the button leads to the store.
		installLocker(300);
		// A crash before the screen opens, reported when it resumes.
		crashAThread("example crash");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
				.windowFocusChanged(true).get();
		System.out.println("theme name: " + text(activity, R.id.main_name));
		System.out.println("page title: " + text(activity, R.id.main_position));
		System.out.println("tip shown:  " + activity.findViewById(R.id.main_tip).isShown());
		System.out.println("button:     " + text(activity, R.id.main_btn_apply));
		ThemeStatistics.onEvent("example_start", "screen", "main");
		// The SDK posts each report on a thread named after it: wait until all have been sent.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (MxStatAgent.TAG.equals(thread.getName())) {
				thread.join();
			}
		}
	}

	public static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
