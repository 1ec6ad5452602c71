/*
 * Game-facing share entry point, held as a lazily created singleton. doShare resolves a method
 * named doShare that takes a Map and an int. It then calls that method with the same arguments
 * through PluginBridge.callFunction, under the MODULE_SHARE tag.
 */
package com.sy.framework.share;

import com.s.core.bridge.PluginBridge;
import com.s.core.plugin.share.SIShareFinal;

import java.util.Map;

/**
 * 分享功能的对外接口，结果通过监听器返回
 */
public final class SYSDKShare extends PluginBridge implements SIShareFinal {
    private static SYSDKShare instance;

    public static SYSDKShare getInstance() {
        if (instance == null) {
            instance = new SYSDKShare();
        }
        return instance;
    }

    private SYSDKShare() {
    }

    @Override
    protected int getTag() {
        return MODULE_SHARE;
    }

    @Override
    public void doShare(Map<String, Object> data, int toSocialId) {
        callFunction(getMethod("doShare", Map.class, int.class), data, toSocialId);
    }
}
