/*
 * Adapts a game's calls (init, role reporting, login, payment, real-name checks and web pages) to
 * a platform SDK: shared validation, statistics events and server requests are handled here, and
 * subclasses supply initSDK, doPay(OrderInfo) and doPlatformAntiAddiction. Session state is held
 * in user, loginVerify, roleInfo and payInfo, all wiped together by clearTempData. init must run
 * first; a successful login fills user, and setRoleInfo fills roleInfo, and payment and the web
 * pages check that both are present before going on. Every outcome goes back to the game through
 * callback as an integer type code plus a string map.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.s.plugin.platform.order.PlatformLoginView;
import com.s.plugin.platform.popup.FloatingWindow;
import com.sy.framework.SYSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台基础类，实现了平台相关接口，子类只需要重写部分功能即可。<br/>
 */
public abstract class SBasePlatform extends PlatformModule implements SIPlatformFinal, PlatformCallback {
	private static final String LABEL_INIT = "init";
	private static final String LABEL_ROLE = "role";
	private static final String LABEL_ROLE_LEVEL_UPGRADE = "gamelevelchange";
	private static final String LABEL_ROLE_NAME_CHANGED = "rolenamechange";
	/**
	 * Screen position of the hover button; starts at 1 and is changed only through
	 * setHoverButtonLocation.
	 */
	protected int hoverButtonLocation = 1;
	/**
	 * Read once at construction; in debug mode, validation failures throw instead of showing a
	 * message.
	 */
	protected final boolean isDebug;
	protected boolean isDidCallInitSDK, isDidCallLogin;
	protected boolean isInitSucceed;
	protected JSONObject jsonSDKParams;	// 平台SDK基础参数
	protected LoginVerifyInfo loginVerify;
	protected String callbackURL;
	protected UserInfo user;
	protected RoleInfo roleInfo;
	protected ProductInfo payInfo;
	/**
	 * Set after the first login error with code 30000 so that a repeat of that code fails instead
	 * of retrying; cleared by clearTempData.
	 */
	private boolean reLogin;// 重新登陆标识

