/*
 * Singleton bridge that forwards each platform call by name to the plugin registered under the
 * platform tag, naming parameter types for calls with arguments. doLogin first shows the protocol
 * dialog when the config asks for it and logs in only after acceptance. isLogined asks the loaded
 * platform plugin for its user.
 */
package com.sy.framework.platform;

import com.s.core.agreement.ChoiceCallback;
import com.s.core.agreement.ProtocolDialog;
import com.s.core.bridge.PluginBridge;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformModule;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.settings.SdkConfig;
import com.sy.framework.SYSDK;

import java.util.Map;

/**
 * 平台功能的对外接口，调用转发给平台插件，结果通过监听器返回
 */
public final class SYSDKPlatform extends PluginBridge implements SIPlatformFinal {
    private static SYSDKPlatform instance;

    public static SYSDKPlatform getInstance() {
        if (instance == null) {
            instance = new SYSDKPlatform();
        }
        return instance;
    }

    private SYSDKPlatform() {
    }

    @Override
    protected int getTag() {
        // The same tag isLogined uses to look up the platform plugin.
        return MODULE_PLATFORM;
    }

    /**
     * 是否已登录
     */
    public boolean isLogined() {
        PlatformModule platform = (PlatformModule) PluginManager.getInstance().findByTag(MODULE_PLATFORM);
        // False both when no platform plugin is loaded and when it has no user.
        return platform != null && platform.getUser() != null;
    }

    @Override
    public void doLogin() {
        if (!SdkConfig.getInstance().isShowProtocolDialog()) {
            callFunction("doLogin");
            return;
        }
        // 初始化返回了协议地址，登录前先确认用户协议与隐私政策
        ProtocolDialog dialog = new ProtocolDialog(SYSDK.getInstance().getActivity(), SdkConfig.getInstance().getUserUrl(),
                SdkConfig.getInstance().getPrivacyUrl(), new ChoiceCallback() {
            @Override
            public void onChosen(boolean accepted) {
                if (accepted) {
                    // Clearing the flag makes later doLogin calls skip the dialog until the flag
                    // is set again.
                    SdkConfig.getInstance().setShowProtocolDialog(false);
                    callFunction("doLogin");
                } else {
                    // A refusal sends callback code 4 with no data instead of logging in.
                    _callback(4, null);
                }
            }
        });
        // The dialog is built on the activity saved by SYSDK.init.
        dialog.showDialog();
    }

    @Override
    public void doAccountSwitch() {
        callFunction("doAccountSwitch");
    }

    @Override
    public void doExit() {
        callFunction("doExit");
    }

    @Override
    public void doEnterPlatform() {
        callFunction("doEnterPlatform");
    }

    @Override
    public void setRoleInfo(Map<String, String> map) {
        // Calls with arguments pass the parameter type along with the method name, so setRoleInfo
        // and doPay are named as taking a Map and the role and id calls as taking int or String.
        callFunction(getMethod("setRoleInfo", Map.class), map);
    }

    @Override
    public void onRoleLevelUpgrade(int roleLevel) {
        callFunction(getMethod("onRoleLevelUpgrade", int.class), roleLevel);
    }

    @Override
    public void onRoleNameUpdate(String roleName) {
        callFunction(getMethod("onRoleNameUpdate", String.class), roleName);
    }

    @Override
    public void doPay(Map<String, String> payParamsMap) {
        callFunction(getMethod("doPay", Map.class), payParamsMap);
    }

    @Override
    public void doAntiAddictionQuery() {
        callFunction("doAntiAddictionQuery");
    }

    @Override
    public void doShowCloseAccount() {
        callFunction("doShowCloseAccount");
    }

    @Override
    public void doShowDiscountGift(int acid) {
        callFunction(getMethod("doShowDiscountGift", int.class), acid);
    }

    @Override
    public void doShowSuperStore(int sceneId) {
        callFunction(getMethod("doShowSuperStore", int.class), sceneId);
    }
}
