/*
 * Application class that adds nothing beyond the SDK base class's own onCreate.
 */
package com.s.plugin.platform;

import com.brsdk.android.BRApplication;

public class SPlatformApplication extends BRApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
