/*
 * Contract for a platform to supply extra request parameters as string pairs.
 */
package com.s.plugin.platform.order;

import java.util.Map;

/**
 * 平台SDK的自定义请求参数
 */
public interface PlatformExtension {
	Map<String, String> getExtraParams();
}
