/*
 * Dialog button handler whose click only dismisses the dialog and makes no call into the wrapper
 * it is built with.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    CloseDialogListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
