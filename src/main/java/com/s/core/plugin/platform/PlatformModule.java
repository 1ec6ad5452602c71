/*
 * Base class for a platform plugin. attach calls super.attach and then init with the same
 * Activity. Every game-facing operation defaults to logging the concrete class name and its
 * arguments at info level. A subclass overrides only the operations its platform supports and must
 * supply a platform key and an SDK version string. The query methods default to no user center, no
 * user and no extra parameters.
 */
package com.s.core.plugin.platform;

import android.app.Activity;

import com.s.core.plugin.Plugin;
import com.s.core.settings.Logger;

import java.util.Map;

/**
 * 平台插件基类，平台功能的默认实现只记录调用
 */
public abstract class PlatformModule extends Plugin {

    @Override
    public int getTag() {
        // Tag 0 marks a platform plugin; the share plugin returns 1.
        return 0;
    }

    @Override
    protected void attach(Activity activity) {
        super.attach(activity);
        // init runs after super.attach, so the base attach steps finish before any subclass init
        // code runs.
        init(activity);
    }

    public void init(Activity activity) {
        Logger.log(this.getClass().getName() + "->init(Activity)");
    }

    public void doLogin() {
        Logger.log(this.getClass().getName() + "->doLogin");
    }

    public void doAccountSwitch() {
        Logger.log(this.getClass().getName() + "->doAccountSwitch");
    }

    public void doExit() {
        Logger.log(this.getClass().getName() + "->doExit");
    }

    public void doEnterPlatform() {
        Logger.log(this.getClass().getName() + "->doEnterPlatform");
    }

    public void setRoleInfo(Map<String, String> map) {
        Logger.log(this.getClass().getName() + "->setRoleInfo:" + map);
    }

    public void onRoleLevelUpgrade(int roleLevel) {
        Logger.log(this.getClass().getName() + "->onRoleLevelUpgrade:" + roleLevel);
    }

    public void onRoleNameUpdate(String roleName) {
        Logger.log(this.getClass().getName() + "->onRoleNameUpdate:" + roleName);
    }

    public void doPay(Map<String, String> payParamsMap) {
        Logger.log(this.getClass().getName() + "->doPay:" + payParamsMap);
    }

    public void doAntiAddictionQuery() {
        Logger.log(this.getClass().getName() + "->doAntiAddictionQuery");
    }

    public void doShowCloseAccount() {
        Logger.log(this.getClass().getName() + "->doShowCloseAccount");
    }

    public void doShowDiscountGift(int acid) {
        Logger.log(this.getClass().getName() + "->doShowDiscountGift:" + acid);
    }

    public void doShowSuperStore(int sceneId) {
        Logger.log(this.getClass().getName() + "->doShowSuperStore:" + sceneId);
    }

    public void setHoverButtonLocation(int location) {
        Logger.log(this.getClass().getName() + "->setHoverButtonLocation:" + location);
    }

    public boolean hasPlatformUserCenter() {
        return false;
    }

    public Map<String, String> getUser() {
        // null means no platform user is available, so callers must check for it.
        return null;
    }

    /**
     * 平台SDK的自定义请求参数
     */
    public Map<String, String> getExtraParams() {
        // null means the platform adds no parameters to requests.
        return null;
    }

    public abstract String getPlatformKey();

    public abstract String getPlatformSDKVersion();
}
