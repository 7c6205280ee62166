package com.jalmelio.sdk.statistics.utils;

import android.content.Context;
import android.os.Build;

import com.jalmelio.sdk.statistics.pb.BaseProto;

import org.json.JSONException;

public class BaseUtil {

	public static OrderedJsonObject getJsonBase(Context mConxtet)
			throws JSONException {
		OrderedJsonObject base = new OrderedJsonObject();
		base.put("model", Build.MODEL);
		base.put("imei", PhoneUtils.getImei(mConxtet));
		base.put("androidid", PhoneUtils.getAndroidID(mConxtet));
		base.put("net", PhoneUtils.getCurNetWorkForWifiOrG(mConxtet));

		base.put("mac", PhoneUtils.getMacAdress(mConxtet));
		base.put("display", PhoneUtils.getDisplay(mConxtet));
		base.put("ipaddr", PhoneUtils.getLocalIpAddress());

		base.put("install", MxConfigUtils.getFirstIntoLauncher(mConxtet));
		base.put("ver", PhoneUtils.getVersionName(mConxtet));
		// The time is read on each call, so two bases built in a row can differ here.
		base.put("timestamp", System.currentTimeMillis());
		base.put("child", MxConfigUtils.getChild(mConxtet));
		base.put("manufacturer", Build.MANUFACTURER);
		base.put("vcode", PhoneUtils.getVersionCode(mConxtet));
		base.put("androidsdk", Build.VERSION.SDK_INT);
		base.put("locale", PhoneUtils.getLocale(mConxtet));

		return base;
	}

	/**
	 * Same fields as getJsonBase, but each goes through filter so no field is left null.
	 */
	public static BaseProto.Base getMessageBase(Context mConxtet) {
		BaseProto.Base pbBase = new BaseProto.Base();
		pbBase.model = filter(Build.MODEL);
		pbBase.imei = filter(PhoneUtils.getImei(mConxtet));
		pbBase.androidid = filter(PhoneUtils.getAndroidID(mConxtet));
		// The JSON form puts the network value itself, while the protobuf field holds its name()
		// string.
		pbBase.net = filter(PhoneUtils.getCurNetWorkForWifiOrG(mConxtet)
				.name());

		pbBase.mac = filter(PhoneUtils.getMacAdress(mConxtet));
		pbBase.display = filter(PhoneUtils.getDisplay(mConxtet));
		pbBase.ipaddr = filter(PhoneUtils.getLocalIpAddress());

		pbBase.install = filter(MxConfigUtils.getFirstIntoLauncher(mConxtet));
		pbBase.ver = filter(PhoneUtils.getVersionName(mConxtet));
		pbBase.timestamp = filter(System.currentTimeMillis());
		pbBase.child = filter(MxConfigUtils.getChild(mConxtet));
		pbBase.manufacturer = filter(Build.MANUFACTURER);
		pbBase.vcode = filter(PhoneUtils.getVersionCode(mConxtet));
		pbBase.androidsdk = filter(Build.VERSION.SDK_INT);
		pbBase.locale = filter(PhoneUtils.getLocale(mConxtet));

		return pbBase;
	}

	/**
	 * Numbers are stored as decimal text, e.g. SDK level 28 becomes "28".
	 */
	public static String filter(int content) {
		return filter(String.valueOf(content));
	}

	public static String filter(long content) {
		return filter(String.valueOf(content));
	}

	/**
	 * Null becomes an empty string and surrounding whitespace is trimmed, so every protobuf field
	 * set through filter is non-null.
	 */
	public static String filter(String content) {
		if (content == null)
			content = "";
		return content.trim();
	}

}
