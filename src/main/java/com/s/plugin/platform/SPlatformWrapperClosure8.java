package com.s.plugin.platform;

import android.content.DialogInterface;

class SPlatformWrapperClosure8 implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    SPlatformWrapperClosure8(com.s.plugin.platform.SPlatformWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
