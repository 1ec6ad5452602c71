/*
 * Dialog button handler that closes the dialog and does nothing else; no result is reported to the
 * wrapper.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    DismissListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
