/*
 * Parses the login-verification response that ApiResponse has already split into rootJson,
 * dataJson, errno and errmsg, filling public fields for callers to read. Parsing runs only for
 * errno 0, 30002 or 40000: account, anti-addiction and activation data come from dataJson, then
 * 30002 also builds an UpdateInfo and 40000 a PopoutInfo from rootJson. Construction also pushes
 * the screenshot setting into SdkConfig and posts it through SNotificationCenter. Each nested
 * object is built in a local and assigned only when all its required keys parse, so a failed part
 * leaves its field null.
 */
package com.s.plugin.platform.info;

import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;
import com.s.core.model.UpdateInfo;
import com.s.core.notification.SNotificationCenter;
import com.s.core.settings.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录验证返回信息
 */
public final class LoginVerifyInfo extends ApiResponse {

    public final class ActivateInfo {
        public final int statusNone = 0;

        public final int statusActive = 1;

        public int status;

        public String title;

        public String message;

        public String url;

        public String okBtnText;

        public String cancelBtnText;
    }

    public ActivateInfo activateInfo;

    /**
     * 弹出栏任务
     */
    public PopoutInfo popoutInfo;

    public boolean updateBySelf;

    public int openType;

    public String title = LocalizedStrings.getInstance().getString("hint");

    public UpdateInfo updateInfo;

    public UserInfo userInfo;

    public JSONObject sdkJson;

    public int antiAddiction;

    public int showCertification = 0;

    /**
     * Stays 2 only when dataJson is not parsed; once parsed, a missing real_name_status key gives
     * 0.
     */
    public int realNameStatus = 2;

    public int isHoliday = 0;

    public LoginVerifyInfo(String jsonString) {
        super(jsonString);

        // A present rootJson replaces the localized "hint" title with its "title" key, falling
        // back to that same text.
        if (rootJson != null)
            title = rootJson.optString("title", LocalizedStrings.getInstance().getString("hint"));

        if (errno == 0 || 30002 == errno || 40000 == errno) {
            if (dataJson != null) {
                antiAddiction = dataJson.optInt("anti_addiction", 0);

                showCertification = dataJson.optInt("show_certification", 0);
                realNameStatus = dataJson.optInt("real_name_status", 0);
                isHoliday = dataJson.optInt("is_holiday", 0);

                // Only exactly 1 enables screenshots in SdkConfig, while the notification carries
                // the raw integer, so listeners may get 2 where the config holds false.
                int screenShotEnable = dataJson.optInt("screen_shot_enable", 0);
                SdkConfig.getInstance().setScreenShotEnabled(screenShotEnable == 1);
                SNotificationCenter.getInstance().post("SCREEN_SHOT_NOTIFICATION", screenShotEnable);

                // uid, puid, pfid and token are required: a missing one throws before the
                // assignment below, so this.userInfo stays null. groupid defaults to -1, which
                // UserInfo.toMap treats as no group.
                try {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = dataJson.getString("uid");
                    userInfo.platformUserId = dataJson.getString("puid");
                    userInfo.platformId = dataJson.getInt("pfid");
                    userInfo.token = dataJson.getString("token");
                    userInfo.appId = dataJson.optInt("appid", 0);
                    userInfo.extend = dataJson.optJSONObject("custom");
                    userInfo.groupId = dataJson.optInt("groupid", -1);
                    userInfo.mdid = dataJson.optString("mdid", null);
                    userInfo.jwt = dataJson.optString("jwt", null);
                    userInfo.isNewUser = dataJson.optInt("is_new_user", 0);
                    userInfo.acToken = dataJson.optString("ac_token", "");
                    this.userInfo = userInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (dataJson.has("sdk"))
                    sdkJson = dataJson.optJSONObject("sdk");

                // A missing status, title or message aborts this block and leaves activateInfo
                // null.
                if (dataJson.has("activate")){
                    JSONObject json = dataJson.optJSONObject("activate");
                    try {
                        ActivateInfo info = new ActivateInfo();
                        info.status = json.getInt("status");
                        info.title = json.getString("title");
                        info.message = json.getString("message");
                        info.okBtnText = json.optString("ok_btn_text", "OK");
                        info.cancelBtnText = json.optString("cancel_btn_text", "Cancel");
                        info.url = json.optString("url", "");
                        this.activateInfo = info;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // All keys here are read from rootJson and are required except title; if a later one
            // is missing, updateInfo stays null though updateBySelf and openType may already be
            // set.
            if (errno == 30002) {
                try {
                    this.updateBySelf = rootJson.getInt("is_update_by_self") == 1;
                    this.openType = rootJson.getInt("open_type");

                    UpdateInfo u = new UpdateInfo();
                    u.versionCode = rootJson.getInt("vcode");
                    u.versionName = rootJson.getString("vname");
                    u.title = rootJson.optString("title", "Update");
                    // The message doubles as the update notes, each "|" becoming a line break:
                    // "Fixes|New map" becomes two lines.
                    u.content = errmsg.replace("|", "\n");
                    u.url = rootJson.getString("updateurl");
                    u.forced = rootJson.getInt("isforce") == 1;
                    updateInfo = u;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (errno == 40000) {
                try {
                    PopoutInfo p = new PopoutInfo();
                    // Only a popout_type of 1 counts as a popout; all three keys must exist for
                    // popoutInfo to be set.
                    p.isPopout = 1 == rootJson.getInt("popout_type");
                    p.cancelAct = rootJson.getInt("cancel_act");
                    p.dlUrl = rootJson.getString("dl_url");
                    this.popoutInfo = p;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
