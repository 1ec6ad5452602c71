/*
 * Factory methods for the SDK's failure results, each pairing a fixed error code with a message:
 * 30 for init, 11 for login, 41 for account switching and 21 for payment.
 */
package com.s.plugin.platform.info;

import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ErrorInfo;

public final class PlatformError extends ErrorInfo {
    public PlatformError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    /**
     * 初始化失败错误
     *
     * @return ErrorInfo对象
     */
    public static ErrorInfo initError(String errorMsg) {
        // A null message falls back to a fixed Chinese text rather than a localized string.
        return new PlatformError(30, errorMsg == null ? "初始化失败" : errorMsg);
    }

    /**
     * 登录失败错误
     *
     * @return ErrorInfo对象
     */
    public static ErrorInfo loginFailError() {
        return new PlatformError(11, LocalizedStrings.getInstance().getString("error_login_fail"));
    }

    /**
     * 切换账号失败错误
     *
     * @return ErrorInfo对象
     */
    public static ErrorInfo accountSwitchFailError() {
        return new PlatformError(41, LocalizedStrings.getInstance().getString("error_account_switch_fail"));
    }

    /**
     * 支付失败错误
     *
     * @return ErrorInfo对象
     */
    public static ErrorInfo payFailError() {
        return new PlatformError(21, LocalizedStrings.getInstance().getString("error_pay_fail"));
    }

    /**
     * 支付失败错误
     *
     * @param errorMsg 错误信息
     * @return ErrorInfo对象
     */
    public static ErrorInfo payError(String errorMsg) {
        // Shares code 21 with payFailError; with a null message both return the same localized
        // text.
        return new PlatformError(21, errorMsg == null ? LocalizedStrings.getInstance().getString("error_pay_fail") : errorMsg);
    }
}
