/*
 * Builds signed request parameters and sends them through one shared AsyncHttpClient. requestApi
 * forms the address from the current SdkConfig API URL, app short name, action and platform key.
 * buildAndSend may add app, device and platform fields, then a timestamp and a hash-based stoken,
 * before creating and sending an HttpRequest. A missing PlatformModule makes either method throw a
 * RuntimeException where it is needed.
 */
package com.s.core.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.s.core.data.AppInfo;
import com.s.core.data.DeviceInfo;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformModule;
import com.s.core.settings.Logger;
import com.s.core.settings.ParamMap;
import com.s.core.settings.SdkConfig;
import com.s.core.settings.SdkInfo;
import com.s.core.settings.SdkUtils;

import java.util.Map;

/**
 * 网络请求工厂，业务都应该使用该对象的方法来生成网络请求
 *
 */
public final class HttpRequests {
	/**
	 * Every request built here shares this client and the timeout HttpRequest.send sets on it.
	 */
	private static AsyncHttpClient sharedClient = new AsyncHttpClient();

	/**
	 * 创建一个请求，并完成发送，然后把该请求对象返回
     */
	public static HttpRequest requestWithoutParams(Context context, int mode, String url, NetworkCallback callback, boolean needCommonParam){
		return buildAndSend(context, mode, url, null, callback, needCommonParam);
	}

	/**
	 * 根据传入的数据，拼装网络请求所需的相关参数，生成我们自己需要的请求格式，然后完成发送
	 * @param mode GET-1,POST-2
     */
	public static HttpRequest buildAndSend(Context context, int mode, String url, Map<String, String> params, NetworkCallback callback, boolean needCommonParam){
		// params is null when called from requestWithoutParams.
		ParamMap map = new ParamMap(params);

		if(needCommonParam){
			AppInfo appInfo = new AppInfo(context);

			map.put("vcode", String.valueOf(appInfo.getVersionCode()));
			map.put("vname", appInfo.getVersionName());
			map.put("app_identifier", appInfo.getPackageName());
			map.put("app_name", appInfo.getAppName());
			map.put("chid", appInfo.getChannel());

			//PlatformSDK
			PlatformModule platModule = (PlatformModule) PluginManager.getInstance().findByType(PlatformModule.class);
            if(platModule == null){
            	throw new RuntimeException("获取平台实例为空");
            }else{
            	map.put("vcc", platModule.getPlatformSDKVersion());
            }

			map.put("vhc", SdkInfo.getSDKVersion());
			map.put("os_platform", SdkInfo.getOsPlatform());

			DeviceInfo deviceInfo = new DeviceInfo(context);
			map.put("udid", deviceInfo.getGuid());
			String imei = "";
			// The OAID is tried only on Android 9 and above outside overseas mode. When it is
			// empty or equals the literal below, the GUID is sent under imei instead.
			if(!SdkConfig.getInstance().isOverseas() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				imei = deviceInfo.getOaid();
			}
			if(imei.equals("") || imei.equals("00000000-0000-0000-0000-000000000000")){
				imei = deviceInfo.getGuid();
			}
			map.put("imei", imei);
			if(!TextUtils.isEmpty(deviceInfo.getAaid())){
				map.put("aaid", deviceInfo.getAaid());
			}
			if(!TextUtils.isEmpty(deviceInfo.getVaid())){
				map.put("vaid", deviceInfo.getVaid());
			}
			map.put("device", Build.MODEL);
			map.put("os_platform", SdkInfo.getOsPlatform());
			map.put("os_vname", Build.VERSION.RELEASE);
			map.put("os_vcode", String.valueOf(Build.VERSION.SDK_INT));
			map.put("resolution", deviceInfo.getScreenResolution("*"));
			map.put("net_env", deviceInfo.getNetworkType());
			map.put("os_brand", Build.BRAND);
			map.put("debug", SdkConfig.getInstance().isDebug() ? "1" : "0");
			map.put("lang", SdkConfig.getInstance().getLanguage());

			//平台SDK的自定义字段
			map.addAll(platModule.getExtraParams());
        }

		// stime is added before the sorted copy is made, so the timestamp is part of the signed
		// query; stoken is added afterwards and is not.
		String t = String.valueOf(System.currentTimeMillis());
		map.put("stime", t);//参与计算stoken
		ParamMap mmap = new ParamMap(map.getSortedMap());//创建一个排序的map

		// stoken = hash(sorted encoded query + hash(appShortName + stime)). Because the fields are
		// sorted first, putting b before a gives the same token as putting a before b.
		map.put("stoken", SdkUtils.hash(mmap.toEncodedQuery() + SdkUtils.hash(SdkConfig.getInstance().getAppInfo().appShortName + t)));

		Logger.debug((1 == mode ? "GET:" : "POST:") + url + "?" + map.toEncodedQuery());
		HttpRequest req = new HttpRequest(mode, url, map.getMap(), callback);
		// The shared client replaces the one send would otherwise create.
		req.client = sharedClient;
		req.send();
		return req;
	}
	
	/**
	 * 执行一个带公共参数的http请求(接口地址/应用标识/action/平台标签)
	 */
	public static HttpRequest requestWithDefaults(Context context, int mode, String url, Map<String, String> params, NetworkCallback callback){
		return requestApi(context, mode, url, params, callback, true);
	}
	
	/**
	 * 执行一个http请求(接口地址/应用标识/action/平台标签)
	 */
	public static HttpRequest requestApi(Context context, int mode, String url, Map<String, String> params, NetworkCallback callback, boolean addCommonParam){
		PlatformModule platModule = (PlatformModule) PluginManager.getInstance().findByType(PlatformModule.class);
        // Checked even when addCommonParam is false, since the platform key is part of the
        // address.
        if(platModule == null){
        	throw new RuntimeException("获取平台实例为空");
        }
        
        // Example: API URL A, short name g, action login and platform key k give A + "g/login/k".
        // Because A is read at call time, requests made after a spare-URL switch go to the new
        // address.
        String apiUrl = SdkConfig.getInstance().getApiUrl() + SdkConfig.getInstance().getAppInfo().appShortName + "/" + url + "/" + platModule.getPlatformKey();
		return buildAndSend(context, mode, apiUrl, params, callback, addCommonParam);
	}
}
