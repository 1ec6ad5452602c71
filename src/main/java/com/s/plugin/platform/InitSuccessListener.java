/*
 * Dialog button handler for a successful initialisation. It sets the init-succeeded flag before
 * reporting success, so a later doLogin goes to the SDK login instead of running initSDK again.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class InitSuccessListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    InitSuccessListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.setInitSucceed(this.wrapper, true);
		com.s.plugin.platform.SPlatformWrapper.notifyInitSuccess(this.wrapper);
    }
}
