/*
 * Process-wide, lazily created list of plugin bridges. register keeps one bridge per matching
 * class name, and find returns the first registered bridge of the given type.
 */
package com.s.core.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件桥的注册管理，方便使用和释放
 *
 */
public final class PluginRegistry {

    private static PluginRegistry instance;

    private List<PluginBridge> bridges = new ArrayList<PluginBridge>();
    private PluginRegistry(){

    }

    public static PluginRegistry getInstance(){
        if(instance == null){
            instance = new PluginRegistry();
        }
        return instance;
    }

    /**
     * 注册插件桥
     */
    public boolean register(PluginBridge b){
        //如果已存在相同类名的插件桥，则移除已存在的对象
        for(PluginBridge bridge : this.bridges){
            // A match is an existing class name that ends with the new one's; only the first match
            // is removed, and the new bridge is appended.
            if(bridge.getClass().getName().endsWith(b.getClass().getName())){
                this.bridges.remove(bridge);
                break;
            }
        }
        return this.bridges.add(b);
    }

    /**
     * 通过类型查找插件桥
     */
    public PluginBridge find(Class<?> clz){
        for(PluginBridge b : this.bridges){
            if(clz.isAssignableFrom(b.getClass())){
                return b;
            }
        }
        return null;
    }
}
