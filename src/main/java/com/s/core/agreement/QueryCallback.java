/*
 * Callback interface that receives the real-name verification status string.
 */
package com.s.core.agreement;

/**
 * 实名认证结果回调
 */
public interface QueryCallback {
    void onResult(String realNameStatus);
}
