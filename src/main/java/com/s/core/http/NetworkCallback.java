/*
 * Callback for a network request: result text on success, or an error code and message.
 */
package com.s.core.http;

/**
 * 网络请求回调
 */
public interface NetworkCallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMessage);
}
