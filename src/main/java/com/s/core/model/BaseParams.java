/*
 * Base type for models that may be built from a string map, which it keeps privately.
 */
package com.s.core.model;

import java.util.Map;

public abstract class BaseParams {
    private Map<String, String> params;

    public BaseParams() {
    }

    public BaseParams(Map<String, String> params) {
        this.params = params;
    }
}
