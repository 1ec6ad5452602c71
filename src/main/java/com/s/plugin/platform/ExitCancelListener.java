/*
 * Dialog click handler that closes the dialog and only shows a short toast saying the exit was
 * cancelled, using the context held by the given wrapper.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class ExitCancelListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    ExitCancelListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(com.s.plugin.platform.SPlatformWrapper.getContext(this.wrapper), "取消退出，不作处理", Toast.LENGTH_SHORT).show();
    }
}
