/*
 * Pairs an integer status code with a string map of result data, storing both as given.
 */
package com.s.core.model;

import java.util.Map;

public class StatusResult {
    public int statusCode;
    public Map<String, String> data;

    public StatusResult(int statusCode, Map<String, String> data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
