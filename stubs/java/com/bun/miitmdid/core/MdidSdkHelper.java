/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here.
 * No vendor id service exists on this host, so InitSdk answers 1008612 (device not supported)
 * and the caller falls back to its own guid.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
