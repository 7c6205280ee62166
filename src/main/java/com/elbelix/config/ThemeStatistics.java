/*
 * Forwards counted events, a daily activation record and crash messages to the statistics agent.
 * sendActive keeps the last day it sent in ServiceConfigManager, so it posts at most once per day.
 */
package com.elbelix.config;

import android.content.Context;

import com.jalmelio.sdk.statistics.MxStatAgent;
import com.jalmelio.sdk.statistics.model.ActiveGlobalJsonModel;
import com.jalmelio.sdk.statistics.model.ErrorInfoPbModel;

import java.text.SimpleDateFormat;

public class ThemeStatistics {
	
	/**
	 * 调用自定义计数按钮，注意如果需要传值，key值请传string type
	 */
	public static void onEvent(String eventID){
		MxStatAgent.onEvent(eventID);
	}
	public static void onEvent(String eventID, String key,String value){
		MxStatAgent.onEvent(eventID, key,value);
	}
	
	/**
	 * 功能：发送激活状态，每天最多一次
	 * @param context
	 */
	public static void sendActive(Context context,String referer,String packagename){
		//active
		ServiceConfigManager mConfig = ServiceConfigManager.getInstance(context);
		// Today as month-day, for example "03-05"; a record is posted only when this differs from
		// the stored string.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		String s = simpleDateFormat.format(System.currentTimeMillis());
		if(!mConfig.getUploadDatetoActive(context.getApplicationContext()).equals(s)){
			// The date is stored before the model is built, so later calls the same day skip the
			// post.
			mConfig.setUploadDatetoActive(context,s);
			ActiveGlobalJsonModel model=new ActiveGlobalJsonModel();
			model.pack=context.getPackageName();
			model.referer=referer;
			model.packagename = packagename;
			model.osbuildshanzai=StaticMethod.getSpecificMobileRomVersion();
			MxStatAgent.postModel(model);
		}
		
	}
	
	/**
	 * 功能：崩溃异常输入
	 * @param content
	 */
	public static void sendCrash(String content){
		ErrorInfoPbModel model=new ErrorInfoPbModel();
		model.message=content;
		MxStatAgent.postModel(model);
	}
	
}
