/*
 * Runs an HTML5 game inside a WebView and connects it to a native SDK in both directions. onCreate
 * configures the WebView, registers the SJsToClient bridge object, loads the game page, starts the
 * SDK on the first page finish, and registers a platform listener. That listener turns each
 * callback into JSON and pushes it into the page through SClientToJs. Page JavaScript sends JSON
 * commands to SJsToClient.call, which drops them unless the page last reported by the WebView
 * client shares the game URL's scheme, host and port. Lifecycle events go to SPluginWrapper, and
 * the back key goes to the platform's exit flow.
 */
package com.sydador.demo.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private WebView webView;
    /**
     * Built in onCreate from the external storage directory, the package name and "/cache", then
     * handed to the WebView as its app cache path.
     */
    private String cachePath;
    /**
     * Boxed flag set to false in onCreate before the page is loaded; it must be assigned before
     * onPageFinished can run, since unboxing a null here would throw.
     */
    private Boolean isInit;
    /**
     * Written by the WebView client on the UI thread and read by the bridge on the WebView's
     * JavaScript thread; volatile makes the latest page URL visible to that thread.
     */
    private volatile String currentUrl;

    /**
     * Serves both as the page loaded at startup and as the reference origin that isGameOrigin
     * compares against.
     */
    private static final String GAME_URL = "https://cdn.h5-host.example/games/myty/ygH5/h5_yg7/web-mobile/index.html";

    private String YGTAG="YGSDKDemo";
    /**
     * Epoch milliseconds of the last accepted login request; starting at 0 means the first request
     * passes, because the current time is far more than 3000 ms past zero.
     */
    protected long mLastTimeOfCallDoLoginMethod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + "/cache";
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js允许弹窗
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setDatabaseEnabled(true); //开启数据库存储功能
        webSettings.setAllowFileAccess(true); //允许访问文件数据
        webSettings.setAppCacheEnabled(true); //开启应用程序缓存
        webSettings.setAppCachePath(cachePath); // 设置缓存路径
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置出现放大缩小工具
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setTextZoom(100);

        // setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1), so older
        // devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);            //  设置不需要用户操作自动播放视屏
        }

        // The name becomes a global object in the page, so JavaScript calls
        // SJsToClient.call(jsonString); only methods marked @JavascriptInterface are reachable
        // from the page.
        webView.addJavascriptInterface(new SJsToClient(), "SJsToClient");  // 添加js监听，
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        isInit = false;

        // Returning the superclass result leaves alert dialogs to the WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Because every navigation stays in this WebView, onPageStarted then updates
            // currentUrl, which changes whether later bridge calls pass isGameOrigin.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//重定向在当前界面跳转，不会直接跳转到外界的默认应用程序
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the URL at page start means bridge calls are checked against the page
                // now loading, not the previous one.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // History updates also cover in-page navigations that do not start a new page
                // load, so currentUrl follows those too.
                currentUrl = url;
                super.doUpdateVisitedHistory(view, url, isReload);
                // Defines globalThis as window where the page's engine lacks it; this runs again
                // on every history update.
                view.evaluateJavascript("window.globalThis = window.globalThis || window;",null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires for every finished load, redirects included, so the flag
                // limits SDK initialisation to the first one per activity instance.
                if (!isInit) {
                    Map<String, String> params = new HashMap<>();
                    /**
                     * 游戏名称
                     */
                    params.put("name", "道友请出山【0.05折】（公会2专服）");
                    /**
                     * 游戏简写英文
                     */
                    params.put("shortName", "dyqcsldlwzgh2zf");
                    /**
                     * 横竖屏
                     */
                    params.put("direction", "1");

                    // Debug mode is set before init, and init receives the activity together with
                    // the name, short name and direction parameters built above.
                    SYSDK.getInstance().setDebug(false);
                    SYSDK.getInstance().init(MainActivity.this, params);
                    isInit = true;
                }
            }
        });

        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {

                try {

                    JSONObject json = new JSONObject();
                    // For action 9 with result {"a":"b"} the message is
                    // {"action":"9","param":{"a":"b"}}; a null or empty result gives just
                    // {"action":"9"}.
                    json.put("action",String.valueOf(action));

                    if(result != null && !result.isEmpty()){
                        JSONObject param = new JSONObject(result);

                        // An object that ends up with no entries is left out rather than sent as
                        // an empty param.
                        if(param.length() > 0){

                            json.put("param", param);
                        }
                    }

                    // 调用 JS 的 SClientToJs 方法，把 action和 result回传给 H5
                    SClientToJs(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("调用异常，" + e.getMessage());
                }
                // The page has already been notified at this point; actions 9 and 10 additionally
                // trigger native handling, while every other action only reaches JavaScript.
                switch (action) {
                    case 9: // 退出游戏
                        exitGame();
                        break;
                    case 10: // 弹窗确认退出
                        showExitGameDialog();
                        break;

                    default:
                        break;
                }

                Log.d(YGTAG,"action:" +action+"\t result:" + (result != null ? result.toString() : null));
            }
        });

        webView.loadUrl(GAME_URL);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override below calls the superclass first and then forwards the same
        // event and arguments to SPluginWrapper.
        SPluginWrapper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not finish on its own; the
        // platform may then report back through the listener, where actions 9 and 10 are handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SYSDKPlatform.getInstance().doExit(); // 请渠道提供弹窗提示或退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button runs exitGame; the negative button has no listener, so it only dismisses
     * the dialog.
     */
    private void showExitGameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    // 退出游戏
    private void exitGame(){
        // The SDK is released first, then finish is requested and System.exit ends the whole
        // process right afterwards.
        SYSDK.getInstance().release();
        MainActivity.this.finish();
        System.exit(0);
    }

    /**
     * Bridge methods run on the WebView's JavaScript thread, not the main thread, which is why
     * branches that touch the SDK's UI hand their work to runOnUiThread or a main-looper Handler.
     */
    public class SJsToClient {

        @JavascriptInterface
        public void call(String param) throws JSONException {
            // Commands from any page whose origin differs from GAME_URL's are silently ignored,
            // with no toast.
            if (!isGameOrigin(currentUrl)) {
                return;
            }
            try {

                // Expects {"action":..., "param":{...}}; a missing param object throws at
                // getJSONObject even for actions that never read it, so {"action":"login"} alone
                // ends in the toast below.
                JSONObject json = new JSONObject(param);
                String action = json.getString("action");

                JSONObject jsonParam = json.getJSONObject("param");

                if ("login".equalsIgnoreCase(action)) {

                    // 保护业务方法，连续两次调用间隔3秒后响应第二次的调用
                    if (System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 3*1000) {
                        return;
                    }
                    mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();

                    // The login is posted to the main looper and runs 1000 ms later, after this
                    // bridge call has already returned.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 登录
                            SYSDKPlatform.getInstance().doLogin();
                        }
                    }, 1000);
                }else if ("setRoleInfo".equalsIgnoreCase(action)) {

                    // All nine keys are required; getString turns numeric values into strings, and
                    // a missing key throws before anything is uploaded. This branch calls the SDK
                    // directly on the bridge thread.
                    Map<String, String> roleInfo = new HashMap<>();
                    roleInfo.put("roleId", jsonParam.getString("roleId"));
                    roleInfo.put("roleName", jsonParam.getString("roleName"));
                    roleInfo.put("zoneId", jsonParam.getString("zoneId"));
                    roleInfo.put("zoneName", jsonParam.getString("zoneName"));
                    roleInfo.put("partyName", jsonParam.getString("partyName"));
                    roleInfo.put("roleLevel", jsonParam.getString("roleLevel"));
                    roleInfo.put("roleVipLevel", jsonParam.getString("roleVipLevel"));
                    roleInfo.put("balance", jsonParam.getString("balance"));
                    roleInfo.put("isNewRole", jsonParam.getString("isNewRole"));

                    // 上传角色信息
                    SYSDKPlatform.getInstance().setRoleInfo(roleInfo);
                }else if ("accountSwitch".equalsIgnoreCase(action)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 切换账号
                            SYSDKPlatform.getInstance().doAccountSwitch();
                        }
                    });
                }else if ("pay".equalsIgnoreCase(action)) {
                    // The login check and parameter parsing both happen inside the posted
                    // runnable, so a JSONException there must be caught locally; the outer catch
                    // has already exited by the time it runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!SYSDKPlatform.getInstance().isLogined()){
                                showToast("未登录状态不能调用doPay");
                                return;
                            }
                            Map<String, String> pay = new HashMap<>();
                            try {
                                pay.put("productId", jsonParam.getString("productId"));
                                pay.put("productName", jsonParam.getString("productName"));
                                pay.put("productDesc", jsonParam.getString("productDesc"));
                                pay.put("productPrice", jsonParam.getString("productPrice"));
                                pay.put("productCount", jsonParam.getString("productCount"));
                                pay.put("productType", jsonParam.getString("productType"));
                                pay.put("coinName", jsonParam.getString("coinName"));
                                pay.put("coinRate", jsonParam.getString("coinRate"));
                                pay.put("extendInfo", jsonParam.getString("extendInfo"));

                                pay.put("roleId", jsonParam.getString("roleId"));
                                pay.put("roleName", jsonParam.getString("roleName"));
                                pay.put("zoneId", jsonParam.getString("zoneId"));
                                pay.put("zoneName", jsonParam.getString("zoneName"));
                                pay.put("partyName", jsonParam.getString("partyName"));
                                pay.put("roleLevel", jsonParam.getString("roleLevel"));
                                pay.put("roleVipLevel", jsonParam.getString("roleVipLevel"));
                                pay.put("balance", jsonParam.getString("balance"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("调用支付异常，" + e.getMessage());
                                return;
                            }
                            // 支付
                            SYSDKPlatform.getInstance().doPay(pay);

                        }
                    });
                }else if ("roleLevelUpgrade".equalsIgnoreCase(action)) {
                    /**
                     * 角色升级通知
                     * 请注意：登录成功后才允许上传
                     *
                     * level 角色等级
                     */
                    if(SYSDKPlatform.getInstance().isLogined()){
                        // getInt also accepts a numeric string, so "12" becomes 12; when not
                        // logged in, the request is dropped with no message.
                        SYSDKPlatform.getInstance().onRoleLevelUpgrade(jsonParam.getInt("roleLevel"));
                    }
                }else if ("roleNameUpdate".equalsIgnoreCase(action)) {

                    // Unlike the level upgrade branch, this one has no login check.
                    SYSDKPlatform.getInstance().onRoleNameUpdate(jsonParam.getString("roleName"));
                }else if ("antiAddictionQuery".equalsIgnoreCase(action)) {

                    // 防沉迷查询
                    SYSDKPlatform.getInstance().doAntiAddictionQuery();
                } else if ("enterPlatform".equalsIgnoreCase(action)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 进入平台
                            SYSDKPlatform.getInstance().doEnterPlatform();
                        }
                    });
                } else if ("closeAccount".equalsIgnoreCase(action)) {

                    // The login check runs on the bridge thread before posting, so a logged-out
                    // call shows the toast and never reaches the UI thread.
                    if(!SYSDKPlatform.getInstance().isLogined()){
                        showToast("未登录状态不能调用doShowCloseAccount");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 注销账号
                            SYSDKPlatform.getInstance().doShowCloseAccount();
                        }
                    });
                } else if ("discountGift".equalsIgnoreCase(action)) {

                    // Here giftID is read inside the runnable, so a missing or non-numeric value
                    // is only printed, with no toast.
                    if(!SYSDKPlatform.getInstance().isLogined()){
                        showToast("未登录/未上传角色信息 不能调用doShowDiscountGift");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 显示折扣礼包
                                SYSDKPlatform.getInstance().doShowDiscountGift(jsonParam.getInt("giftID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if ("superStore".equalsIgnoreCase(action)) {

                    // Same pattern as discountGift: the login check happens first, and a bad
                    // storeID inside the runnable is only printed.
                    if(!SYSDKPlatform.getInstance().isLogined()){
                        showToast("未登录/未上传角色信息 doShowSuperStore");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 显示超级商店
                                SYSDKPlatform.getInstance().doShowSuperStore(jsonParam.getInt("storeID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // Covers failures in the synchronous parts of every branch, such as parsing or
                // missing keys; exceptions thrown later inside posted runnables do not reach this
                // catch.
                showToast("调用异常，" + e.getMessage());
            }
        }
    }

    /**
     * Compares scheme and host ignoring case and requires identical ports, while ignoring the
     * path. A null URL, as before the first page start, fails the check. An explicit ":443" gives
     * port 443 while GAME_URL gives -1, so the two do not match.
     */
    private boolean isGameOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri game = Uri.parse(GAME_URL);
        return game.getScheme().equalsIgnoreCase(page.getScheme())
                && game.getHost().equalsIgnoreCase(page.getHost())
                && game.getPort() == page.getPort();
    }

    // 调用JS，参数以转义后的字符串字面量传入
    private void SClientToJs(final String param) {

        // Posting to the WebView runs evaluateJavascript on the UI thread whatever thread the
        // listener called from. quote wraps the JSON as a string literal, so {"action":"9"}
        // arrives as SClientToJs("{\"action\":\"9\"}") and the page must parse it itself.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("SClientToJs(" + JSONObject.quote(param) + ")", null);
            }
        });

    }

    /**
     * Called from the bridge and listener threads, so the toast is always shown through
     * runOnUiThread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
