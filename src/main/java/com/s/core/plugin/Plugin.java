/*
 * Base type for SDK plugins: it holds the Activity passed to attach and gives every lifecycle hook
 * a default that only logs the concrete class name with the hook name. Subclasses override just
 * the hooks they need, and PluginManager calls these hooks on each registered plugin.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.settings.Logger;

/**
 * 插件基类
 */
public abstract class Plugin {
    /**
     * Stays null until attach runs, so getActivity returns null before then.
     */
    private Activity activity;

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Called for each plugin by PluginManager.attachActivity; a second call replaces the stored
     * activity. The log tag says init.
     */
    protected void attach(Activity activity) {
        this.activity = activity;
        Logger.log(this.getClass().getName() + "->init");
    }

    protected void onStart() {
        Logger.log(this.getClass().getName() + "->onStart");
    }

    protected void onPause() {
        Logger.log(this.getClass().getName() + "->onPause");
    }

    protected void onResume() {
        Logger.log(this.getClass().getName() + "->onResume");
    }

    protected void onStop() {
        Logger.log(this.getClass().getName() + "->onStop");
    }

    protected void onDestroy() {
        Logger.log(this.getClass().getName() + "->onDestroy");
    }

    protected void onRestart() {
        Logger.log(this.getClass().getName() + "->onRestart");
    }

    protected void onNewIntent(Intent intent) {
        Logger.log(this.getClass().getName() + "->onNewIntent");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this.getClass().getName() + "->onActivityResult");
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.log(this.getClass().getName() + "->onConfigurationChanged");
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
        Logger.log(this.getClass().getName() + "->onWindowFocusChanged");
    }

    protected void onSaveInstanceState(Bundle outState) {
        Logger.log(this.getClass().getName() + "->onSaveInstanceState");
    }

    protected void onBackPressed() {
        Logger.log(this.getClass().getName() + "->onBackPressed");
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log(this.getClass().getName() + "->onRequestPermissionsResult");
    }

    protected void release() {
        Logger.log(this.getClass().getName() + "->release");
    }

    /**
     * PluginManager.findByTag returns the first registered plugin whose tag equals the requested
     * id, so plugins looked up this way need distinct tags.
     */
    abstract public int getTag();
}
