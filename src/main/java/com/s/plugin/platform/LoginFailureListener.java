/*
 * Dialog button handler that closes the dialog and reports a login failure to the wrapper with the
 * standard login-failed error; nothing typed into the dialog is used.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.info.PlatformError;

class LoginFailureListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    LoginFailureListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyLoginFailure(this.wrapper, PlatformError.loginFailError());
    }
}
