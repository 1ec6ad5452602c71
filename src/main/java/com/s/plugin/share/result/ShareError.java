/*
 * Builds an ErrorInfo with code 11 and the given message.
 */
package com.s.plugin.share.result;

import com.s.core.model.ErrorInfo;

/**
 * 分享错误
 */
public class ShareError extends ErrorInfo {
    public static ErrorInfo errorResult(String info) {
        return new ErrorInfo(11, info);
    }
}
