/*
 * Base for plugin bridges. A subclass names its module through getTag, and calls are routed by
 * reflection to the plugin PluginManager holds for that tag. Results come in through _callback and
 * go to one SYSDKListener. Until a listener is set they are queued in arrival order and flushed,
 * oldest first, once one is given. Reflection errors are printed and swallowed, so callers only
 * ever see false, null or no effect.
 */
package com.s.core.bridge;

import com.s.core.model.StatusResult;
import com.s.core.plugin.Plugin;
import com.s.core.plugin.PluginManager;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 插件外部功能调用，对外暴露的接口
 *
 */
public abstract class PluginBridge {
    /**
     * Tags a subclass may return from getTag; getPluginTag maps any other value to -1.
     */
    protected static final int MODULE_PLATFORM = 0;
    protected static final int MODULE_SHARE = 1;

    private List<StatusResult> callBackCaches = new ArrayList<StatusResult>();
    private SYSDKListener listener;

    /**
     * 设置结果回调接口
     */
    public void setListener(SYSDKListener l){
        this.listener = l;
        if(this.listener != null){
            // Results queued while no listener was set are delivered now, before any new result.
            runCallBackCaches();
        }
    }

    /**
     * 执行缓存的回调
     */
    private void runCallBackCaches(){
        if(this.callBackCaches != null && this.callBackCaches.size() > 0){
            for(StatusResult r : callBackCaches){
                this.listener.onCallBack(r.statusCode, r.data);
            }
            this.callBackCaches.clear();
        }
    }

    /**
     * 回调结果，未设置监听器时先缓存
     */
    public void _callback(int statusCode, Map<String, String> data){
        // With no listener, including after setListener(null), the result is queued rather than
        // dropped.
        if(this.listener == null){
            this.callBackCaches.add(new StatusResult(statusCode, data));
        }else{
            // Flushing first keeps order: queued results reach the listener before this one.
            runCallBackCaches();
            this.listener.onCallBack(statusCode, data);
        }
    }


    /**
     * 获取插件标签
     */
    protected abstract int getTag();

    /**
     * Turns getTag into 0, 1 or -1, the key passed to PluginManager.findByTag.
     */
    private int getPluginTag(){
        switch (getTag()) {
            case MODULE_PLATFORM:
                return MODULE_PLATFORM;
            case MODULE_SHARE:
                return MODULE_SHARE;
            default:
                return -1;
        }
    }

    /**
     * 判断某个功能接口是否支持
     */
    public boolean isFunctionSupported(String functionName){
        Plugin plugin = PluginManager.getInstance().findByTag(getPluginTag());
        if(plugin != null){
            Method m = null;
            try {
                // Matches only a public method, possibly inherited, that takes no parameters; an
                // overload with arguments does not count.
                m = plugin.getClass().getMethod(functionName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            }
            return m != null;
        }
        return false;
    }

    /**
     * 判断某个功能接口是否支持
     */
    public boolean isFunctionSupported(String functionName, Class<?>... params){
        // False when no plugin holds the tag or no public method matches these exact parameter
        // types.
        return getMethod(functionName, params) != null;
    }

    /**
     * 执行某个功能函数
     */
    public void callFunction(String functionName){
        if(isFunctionSupported(functionName)){
            Plugin plugin = PluginManager.getInstance().findByTag(getPluginTag());
            if(plugin != null){
                try {
                    // An exception thrown inside the plugin method arrives wrapped in
                    // InvocationTargetException and is only printed.
                    plugin.getClass().getMethod(functionName).invoke(plugin);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取指定参数类型的函数对象
     */
    public Method getMethod(String functionName, Class<?>... params){
        Plugin plugin = PluginManager.getInstance().findByTag(getPluginTag());
        if(plugin != null){
            try {
                return plugin.getClass().getMethod(functionName, params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Null covers both a missing plugin and a missing method.
        return null;
    }

    /**
     * 执行某个功能函数
     */
    public void callFunction(Method m, Object... params){
        // The plugin is looked up again at call time, so m runs on whichever plugin holds the tag
        // now; params must fit m's parameter types or the IllegalArgumentException is printed.
        if(m != null){
            Plugin plugin = PluginManager.getInstance().findByTag(getPluginTag());
            try {
                m.invoke(plugin, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