	public SBasePlatform() {
		isDebug = SdkConfig.getInstance().isDebug();
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		// 延迟1.5秒显示闪屏图片，不关联平台SDK的初始化事件
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showSplash();
			}
		}, 1500);
		jsonSDKParams = SdkConfig.getInstance().getPlatformParams(getActivity());
		// Payment callback address, built as the API base URL, then the app short name, then
		// "/pay/", then the platform key.
		callbackURL = SdkConfig.getInstance().getApiUrl() + getAppInfo().appShortName + "/pay/"
				+ getPlatformKey();
		if (SdkConfig.getInstance().isDebug()) {
			SdkUtils.showMessage(getActivity(), "现在正在使用调试模式");
		}
		// The platform SDK is started before device identifiers are collected; its result comes
		// back through doInitSDKSuccess or doInitSDKFailure.
		initSDK();
		// 采集设备标识
		new DeviceInfo(activity).requestIdentifiers(new IdentifierCallback() {

			@Override
			public void onResult(boolean isSupport, String oaid, String vaid, String aaid) {
				SdkConfig.getInstance().setOaid(oaid);
				SdkConfig.getInstance().setVaid(vaid);
				SdkConfig.getInstance().setAaid(aaid);
				// The identifiers are stored in SdkConfig before the message is sent, so the init
				// request sent by mHandler comes after them.
				mHandler.sendEmptyMessage(GET_UDID_SUCCESS);
			}
		});
		RequestCache.getInstance().open(getActivity());
		// The request cache is opened before resendAll is called.
		RequestCache.getInstance().resendAll(); // 补缺请求
	}

	@Override
	public void setRoleInfo(Map<String, String> map) {
		// The parent runs first, and roleInfo is then rebuilt from the raw map.
		super.setRoleInfo(map);
		roleInfo = new RoleInfo(map);
		// Each check overwrites logStr, so only the last failing check is reported; for example,
		// an empty role ID together with level 0 reports the level message.
		String logStr = null;
		if (getUser() == null) {
			logStr = "还未登录成功?";
		}
		if (map == null || roleInfo == null) {
			logStr = "角色信息为空";
		}
		if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
			logStr = "角色信息->角色ID为空";
		}
		if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
			logStr = "角色信息->角色名为空";
		}
		if (roleInfo.roleLevel <= 0) {
			logStr = "角色信息->角色等级小于或等于0";
		}
		if (roleInfo.roleVipLevel < 0) {
			logStr = "角色信息->角色VIP等级小于0";
		}
		if (roleInfo.zoneId == null || roleInfo.zoneId.length() <= 0) {
			logStr = "角色信息->区服ID为空";
		}
		if (roleInfo.zoneName == null || roleInfo.zoneName.length() <= 0) {
			logStr = "角色信息->区服名为空";
		}
		if (0 > roleInfo.balance) {
			logStr = "角色信息->用户游戏币余额不能小于0";
		}
		String isNewRole = map.get("isNewRole");
		if (null == isNewRole) {
			logStr = "角色信息->是否新角色为空";
		} else {
			// Integer.parseInt throws NumberFormatException for any value that is not a whole
			// number, so "0" and "1" are the only values that get through quietly.
			int roleIsNew = Integer.parseInt(isNewRole);
			if (0 != roleIsNew && 1 != roleIsNew) {
				logStr = "角色信息->是否新角色只能传0或1";
			}
		}
		if (logStr != null) {
			if (isDebug) {
				throw new RuntimeException(logStr);
			}
			// Outside debug mode the message is shown but execution goes on, so the role
			// statistics event is still sent with the invalid data.
			SdkUtils.showMessage(getActivity(), logStr);
		}
		Map<String, String> sendMap = new HashMap<String, String>();
		if (roleInfo != null) {
			sendMap.put("level", String.valueOf(roleInfo.roleLevel));
			// isnew comes from the parsed RoleInfo flag, not from the raw "isNewRole" string.
			sendMap.put("isnew", roleInfo.isNewRole ? "1" : "0");
		}
		sendStatisticsData(LABEL_ROLE, sendMap);
	}

	@Override
	public void onRoleLevelUpgrade(int roleLevel) {
		super.onRoleLevelUpgrade(roleLevel);
		if (roleInfo != null) {
			// The cached level is updated so that later statistics and order parameters carry the
			// new value.
			roleInfo.roleLevel = roleLevel;
		}
		// No extra fields are passed; sendStatisticsData adds the role and user fields itself.
		sendStatisticsData(LABEL_ROLE_LEVEL_UPGRADE, null);
	}

	@Override
	public void onRoleNameUpdate(String roleName) {
		super.onRoleNameUpdate(roleName);
		if (roleInfo != null) {
			roleInfo.roleName = roleName;
		}
		sendStatisticsData(LABEL_ROLE_NAME_CHANGED, null);
	}

	@Override
	public void doShowCloseAccount() {
		super.doShowCloseAccount();
		if (!hasUserAndRole()) {
			return;
		}
		StringBuilder cancelURL = new StringBuilder();
		// Only role_name and token are URL-encoded; the IDs and numbers are appended as they are.
		cancelURL.append(SdkConfig.getInstance().getApiUrl()).append(getAppInfo().appShortName).append("/destory")
				.append("?roleid=").append(roleInfo.roleId).append("&sid=").append(roleInfo.zoneId)
				.append("&htuid=").append(user.userId)
				.append("&role_level=").append(roleInfo.roleLevel)
				.append("&role_name=").append(urlEncode(roleInfo.roleName))
				.append("&pfid=").append(user.platformId)
				.append("&token=").append(urlEncode(user.token));
		Logger.debug("注销账号：" + cancelURL.toString());
		// This page opens with isShareCookie false, unlike the discount and store pages.
		showH5Activity(cancelURL.toString(), false);
	}

	@Override
	public void doShowDiscountGift(int acid) {
		super.doShowDiscountGift(acid);
		if (!hasUserAndRole()) {
			return;
		}
		// 跳转到 验证成功以后返回的 H5
		StringBuilder eventPagerUrl = new StringBuilder();
		eventPagerUrl.append(SdkConfig.getInstance().getApiUrl()).append("sdkh5activity/discount/")
				.append(getAppInfo().appShortName).append("?")
				.append("roleid=").append(roleInfo.roleId)
				.append("&psid=").append(roleInfo.zoneId)
				.append("&uid=").append(user.userId)
				.append("&token=").append(urlEncode(user.acToken))
				.append("&acid=").append(acid);
		Logger.debug("折扣礼包：" + eventPagerUrl.toString());
		showH5Activity(eventPagerUrl.toString(), true);
	}

	@Override
	public void doShowSuperStore(int sceneId) {
		super.doShowSuperStore(sceneId);
		// Only sceneId 0 and 1 build a page, each with its own path: point_store for 0 and home
		// for 1.
		if (sceneId == 0) {
			if (!hasUserAndRole()) {
				return;
			}
			// 跳转到 验证成功以后返回的 H5
			StringBuilder eventPagerUrl = new StringBuilder();
			eventPagerUrl.append(SdkConfig.getInstance().getApiUrl()).append("sdkh5activity/point_store/")
					.append(getAppInfo().appShortName).append("?")
					.append("roleid=").append(roleInfo.roleId)
					.append("&psid=").append(roleInfo.zoneId)
					.append("&uid=").append(user.userId)
					.append("&token=").append(urlEncode(user.acToken))
					.append("&acid=").append(sceneId);
			Logger.debug("积分商城：" + eventPagerUrl.toString());
			showH5Activity(eventPagerUrl.toString(), true);
		} else if (sceneId == 7) {
		} else if (sceneId == 1) {
			if (!hasUserAndRole()) {
				return;
			}
			// 跳转到 验证成功以后返回的 H5
			StringBuilder eventPagerUrl = new StringBuilder();
			eventPagerUrl.append(SdkConfig.getInstance().getApiUrl()).append("sdkh5activity/home/")
					.append(getAppInfo().appShortName).append("?")
					.append("roleid=").append(roleInfo.roleId)
					.append("&psid=").append(roleInfo.zoneId)
					.append("&uid=").append(user.userId)
					.append("&token=").append(urlEncode(user.acToken))
					.append("&acid=").append(sceneId);
			Logger.debug("超级商城：" + eventPagerUrl.toString());
			showH5Activity(eventPagerUrl.toString(), true);
		}
	}

	// 未登录或未调用setRoleInfo时提示，不拼接页面地址
	private boolean hasUserAndRole() {
		if (user != null && roleInfo != null) {
			return true;
		}
		// When both are missing, the login message wins, because user is tested first.
		String logStr = user == null ? "还未登录成功?" : "角色信息为空，未调用setRoleInfo?";
		if (isDebug) {
			throw new RuntimeException(logStr);
		}
		SdkUtils.showMessage(getActivity(), logStr);
		return false;
	}

	/**
	 * Callers run hasUserAndRole first, so roleInfo is non-null here; the role fields are then
	 * checked again before the page is opened.
	 */
	private void showH5Activity(String url, boolean isShareCookie) {
		String logStr = null;
		// As in setRoleInfo, later checks overwrite earlier ones, and the last failing field is
		// reported.
		if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
			logStr = "角色信息->角色ID为空";
		}
		if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
			logStr = "角色信息->角色名为空";
		}
		if (roleInfo.roleLevel <= 0) {
			logStr = "角色信息->角色等级小于或等于0";
		}
		if (roleInfo.zoneId == null || roleInfo.zoneId.length() <= 0) {
			logStr = "角色信息->区服ID为空";
		}
		if (roleInfo.zoneName == null || roleInfo.zoneName.length() <= 0) {
			logStr = "角色信息->区服名为空";
		}
		if (logStr != null) {
			if (isDebug) {
				throw new RuntimeException(logStr);
			}
			SdkUtils.showMessage(getActivity(), logStr);
			// Outside debug mode an invalid role blocks the page after the message is shown.
			return;
		}
		SdkUtils.openWebView(getActivity(), url, isShareCookie);
	}

	public static String urlEncode(String str) {
		String result = str;
		try {
			// URLEncoder uses form encoding, so a space becomes "+" and non-ASCII text becomes
			// UTF-8 percent escapes.
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 编码失败时返回原字符串
		}
		return result;
	}

	@Override
	protected void release() {
		super.release();
		// Cleared here; getPlatformSDKParams reloads it the next time it is used.
		jsonSDKParams = null;
		clearTempData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatingWindow.getInstance().dismiss(); // 悬浮窗随Activity销毁关闭
	}

	@Override
	public final void setHoverButtonLocation(int location) {
		super.setHoverButtonLocation(location);
		hoverButtonLocation = location;
	}

	// 登陆验证
	protected final void doLoginVerify(Map<String, String> params) {
		// The verification view calls back into this object through onLoginSuccess, onLoginError
		// or onUpdate.
		new PlatformLoginView(getActivity(), params, this);
	}

	@Override
	public void onLoginSuccess(LoginVerifyInfo loginVerify) {
		this.loginVerify = loginVerify;
		// user is replaced from the verification result; the map passed to the game comes from
		// user.toMap plus the extra fields below.
		user = loginVerify.userInfo;
		Map<String, String> paramsMap = user.toMap();
		paramsMap.put("isHoliday", String.valueOf(loginVerify.isHoliday));
		// 特定应用的扩展参数
		if (loginVerify.sdkJson != null) {
			// The raw SDK JSON is forwarded as "extend" for one app short name only.
			if (SdkConfig.getInstance().getAppInfo().appShortName.equals("dalsp")) {
				paramsMap.put("extend",loginVerify.sdkJson.toString());
			}
		}
		callback(3, paramsMap);
	}

	@Override
	public final void onLoginError(ErrorInfo error) {
		if (error.errorCode == 30000) {
			// Second 30000 in a row: the message is shown and a failure is reported, with no third
			// attempt.
			if (reLogin) {
				SdkUtils.showMessage(getActivity(), error.errorMessage);
				callback(4, error != null ? error.toParams() : null);
				return;
			}
			doLogin(); // 需重新登录拿回token重新登录
			// The flag stays set until clearTempData, so within one session only the first 30000
			// error leads to a retry.
			reLogin = true;
		} else {
			callback(4, error != null ? error.toParams() : null);
		}
	}

	@Override
	public void onUpdate(UpdateInfo info) {
		callback(12, info != null ? info.toParams() : null);
	}

	@Override
	public final void onLoginCancel() {
		// A cancelled login is reported to the game through the same path as a platform exit (type
		// 9).
		doPlatformExit();
	}

	// 支付
	@Override
	public final void doPay(Map<String, String> payParamsMap) {
		super.doPay(payParamsMap);
		// payInfo is rebuilt from the new parameters on every call, replacing any earlier order.
		payInfo = new ProductInfo(payParamsMap);
		// Only the last failing check's message is kept, and every failure ends in doPayFailure
		// followed by a return, before any order is created.
		String payFailureMsg = null;
		if (payParamsMap == null) {
			payFailureMsg = "支付信息为空";
		}
		if (getUser() == null) {
			payFailureMsg = "未登录状态不能支付";
		}
		if (0 >= payInfo.productPrice) {
			payFailureMsg = "支付信息中productPrice必须大于0";
		}
		if (payInfo.productCount <= 0) {
			payFailureMsg = "支付信息中productCount必须大于0";
		}
		if (payInfo.coinRate <= 0) {
			payFailureMsg = "支付信息中coinRate必须大于0";
		}
		if (roleInfo == null) {
			payFailureMsg = "角色信息为空，未调用setRoleInfo?";
		}
		if (payFailureMsg != null) {
			doPayFailure(PlatformError.payError(payFailureMsg));
			return;
		}
		String productId = payInfo.productId;
		if (productId == null || productId.length() <= 0) {
			// Default product ID: the app short name, product type and total price (price times
			// count) joined with underscores.
			payInfo.productId = getAppInfo().appShortName + "_" + payInfo.productType + "_"
					+ payInfo.productPrice * payInfo.productCount;
		}
		String productName = payInfo.productName;
		if (productName == null || productName.length() <= 0) {
			switch (payInfo.productType) {
			case 0:
				// For type 0 the arithmetic is done before the string join, so the name is price
				// times count times coinRate followed by coinName.
				payInfo.productName = payInfo.productPrice * payInfo.productCount * payInfo.coinRate
						+ payInfo.coinName;
				break;
			case 1:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元月卡";
				payInfo.coinName = "月卡";
				break;
			case 2:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元周卡";
				payInfo.coinName = "周卡";
				break;
			case 3:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元季卡";
				payInfo.coinName = "季卡";
				break;
			case 4:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元年卡";
				payInfo.coinName = "年卡";
				break;
			case 5:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元终身卡";
				payInfo.coinName = "终身卡";
				break;
			case 6:
				// Product types outside 0 to 6 leave productName empty here, so the default
				// description is just the "buy" text.
				payInfo.productName = "福利";
				payInfo.coinName = "福利";
				break;
			}
		}
		String productDesc = payInfo.productDesc;
		if (productDesc == null || productDesc.length() <= 0) {
			// The description defaults to the localized "buy" string followed by the product name
			// chosen above.
			payInfo.productDesc = LocalizedStrings.getInstance().getString("buy") + payInfo.productName;
		}
		// 创建订单
		Map<String, String> orderParamsMap = getCreatePayOrderParams();
		// PayPage creates the server order and reports back through onOrderCreated or
		// onOrderError.
		new PayPage(getActivity(), orderParamsMap, this);
	}

	/**
	 * Subclasses start the platform's own payment for an order the server has already created.
	 */
	protected abstract void doPay(OrderInfo payOrder);

	protected Map<String, String> getCreatePayOrderParams() {
		ParamMap orderParams = new ParamMap();
		if (user != null) {
			orderParams.put("uid", user.userId);
		}
		if (roleInfo != null) {
			// A zone ID in the payment parameters takes priority over the role's zone, which is
			// the fallback when it is empty.
			String roleZoneId = payInfo.zoneId;
			if (roleZoneId == null || roleZoneId.length() <= 0) {
				roleZoneId = roleInfo.zoneId;
			}
			orderParams.put("roleid", roleInfo.roleId);
			orderParams.put("rolename", roleInfo.roleName);
			orderParams.put("level", String.valueOf(roleInfo.roleLevel));
			orderParams.put("psid", roleZoneId);
			orderParams.put("psname", roleInfo.zoneName);
		}
		if (payInfo != null) {
			// amount is the total, price times count; for example, price 6 and count 2 give 12,
			// printed the way the numeric type prints it.
			orderParams.put("amount", String.valueOf(payInfo.productPrice * payInfo.productCount));
			orderParams.put("extinfo", payInfo.extendInfo);
			orderParams.put("paytype", String.valueOf(payInfo.productType));
			orderParams.put("orderType", payInfo.orderType);
			orderParams.put("cp_sku", payInfo.productId);
			// cp_sku and productId carry the same value.
			orderParams.put("productId", payInfo.productId);
			orderParams.put("productName", payInfo.productName);
			orderParams.put("productDesc", payInfo.productDesc);
		}
		return orderParams.getMap();
	}

	@Override
	public final void onOrderCreated(OrderInfo order) {
		// Web payment opens the browser and skips the subclass doPay entirely.
		if (order.useWebPay) {
			SdkUtils.openBrowser(getActivity(), order.webPayUrl);
			return;
		}
		doPay(order);
	}

	@Override
	public void onOrderError(ErrorInfo error) {
		// The failure is reported first, and the real-name query is started after it.
		doPayFailure(error);
		// 若调用创建订单返回30104，调用防沉迷查询
		if (error.errorCode == 30104) {
			doAntiAddictionQuery();
		}
	}

	// ******************平台登录回调******************
	protected final void doLoginFailure(ErrorInfo error) {
		callback(4, error != null ? error.toParams() : null);
	}

	// ******************平台注销账号回调******************
	protected final void doAccountSwitchLogoutSuccess() {
		// Session data is dropped before the game is told, so getUser returns null while that
		// callback is handled.
		clearTempData();
		callback(5, null);
	}

	protected final void doAccountSwitchFailure(ErrorInfo error) {
		callback(6, error != null ? error.toParams() : null);
	}

	// ******************平台支付回调******************
	protected final void doPaySuccess() {
		callback(7, null);
	}

	protected final void doPayFailure(ErrorInfo error) {
		callback(8, error != null ? error.toParams() : null);
	}

	// ******************平台退出回调******************
	protected final void doPlatformExit() {
		callback(9, null);
	}

	// ******************平台退出游戏回调******************
	protected final void doGameExit() {
		callback(10, null);
	}

	// ******************平台初始化回调******************
	protected final void doInitSDKSuccess() {
		// Set before the callback so that the game's handler already sees the SDK as initialised.
		isInitSucceed = true;
		callback(1, null);
		// A login that was requested while init was still running is carried out here.
		if (isDidCallLogin) {
			doLogin();
		}
	}

	protected final void doInitSDKFailure(ErrorInfo error) {
		isInitSucceed = false;
		callback(2, error != null ? error.toParams() : null);
	}

	// ******************平台防沉迷查询回调******************
	@Override
	public void doAntiAddictionQuery() {
		super.doAntiAddictionQuery();
		// With no login verification result, nothing is reported to the game.
		if (loginVerify != null) {
			if (1 == loginVerify.antiAddiction) {
				// 游戏支持平台防沉迷
				if (0 != loginVerify.realNameStatus) {
					// 已实名
					doAntiAddictionQuerySuccess(loginVerify.realNameStatus);
				} else {
					// 未实名
					if (1 == loginVerify.showCertification) {
						// 使用 SDK 自带的实名认证
						RealNameDialog certificationDialog = new RealNameDialog(getActivity(), user.userId,
								new QueryCallback() {
									@Override
									public void onResult(String realName) {
										// Integer.parseInt throws on a non-numeric result from the
										// dialog.
										doAntiAddictionQuerySuccess(Integer.parseInt(realName));
									}
								});
						certificationDialog.showDialog();
					} else {
						// 使用平台防沉迷
						doPlatformAntiAddiction();
					}
				}
			} else {
				// 游戏不支持平台防沉迷
				doAntiAddictionQuerySuccess(2);
			}
		}
	}

	protected final void doAntiAddictionQuerySuccess(int realNameStatus) {
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("result", String.valueOf(realNameStatus));
		callback(13, resultMap);
	}

	protected final void doAntiAddictionQueryFailure(ErrorInfo error) {
		callback(14, error != null ? error.toParams() : null);
	}

	// 平台自定义回调
	protected final void doCallPlatformFuncCallback(String funcName, Map<String, String> callbackInfo) {
		Map<String, String> sendMap = new HashMap<String, String>();
		// funcName is put in first, so a "funcName" key in callbackInfo overwrites it.
		sendMap.put("funcName", funcName);
		if (callbackInfo != null && callbackInfo.size() > 0) {
			sendMap.putAll(callbackInfo);
		}
		callback(100, sendMap);
	}

	private void sendInitRequest() {
		NetworkRequest.sendEvent(getActivity(), LABEL_INIT, null, new AnalyticsCallback() {
			@Override
			public void onSuccess(ApiResponse response) {
				if (response.success && response.dataJson != null) {
					// Each flag counts as on only when the server sends exactly 1; a missing field
					// counts as 0, meaning off.
					boolean cleanHistoryRequest = response.dataJson.optInt("clean_history_request", 0) == 1;
					boolean netReportEnabled = response.dataJson.optInt("network_report_enable", 0) == 1;
					boolean useSpareUrl = response.dataJson.optInt("use_spare_url", 0) == 1;
					SdkConfig.getInstance().setNetReportEnabled(netReportEnabled);
					SdkConfig.getInstance().setUseSpareUrl(useSpareUrl);
					if (cleanHistoryRequest) {
						NetworkConfigStore.getInstance(getActivity()).clear();
					}
					// This reads the value stored just above, so the report follows the latest
					// server setting.
					if (SdkConfig.getInstance().isNetReportEnabled()) {
						SYSDK.getInstance().reportNetworkData(SdkConfig.getInstance().getApiUrl());
					}
					String userProtocolUrl = response.dataJson.optString("user_protocol_url", "");
					String privacyUrl = response.dataJson.optString("privacy_url", "");
					// The protocol URLs and the dialog flag are changed only when both URLs are
					// non-empty; otherwise the earlier settings stay.
					if (userProtocolUrl.length() > 0 && privacyUrl.length() > 0) {
						SdkConfig.getInstance().setUserUrl(userProtocolUrl);
						SdkConfig.getInstance().setPrivacyUrl(privacyUrl);
						SdkConfig.getInstance().setShowProtocolDialog(true);
					}
				}
			}
		});
	}

	private void sendStatisticsData(String location, Map<String, String> map) {
		// Each caller's own fields come first; the role and user fields are added only when those
		// objects exist.
		ParamMap sendMap = new ParamMap(map);
		if (roleInfo != null) {
			sendMap.put("roleid", roleInfo.roleId);
			sendMap.put("rolename", roleInfo.roleName);
			sendMap.put("psid", roleInfo.zoneId);
			sendMap.put("psname", roleInfo.zoneName);
			sendMap.put("rolelevel", String.valueOf(roleInfo.roleLevel));
		}
		if (user != null) {
			sendMap.put("uid", user.userId);
			sendMap.put("puid", user.platformUserId);
		}
		NetworkRequest.postEvent(getActivity(), location, sendMap.getMap());
	}

	protected final AppInfo getAppInfo() {
		return SdkConfig.getInstance().getAppInfo();
	}

	protected abstract void initSDK();

	protected abstract void doPlatformAntiAddiction();

	@Override
	public boolean hasPlatformUserCenter() {
		return false;
	}

	@Override
	public final Map<String, String> getUser() {
		return user != null ? user.toMap() : null;
	}

	@Override
	public Map<String, String> getExtraParams() {
		return null;
	}

	/**
	 * Clears all per-session state, including the retry flag; payment and the web pages then
	 * refuse to run until login and setRoleInfo happen again.
	 */
	protected void clearTempData() {
		loginVerify = null;
		user = null;
		roleInfo = null;
		payInfo = null;
		reLogin = false;
	}

	private final int GET_UDID_SUCCESS = 0;
	/**
	 * Created with the looper of the thread that builds this object, so sendInitRequest runs on
	 * that thread and not on the identifier callback's thread.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GET_UDID_SUCCESS) {
				sendInitRequest();
			}
		}
	};

	/**
	 * 回调给游戏层
	 */
	private void callback(int type, Map<String, String> paramsMap) {
		// The result is sent to whichever SIPlatformFinal implementation the registry returns for
		// that interface.
		PluginRegistry.getInstance().find(SIPlatformFinal.class)._callback(type, paramsMap);
	}

	/**
	 * 显示闪屏图片
	 */
	private void showSplash() {
		InputStream is = null;
		try {
			is = getActivity().getAssets().open("SResources/splash.png");
		} catch (IOException e) {
			Logger.warn("未放置闪屏图片");
		}
		if (is != null) {
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				// 关闭失败时忽略
			}
			final ImageView imageView = new ImageView(getActivity());
			imageView.setImageBitmap(bitmap);
			// The image is added over the current content, using the window's layout attributes.
			getActivity().addContentView(imageView, getActivity().getWindow().getAttributes());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// After two seconds the splash is hidden with GONE rather than removed from
					// the layout.
					imageView.setVisibility(View.GONE);
				}
			}, 2000L);
		}
	}

	/**
	 * 获取平台SDK基础参数
	 */
	protected JSONObject getPlatformSDKParams() {
		if (jsonSDKParams == null) {
			jsonSDKParams = SdkConfig.getInstance().getPlatformParams(getActivity());
		}
		return jsonSDKParams;
	}

	/**
	 * 自动重启游戏
	 */
	protected final void autoRestartGame() {
		// The dialog has a title only and no buttons; the process ends one second later whatever
		// the user does.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("切换账号成功,请重新启动游戏");
		builder.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().finish();
				// System.exit(0) ends the whole process after the activity has finished.
				System.exit(0);
			}
		}, 1000);
	}
}
