/*
 * Game role parameters built from a string map of the caller's values and turned back into one by
 * toMap, which ProductInfo extends with its own keys.
 */
package com.s.plugin.platform.info;

import java.util.HashMap;
import java.util.Map;

import com.s.core.model.BaseParams;

/**
 * 角色信息
 */
public class RoleInfo extends BaseParams {
    /**
     * 角色ID
     */
    public String roleId;

    /**
     * 角色名称
     */
    public String roleName;

    /**
     * 角色等级
     */
    public int roleLevel;

    /**
     * 角色vip等级
     */
    public int roleVipLevel;

    /**
     * 区ID
     */
    public String zoneId;

    /**
     * 区名称
     */
    public String zoneName;

    /**
     * 虚拟币
     */
    public float balance;

    /**
     * 是否为新角色
     */
    public boolean isNewRole;

    /**
     * 帮派名称
     */
    public String partyName;

    /**
     * 邀请码
     */
    public String inviteCode;

    /**
     * 由参数表构造角色信息
     */
    public RoleInfo(Map<String, String> map) {
        super(map);
        roleId = map.get("roleId");
        roleName = map.get("roleName");
        // roleLevel, roleVipLevel and balance are parsed strictly: missing or non-numeric values
        // throw and construction fails.
        roleLevel = Integer.parseInt(map.get("roleLevel"));
        roleVipLevel = Integer.parseInt(map.get("roleVipLevel"));
        zoneId = map.get("zoneId");
        zoneName = map.get("zoneName");
        balance =Float.parseFloat(map.get("balance"));
        // isNewRole is optional; only a value parsing to 1 makes it true, so "0", "2" or an absent
        // key give false, while non-integer text throws.
        if(map.get("isNewRole")!=null){
            isNewRole = Integer.parseInt(map.get("isNewRole"))==1;
        }
        partyName = map.get("partyName");
        inviteCode = map.get("inviteCode");
    }

    @Override
    public String toString() {
        return this.toMap().toString();
    }

    public Map<String, String> toMap() {
        // A fresh HashMap on each call, so callers and subclasses may add to it; null fields are
        // stored as null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("roleLevel", String.valueOf(roleLevel));
        map.put("roleVipLevel", String.valueOf(roleVipLevel));
        map.put("zoneId", zoneId);
        map.put("zoneName", zoneName);
        map.put("balance", String.valueOf(balance));
        // Written as "true" or "false", not in the integer form the constructor reads.
        map.put("isNewRole",String.valueOf(isNewRole));
        map.put("partyName", partyName);
        map.put("inviteCode", inviteCode);
        return map;
    }
}
