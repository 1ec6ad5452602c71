/*
 * Holds update details filled in through public fields and flattens them into a string map for
 * callers.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

public final class UpdateInfo extends BaseParams {
    public int versionCode;
    public String versionName;
    public String title;
    public String content;
    public String url;
    public boolean forced;

    /**
     * versionCode is written in decimal and forced becomes "1" or "0" under the key isForce; the
     * other fields go in as they are, null included.
     */
    public Map<String, String> toParams(){
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", versionCode + "");
        params.put("versionName", versionName);
        params.put("title", title);
        params.put("content", content);
        params.put("url", url);
        params.put("isForce", (forced ? "1" : "0"));
        return params;
    }
}
