/*
 * Builds the device and app descriptor that statistics records carry, in two forms: an ordered
 * JSON object and a BaseProto.Base message, both filled under matching keys from the same helpers.
 * The message form passes each value through filter, which turns numbers into strings, null into
 * an empty string, and trims whitespace. The JSON form stores the values as the helpers return
 * them.
 */
package com.jalmelio.sdk.statistics.utils;

import android.content.Context;
import android.os.Build;

import com.jalmelio.sdk.statistics.pb.BaseProto;

import org.json.JSONException;

public class BaseUtil {

	/**
	 * A JSONException from put propagates to the caller. The timestamp is the time the object is
	 * built.
	 */
	public static OrderedJsonObject getJsonBase(Context context)
			throws JSONException {
		OrderedJsonObject base = new OrderedJsonObject();
		base.put("model", Build.MODEL);
		base.put("imei", PhoneUtils.getImei(context));
		base.put("androidid", PhoneUtils.getAndroidID(context));
		base.put("net", PhoneUtils.getCurNetWorkForWifiOrG(context));

		base.put("mac", PhoneUtils.getMacAdress(context));
		base.put("display", PhoneUtils.getDisplay(context));
		base.put("ipaddr", PhoneUtils.getLocalIpAddress());

		base.put("install", MxConfigUtils.getFirstIntoLauncher(context));
		base.put("ver", PhoneUtils.getVersionName(context));
		base.put("timestamp", System.currentTimeMillis());
		base.put("child", MxConfigUtils.getChild(context));
		base.put("manufacturer", Build.MANUFACTURER);
		base.put("vcode", PhoneUtils.getVersionCode(context));
		base.put("androidsdk", Build.VERSION.SDK_INT);
		base.put("locale", PhoneUtils.getLocale(context));

		return base;
	}

	public static BaseProto.Base getMessageBase(Context context) {
		BaseProto.Base pbBase = new BaseProto.Base();
		pbBase.model = filter(Build.MODEL);
		pbBase.imei = filter(PhoneUtils.getImei(context));
		pbBase.androidid = filter(PhoneUtils.getAndroidID(context));
		// The message stores the result's name() here, while the JSON form stores the returned
		// value itself.
		pbBase.net = filter(PhoneUtils.getCurNetWorkForWifiOrG(context)
				.name());

		pbBase.mac = filter(PhoneUtils.getMacAdress(context));
		pbBase.display = filter(PhoneUtils.getDisplay(context));
		pbBase.ipaddr = filter(PhoneUtils.getLocalIpAddress());

		pbBase.install = filter(MxConfigUtils.getFirstIntoLauncher(context));
		pbBase.ver = filter(PhoneUtils.getVersionName(context));
		pbBase.timestamp = filter(System.currentTimeMillis());
		pbBase.child = filter(MxConfigUtils.getChild(context));
		pbBase.manufacturer = filter(Build.MANUFACTURER);
		pbBase.vcode = filter(PhoneUtils.getVersionCode(context));
		pbBase.androidsdk = filter(Build.VERSION.SDK_INT);
		pbBase.locale = filter(PhoneUtils.getLocale(context));

		return pbBase;
	}

	/**
	 * Numbers become decimal strings, so 33 becomes "33", before the string filter runs.
	 */
	public static String filter(int content) {
		return filter(String.valueOf(content));
	}

	public static String filter(long content) {
		return filter(String.valueOf(content));
	}

	/**
	 * Null becomes the empty string, and surrounding whitespace is trimmed, so " Pixel " becomes
	 * "Pixel" and message fields are never null.
	 */
	public static String filter(String content) {
		if (content == null)
			content = "";
		return content.trim();
	}

}
