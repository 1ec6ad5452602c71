/*
 * Shows and hides one non-cancelable ProgressDialog, doing all dialog work on the main looper of
 * the given context.
 */
package com.s.core.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class LoadingDialog {
    private Context context;
    private ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void showLoading(final String message) {

        // The dismiss is posted before the show below, and the looper runs them in that order, so
        // a visible dialog is closed before it is shown again with the new message.
        dismissLoading();

        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on first show and reused afterward, so it stays bound to
                // the context passed to the constructor.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                }
                progressDialog.setMessage(message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            });
        }
    }
}
