/*
 * Creates an order as soon as it is constructed: it shows a loading indicator, posts the given
 * params as an "order" request and parses the reply into an OrderInfo. A successful paid order
 * goes to the callback's onOrderCreated. A free top-up calls no callback and may only show its
 * remaining count. A rejected order shows a blocking dialog whose confirm button reports
 * onOrderError. A network failure reports error 30010 and shows the raw message.
 */
package com.s.plugin.platform.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.s.core.http.HttpRequests;
import com.s.core.http.NetworkCallback;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ErrorInfo;
import com.s.core.settings.LoadingDialog;
import com.s.core.settings.Logger;
import com.s.core.settings.SdkUtils;
import com.s.plugin.platform.info.OrderInfo;

import java.util.Map;

/**
 * 支付页面
 */
public final class PayPage extends LoadingDialog{
	/**
	 * Kept so that the error dialog's click handler, which runs after the constructor has
	 * returned, can still report to the caller.
	 */
	private PlatformCallback listener;
	
	public PayPage(Context parentContext,Map<String,String> params,PlatformCallback callback) {
		super(parentContext);
		this.listener=callback;
		
		showLoading(LocalizedStrings.getInstance().getString("loading"));

		HttpRequests.requestWithDefaults(getContext(), 2, "order", params, new NetworkCallback() {
			@Override public void onSuccess(String resultMsg) {
				dismissLoading();

				OrderInfo order=new OrderInfo(resultMsg);

				//是否请求成功
				if(order.success)
				{
					//是否是免费的充值
					if(order.isFreePay)
					{
						//免费的充值,不调用结果返回,判断是否是不限制
						if(!order.freePayCount.equals("-1"))
						{
							// A count of "-1" means unlimited, so no reminder is shown in that
							// case.
							showFreePayRemaining(order.freePayCount);
						}
					}
					else
					{
						//不是免费的充值,将订单交给回调
						callback.onOrderCreated(order);
					}
				}
				else
				{
					showErrorDialog(order);
				}
			}
			@Override public void onFailure(int type,String resultMsg) {
				dismissLoading();
				if(callback!=null)
				{
					callback.onOrderError(new ErrorInfo(30010,"下单请求超时"));
				}
				SdkUtils.showMessage(getContext(),resultMsg);
			}
		});
	}
	private void showErrorDialog(final OrderInfo info)
	{
		String confirmText=LocalizedStrings.getInstance().getString("confirm");
		// Error 30010 marks top-up as closed, so the button is relabelled to continue the game.
		if(30010==info.errno)
		{
			Logger.log("充值关闭");
			//充值关闭
			confirmText=LocalizedStrings.getInstance().getString("continue_the_game");
		}

		AlertDialog.Builder dlg=new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dlg.setTitle(info.title);
		dlg.setMessage(info.errmsg);
		dlg.setCancelable(false);
		dlg.setPositiveButton(confirmText,new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				if(listener!=null)
				{
					listener.onOrderError(new ErrorInfo(info.errno,info.errmsg!=null?info.errmsg:"充值关闭"));
				}
			}
		});
		dlg.show();
	}
	/**
	 * 显示免费充值的剩余
	 */
	private void showFreePayRemaining(String count)
	{
		final AlertDialog.Builder freeDialog=new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		freeDialog.setTitle("提示");
		freeDialog.setMessage("您的免费充值剩余"+count+"次");
		freeDialog.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		// The reminder is shown on the main thread 1.5 seconds later rather than at once.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override public void run() {
				freeDialog.show();
			}
		},1500);
	}
}
