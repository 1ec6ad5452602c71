/*
 * Implements the shared flow of a platform payment plugin: init loads configuration, schedules a
 * splash image, asks for device identifiers and then fetches remote init settings, while
 * subclasses do their own setup in initPlatform. Login, role and order state live in the protected
 * fields user, role, loginInfo and payOrder. setRoleInfo, onLoginSuccess and doPay fill these
 * fields, and clearState wipes them. The web pages for account closing, discount gifts and stores
 * need both a logged-in user and role info. Results reach the game through callback as numeric
 * codes, and role changes are also posted as analytics events through reportEvent.
 */
package com.s.plugin.platform.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.s.core.agreement.QueryCallback;
import com.s.core.agreement.RealNameDialog;
import com.s.core.analytics.AnalyticsCallback;
import com.s.core.analytics.NetworkRequest;
import com.s.core.bridge.PluginRegistry;
import com.s.core.data.NetworkConfigStore;
import com.s.core.data.DeviceInfo;
import com.s.core.data.IdentifierCallback;
import com.s.core.http.RequestCache;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;
import com.s.core.model.AppInfo;
import com.s.core.model.ErrorInfo;
import com.s.core.model.UpdateInfo;
import com.s.core.plugin.platform.PlatformModule;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.settings.Logger;
import com.s.core.settings.ParamMap;
import com.s.core.settings.SdkConfig;
import com.s.core.settings.SdkUtils;
import com.s.plugin.platform.info.LoginVerifyInfo;
import com.s.plugin.platform.info.OrderInfo;
import com.s.plugin.platform.info.PlatformError;
import com.s.plugin.platform.info.ProductInfo;
import com.s.plugin.platform.info.RoleInfo;
import com.s.plugin.platform.info.UserInfo;
import com.s.plugin.platform.order.PayPage;
import com.s.plugin.platform.order.PlatformCallback;
import com.s.plugin.platform.order.PlatformExtension;
import com.s.plugin.platform.order.PlatformLoginView;
import com.sy.framework.SYSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件父类
 */
