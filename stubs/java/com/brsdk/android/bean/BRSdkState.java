// Stand-in for the BR channel SDK (com.brsdk.android), which cannot be had here;
// written from its callers (SPlatformWrapper).
package com.brsdk.android.bean;

public class BRSdkState {

    public enum Code { success, cancel, failure }

    private final Code code;

    public BRSdkState(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
