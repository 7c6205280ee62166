/*
 * Sets up app-wide state at process start by exposing the Application as a static instance,
 * registering a crash handler, starting the statistics SDK and saving the first-launch time once.
 */
package com.elbelix.security;

import android.app.Application;

import com.jalmelio.sdk.statistics.MxStatAgent;
import com.elbelix.config.ServiceConfigManager;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication theApp;

    /**
     * Returns null until the constructor has run.
     */
    public static MyApplication getInstance() {
        return theApp;
    }

    public MyApplication(){
        theApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyCrashHandler.getInstance().register(this);
        initStatSdk();

        // 设置首次启动时间
        if (ServiceConfigManager.getInstance(this).getFirstInstallTime() == 0){
            // A stored value of 0 means unset, so only the first launch writes the time.
            ServiceConfigManager.getInstance(this).setFirstInstallTime(System.currentTimeMillis());
        }
    }

    private void initStatSdk() {
        MxStatAgent.enableDebugMode(true);

        String appid = "YOUR_STAT_APP_ID";
        MxStatAgent.init(this, appid);
        // Points the SDK at the preference file and key where the first-install time is kept.
        MxStatAgent.setPreferenecPath(ServiceConfigManager.NEW_ALMOSTNEXUS_PREFERENCES,
                ServiceConfigManager.FIRST_INSTALL_TIME);
    }

    public File getExternalFilesRootDir() {
        File path = null;
        try {
            path = getExternalFilesDir(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the lookup threw; callers must handle null.
        return path;
    }

}
