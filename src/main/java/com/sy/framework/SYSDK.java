/*
 * Singleton entry point that owns the game activity. init stores the app info, registers the
 * platform and share bridges and loads the default plugins. It attaches the activity to the plugin
 * manager only once the agreement has been accepted, an answer remembered across launches; a
 * refusal finishes the activity. reportNetworkData and the platform bridge read the activity saved
 * by init, so init must run first.
 */
package com.sy.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.s.core.agreement.AgreementDialog;
import com.s.core.agreement.ChoiceCallback;
import com.s.core.analytics.NetworkRequest;
import com.s.core.bridge.PluginRegistry;
import com.s.core.data.NetworkConfigStore;
import com.s.core.model.AppInfo;
import com.s.core.model.NetworkDiagnosis;
import com.s.core.plugin.PluginManager;
import com.s.core.settings.Logger;
import com.s.core.settings.SdkConfig;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;

/**
 * SDK入口
 */
public final class SYSDK {
    private static final String PREFS_NAME = "s_sdk_data";
    private static final String AGREEMENT_ACCEPTED = "agreement_accepted";
    /**
     * Created lazily on first call, without locking.
     */
    private static SYSDK instance;
    private Activity activity;

    public static SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    private SYSDK() {
    }

    public Activity getActivity() {
        return activity;
    }

    public void setDebug(boolean debug) {
        SdkConfig.getInstance().setDebug(debug);
    }

    /**
     * 初始化：保存游戏信息，注册并加载插件，首次启动先同意隐私政策
     */
    public void init(final Activity activity, Map<String, String> params) {
        this.activity = activity;
        SdkConfig.getInstance().setAppInfo(new AppInfo(params));
        PluginRegistry.getInstance().register(SYSDKPlatform.getInstance());
        PluginRegistry.getInstance().register(SYSDKShare.getInstance());
        PluginManager.getInstance().loadDefaultPlugins();

        // The flag is written only on acceptance, so the agreement dialog comes back on each
        // launch until the user agrees.
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREEMENT_ACCEPTED, false)) {
            // An earlier acceptance skips the dialog and attaches right away.
            PluginManager.getInstance().attachActivity(activity);
            return;
        }
        SdkConfig config = SdkConfig.getInstance();
        new AgreementDialog(activity, config.getUserUrl(), config.getPrivacyUrl(), config.getChildUrl(), config.getShareUrl(),
                new ChoiceCallback() {
                    @Override
                    public void onChosen(boolean accepted) {
                        if (accepted) {
                            // The flag is saved before attaching, and apply writes it in the
                            // background.
                            prefs.edit().putBoolean(AGREEMENT_ACCEPTED, true).apply();
                            PluginManager.getInstance().attachActivity(activity);
                        } else {
                            // On refusal the activity finishes and the plugin manager never
                            // receives it.
                            activity.finish();
                        }
                    }
                }).showDialog();
    }

    public void release() {
        PluginManager.getInstance().release();
    }

    /**
     * 在子线程诊断接口域名的网络状况，存入本地后上报
     */
    public void reportNetworkData(final String apiUrl) {
        // Reads the activity stored by init; without an earlier init the context is null and the
        // worker thread fails when it uses it.
        final Context context = activity;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetworkDiagnosis diagnosis = new NetworkDiagnosis();
                // Whole seconds since the epoch, e.g. 1234567 ms gives "1234".
                diagnosis.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                diagnosis.ipConfig = localAddresses();
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // "1" only when an active network exists and is connected, else "0".
                diagnosis.netConnected = info != null && info.isConnected() ? "1" : "0";
                Uri uri = Uri.parse(apiUrl);
                diagnosis.hostName = uri.getHost();
                // Preset to empty so that a failed lookup or connect still leaves strings to
                // store; mtr is never filled here.
                diagnosis.hostIp = "";
                diagnosis.ping = "";
                diagnosis.mtr = "";
                try {
                    InetAddress address = InetAddress.getByName(diagnosis.hostName);
                    diagnosis.hostIp = address.getHostAddress();
                    int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
                    long start = System.currentTimeMillis();
                    try (Socket socket = new Socket()) {
                        // The ping is the duration of one TCP connect with a 5000 ms timeout, not
                        // an ICMP echo; try-with-resources closes the socket right after.
                        socket.connect(new InetSocketAddress(address, port), 5000);
                    }
                    diagnosis.ping = (System.currentTimeMillis() - start) + "ms";
                } catch (Exception e) {
                    Logger.warn("network diagnosis " + diagnosis.hostName + " e=" + e);
                }
                // Stored on the worker thread before the report is posted.
                NetworkConfigStore.getInstance(context).update(diagnosis);
                // 网络请求的回调需要Looper，回到主线程上报
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NetworkRequest.reportNetworkInfo(context, diagnosis);
                    }
                });
            }
        }).start();
    }

    /**
     * Joins every address of every interface, loopback included, with commas; a failure part way
     * returns what was joined before it.
     */
    private static String localAddresses() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            Logger.warn("localAddresses e=" + e);
        }
        return sb.toString();
    }
}
