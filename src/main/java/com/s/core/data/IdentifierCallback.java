/*
 * Delivers whether device identifiers are supported, along with the three identifier strings.
 */
package com.s.core.data;

/**
 * 设备标识获取回调
 */
public interface IdentifierCallback {
    void onResult(boolean isSupport, String oaid, String vaid, String aaid);
}
