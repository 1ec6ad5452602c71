/*
 * Dialog button handler for a failed initialisation. After closing the dialog, it clears the
 * wrapper's init-succeeded flag and then reports an init error through the wrapper's static
 * accessors.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.info.PlatformError;

class InitFailureListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    InitFailureListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.setInitSucceed(this.wrapper, false);
		com.s.plugin.platform.SPlatformWrapper.notifyInitFailure(this.wrapper, PlatformError.initError("初始化失败"));
    }
}
