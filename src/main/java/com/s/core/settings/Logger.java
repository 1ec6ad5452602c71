/*
 * Static logging helpers that write every SDK message under one tag at the matching Android log
 * priority.
 */
package com.s.core.settings;

import android.util.Log;

/**
 * SDK日志输出
 */
public final class Logger {
    private static final String TAG = "SSDK";

    /**
     * log and info both write at info priority.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
