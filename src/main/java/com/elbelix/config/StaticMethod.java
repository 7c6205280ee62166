/*
 * Static helpers that query the package manager, connectivity state and system properties. Several
 * of them inspect one fixed external package, reading its resources, a named string resource and
 * its version name and code, and fall back to null, an empty string or 0 when that package is
 * absent. getSpecificMobileRomVersion picks system properties by device brand through the private
 * brand checks and caches the result for the process.
 */
package com.elbelix.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;

public class StaticMethod {
	public static final boolean RUNDEBUG = true;
	
	public static boolean checkApkInstall(Context mContext,String packageName) {
		// Starts true and is cleared for a null or empty name or when the package manager has no
		// record of the package.
		boolean isInstalled = true;
		if(packageName == null || "".equals(packageName)){
			isInstalled = false;
		}else{
			try {
				// GET_UNINSTALLED_PACKAGES lets the lookup also find packages removed with their
				// data kept, so those count as installed.
				mContext.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (NameNotFoundException e) {
				isInstalled = false;
			}
		}
		return isInstalled;
	}
	
	/**
	 *  检测是否连有网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkUp(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Entries are matched by type name; only WIFI and MOBILE count, compared without case, and
		// the first connected one ends the loop. An empty array or only other types yields false.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean isnetUsable = false;
		for (NetworkInfo network : netInfo) {
			if (network.getTypeName().equalsIgnoreCase("WIFI")) {
				if (network.isConnected()) {
					isnetUsable = true;
					break;
				}
			} else if (network.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (network.isConnected()) {
					isnetUsable = true;
					break;
				}
			}
		}
		return isnetUsable;
	}
	
	
	/**
	 * 功能：得到已安装的apk的资源上下文
	 */
	 public static Resources getinstallAPKResources(Context context){
        Resources resources = null;
        try {
        	PackageManager pm =context.getPackageManager();
        	// Any failure, including the package being absent, is printed and leaves the result
        	// null.
        	resources = pm.getResourcesForApplication("com.vlocker.locker");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return resources;
    }
	 
	 public static String getChannel(Context context){
		    int idChannel=0;
			String channel="";
			
			Resources res=getinstallAPKResources(context);
			if(res!=null){
				// The string is found by resource name inside the other package, because its
				// numeric ids are not known here; getIdentifier returns 0 when no such resource
				// exists.
				idChannel = res.getIdentifier("t_market_theme_manager_child", "string", "com.vlocker.locker");
				if(idChannel!=0) {
					channel=res.getString(idChannel);
				}else{
					channel="";
				}
			}
		return channel;
	 }
	 
		public static String getVerName(Context context) {
			String verName = "";
			try {
				PackageInfo pkgInfo = context.getPackageManager()
						.getPackageInfo("com.vlocker.locker", 0);
				// Stays empty when the package is not installed.
				verName = pkgInfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return verName;
		}

		public static int getVerCode(Context context) {
			// Stays 0 when the package is not installed, which makes checkVlockerVer return false.
			int verCode = 0;
			try {
				PackageInfo pkgInfo = context.getPackageManager()
						.getPackageInfo("com.vlocker.locker", 0);
				verCode = pkgInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return verCode;
		}
		public static boolean checkVlockerVer(Context context) {
			// True only for version code 300 or higher; 299, or 0 for an absent package, gives
			// false.
			return getVerCode(context)>=300;
		}
	 
		/**
		 * 功能：获取当前context所在应用的版本名
		 * @param context
		 * @return String
		 */
		public static String getVersionName(Context context){
			// Only the package name of this component is used, so the result is the version of the
			// app owning the given context; any failure returns null.
			ComponentName cn = new ComponentName(context, context.getClass());
			String mVersion = null;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(cn.getPackageName(), 0);
				mVersion = pi.versionName;
			} catch(Exception e) {
			}
			return mVersion;
		}
		
		/**
		 * Null means not computed yet; an empty string is a computed result and is returned as is.
		 */
		private static String sSpecialMobileRom = null;
		/**
		 * 取得国内机型厂商的ROM版本信息
		 * @return    国内机型的ROM版本信息
		 * 
		 */
		public static final String getSpecificMobileRomVersion() { 
			if (sSpecialMobileRom != null ) {
				return sSpecialMobileRom;
			}
			 
			try{
				// Set to empty before probing, so a thrown exception or an unmatched brand still
				// caches a result and the properties are read only once per process.
				sSpecialMobileRom = "";
				if (isHuawei()) { 
					sSpecialMobileRom =  SystemProperties.get("ro.build.version.emui", "");
				} else if (isXiaoMi()) {
					 // Joins two properties with one space; when both are missing the result is
					 // just " ".
					 sSpecialMobileRom =  SystemProperties.get("ro.miui.ui.version.name", "") + " " +SystemProperties.get("ro.build.version.incremental", "");
				} else if (isVivo()) {  
					sSpecialMobileRom =  SystemProperties.get("ro.vivo.os.build.display.id", "");
					// Falls back to two other properties, joined with a space, when the first one
					// is empty.
					if ("".equals(sSpecialMobileRom)) {
						sSpecialMobileRom = SystemProperties.get("ro.vivo.os.name", "") + " " + SystemProperties.get("ro.vivo.rom.version", "");
					}
				} else if (isOppo()) {
					sSpecialMobileRom = SystemProperties.get("ro.build.version.opporom", "");
				}
			} catch(Exception e){
			}
			return sSpecialMobileRom; 
		}
		
		/**
		 * 是不是华为品牌的手机
		 * @return   华为品牌的手机  true
		 * 
		 */
		private static boolean isHuawei() { 
			// The brand is lowercased before comparing, so any casing matches; this check accepts
			// either of two brand strings.
			if (Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor")) {
				return true;
			}
			return false;
		}

		/**
		 * 是不是小米品牌的手机
		 * @return   小米品牌的手机  true
		 * 
		 */
		private static boolean isXiaoMi() {
			if (Build.BRAND.toLowerCase().equals("xiaomi")) {
				return true;
			}
			return false;
		}
		/**
		 * 是不是vivo品牌的手机
		 * @return   vivo品牌的手机  true
		 * 
		 */
		private static boolean isVivo() {
			if (Build.BRAND.toLowerCase().equals("vivo")) {
				return true;
			}
			return false;
		}
		/**
		 * 是不是OPPO品牌的手机
		 * @return   OPPO品牌的手机  true
		 * 
		 */
		private static boolean isOppo() {
			if (Build.BRAND.toLowerCase().equals("oppo")) {
				return true;
			}
			return false;
		}
}
