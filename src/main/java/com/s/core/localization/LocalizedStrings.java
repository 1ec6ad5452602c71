/*
 * Holds the SDK's fixed Chinese UI text in a lazily created singleton map keyed by short
 * identifiers. The constructor fills the map once. getString looks up a key and falls back to the
 * key itself, so a missing entry shows its identifier instead of null.
 */
package com.s.core.localization;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK文案
 */
public final class LocalizedStrings {
    private static LocalizedStrings instance;
    private final Map<String, String> strings = new HashMap<String, String>();

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static LocalizedStrings getInstance() {
        if (instance == null) {
            instance = new LocalizedStrings();
        }
        return instance;
    }

    /**
     * All values are Simplified Chinese and there is no locale selection, so every caller gets
     * these same texts.
     */
    private LocalizedStrings() {
        strings.put("hint", "提示");
        strings.put("buy", "购买");
        strings.put("loading", "加载中...");
        strings.put("confirm", "确定");
        strings.put("cancel", "取消");
        strings.put("accept", "同意");
        strings.put("refuse", "拒绝");
        strings.put("continue_the_game", "继续游戏");
        strings.put("error_login_fail", "登录失败");
        strings.put("error_pay_fail", "支付失败");
        strings.put("error_account_switch_fail", "切换账号失败");
        strings.put("real_name_certificate", "实名认证");
        strings.put("certification_tip1", "根据国家相关规定，游戏用户需要进行实名认证");
        strings.put("certification_tip2", "您的信息仅用于实名认证，我们将严格保密");
        strings.put("real_name", "请输入真实姓名");
        strings.put("id_number", "请输入身份证号码");
        strings.put("certificate_now", "立即认证");
        strings.put("empty_real_name", "姓名不能为空");
        strings.put("empty_id_number", "身份证号码不能为空");
        strings.put("invalid_id_number", "身份证号码无效");
        strings.put("protocol_privacy_title", "用户协议与隐私政策");
        strings.put("protocol_privacy_tip1", "请您仔细阅读并同意以上协议后开始游戏");
        strings.put("protocol_privacy_tip2", "欢迎来到游戏，请阅读以下协议");
        strings.put("user_protocol", "《用户协议》");
        strings.put("privacy", "《隐私政策》");
    }

    /**
     * 取文案，未定义的key原样返回
     */
    public String getString(String key) {
        String value = strings.get(key);
        // Example: getString("buy") returns the 购买 text, while getString("unknown_key") returns
        // "unknown_key" itself.
        return value != null ? value : key;
    }
}
