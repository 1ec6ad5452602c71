/*
 * Holds a logged-in user's identity and session fields and flattens them into a string map through
 * getPropertys.
 */
package com.s.plugin.platform.entity;

import com.s.core.model.BaseParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户类
 */
public final class SUser extends BaseParams{
	public String userId;
	public String platformUserId;
	public String token;
	public int platformId;
	public int appId;
	public JSONObject extend;
	public String acToken;
	public int groupId;
	public String mediaId;
	public String jwt;
	public int isNewUser;
	
	/**
	 * Numbers become decimal strings, so appId 7 maps to "7"; null extend and acToken keep their
	 * keys with null values, while groupId -1 and a null mediaId or jwt leave their keys out. The
	 * media id is stored under the key "mdid".
	 */
	public Map<String, String> getPropertys() {
		Map<String,String> map=new HashMap<String,String>();
		map.put("userId",userId);
		map.put("platformUserId",platformUserId);
		map.put("token",token);
		map.put("platformId",platformId+"");
		map.put("appId",appId+"");
		map.put("extend",extend!=null?extend.toString():null);
		map.put("acToken",acToken!=null?acToken.toString():null);
		if(-1!=groupId)
		{
			map.put("groupId",groupId+"");
		}
		if(mediaId!=null)
		{
			map.put("mdid", mediaId);
		}
		if(jwt!=null)
		{
			map.put("jwt", jwt);
		}
		map.put("isNewUser", isNewUser+"");
		return map;
	}
}
