/*
 * Parses a server reply of the form shown below into errno, errmsg and the optional data object;
 * success means errno equals 0.
 */
package com.s.core.model;

import org.json.JSONObject;

/**
 * 返回json范例
 * {
 *     "errno":0,
 *     "errmsg":"OKdd"
 *     "data":{
 *
 *     }
 * }
 */
public class ApiResponse {
    public int errno;
    public String errmsg;
    public JSONObject rootJson, dataJson;
    public boolean success;

    protected final int defaultCode = 0;

    public ApiResponse(String jsonStr) {
        errno = -1;
        errmsg = "Parse error";
        try {
            // Unparseable input throws here, leaving errno at -1 and errmsg as "Parse error", so
            // success ends up false.
            rootJson = new JSONObject(jsonStr);
            errno = rootJson.optInt("errno", -1);
            errmsg = rootJson.optString("errmsg", null);
            if (rootJson.has("data")) {
                // If data is present but is not an object, this throws after errno was already
                // read, so success can be true while dataJson stays null.
                dataJson = rootJson.getJSONObject("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        success = (errno == 0);
    }
}
