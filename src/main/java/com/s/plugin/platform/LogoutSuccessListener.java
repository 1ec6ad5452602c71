/*
 * Dialog button handler for a completed logout. It reports the logout to the wrapper, then starts
 * a new login with doLogin, and finally shows a long toast telling the game to return to its
 * pre-login screen.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class LogoutSuccessListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;

    LogoutSuccessListener(com.s.plugin.platform.SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        com.s.plugin.platform.SPlatformWrapper.notifyLogoutSuccess(this.wrapper);
		this.wrapper.doLogin();
        Toast.makeText(com.s.plugin.platform.SPlatformWrapper.getContext(this.wrapper), "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面", Toast.LENGTH_LONG).show();
    }
}
