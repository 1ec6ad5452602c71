package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.info.PlatformError;

class SPlatformWrapperClosure13 implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    SPlatformWrapperClosure13(com.s.plugin.platform.SPlatformWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyLoginFailure(this.wrapper, PlatformError.loginFailError());
    }
}
