/*
 * Handles the confirm button of an account-entry dialog. It reads the typed account name, saves it
 * in preferences and passes it to the wrapper as the login uid. If nothing was typed, it shows a
 * short toast asking for an account instead.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

class AccountLoginListener implements DialogInterface.OnClickListener {
     final com.s.plugin.platform.SPlatformWrapper wrapper;
	  private final EditText text;
       private final SharedPreferences.Editor editor;

    AccountLoginListener(com.s.plugin.platform.SPlatformWrapper wrapper, EditText text, SharedPreferences.Editor editor) {
        this.wrapper = wrapper;
          this.text=text;
          this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Because of trim, input made only of spaces counts as empty and falls through to the
        // toast branch.
        String res = text.getText().toString().trim();
        if(res != null && res.length() != 0) {
              editor.putString("_DemoUserName_", res);
              // commit writes synchronously, so the name is stored before verification is started.
              editor.commit();
              Map info = new HashMap();
              info.put("uid", res);
			  com.s.plugin.platform.SPlatformWrapper.verifyLogin(this.wrapper, info);
          }
          else {
              Toast.makeText(com.s.plugin.platform.SPlatformWrapper.getContext(this.wrapper), "请输入账号", Toast.LENGTH_SHORT).show();
          }
    }
}
