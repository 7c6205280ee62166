/*
 * Keeps app settings in one SharedPreferences file, reached through a lazily created single
 * instance. The constructor opens the file once with the mode from getConMode, and every getter
 * and setter reads or writes through that cached handle, so all callers share one store. Typed
 * get/set pairs wrap fixed keys for a first-run flag, upload dates, referer data, crash feedback
 * time and install time, while saveRecentCrashTime rotates three crash-time slots.
 */
package com.elbelix.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.elbelix.util.SharePreferenceUtil;

public class ServiceConfigManager {
	/** 原版本的preferences */
	public final static String ALMOSTNEXUS_PREFERENCES = "themepacket.preferences.almostnexus";
	/**
	 * The file name the constructor opens; every value this class reads or writes lives there.
	 */
	public final static String NEW_ALMOSTNEXUS_PREFERENCES = "themepacket.preferences.newvlockerlock"; 
	/**
	 * Key under which the last crash feedback time is stored.
	 */
	private static final String CRASHFEEDBACKINTERVAL = "CrashFeedbackInterval";
	private String mstrSharedPreferenceName = null;
	private SharedPreferences mSharedPreferences = null;
	/** 安装时间 */
	public final static String FIRST_INSTALL_TIME = "first_install_time";
	
	/**
	 * Three slots for recent crash times; saveRecentCrashTime overwrites whichever holds the
	 * smallest value.
	 */
	private static final String RECENT_CRASH_TIME_ONE = "recent_crash_time_one";
	private static final String RECENT_CRASH_TIME_TWO = "recent_crash_time_two";
	private static final String RECENT_CRASH_TIME_THREE = "recent_crash_time_three";
	
	/**
	 * Created on the first getInstance call and then reused, so the Context passed on later calls
	 * is ignored.
	 */
	private static ServiceConfigManager instance = null;
	
	private ServiceConfigManager(Context context) {
		mstrSharedPreferenceName = NEW_ALMOSTNEXUS_PREFERENCES;
		// Fetched once and cached; getSharedPreference hands back this handle for every read and
		// write.
		mSharedPreferences = context.getSharedPreferences(mstrSharedPreferenceName,ServiceConfigManager.getConMode());
	}
	
	
	/**
	 * Returns MODE_MULTI_PROCESS on API 14 and above so other processes see fresh values.
	 * Otherwise it returns MODE_PRIVATE.
	 */
	public static int getConMode() {

		// Default below API 14; the version check can only upgrade it.
		int mode = Context.MODE_PRIVATE;
		try {
			int version = Build.VERSION.SDK_INT;
			if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mode = Context.MODE_MULTI_PROCESS;
			}
		} catch (NumberFormatException e) {
		} catch (Exception e) {
		}
		return mode;
	}
	
	/**
	 * 功能：得到ServiceConfigManager唯一实例
	 * @return ServiceConfigManager
	 */
	public static ServiceConfigManager getInstance(Context context){
		if(instance==null){
			instance=new ServiceConfigManager(context);
		}
		return instance;
	}
	
	
	/**
	 * 保存一个最近崩溃时间,覆盖三个记录中最小的一个
	 * @param value 时间
	 */
	public void saveRecentCrashTime(long value) {
		// Slots never written read as 0, so empty slots count as smallest and are filled first.
		long one = getLongValue(RECENT_CRASH_TIME_ONE, 0);
		long two = getLongValue(RECENT_CRASH_TIME_TWO, 0);
		long three = getLongValue(RECENT_CRASH_TIME_THREE, 0);
 		//计算最小的一个
		if (one <= two && one <= three) {
			// Ties go to the earlier slot. Saving 500, 600, 700 from all zeros fills ONE, then TWO
			// (one=500, two=0, three=0), then THREE; a fourth save of 800 replaces ONE, the
			// smallest at 500.
			setLongValue(RECENT_CRASH_TIME_ONE, value);
		} else if (two <= one && two <= three) {
			setLongValue(RECENT_CRASH_TIME_TWO, value);
		} else {
			setLongValue(RECENT_CRASH_TIME_THREE, value);
		}
	}
	
	public boolean getFirst(Context mcontext){
		// Defaults to true, so a fresh install reports a first run until setFirst stores a value.
		return getBooleanValue("first", true);
	}
	
	public void setFirst(Context mcontext,boolean firstcomein){
		setBooleanValue("first", firstcomein);
	}
	public Long getUploadDatetoService(Context mcontext){
		return getLongValue("setuploadservice", 0);
	}
	
	public void setUploadDatetoService(Context mcontext,Long date){
		setLongValue("setuploadservice", date);
	}
	public String getUploadDatetoActive(Context mcontext){
		// Empty when nothing is stored; ThemeStatistics compares this against today's month-day
		// string.
		return getStringValue("setuploadactive", "");
	}
	
	public void setUploadDatetoActive(Context mcontext,String date){
		setStringValue("setuploadactive", date);
	}
	public String getReferer(Context mcontext){
		return getStringValue("referer", "");
	}
	
	public void setReferer(Context mcontext,String referer){
		setStringValue("referer", referer);
	}
	public String getRefererPackageName(Context mcontext){
		return getStringValue("refererpackagename", "");
	}
	
	public void setRefererPackageName(Context mcontext,String packageName){
		setStringValue("refererpackagename", packageName);
	}
	
	/** 获取上次崩溃反馈的时间  */
	public long getLastCrashFeedbackTime() {
		return getLongValue(CRASHFEEDBACKINTERVAL, 0);
	}
	
	/** 设置上次崩溃反馈的时间  */
	public void setLastCrashFeedbackTime(long interval) {
		setLongValue(CRASHFEEDBACKINTERVAL, interval);
	}
	
	/**
	 * 功能：记录软件首次安装时的时间戳
	 * @param install 首次安装时的系统时间戳
	 */
	public void setFirstInstallTime(long install){
		setLongValue(FIRST_INSTALL_TIME,install);
	}
	
	/**
	 * 功能：取得首次安装的时间戳
	 * @return long
	 */
	public long getFirstInstallTime(){
		return getLongValue(FIRST_INSTALL_TIME,0L);
	}
	
	public long getLongValue(String key, long defValue) {
		SharedPreferences sharedPreferences = getSharedPreference();
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning defValue.
		return sharedPreferences.getLong(key, defValue);
	}

	public void setLongValue(String key, long value) {
		SharedPreferences.Editor editor = getSharedPreference().edit();
		editor.putLong(key, value);
		// Changes on an Editor take effect only once it is applied or committed, which is left to
		// SharePreferenceUtil.applyToEditor.
		SharePreferenceUtil.applyToEditor(editor);
	}
	
	public String getStringValue(String key, String defValue) {
		SharedPreferences sharedPreferences = getSharedPreference();
		return sharedPreferences.getString(key, defValue);
	}
	
	public void setStringValue(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreference().edit();
		editor.putString(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}
	
	public boolean getBooleanValue(String key, boolean defValue) {
		SharedPreferences sharedPreferences = getSharedPreference();
		return sharedPreferences.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = getSharedPreference().edit();
		editor.putBoolean(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}
	
	
	/**
	 * 功能：取得SharedPreferences实例
	 * @return SharedPreferences
	 */
	private SharedPreferences getSharedPreference(){
		// Returns the handle cached by the constructor rather than looking it up again.
		return mSharedPreferences;
	}
}
