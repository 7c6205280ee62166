/*
 * Queries the platform afresh on every call and keeps no state, so values such as the network type
 * or the IP address can differ between reports.
 */
package com.jalmelio.sdk.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the report base. Each answers "" (or 0) where the device refuses.
 */
public class PhoneUtils {
	/**
	 * NONE covers both the case of no active network and a network that is still connecting.
	 */
	public enum NetType {
		WIFI, MOBILE, NONE
	}

	public static String getImei(Context context) {
		try {
			// Without the phone-state permission getDeviceId throws SecurityException, which the
			// catch turns into "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static NetType getCurNetWorkForWifiOrG(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		// Any connected type other than wifi, ethernet for one, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
	}

	public static String getMacAdress(Context context) {
		try {
			// Only an exception becomes "". A null MAC from getMacAddress is returned as null.
			return ((WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** e.g. "1080x1920" */
	public static String getDisplay(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixels in the current orientation, so a turned phone gives "1920x1080".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/** The first IPv4 address that is not loopback. */
	public static String getLocalIpAddress() {
		try {
			// Interfaces are walked in the order the system lists them, so with wifi and mobile
			// both up either address can win. IPv6 is skipped, and any exception, such as a null
			// enumeration, ends the search with "".
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getLocale(Context context) {
		// Language and country joined by an underscore, such as "en_US".
		return context.getResources().getConfiguration().locale.toString();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Looks up this app's own package with no flags. A failure gives null, which the two
			// callers turn into "" and 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
