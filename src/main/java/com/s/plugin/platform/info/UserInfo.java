/*
 * Holds the account returned by login and flattens it into a string map for callers.
 */
package com.s.plugin.platform.info;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.s.core.model.BaseParams;

/**
 * 用户信息
 */
public final class UserInfo extends BaseParams {

    public String userId;

    public String platformUserId;

    public String token;

    public int platformId;

    public int appId;

    public JSONObject extend;

    public int groupId;

    public String mdid;

    public String jwt;

    public int isNewUser;

    public String acToken;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("userId", userId);
        map.put("platformUserId", platformUserId);
        map.put("token", token);
        map.put("platformId", String.valueOf(platformId));
        map.put("appId", String.valueOf(appId));
        // The extend and acToken keys are always present, possibly with null values, whereas
        // groupId, mdid and jwt are left out entirely when unset.
        map.put("extend", extend != null ? extend.toString() : null);
        map.put("acToken",acToken != null ? acToken.toString():null);
        // -1 marks no group, matching the default used when groupid is parsed at login.
        if (-1 != groupId)
            map.put("groupId", String.valueOf(groupId));

        if (mdid != null) map.put("mdid", mdid);

        if (jwt != null) map.put("jwt", jwt);

        map.put("isNewUser", String.valueOf(isNewUser));

        return map;
    }
}
