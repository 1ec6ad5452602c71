/*
 * Holds process-wide SDK settings in one lazily created instance: app info, debug flag, colors,
 * the oaid, vaid and aaid strings, feature switches, spare-URL state and several page URLs, mostly
 * through plain getters and setters. Two values are derived lazily: the SDK parameter JSON, read
 * once from an asset file and cached, and the API base URL, chosen from the app's marketing area
 * on first use. getLanguage, and getApiUrl while no URL is set, read AppInfo, so setAppInfo has to
 * come first.
 */
package com.s.core.settings;

import android.content.Context;
import android.text.TextUtils;

import com.s.core.data.AssetReader;
import com.s.core.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig {
    private static SdkConfig instance;

    private boolean debugMode;
    private AppInfo appInfo;

    /**
     * An empty value means no URL has been chosen yet; getApiUrl then fills it from the marketing
     * area.
     */
    private String apiUrl = "";
    private String shareUrl = "https://portal.alpha.example/about/share";

    /**
     * Starts empty; setSpareURLs stores the given array itself without copying it.
     */
    private String[] spareUrls = new String[0];
    private int spareUrlIndex = 0;
    private String privacyUrl = "https://portal.alpha.example/about/privacy";
    private String userUrl = "https://portal.alpha.example/about/user";
    private String childUrl = "https://portal.alpha.example/about/child";
    private int themeColor;
    private int dialogMainColor;
    /**
     * Cache for getSdkParams; it stays null until the asset parses.
     */
    private JSONObject jsonSDKParams;

    // 海外版本 （=true）与国内版本（=false）默认值
    private boolean overseas = false;
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private boolean screenShotEnabled;
    private boolean netReportEnabled;
    private boolean useSpareUrl;
    private boolean spareUrlChanged;
    private boolean showProtocolDialog;

    private final String platformKey = "platform";
    private final String shareKey = "share";

    /**
     * The instance is created on the first call, and the same one is returned afterward.
     */
    public static final SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    private SdkConfig() {
    }

    public final int getDialogMainColor() {
        return dialogMainColor;
    }

    public final void setDialogMainColor(int dialogMainColor) {
        this.dialogMainColor = dialogMainColor;
    }

    /**
     * Setting the theme color also resets the dialog color to match; a later setDialogMainColor
     * call can still change the dialog color alone.
     */
    public final void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        setDialogMainColor(themeColor);
    }

    public final boolean isDebug() {
        return debugMode;
    }

    public final void setDebug(boolean debug) {
        this.debugMode = debug;
    }

    public final AppInfo getAppInfo() {
        return appInfo;
    }

    public final void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public final JSONObject getSdkParams(Context context) {
        // The asset is read only while no parsed object is cached: an empty read or invalid JSON
        // leaves the cache null, so the next call reads the file again.
        if (this.jsonSDKParams == null) {
            String params = AssetReader.readAssetFile(context, "SResources/sdkParams.json");
            if (params != null && params.length() > 0) {
                try {
                    this.jsonSDKParams = new JSONObject(params);
                } catch (JSONException e) {
                }
            }
        }
        return this.jsonSDKParams;
    }

    /**
     * 获取平台参数
     * @return 目前适用于当前sdkParams的平台参数， 事先定义的平台统一参数
     */
    public final JSONObject getPlatformParams(Context context){
        if(this.getSdkParams(context) == null){
            return null;
        }
        // Without a platform key the whole parameter object serves as the platform parameters; if
        // that key holds something other than an object, optJSONObject gives null.
        if(this.getSdkParams(context).has(this.platformKey)){
            return this.getSdkParams(context).optJSONObject(this.platformKey);
        }else{
            return this.getSdkParams(context);
        }
    }

    /**
     * 获取分享模块参数
     * @return 目前适用于分享模块的列表列表， 事先定义的分享模块统一参数
     */
    public final JSONArray getShareParams(Context context){
        if(this.getSdkParams(context) == null){
            return null;
        }
        // optJSONArray returns null when share is absent or is not an array.
        return this.getSdkParams(context).optJSONArray(this.shareKey);
    }

    public final String getLanguage() {
        // Codes 1 to 8 map to the tags below, while 0 and any other value give zh-cn; for example,
        // language 4 yields ko and 9 yields zh-cn.
        int lang = getAppInfo().language;
        String language;
        switch (lang) {
            case 1:
                language = "zh-tw";
                break;
            case 2:
                language = "en";
                break;
            case 3:
                language = "th";
                break;
            case 4:
                language = "ko";
                break;
            case 5:
                language = "fr";
                break;
            case 6:
                language = "de";
                break;
            case 7:
                language = "es";
                break;
            case 8:
                language = "in";
                break;
            default:
                language = "zh-cn";
        }
        return language;
    }

    public final String spareUrlChangedKey = "spare_url_changed";

    public String getApiUrl() {
        // A URL is chosen only while the field is empty, so the first result is cached and
        // setApiURL overrides it; setting null or an empty string makes the next call choose again
        // from the marketing area.
        if (TextUtils.isEmpty(apiUrl)) {
            // Each listed area code picks its own base URL, and any unlisted code falls back to
            // the same URL as area 0; for example, area 5 gets area 0's URL.
            switch (getAppInfo().marketingArea) {
                case 0:
                    apiUrl = "https://portal.alpha.example/";
                    break;
                case 1:
                    apiUrl = "https://api-tw.alpha.example/";
                    break;
                case 3:
                    apiUrl = "https://api.beta.example/";
                    break;
                case 4:
                    apiUrl = "https://api-na.beta.example/";
                    break;
                case 2:
                    apiUrl = "https://api-kr.beta.example/";
                    break;
                case 100:
                    apiUrl = "https://portal.gamma.example/";
                    break;
                case 101:
                    apiUrl = "https://portal.delta.example/";
                    break;
                case 102:
                    apiUrl = "https://portal.epsilon.example/";
                    break;
                default:
                    apiUrl = "https://portal.alpha.example/";
            }
        }
        return apiUrl;
    }

    public void setApiURL(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String[] getSpareUrls() {
        return spareUrls;
    }

    public void setSpareURLs(String[] spareUrls) {
        this.spareUrls = spareUrls;
    }

    public int getSpareUrlIndex() {
        return spareUrlIndex;
    }

    public void setSpareUrlIndex(int spareUrlIndex) {
        this.spareUrlIndex = spareUrlIndex;
        // Every change is logged together with the new index.
        Logger.info("this.spareURLIndex=" + this.spareUrlIndex);
    }

    public boolean isOverseas() {
        return overseas;
    }

    public void setOverseas(boolean overseas) {
        this.overseas = overseas;
    }

    public void setScreenShotEnabled(boolean screenShotEnabled) {
        this.screenShotEnabled = screenShotEnabled;
    }

    public boolean isNetReportEnabled() {
        return netReportEnabled;
    }

    public void setNetReportEnabled(boolean netReportEnabled) {
        this.netReportEnabled = netReportEnabled;
    }

    public boolean isUseSpareUrl() {
        return useSpareUrl;
    }

    public void setUseSpareUrl(boolean useSpareUrl) {
        this.useSpareUrl = useSpareUrl;
    }

    public boolean isSpareUrlChanged() {
        return spareUrlChanged;
    }

    public void setSpareUrlChanged(boolean spareUrlChanged) {
        this.spareUrlChanged = spareUrlChanged;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getChildUrl() {
        return childUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShowProtocolDialog() {
        return showProtocolDialog;
    }

    public void setShowProtocolDialog(boolean showProtocolDialog) {
        this.showProtocolDialog = showProtocolDialog;
    }
}
