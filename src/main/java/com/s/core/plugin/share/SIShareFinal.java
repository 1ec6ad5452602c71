/*
 * Contract for a share call: a content map and a target social platform id.
 */
package com.s.core.plugin.share;

import java.util.Map;

/**
 * 游戏调用的分享功能
 */
public interface SIShareFinal {
    void doShare(Map<String, Object> data, int toSocialId);
}
