/*
 * Dialog button handler for the platform exit path. It closes the dialog, reports a platform exit
 * through the wrapper, then shows a short toast asking the player to quit the game.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class PlatformExitListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    PlatformExitListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyPlatformExit(this.wrapper);
        Toast.makeText(com.s.plugin.platform.SPlatformWrapper.getContext(this.wrapper), "请退出游戏", Toast.LENGTH_SHORT).show();
    }
}
