/*
 * Contract for the platform operations a game calls. Each of its twelve methods has a counterpart
 * with the same signature in PlatformModule, which only logs by default.
 */
package com.s.core.plugin.platform;

import java.util.Map;

/**
 * 游戏调用的平台功能
 */
public interface SIPlatformFinal {
    void doLogin();

    void doAccountSwitch();

    void doExit();

    void doEnterPlatform();

    void setRoleInfo(Map<String, String> map);

    void onRoleLevelUpgrade(int roleLevel);

    void onRoleNameUpdate(String roleName);

    void doPay(Map<String, String> payParamsMap);

    void doAntiAddictionQuery();

    void doShowCloseAccount();

    void doShowDiscountGift(int acid);

    void doShowSuperStore(int sceneId);
}
