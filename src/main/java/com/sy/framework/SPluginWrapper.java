/*
 * Static entry points that a host Activity calls from its own lifecycle callbacks. Each one passes
 * the same event and arguments to the PluginManager singleton. None of these methods keeps state
 * or does other work. The host must call each one from the matching Activity callback, or that
 * event never reaches the manager.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;

/**
 * Activity生命周期转发给所有插件
 */
public final class SPluginWrapper {

    public static void onStart() {
        PluginManager.getInstance().onStart();
    }

    public static void onPause() {
        PluginManager.getInstance().onPause();
    }

    public static void onResume() {
        PluginManager.getInstance().onResume();
    }

    public static void onStop() {
        PluginManager.getInstance().onStop();
    }

    public static void onRestart() {
        PluginManager.getInstance().onRestart();
    }

    public static void onDestroy() {
        PluginManager.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        PluginManager.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through unchanged, so a plugin can match the requestCode
        // it started with.
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        PluginManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onSaveInstanceState(Bundle outState) {
        PluginManager.getInstance().onSaveInstanceState(outState);
    }

    public static void onBackPressed() {
        PluginManager.getInstance().onBackPressed();
    }
}
