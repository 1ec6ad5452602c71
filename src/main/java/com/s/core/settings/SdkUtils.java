/*
 * Static helpers that make an MD5 hex digest, show toasts from any thread, and open a URL either
 * in an external browser activity or in a full-screen in-app WebView dialog.
 */
package com.s.core.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 通用工具：签名、提示、打开网页
 */
public final class SdkUtils {

    /**
     * md5摘要，小写十六进制
     */
    public static String hash(String str) {
        try {
            // Hashes the UTF-8 bytes; a null input throws inside the try, so it ends in the empty
            // string below like any other failure.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 becomes "ff" and 10
                // becomes "0a"; a successful result has 32 lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 在UI线程显示Toast
     */
    public static void showMessage(final Context context, final String msg) {
        // Posting to the main looper lets worker threads call this, because a Toast needs a thread
        // with a Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void openUrl(Context context, String url) {
        openBrowser(context, url);
    }

    /**
     * 用系统浏览器打开
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 在全屏对话框内的WebView中打开
     */
    public static void openWebView(Activity activity, String url, boolean shareCookies) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Third-party cookies in this page are accepted only when shareCookies is true.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, shareCookies);
        dialog.setContentView(webView);
        webView.loadUrl(url);
        dialog.show();
    }
}
