/*
 * Builds app settings from a string map: direction is required, while language and marketingArea
 * default to 0 when their keys are absent.
 */
package com.s.core.model;

import java.util.Map;

public final class AppInfo extends BaseParams {
    public String appName;
    public String appShortName;
    public int direction;
    public int language;
    public int marketingArea; // 0中国（除台湾） 1台湾 2韩国 3国际 4北美

    public AppInfo(Map<String, String> params) {
        super(params);
        appName = params.get("name");
        appShortName = params.get("shortName");
        // Backslash characters are stripped before parsing, so a value of 1\ reads as 1; a missing
        // key or a non-numeric value throws.
        direction = Integer.parseInt(params.get("direction").replace("\\", ""));
        language = params.containsKey("language")
                ? Integer.parseInt(params.get("language"))
                : 0;
        marketingArea = params.containsKey("marketingArea")
                ? Integer.parseInt(params.get("marketingArea"))
                : 0;
    }

}
