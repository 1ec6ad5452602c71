// Stand-in for the BR channel SDK (com.brsdk.android), which cannot be had here;
// written from its callers (SPlatformWrapper).
package com.brsdk.android.bean;

public class BRSdkUser {

    private final String uid;
    private final String token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
