/*
 * Device base held as public strings. MxStatAgent copies them by field name into error reports,
 * and a test requires that none is null.
 */
package com.jalmelio.sdk.statistics.pb;

public final class BaseProto {
	/** 每个上报都带的设备基础信息 */
	public static final class Base {
		public String model;
		public String imei;
		public String androidid;
		public String net;
		public String mac;
		public String display;
		public String ipaddr;
		public String install;
		public String ver;
		public String timestamp;
		public String child;
		public String manufacturer;
		public String vcode;
		public String androidsdk;
		public String locale;
	}
}
