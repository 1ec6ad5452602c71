/*
 * Notifies, with no data, that the floating window was clicked.
 */
package com.s.plugin.platform.popup;

/**
 * 悬浮窗点击回调
 */
public interface FloatingListener {
    void onFloatingClick();
}
