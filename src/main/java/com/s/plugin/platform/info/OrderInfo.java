/*
 * Parses the order-creation response: the title always, and order fields only when errno is 0 and
 * dataJson exists, with payment-channel fields taken from the nested "sdk" object.
 */
package com.s.plugin.platform.info;

import com.s.core.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单生成返回信息
 */
public final class OrderInfo extends ApiResponse {
    /**
     * 订单号
     */
    public String orderNo;

    /**
     * 支付代码
     */
    public String code;

    /**
     * 服务区ID
     */
    public String sid;

    public String title;

    /**
     * 网页支付URL
     */
    public String webPayUrl;

    /**
     * 是否使用web支付
     */
    public boolean useWebPay;
    public Boolean isFreePay;
    public String freePayCount;

    public JSONObject sdkJson;

    public OrderInfo(String jsonString) {
        super(jsonString);

        // Any failure here, including a null rootJson, is printed and leaves title null.
        try {
            this.title = rootJson.optString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (errno == 0 && dataJson != null) {
            try {
                // orderno is read first and is required; if it is missing, sid, isFreePay and
                // freePayCount are skipped too.
                orderNo = dataJson.getString("orderno");
                sid = dataJson.optString("sid","");

                // Only the exact string "1" makes this true.
                isFreePay = dataJson.optString("isFreePay","0").equals("1");
                freePayCount = dataJson.optString("freePayCount","0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (dataJson.has("sdk")) {
                sdkJson = dataJson.optJSONObject("sdk");
                if (sdkJson != null) {
                    code = sdkJson.optString("code", "");
                    webPayUrl = sdkJson.optString("web_pay_url", "");
                    // Web pay is chosen only when use_web_pay is exactly 1.
                    useWebPay = 1 == sdkJson.optInt("use_web_pay", 0) && webPayUrl != null;
                }
            }
        }
    }
}
