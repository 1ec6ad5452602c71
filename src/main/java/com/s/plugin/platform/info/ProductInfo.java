/*
 * Purchase parameters passed as a string map. Extending RoleInfo means the same map must also
 * carry every role key, and toMap adds the product keys onto the role map so one map holds both.
 */
package com.s.plugin.platform.info;

import java.util.Map;

public final class ProductInfo extends RoleInfo {
    public String productId;

    public String productName;

    public String productDesc;

    public float productPrice;

    public int productCount;

    public int productType;

    public int coinRate;

    public String coinName;

    public String extendInfo;

    public String orderType;

    public ProductInfo(Map<String, String> map) {
        super(map);

        productId = map.get("productId");
        productName = map.get("productName");
        productDesc = map.get("productDesc");
        // productPrice, productCount, productType and coinRate must be present and numeric or
        // construction throws; the string keys may be absent and become null.
        productPrice = Float.parseFloat(map.get("productPrice"));
        productCount = Integer.parseInt(map.get("productCount"));
        productType = Integer.parseInt(map.get("productType"));
        coinRate = Integer.parseInt(map.get("coinRate"));
        coinName = map.get("coinName");
        extendInfo = map.get("extendInfo");
        // Defaults to "0" only when the key is absent; a key present with a null value stays null.
        orderType = map.containsKey("orderType") ? map.get("orderType") : "0";
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = super.toMap();

        map.put("productId", productId);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        // Written in Java's float form, so an input price "6" comes back as "6.0".
        map.put("productPrice", String.valueOf(productPrice));
        map.put("productCount", String.valueOf(productCount));
        map.put("productType", String.valueOf(productType));
        map.put("coinRate", String.valueOf(coinRate));
        map.put("coinName", coinName);
        map.put("extendInfo", extendInfo);
        map.put("orderType", orderType);

        return map;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
