/*
 * Dialog button handler that closes the dialog and tells the wrapper the payment succeeded;
 * doPaySuccess receives no order data.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class PaySuccessListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    PaySuccessListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyPaySuccess(this.wrapper);
    }
}