public abstract class AbstractPlatform extends PlatformModule
		implements SIPlatformFinal, PlatformCallback, PlatformExtension {

	/**
	 * Last value passed to setHoverButtonLocation; starts at 1 until the game sets one.
	 */
	protected int hoverLocation = 1;
	/**
	 * Read once at construction; when true, validation failures throw RuntimeException instead of
	 * only showing a message.
	 */
	protected final boolean debugMode;
	private final int initialState = 0;
	private Handler handler;

	public AbstractPlatform() {
		this.debugMode = SdkConfig.getInstance().isDebug();
		// Bound to the looper of the thread that constructs the plugin, so fetchInitConfig runs on
		// that thread when message 0 arrives.
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 is sent only from the identifier callback in init, so the init request
				// goes out after OAID, VAID and AAID have been stored.
				if (msg.what == 0) {
					fetchInitConfig();
				}
			}
		};
	}

	@Override
	public void init(Activity gameActivity) {
		super.init(gameActivity);

		// The splash is shown 1500 ms after init on the main thread, then showSplash hides it 2000
		// ms later.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSplash();
			}
		}, 1500);
		// Both fields are set before initPlatform runs, so subclass setup can read the SDK params
		// and the pay URL.
		this.jsonSDKParams = SdkConfig.getInstance().getPlatformParams(getActivity());
		// Pay URL is the API URL, the app short name, "/pay/" and the platform key joined without
		// separators, so the API URL must end in a slash.
		this.payUrlBase = SdkConfig.getInstance().getApiUrl() + getAppInfo().appShortName + "/pay/"
				+ getPlatformKey();

		if (SdkConfig.getInstance().isDebug()) {
			SdkUtils.showMessage(getActivity(), "现在正在使用调试模式");
		}

		initPlatform();
		DeviceInfo di = new DeviceInfo(gameActivity);
		di.requestIdentifiers(new IdentifierCallback() {
			@Override
			public void onResult(boolean success, String oaid, String vaid, String aaid) {
				SdkConfig.getInstance().setOaid(oaid);
				SdkConfig.getInstance().setVaid(vaid);
				SdkConfig.getInstance().setAaid(aaid);
				AbstractPlatform.this.handler.sendEmptyMessage(0);
			}
		});
		// Opens the request cache for this activity and then resends every cached request from
		// earlier runs.
		RequestCache.getInstance().open(this.getActivity());
		RequestCache.getInstance().resendAll();
	}


	protected abstract void initPlatform();

	@Override
	public void setRoleInfo(Map<String, String> params) {
		super.setRoleInfo(params);
		this.role = new RoleInfo(params);
		// Each failed check overwrites error, so only the message of the last failing check is
		// shown or thrown.
		String error = null;
		if (getUser() == null) {
			error = "还未登录成功?";
		}
		if (params == null || role == null) {
			error = "角色信息为空";
		}

		if (role.roleId == null || role.roleId.length() <= 0) {
			error = "角色信息->角色ID为空";
		}

		if (role.roleName == null || role.roleName.length() <= 0) {
			error = "角色信息->角色名为空";
		}

		if (role.roleLevel <= 0) {
			error = "角色信息->角色等级小于或等于0";
		}

		if (role.roleVipLevel < 0) {
			error = "角色信息->角色VIP等级小于0";
		}

		if (role.zoneId == null || role.zoneId.length() <= 0) {
			error = "角色信息->区服ID为空";
		}

		if (role.zoneName == null || role.zoneName.length() <= 0) {
			error = "角色信息->区服名为空";
		}
		if (0 > role.balance) {
			error = "角色信息->用户游戏币余额不能小于0";
		}

		if (params.get("isNewRole") == null) {
			error = "角色信息->是否新角色为空";
		} else {
			// parseInt throws NumberFormatException when isNewRole is not numeric.
			int newRole = Integer.parseInt(params.get("isNewRole"));
			if (newRole != 0 && 1 != newRole) {
				error = "角色信息->是否新角色只能传0或1";
			}
		}
		// In release mode the message is shown, but the "role" event is still reported with the
		// values received.
		if (error != null) {
			if (debugMode) {
				throw new RuntimeException(error);
			}
			SdkUtils.showMessage(getActivity(), error);
		}
		Map<String, String> data = new HashMap<String, String>();
		if (role != null) {
			data.put("level", role.roleLevel + "");
			data.put("isnew", role.isNewRole ? "1" : "0");
		}
		reportEvent("role", data);
	}

	@Override
	public void onRoleLevelUpgrade(int roleLevel) {
		super.onRoleLevelUpgrade(roleLevel);

		if (role != null) {
			role.roleLevel = roleLevel;
		}
		// Sends no extra data; reportEvent adds the updated level from role.
		reportEvent("gamelevelchange", null);
	}

	@Override
	public void onRoleNameUpdate(String roleName) {
		super.onRoleNameUpdate(roleName);
		if (role != null) {
			role.roleName = roleName;
		}
		reportEvent("rolenamechange", null);
	}


	@Override
	public void doShowCloseAccount() {
		super.doShowCloseAccount();
		if (!hasUserAndRole()) {
			return;
		}
		// Only roleName and token are URL-encoded; ids and level are inserted as-is. The token is
		// masked before logging.
		String url = SdkConfig.getInstance().getApiUrl()
				+ getAppInfo().appShortName
				+ "/destory"
				+ "?roleid=" + role.roleId
				+ "&sid=" + role.zoneId
				+ "&htuid=" + user.userId
				+ "&role_level=" + role.roleLevel
				+ "&role_name=" + AbstractPlatform.urlEncode(role.roleName)
				+ "&pfid=" + user.platformId
				+ "&token=" + AbstractPlatform.urlEncode(user.token);
		Logger.info("注销账号：" + maskToken(url));
		openWebPage(url, false);
	}

	@Override
	public void doShowDiscountGift(int actid) {
		super.doShowDiscountGift(actid);
		if (!hasUserAndRole()) {
			return;
		}
		// Discount and store pages send acToken, not the login token, under the "token" parameter.
		String url = SdkConfig.getInstance().getApiUrl()
				+ "sdkh5activity/discount/"
				+ getAppInfo().appShortName + "?"
				+ "roleid=" + role.roleId
				+ "&psid=" + role.zoneId
				+ "&uid=" + user.userId
				+ "&token=" + AbstractPlatform.urlEncode(user.acToken)
				+ "&acid=" + actid;
		Logger.info("折扣礼包：" + maskToken(url));
		openWebPage(url, true);
	}

	@Override
	public void doShowSuperStore(int acid) {
		super.doShowSuperStore(acid);
		String url;
		// acid 0 opens the point store and 1 opens the home page; 7 and every other value open
		// nothing.
		if (0 == acid) {
			if (!hasUserAndRole()) {
				return;
			}
			url = SdkConfig.getInstance().getApiUrl()
					+ "sdkh5activity/point_store/"
					+ getAppInfo().appShortName + "?"
					+ "roleid=" + role.roleId
					+ "&psid=" + role.zoneId
					+ "&uid=" + user.userId
					+ "&token=" + AbstractPlatform.urlEncode(user.acToken)
					+ "&acid=" + acid;
			Logger.info("积分商城：" + maskToken(url));
			openWebPage(url, true);
		} else if(7 == acid) {
			// nothing is opened for this id
		} else if (1 == acid) {
			if (!hasUserAndRole()) {
				return;
			}
			url = SdkConfig.getInstance().getApiUrl()
					+ "sdkh5activity/home/"
					+ getAppInfo().appShortName + "?"
					+ "roleid=" + role.roleId
					+ "&psid=" + role.zoneId
					+ "&uid=" + user.userId
					+ "&token=" + AbstractPlatform.urlEncode(user.acToken)
					+ "&acid=" + acid;
			Logger.info("超级商城：" + maskToken(url));
			openWebPage(url, true);
		}
	}

	// 未登录或未调用setRoleInfo时提示，不拼接页面地址
	private boolean hasUserAndRole() {
		if (user != null && role != null) {
			return true;
		}
		// The user check comes first, so a missing login is reported even when role is also
		// missing.
		String error = user == null ? "还未登录成功?" : "角色信息为空，未调用setRoleInfo?";
		if (debugMode) {
			throw new RuntimeException(error);
		}
		SdkUtils.showMessage(getActivity(), error);
		return false;
	}

	/**
	 * Checks the role fields again because role info may have changed since setRoleInfo.
	 * isPostToken is passed through to SdkUtils.openWebView: the close-account page uses false and
	 * the activity pages use true.
	 */
	private void openWebPage(String url, boolean isPostToken) {
		String error = null;
		if (role.roleId == null || role.roleId.length() <= 0) {
			error = "角色信息->角色ID为空";
		}

		if (role.roleName == null || role.roleName.length() <= 0) {
			error = "角色信息->角色名为空";
		}

		if (role.roleLevel <= 0) {
			error = "角色信息->角色等级小于或等于0";
		}

		if (role.zoneId == null || role.zoneId.length() <= 0) {
			error = "角色信息->区服ID为空";
		}

		if (role.zoneName == null || role.zoneName.length() <= 0) {
			error = "角色信息->区服名为空";
		}

		if (error != null) {
			if (debugMode) {
				throw new RuntimeException(error);
			}
			SdkUtils.showMessage(getActivity(), error);
			return;
		}

		SdkUtils.openWebView(getActivity(),url, isPostToken);
	}

	/**
	 * UTF-8 is always supported, so the fallback to the raw value is not expected to run. Spaces
	 * become '+': "a b&c" gives "a+b%26c".
	 */
	public static String urlEncode(String value){
		String encoded;
		try {
			encoded = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encoded = value;
		}
		return encoded;
	}

	// Hides the token parameter value so it does not end up in logs
	private static String maskToken(String url) {
		// Replaces only the value of a parameter named exactly token: "?uid=5&token=abc&x=1"
		// becomes "?uid=5&token=***&x=1".
		return url.replaceAll("([?&]token=)[^&]*", "$1***");
	}

	@Override
	protected void release() {
		super.release();

		// jsonSDKParams is cleared here as well as the login state, so init must run again before
		// the params are used.
		this.jsonSDKParams = null;
		clearState();
	}

	@Override
	public final void setHoverButtonLocation(int location) {
		super.setHoverButtonLocation(location);
		hoverLocation = location;
	}

	protected final void showLoginView(Map<String, String> params) {
		// Passes this object as the callback for the login view.
		new PlatformLoginView(getActivity(), params, this);
	}

	@Override
	public void onLoginSuccess(LoginVerifyInfo info) {
		this.loginInfo = info;
		this.user = info.userInfo;

		Map<String, String> data = user.toMap();
		data.put("isHoliday", info.isHoliday+"");
		// The raw SDK JSON goes into "extend" only for the app whose short name is "dalsp".
		if (info.sdkJson != null && SdkConfig.getInstance().getAppInfo().appShortName.equals("dalsp")) {
			data.put("extend", info.sdkJson.toString());
		}
		// Code 3 carries the user map plus the isHoliday flag.
		callback(3, data);
	}

	@Override
	public final void onLoginError(ErrorInfo info) {
		// On code 30000 the first failure starts one automatic doLogin. A second failure shows the
		// message and reports code 4. loginRetried is reset only by clearState.
		if (info.errorCode == 30000) {
			if (loginRetried) {
				SdkUtils.showMessage(getActivity(), info.errorMessage);
				callback(4, info != null ? info.toParams() : null);
				return;
			}
			doLogin();
			loginRetried = true;
			return;
		}

		callback(4, info != null ? info.toParams() : null);
	}

	@Override
	public void onUpdate(UpdateInfo update) {
		callback(12, update != null ? update.toParams() : null);

	}

	@Override
	public final void doPay(Map<String, String> params) {
		super.doPay(params);
		// payOrder is replaced before validation, so a rejected request still overwrites the
		// previous order.
		this.payOrder = new ProductInfo(params);

		// Checks overwrite each other, so only the last failing one is reported. Failures go out
		// as code 8 through notifyError and never throw, even in debug mode.
		String error = null;
		if (params == null) {
			error = "支付信息为空";
		}

		if (getUser() == null) {
			error = "未登录状态不能支付";
		}

		if (0 >= payOrder.productPrice) {
			error = "支付信息中productPrice必须大于0";
		}

		if (payOrder.productCount <= 0) {
			error = "支付信息中productCount必须大于0";
		}

		if (payOrder.coinRate <= 0) {
			error = "支付信息中coinRate必须大于0";
		}

		if (role == null) {
			error = "角色信息为空，未调用setRoleInfo?";
		}

		if (error != null) {
			notifyError(PlatformError.payError(error));
			return;
		}

		if (payOrder.productId == null || payOrder.productId.length() <= 0) {
			// The default id is the app short name, the product type and the total price, for
			// example "<app>_0_" followed by price times count.
			payOrder.productId = getAppInfo().appShortName
					+ "_" + payOrder.productType
					+ "_" + (payOrder.productPrice * payOrder.productCount);
		}

		if (payOrder.productName == null || payOrder.productName.length() <= 0) {
			switch (payOrder.productType) {
				case 0:
					// For coins the name is price × count × coinRate followed by coinName: price
					// 6, count 2 and rate 10 give 120 in the field's numeric format, then the coin
					// name. Types 1 to 5 use the total price with a card suffix and also overwrite
					// coinName.
					payOrder.productName = (payOrder.productPrice * payOrder.productCount * payOrder.coinRate)
							+ payOrder.coinName;
					break;
				case 1:
					payOrder.productName = (payOrder.productPrice * payOrder.productCount) + "元月卡";
					payOrder.coinName = "月卡";
					break;
				case 2:
					payOrder.productName = (payOrder.productPrice * payOrder.productCount) + "元周卡";
					payOrder.coinName = "周卡";
					break;
				case 3:
					payOrder.productName = (payOrder.productPrice * payOrder.productCount) + "元季卡";
					payOrder.coinName = "季卡";
					break;
				case 4:
					payOrder.productName = (payOrder.productPrice * payOrder.productCount) + "元年卡";
					payOrder.coinName = "年卡";
					break;
				case 5:
					payOrder.productName = (payOrder.productPrice * payOrder.productCount) + "元终身卡";
					payOrder.coinName = "终身卡";
					break;
				case 6:
					payOrder.productName = "福利";
					payOrder.coinName = "福利";
					break;

				// Any other productType leaves productName empty, and the description below
				// becomes only the localized "buy" prefix.
				default:
					break;
			}
		}

		if (payOrder.productDesc == null || payOrder.productDesc.length() <= 0) {
			payOrder.productDesc = LocalizedStrings.getInstance().getString("buy") + payOrder.productName;
		}

		Map<String, String> data = buildPayParams();
		// PayPage gets the built parameters and this object as its callback.
		new PayPage(getActivity(), data,  this);
	}

	protected Map<String, String> buildPayParams() {
		ParamMap params = new ParamMap();
		if (user != null) {
			params.put("uid", user.userId);
		}
		if(role != null) {
			// A zone id given with the order takes precedence. For example, an empty
			// payOrder.zoneId with role.zoneId "s1" sends psid "s1", but psname always comes from
			// the role.
			String zoneId = payOrder.zoneId;
			if(zoneId==null || zoneId.length()<=0) zoneId = role.zoneId;

			params.put("roleid", role.roleId);
			params.put("rolename", role.roleName);
			params.put("level", role.roleLevel+"");
			params.put("psid", zoneId);
			params.put("psname", role.zoneName);
		}
		if (payOrder != null){
			// amount is price × count without coinRate, and productId is sent under both cp_sku
			// and productId.
			params.put("amount", (payOrder.productPrice * payOrder.productCount) + "");
			params.put("extinfo", payOrder.extendInfo);
			params.put("paytype", payOrder.productType + "");
			params.put("orderType", payOrder.orderType);
			params.put("cp_sku", payOrder.productId);
			params.put("productId", payOrder.productId);
			params.put("productName", payOrder.productName);
			params.put("productDesc", payOrder.productDesc);
		}
		return params.getMap();
	}

	@Override
	public final void onOrderCreated(OrderInfo order) {
		// Web-pay orders open the external browser and skip handlePayResult.
		if(order.useWebPay) {
			SdkUtils.openBrowser(getActivity(),order.webPayUrl);
			return;
		}
		handlePayResult(order);
	}

	@Override
	public void onOrderError(ErrorInfo info) {
		notifyError(info);
		// Error code 30104 triggers an anti-addiction query after the error has been reported.
		if (info.errorCode == 30104) {
			doAntiAddictionQuery();
		}
	}

	@Override
	public final void onLoginCancel() {
		// Reports code 9, the same code notifyPayCancel uses for a cancelled payment.
		notifyPayCancel();
	}

	protected final void notifyLoginFailed(ErrorInfo info) {
		callback(4, info != null ? info.toParams() : null);
	}

	protected final void notifyLogout() {
		clearState();
		callback(5, null);
	}

	protected final void notifyAccountSwitch() {
		callback(7, null);
	}

	protected final void notifyError(ErrorInfo error) {
		callback(8, error != null ? error.toParams() : null);
	}

	protected final void notifyPayCancel() {
		callback(9, null);
	}

	protected final void notifyExit() {
		callback(10, null);
	}

	/**
	 * Reports code 1. If a login was already requested, it starts at once.
	 */
	protected final void onLoginStart() {
		loginInProgress = true;
		callback(1, null);
		if (loginRequested) {
			doLogin();
		}
	}

	protected final void notifyLoginFinished(ErrorInfo result) {
		loginInProgress = false;
		callback(2, result != null ? result.toParams() : null);
	}

	/**
	 * Without loginInfo nothing is reported. A non-1 antiAddiction flag reports 2. A non-zero
	 * realNameStatus is reported as-is. Otherwise showCertification decides between the built-in
	 * dialog and the subclass's showRealNameAuth.
	 */
	@Override
	public void doAntiAddictionQuery() {
		super.doAntiAddictionQuery();

		if (loginInfo != null) {
			if (1 == loginInfo.antiAddiction) {
				if (loginInfo.realNameStatus != 0) {
					notifyAntiAddictionResult(loginInfo.realNameStatus);
				} else {
					if (1 == loginInfo.showCertification) {
						RealNameDialog dialog = new RealNameDialog(this.getActivity(), user.userId, new QueryCallback() {
							@Override
							public void onResult(String result) {
								// The dialog returns the status as text; a non-numeric result
								// makes parseInt throw.
								int realNameStatus = Integer.parseInt(result);
								notifyAntiAddictionResult(realNameStatus);
							}
						});
						dialog.showDialog();
					} else {
						showRealNameAuth();
					}
				}
			} else {
				notifyAntiAddictionResult(2);
			}
		}
	}


	protected abstract void showRealNameAuth();


	protected final void notifyAntiAddictionResult(int realNameStatus) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", realNameStatus+"");
		callback(13, data);
	}


	protected abstract void handlePayResult(OrderInfo info);

	@Override
	public Map<String, String> getExtraParams() {
		return null;
	}

	/**
	 * Sends code 100 with funcName plus the given params. A "funcName" key in params overwrites
	 * the one put first, because putAll runs after it.
	 */
	protected final void callbackWithFunc(String funcName, Map<String, String> params) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("funcName", funcName);
		if (params != null && params.size() > 0) {
			data.putAll(params);
		}
		callback(100, data);
	}

	@Override
	public boolean hasPlatformUserCenter() {
		return false;
	}

	private void fetchInitConfig() {
		NetworkRequest.sendEvent(getActivity(), "init",
				null, new AnalyticsCallback() {
					@Override
					public void onSuccess(ApiResponse response) {
						// Failed or data-less responses leave every setting unchanged.
						if (!response.success) {
							return;
						}
						if (response.dataJson == null) {
							return;
						}

						// A missing key counts as 0. Report and spare-URL flags are always
						// written, so a response without them turns both off.
						boolean cleanCaches = 1 == response.dataJson.optInt("clean_history_request", 0);
						boolean isReportEnabled = 1 == response.dataJson.optInt("network_report_enable", 0);
						boolean useSpareUrl = 1 == response.dataJson.optInt("use_spare_url", 0);
						SdkConfig.getInstance().setNetReportEnabled(isReportEnabled);
						SdkConfig.getInstance().setUseSpareUrl(useSpareUrl);
						if (cleanCaches) {
							NetworkConfigStore.getInstance(getActivity()).clear();
						}
						if (SdkConfig.getInstance().isNetReportEnabled()) {
							SYSDK.getInstance().reportNetworkData(SdkConfig.getInstance().getApiUrl());
						}
						String userUrl = response.dataJson.optString("user_protocol_url", "");
						String privacyUrl = response.dataJson.optString("privacy_url", "");
						// Protocol URLs are stored, and the dialog enabled, only when both URLs
						// are non-empty.
						if (userUrl.length() > 0 && privacyUrl.length() > 0) {
							SdkConfig.getInstance().setUserUrl(userUrl);
							SdkConfig.getInstance().setPrivacyUrl(privacyUrl);
							SdkConfig.getInstance().setShowProtocolDialog(true);
						}
					}
				});
	}

	private void reportEvent(String eventName, Map<String, String> params) {
		// params is null for level and name change events, so only role and user fields are sent
		// for them.
		ParamMap paramMap = new ParamMap(params);
		if (role != null) {
			paramMap.put("roleid", role.roleId);
			paramMap.put("rolename", role.roleName);
			paramMap.put("psid", role.zoneId);
			paramMap.put("psname", role.zoneName);
			paramMap.put("rolelevel", role.roleLevel + "");
		}

		if (user != null) {
			paramMap.put("uid", user.userId);
			paramMap.put("puid", user.platformUserId);
		}
		NetworkRequest.postEvent(getActivity(), eventName, paramMap.getMap());
	}

	protected final AppInfo getAppInfo() {
		return SdkConfig.getInstance().getAppInfo();
	}

	@Override
	public final Map<String, String> getUser() {
		// Returns null when logged out, so callers such as setRoleInfo and doPay use this as the
		// login check.
		return user != null ? user.toMap() : null;
	}

	/**
	 * Leaves loginInProgress, paused, loginRequested and jsonSDKParams untouched. notifyLogout and
	 * release both call it.
	 */
	protected void clearState() {
		loginInfo = null;
		user = null;
		role = null;
		payOrder = null;
		loginRetried = false;
	}

	private void callback(int code, Map<String, String> params){
		// Every notification code passes through here to the registered SIPlatformFinal.
		PluginRegistry.getInstance().find(SIPlatformFinal.class)._callback(code, params);
	}

	protected ProductInfo payOrder;
	protected boolean paused;
	protected boolean loginRequested;
	protected boolean loginInProgress;
	protected String payUrlBase;
	protected UserInfo user;
	protected RoleInfo role;
	/**
	 * Set after the first automatic retry in onLoginError, so that error code retries at most once
	 * per login session.
	 */
	private boolean loginRetried;
	protected LoginVerifyInfo loginInfo;
	protected JSONObject jsonSDKParams;

	private void showSplash(){
		InputStream is = null;
		try {
			is = getActivity().getAssets().open("SResources/splash.png");
		} catch (IOException e) {
			// A missing splash asset is logged and skipped; it is not an error.
			Logger.warn("未放置闪屏图片");
		}
		if(is!=null){
			final Bitmap bp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				// 关闭失败时忽略
			}
			final ImageView splash = new ImageView(getActivity());
			splash.setImageBitmap(bp);
			// The window's layout attributes size the image, and FIT_XY stretches it over that
			// area.
			getActivity().addContentView(splash, getActivity().getWindow().getAttributes());
			splash.setScaleType(ImageView.ScaleType.FIT_XY);
			// 延缓2秒消失
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The view is hidden with GONE rather than removed, so it stays in the content
					// view.
					splash.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}
}
