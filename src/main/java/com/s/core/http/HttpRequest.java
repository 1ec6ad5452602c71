/*
 * Sends one GET or POST through an AsyncHttpClient and keeps the RequestHandle so the call can be
 * cancelled. The response handler logs the result and passes it to the NetworkCallback. It also
 * steers the shared SdkConfig API address: a failure against the current address moves it to the
 * next spare URL. The first success against a switched address reports it and clears the switch
 * flag.
 */
package com.s.core.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.s.core.notification.SNotificationCenter;
import com.s.core.settings.Logger;
import com.s.core.settings.SdkConfig;
import com.sy.framework.SYSDK;

import java.util.Map;

import org.apache.http.Header;

/**
 * http网络请求对象，通过send方法发送，通过cancel方法进行请求的取消
 *
 */
public class HttpRequest {
	public String url;
	/**
	 * 1 sends a GET and 2 a POST; any other value makes send do nothing.
	 */
	public int mode;
	public Map<String, String> params;
	public NetworkCallback callback;
	/**
	 * Reused if set before send, as HttpRequests does; otherwise send creates one.
	 */
	public AsyncHttpClient client;
	public RequestHandle handle;
	
	public HttpRequest(){}
	
	public HttpRequest(int mode, String url, Map<String, String> params, NetworkCallback callback){
		this.mode = mode;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	/**
	 * 执行发送，如果网络回调不为空，网络返回后则将结果通过回调传回
	 */
	public void send(){
		if(this.client == null){
			this.client = new AsyncHttpClient();
		}
		// The 30-second timeout is set on the client itself, so it also holds for other requests
		// sharing that client.
		this.client.setTimeout(30000);
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
	        	Logger.debug(String.format("onSuccess----url:%s  \nstatusCode:%d  \nresponse:%s",
	        			url, statusCode, binaryData != null ? new String(binaryData) : ""));
	            if (callback != null) {
	            	callback.onSuccess(binaryData != null ? new String(binaryData) : null);
	            }
	            //标记已设置，并且请求的是当前接口地址
				if(SdkConfig.getInstance().isSpareUrlChanged() && !TextUtils.isEmpty(url) && url.contains(SdkConfig.getInstance().getApiUrl())){
					//上报网络日志
					SYSDK.getInstance().reportNetworkData(SdkConfig.getInstance().getApiUrl());
					//取消标记
					SdkConfig.getInstance().setSpareUrlChanged(false);
				}
	        }

			@Override
	        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				Logger.error(String.format("onFailure----url:%s  \nstatusCode:%d  \nerrorResponse:%s  \ne:%s",
						url, statusCode, errorResponse != null ? new String(errorResponse) : "", e != null ? e.toString() : ""));
	            if (callback != null) {
	            	callback.onFailure(statusCode, e.getMessage());
	            }
				// Runs after the callback, so a callback that retries at once still uses the old
				// address.
				switchSpareUrl(url);
	        }
	    };
	    
		RequestParams requestParams = new RequestParams(this.params);
		
	    switch (this.mode) {
		case 1:
			this.handle = this.client.get(this.url, requestParams, handler);
			break;
		case 2:
			this.handle = this.client.post(this.url, requestParams, handler);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消http请求
	 */
	public boolean cancel(){
		if (handle != null && !handle.isFinished()) {
			this.handle.cancel(true);
			// Reports whether the handle is now cancelled; false when never sent, sent with an
			// unknown mode, or already finished.
			return this.handle.isCancelled();
		}
		return false;
	}
	
	/**
	 * 取消http请求，并尝试释放资源。注意释放资源会置空网络回调的对象
	 */
	public void cancelAndRelease(){
		cancel();
		// Cleared after cancelling so that a response arriving later reaches no callback.
		this.callback = null;
	}

	private void switchSpareUrl(String baseurl) {
		try {
			// Acts only when spare URLs are enabled and present and the failed URL begins with the
			// current API address, so failures on requests built for an earlier address change
			// nothing.
			if (SdkConfig.getInstance().isUseSpareUrl() && SdkConfig.getInstance().getSpareUrls() != null && SdkConfig.getInstance().getSpareUrls().length > 0 && baseurl.startsWith(SdkConfig.getInstance().getApiUrl())) {
				//还有备用域名可以使用时，重置apiUrl地址
				int index = SdkConfig.getInstance().getSpareUrlIndex();
				// Example with two spare URLs and index 0: the first failure switches to spare 0
				// and stores index 1. The second switches to spare 1 and stores index 2. After
				// that the index is out of range and no further switch happens.
				if (SdkConfig.getInstance().getSpareUrls().length > 0 && index < SdkConfig.getInstance().getSpareUrls().length) {
					SdkConfig.getInstance().setSpareUrlChanged(true);
					SdkConfig.getInstance().setApiURL(SdkConfig.getInstance().getSpareUrls()[index]);
					// Listeners receive the index of the URL just chosen, before it is
					// incremented.
					SNotificationCenter.getInstance().post(SdkConfig.getInstance().spareUrlChangedKey, index);
					SdkConfig.getInstance().setSpareUrlIndex(++index);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
