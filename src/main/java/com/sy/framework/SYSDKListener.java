/*
 * Callback for SDK results: an action code and a string result map.
 */
package com.sy.framework;

import java.util.Map;

/**
 * SDK结果回调
 */
public interface SYSDKListener {
    void onCallBack(int action, Map<String, String> result);
}
