/*
 * Callback that receives the ApiResponse when a data report succeeds.
 */
package com.s.core.analytics;

import com.s.core.model.ApiResponse;

/**
 * 数据上报成功回调
 */
public interface AnalyticsCallback {
    void onSuccess(ApiResponse response);
}
