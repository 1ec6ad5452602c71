// Stand-in for the BR channel SDK (com.brsdk.android), which cannot be had here;
// written from its callers (SPlatformApplication / SPlatformWrapper).
package com.brsdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class BRApplication extends Application {

    private static Context sContext;
    private static Activity sCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sCurrentActivity = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });
    }

    // 供 BRSdkApi 使用：应用 context（未创建时为 null）
    public static Context getAppContext() {
        return sContext;
    }

    // 供 BRSdkApi 使用：最近 resume 且未销毁的 Activity（没有时为 null）
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }
}
