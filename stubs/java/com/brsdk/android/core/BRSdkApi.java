// Stand-in for the BR channel SDK (com.brsdk.android), which cannot be had here;
// written from its callers (SPlatformWrapper).
package com.brsdk.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brsdk.android.BRApplication;
import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.UUID;

public class BRSdkApi {

    private static final String TAG = "BRSdk";
    private static final String PREFS = "brsdk";
    private static final String KEY_UID = "uid";

    private static final BRSdkApi INSTANCE = new BRSdkApi();

    private volatile BREventListener listener;
    // 测试用：只对下一次 onPay 生效，null 表示未付款（cancel）
    private BRSdkState.Code nextPayState;

    private BRSdkApi() {
    }

    public static BRSdkApi getInstance() {
        return INSTANCE;
    }

    public void setEventListener(BREventListener l) {
        Log.i(TAG, "setEventListener listener=" + l);
        listener = l;
    }

    public void onInit() {
        Log.i(TAG, "onInit");
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                l.onInitFinished(new BRSdkState(BRSdkState.Code.success));
            }
        });
    }

    public void onLogin() {
        Log.i(TAG, "onLogin");
        final String uid = installUid();
        final String token = UUID.randomUUID().toString().replace("-", "");
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                if (uid == null) {
                    // 没有 BRApplication，无处保存 uid
                    l.onLoginFinished(new BRSdkState(BRSdkState.Code.failure), null);
                } else {
                    l.onLoginFinished(new BRSdkState(BRSdkState.Code.success), new BRSdkUser(uid, token));
                }
            }
        });
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                l.onLogoutFinished(new BRSdkState(BRSdkState.Code.success));
            }
        });
    }

    public void onPay(final BRSdkPay pay) {
        Log.i(TAG, "onPay " + pay);
        final BRSdkState.Code code;
        synchronized (this) {
            code = nextPayState != null ? nextPayState : BRSdkState.Code.cancel;
            nextPayState = null;
        }
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                l.onPayFinished(new BRSdkState(code), pay);
            }
        });
    }

    public void onUpRole(final BRSdkRole role) {
        Log.i(TAG, "onUpRole " + role);
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                l.onUpRoleFinished(new BRSdkState(BRSdkState.Code.success), role);
            }
        });
    }

    public void onExit() {
        final Activity activity = BRApplication.getCurrentActivity();
        Log.i(TAG, "onExit activity=" + (activity == null ? null : activity.getClass().getName()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    // 没有可显示对话框的界面
                    answerExit(BRSdkState.Code.failure);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answerExit(BRSdkState.Code.success);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answerExit(BRSdkState.Code.cancel);
                            }
                        })
                        .show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode
                + " data=" + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode
                + " permissions=" + Arrays.toString(permissions)
                + " grantResults=" + Arrays.toString(grantResults));
    }

    // 测试钩子：设定下一次 onPay 的结果，之后恢复为未付款（cancel）。程序本身不调用。
    public synchronized void setNextPayState(BRSdkState.Code code) {
        Log.i(TAG, "setNextPayState code=" + code);
        nextPayState = code;
    }

    private void answerExit(final BRSdkState.Code code) {
        post(new Answer() {
            @Override
            void to(BREventListener l) {
                l.onExitFinished(new BRSdkState(code));
            }
        });
    }

    // 每次安装生成一次，保存在应用的 SharedPreferences 里
    private synchronized String installUid() {
        Context context = BRApplication.getAppContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = sp.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }

    // 所有回调都投递到主线程，从不同步回调
    private void post(final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BREventListener l = listener;
                if (l == null) {
                    Log.w(TAG, "no event listener, answer dropped");
                    return;
                }
                answer.to(l);
            }
        });
    }

    private abstract static class Answer {
        abstract void to(BREventListener l);
    }
}
