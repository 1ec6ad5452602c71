/*
 * Carries an error code and message and flattens them into a string map under the keys code and
 * message, with the code written in decimal.
 */
package com.s.core.model;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfo extends BaseParams {
    public int errorCode;
    public String errorMessage;

    public ErrorInfo() {
    }

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("code", errorCode + "");
        params.put("message", errorMessage);
        return params;
    }
}
