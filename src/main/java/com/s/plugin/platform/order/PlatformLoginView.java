/*
 * Sends a login verification request as soon as it is constructed and shows a loading indicator
 * until the answer arrives. The answer is parsed into LoginVerifyInfo, and its errno picks the
 * route. The route either goes straight to the callback or passes first through an activation or
 * popout dialog, whose buttons decide between success and cancel. Transport failures and
 * unrecognised codes reach onLoginError.
 */
package com.s.plugin.platform.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.s.core.http.HttpRequests;
import com.s.core.http.NetworkCallback;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ErrorInfo;
import com.s.core.settings.LoadingDialog;
import com.s.core.settings.SdkUtils;
import com.s.plugin.platform.info.LoginVerifyInfo;

import java.util.Map;

/**
 * 登录验证页面
 */
public final class PlatformLoginView extends LoadingDialog{
	/**
	 * Called from the network answer and from the dialog buttons, so it must not be null.
	 */
	private PlatformCallback listener;

	public PlatformLoginView(Context parentContext,Map<String,String> params,PlatformCallback callback) {
		super(parentContext);
		this.listener=callback;

		showLoading(LocalizedStrings.getInstance().getString("loading"));

		HttpRequests.requestWithDefaults(getContext(), 2, "login", params, new NetworkCallback() {
			@Override public void onSuccess(String resultMsg) {
				// Dismissed first on both the success and the failure path.
				dismissLoading();

				LoginVerifyInfo info=new LoginVerifyInfo(resultMsg);
				if(info.errno==0)
				{
					// Activation is shown only when activateInfo exists and its status equals its
					// statusActive value; otherwise errno 0 is a plain success.
					if(info.activateInfo!=null && info.activateInfo.status==info.activateInfo.statusActive)
					{
						showActivateDialog(info);
					}
					else
					{
						listener.onLoginSuccess(info);
					}
				}
				else if(info.errno==30002)
				{
					//需要更新
					listener.onUpdate(info.updateInfo);
				}
				else if(info.errno==40000 && info.popoutInfo!=null && info.popoutInfo.isPopout)
				{
					// With errno 40000 the popout dialog appears only when popoutInfo asks for it;
					// without that, the next branch treats 40000 as a success.
					showPopoutDialog(info);
				}
				else if(info.errno==40000)
				{
					listener.onLoginSuccess(info);
				}
				else
				{
					listener.onLoginError(new ErrorInfo(info.errno,info.errmsg));
				}
			}
			@Override public void onFailure(int type,String resultMsg) {
				dismissLoading();
				// The failure type becomes the error code, whereas server-side errors carry their
				// errno.
				listener.onLoginError(new ErrorInfo(type,resultMsg));
			}
		});
	}

	/**
	 * 账号激活提示
	 */
	private void showActivateDialog(final LoginVerifyInfo info)
	{
		AlertDialog.Builder dlg=new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dlg.setTitle(info.activateInfo.title);
		dlg.setMessage(info.activateInfo.message);
		// Not cancelable, so the user has to press one of the two buttons.
		dlg.setCancelable(false);
		dlg.setPositiveButton(info.activateInfo.okBtnText,new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				// Opening the activation page reports nothing to the listener.
				SdkUtils.openBrowser(getContext(),info.activateInfo.url);
			}
		});
		dlg.setNegativeButton(info.activateInfo.cancelBtnText,new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				listener.onLoginCancel();
			}
		});
		dlg.show();
	}

	/**
	 * 弹出栏任务
	 */
	private void showPopoutDialog(final LoginVerifyInfo info)
	{
		AlertDialog.Builder dlg=new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dlg.setTitle(info.title);
		dlg.setMessage(info.errmsg);
		dlg.setCancelable(false);
		dlg.setPositiveButton(LocalizedStrings.getInstance().getString("confirm"),new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				SdkUtils.openBrowser(getContext(),info.popoutInfo.dlUrl);
			}
		});
		dlg.setNegativeButton(LocalizedStrings.getInstance().getString("cancel"),new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				// cancelAct 1 cancels the login; any other value passes the same info on as a
				// success.
				if(info.popoutInfo.cancelAct==1)
				{
					listener.onLoginCancel();
				}
				else
				{
					listener.onLoginSuccess(info);
				}
			}
		});
		dlg.show();
	}
}
