/*
 * Receives the outcome of login verification (success, error, required update or cancel) and of
 * order creation (created or error).
 */
package com.s.plugin.platform.order;

import com.s.core.model.ErrorInfo;
import com.s.core.model.UpdateInfo;
import com.s.plugin.platform.info.LoginVerifyInfo;
import com.s.plugin.platform.info.OrderInfo;

/**
 * 登录验证与下单结果回调
 */
public interface PlatformCallback {
	void onLoginSuccess(LoginVerifyInfo info);

	void onLoginError(ErrorInfo info);

	void onUpdate(UpdateInfo update);

	void onLoginCancel();

	void onOrderCreated(OrderInfo order);

	void onOrderError(ErrorInfo info);
}
