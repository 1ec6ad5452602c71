/*
 * Returns fixed SDK version and operating system name strings; neither changes at runtime.
 */
package com.s.core.settings;

/**
 * SDK版本信息
 */
public final class SdkInfo {
    private static final String SDK_VERSION = "3.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getOsPlatform() {
        return "android";
    }
}
