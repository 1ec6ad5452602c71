/*
 * Dialog button handler that closes the dialog and hands the exit to the game through doGameExit.
 * It then shows a short toast asking the game to display its own exit dialog.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class ShowGameExitListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    ShowGameExitListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyShowGameExitDialog(this.wrapper);
        Toast.makeText(com.s.plugin.platform.SPlatformWrapper.getContext(this.wrapper), "请显示游戏退出对话框", Toast.LENGTH_SHORT).show();
    }
}
