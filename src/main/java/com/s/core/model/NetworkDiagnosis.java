/*
 * Holds one network diagnosis record as strings. It converts the record to and from JSON using the
 * same snake_case keys, and also into a flat map for request parameters. A string written by
 * toJsonString can be read back by the JSON constructor.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDiagnosis extends BaseParams {
    public String timestamp;
    public String ipConfig;
    public String netConnected;
    public String ping;
    public String hostName;
    public String hostIp;
    public String mtr;

    public NetworkDiagnosis(){
    }

    /**
     * Invalid JSON is caught and leaves every field null; a missing key becomes an empty string,
     * except is_net_connected, which defaults to "0".
     */
    public NetworkDiagnosis(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            timestamp = jsonObject.optString("timestamp", "");
            ipConfig = jsonObject.optString("ip_config", "");
            netConnected = jsonObject.optString("is_net_connected", "0");
            ping = jsonObject.optString("ping", "");
            mtr = jsonObject.optString("mtr", "");
            hostName = jsonObject.optString("host_name", "");
            hostIp = jsonObject.optString("host_ip", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> toParams() {
        // Null fields are kept as null values in the map, since HashMap accepts them.
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("ip_config", ipConfig);
        params.put("is_net_connected", netConnected);
        params.put("host_name", hostName);
        params.put("host_ip", hostIp);
        params.put("ping", ping);
        params.put("mtr", mtr);
        return params;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key, so a null field is
            // left out and reads back as its default.
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("ip_config", ipConfig);
            jsonObject.put("is_net_connected", netConnected);
            jsonObject.put("host_name", hostName);
            jsonObject.put("host_ip", hostIp);
            jsonObject.put("ping", ping);
            jsonObject.put("mtr", mtr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
