/*
 * Accepts a share only when exactly one of text, image or link is present, and reports success at
 * once without contacting any platform.
 */
package com.s.plugin.share.dispatch;

import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.result.ShareError;

import java.util.Map;

/**
 * 分享分发器
 */
public class ShareDispatcher extends ShareBase {
    @Override
    public void doShare(Map<String, Object> data, int theToSocialID) {
        super.doShare(data, theToSocialID);
        // The thumbnail is not checked. Text plus link fails with code 11, while image plus
        // thumbnail succeeds.
        if ((hasText && (!hasImage && !hasLink))
                || (hasImage && (!hasText && !hasLink))
                || (hasLink && (!hasText && !hasImage))) {
            notifySuccess(null);
        } else {
            notifyFailure(ShareError.errorResult("调用分享数据有误"));
        }
    }
}
