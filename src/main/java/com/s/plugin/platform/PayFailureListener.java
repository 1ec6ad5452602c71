/*
 * Dialog button handler that closes the dialog and reports a failed payment to the wrapper with
 * the generic pay-failed error; no order details are passed along.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.info.PlatformError;

class PayFailureListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    PayFailureListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyPayFailure(this.wrapper, PlatformError.payFailError());
    }
}
