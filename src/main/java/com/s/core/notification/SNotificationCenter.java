/*
 * Singleton sink for SDK-internal events. post only writes the name and value to the debug log, so
 * no listener receives anything.
 */
package com.s.core.notification;

import com.s.core.settings.Logger;

/**
 * SDK内部通知
 */
public final class SNotificationCenter {
    private static SNotificationCenter instance;

    public static SNotificationCenter getInstance() {
        if (instance == null) {
            instance = new SNotificationCenter();
        }
        return instance;
    }

    /**
     * 发出通知，当前没有订阅者，仅记录
     */
    public void post(String name, Object value) {
        Logger.debug("notification " + name + "=" + value);
    }
}
