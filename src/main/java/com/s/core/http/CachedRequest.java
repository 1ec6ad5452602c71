/*
 * HttpRequest rebuilt from a stored row, carrying its row id and failed-attempt count.
 */
package com.s.core.http;

/**
 * 该对象是存储在数据库里的对象，记录该请求的重试次数
 *
 */
public class CachedRequest extends HttpRequest{

	public String requestId;
	
	public int retryCount;
	
	/**
	 * 覆盖设置网络回调方法
	 */
	public void setCallback(NetworkCallback callback){
		this.callback = callback;
	}
}
