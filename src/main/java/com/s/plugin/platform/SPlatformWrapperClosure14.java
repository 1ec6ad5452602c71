package com.s.plugin.platform;

import android.content.DialogInterface;

class SPlatformWrapperClosure14 implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    SPlatformWrapperClosure14(com.s.plugin.platform.SPlatformWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyPaySuccess(this.wrapper);
    }
}
