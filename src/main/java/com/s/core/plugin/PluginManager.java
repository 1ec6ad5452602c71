/*
 * Keeps one process-wide list of plugins and forwards each Activity lifecycle call to every plugin
 * in registration order. Plugins join the list by instance or by class, and loadDefaultPlugins
 * adds a fixed set of classes by name when they can be loaded. Lookups scan the list and return
 * the first match by exact class name, by assignable type or by tag. attachActivity hands the
 * activity only to plugins registered at that moment, so registration has to happen before it.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件总管理类,为所有插件提供统一的回调
 */
public final class PluginManager {

    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static PluginManager instance;
    /**
     * Loaded by reflection, so these classes need not be present; any that cannot be found are
     * skipped.
     */
    private final String[] pluginClassNames = new String[]{
            "com.s.plugin.platform.SPlatformWrapper",
            "com.s.plugin.share.SShareWrapper",
    };
    private List<Plugin> plugins = new ArrayList<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (PluginManager.instance == null) {
            PluginManager.instance = new PluginManager();
        }
        return PluginManager.instance;
    }

    /**
     * Duplicates are judged by class name, so a second instance of an already registered class is
     * refused and false is returned.
     */
    public boolean register(Plugin plugin) {
        if (plugin == null || this.findByClass(plugin.getClass()) != null)
            return false;
        return this.plugins.add(plugin);
    }

    /**
     * The class must be a Plugin with a no-argument constructor that newInstance can call; a
     * failed instantiation or cast is printed and yields false.
     */
    public boolean registerClass(Class<?> clazz) {
        if (clazz == null || this.findByClass(clazz) != null)
            return false;
        try {
            return this.register((Plugin) clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Plugin findByClass(Class<?> clazz) {
        for (Plugin plugin : this.plugins) {
            // Compares names rather than supertypes, so only the exact type matches and a subclass
            // does not match its parent.
            if (plugin.getClass().getName().equals(clazz.getName())) {
                return plugin;
            }
        }
        return null;
    }

    public Plugin findByClassName(String className) {
        for (Plugin plugin : this.plugins) {
            if (plugin.getClass().getName().equals(className)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Unlike findByClass, this also matches subclasses and implementers; when several plugins
     * match, the one registered earliest wins.
     */
    public Plugin findByType(Class<?> clazz) {
        for (Plugin plugin : this.plugins) {
            if (clazz.isAssignableFrom(plugin.getClass())) {
                return plugin;
            }
        }
        return null;
    }

    public Plugin findByTag(int id) {
        for (Plugin plugin : this.plugins) {
            if (id == plugin.getTag()) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Plugins registered after this call do not receive the activity unless it is called again.
     */
    public void attachActivity(Activity activity) {
        for (Plugin plugin : this.plugins) {
            plugin.attach(activity);
        }
    }

    public void loadDefaultPlugins() {
        for (String className : pluginClassNames) {
            if (this.findByClassName(className) == null) {
                try {
                    // registerClass checks for duplicates again; a missing class is ignored
                    // silently, so an absent default plugin is not logged.
                    this.registerClass(Class.forName(className));
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Like every forwarder below, this calls plugins in registration order, and an exception
     * thrown by one plugin ends the loop before the remaining plugins are called.
     */
    public void onStart() {
        for (Plugin plugin : this.plugins) {
            plugin.onStart();
        }
    }

    public void onPause() {
        for (Plugin plugin : this.plugins) {
            plugin.onPause();
        }
    }

    public void onResume() {
        for (Plugin plugin : this.plugins) {
            plugin.onResume();
        }
    }

    public void onStop() {
        for (Plugin plugin : this.plugins) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (Plugin plugin : this.plugins) {
            plugin.onDestroy();
        }
    }

    public void onRestart() {
        for (Plugin plugin : this.plugins) {
            plugin.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (Plugin plugin : this.plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Plugin plugin : this.plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Plugin plugin : this.plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (Plugin plugin : this.plugins) {
            plugin.onWindowFocusChanged(hasFocus);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Plugin plugin : this.plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onBackPressed() {
        for (Plugin plugin : this.plugins) {
            plugin.onBackPressed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : this.plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calls release on each plugin but leaves them all registered.
     */
    public void release() {
        for (Plugin plugin : this.plugins) {
            plugin.release();
        }
    }
}
