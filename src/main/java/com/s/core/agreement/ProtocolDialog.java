/*
 * Shows a consent screen in BaseDialog's content layout: two tip texts, two tappable document
 * links, and refuse and accept buttons. Tapping a link hides that content, reveals the back
 * control, and loads the link's URL into a WebView that is created once and reused in
 * contentContainer. Back removes the WebView and shows the consent content again. The user's
 * choice goes to ChoiceCallback: accept dismisses the dialog and then reports true, while refuse
 * reports false without dismissing.
 */
package com.s.core.agreement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.localization.LocalizedStrings;

public class ProtocolDialog extends BaseDialog implements View.OnClickListener {
    private String userProtocolUrl;
    private String privacyUrl;
    private WebView webView;
    private TextView userProtocolView;
    private TextView privacyView;
    private Button refuseButton;
    private Button acceptButton;

    /**
     * Used as switch case labels in onClick; a final int field with a literal initialiser is a
     * constant expression, which case labels require.
     */
    private final int userProtocolId = 0;
    private final int privacyId = 1;
    private final int refuseId = 2;
    private final int acceptId = 3;
    private ChoiceCallback choiceListener;

    /**
     * Builds the whole view tree at construction, so the caller only needs showDialog afterwards.
     */
    public ProtocolDialog(Context context, String sdkUserProtocolUrl, String sdkPrivacyUrl, ChoiceCallback choiceCallback) {
        super(context);
        this.context = context;
        this.userProtocolUrl = sdkUserProtocolUrl;
        this.privacyUrl = sdkPrivacyUrl;
        this.choiceListener = choiceCallback;
        this.buildLayout(LocalizedStrings.getInstance().getString("protocol_privacy_title"));
    }

    @Override
    protected void buildLayout(String title) {
        super.buildLayout(title);
        // On the main page the back control is hidden and disabled. Its listener is attached now
        // so it starts working once showWebPage enables it.
        backButton.setVisibility(View.GONE);
        backButton.setEnabled(false);
        backButton.setOnClickListener(this);

        // The base class gave titleView RelativeLayout params, so the cast holds; the extra top
        // margin pushes the title down 25 dp.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = dpToPx(25);
        titleView.setLayoutParams(titleParams);

        int color = Color.rgb(130, 130, 130);
        RelativeLayout.LayoutParams contentParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams1.topMargin = dpToPx(5);
        contentParams1.bottomMargin = dpToPx(15);
        TextView topTextView = new TextView(context);
        topTextView.setLayoutParams(contentParams1);
        topTextView.setGravity(Gravity.CENTER);
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        topTextView.setTextColor(color);
        topTextView.setText(LocalizedStrings.getInstance().getString("protocol_privacy_tip2"));
        topTextView.setTypeface(Typeface.SANS_SERIF);
        contentLayout.addView(topTextView);

        RelativeLayout.LayoutParams contentParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams2.bottomMargin = dpToPx(10);
        userProtocolView = new TextView(context);
        userProtocolView.setLayoutParams(contentParams2);
        userProtocolView.setId(userProtocolId);
        userProtocolView.setText(LocalizedStrings.getInstance().getString("user_protocol"));
        userProtocolView.setTextColor(themeColor);
        userProtocolView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        userProtocolView.setGravity(Gravity.CENTER);
        userProtocolView.setOnClickListener(this);
        userProtocolView.setTypeface(Typeface.SERIF);
        contentLayout.addView(userProtocolView);

        privacyView = new TextView(context);
        privacyView.setLayoutParams(contentParams2);
        privacyView.setId(privacyId);
        privacyView.setText(LocalizedStrings.getInstance().getString("privacy"));
        privacyView.setTextColor(themeColor);
        privacyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        privacyView.setGravity(Gravity.CENTER);
        privacyView.setOnClickListener(this);
        privacyView.setTypeface(Typeface.SERIF);
        contentLayout.addView(privacyView);

        RelativeLayout.LayoutParams contentParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams3.bottomMargin = dpToPx(10);
        TextView bottomTextView = new TextView(context);
        bottomTextView.setLayoutParams(contentParams3);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        bottomTextView.setTextColor(color);
        bottomTextView.setText(LocalizedStrings.getInstance().getString("protocol_privacy_tip1"));
        bottomTextView.setTypeface(Typeface.SANS_SERIF);
        contentLayout.addView(bottomTextView);

        // A fixed 240 dp row for the two 110 dp buttons. At density 2.0 that is a 480 px row
        // holding 220 + 20 + 220 px.
        LinearLayout.LayoutParams contentParams4 = new LinearLayout.LayoutParams(dpToPx(240), dpToPx(38));
        contentParams4.gravity = Gravity.CENTER;
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(contentParams4);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonLayout);

        refuseButton = new Button(context);
        refuseButton.setId(refuseId);
        LinearLayout.LayoutParams contentParams5 = new LinearLayout.LayoutParams(dpToPx(110), dpToPx(35));
        refuseButton.setLayoutParams(contentParams5);
        refuseButton.setText(LocalizedStrings.getInstance().getString("refuse"));
        refuseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        refuseButton.setTextColor(themeColor);
        refuseButton.setOnClickListener(this);
        setRoundedBackgroundWithStroke(refuseButton, Color.WHITE, 10, themeColor);
        buttonLayout.addView(refuseButton);

        this.acceptButton = new Button(context);
        acceptButton.setId(acceptId);
        // The params are copied so the left margin below only spaces the accept button from
        // refuse.
        contentParams5 = new LinearLayout.LayoutParams(contentParams5);
        // This margin is 20 raw pixels, not converted from dp.
        contentParams5.leftMargin = 20;
        acceptButton.setLayoutParams(contentParams5);
        acceptButton.setText(LocalizedStrings.getInstance().getString("accept"));
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        acceptButton.setTextColor(Color.WHITE);
        acceptButton.setTypeface(Typeface.SANS_SERIF);
        // Accept is filled with the theme colour and white text, while refuse stays white with a
        // theme-coloured outline.
        setRoundedBackgroundWithStroke(acceptButton,themeColor, 10, themeColor);
        acceptButton.setOnClickListener(this);
        buttonLayout.addView(acceptButton);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view here has one of the ids declared above or backButtonId, and the
        // switch dispatches on that id.
        int viewId = v.getId();
        switch (viewId) {
            case userProtocolId:
                // The 《 and 》 marks are stripped from the link text to form the page title; for
                // example "《Terms》" becomes "Terms".
                showWebPage(userProtocolView.getText().toString().replace("《","").replace("》", ""), userProtocolUrl);
                break;
            case privacyId:
                showWebPage(privacyView.getText().toString().replace("《","").replace("》", ""), privacyUrl);
                break;
            case refuseId:
                // The dialog is not dismissed on this path; it stays on screen after reporting
                // false.
                choiceListener.onChosen(false);
                break;
            case acceptId:
                // The dialog is hidden before the callback runs, so the callback sees it already
                // gone.
                dismiss();
                choiceListener.onChosen(true);
                break;
            case backButtonId:
                showMainContent();
                break;
        }
    }

    /**
     * Enabled state and visibility change together, so a hidden view also ignores clicks. GONE
     * also frees its space in the layout.
     */
    private void setViewVisible(View view, boolean z) {
        view.setEnabled(z);
        if (z) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /* 显示主界面内容 */
    private void showMainContent() {
        // Reached only from the back control, which showWebPage enables after it has created
        // webView, so webView is non-null here.
        setViewVisible(backButton, false);
        titleView.setText(LocalizedStrings.getInstance().getString("protocol_privacy_title"));
        webView.setVisibility(View.GONE);
        // The WebView is removed so the next showWebPage can add it again; addView throws if the
        // child already has a parent.
        contentContainer.removeView(webView);
        LinearLayout.LayoutParams titleViewParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        titleViewParams.height += 10;
        titleBar.setLayoutParams(titleViewParams);

        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the consent content but keeps its space, then loads the given URL into the shared
     * WebView under the given title.
     */
    private void showWebPage(String title, String url) {
        setViewVisible(backButton, true);
        titleView.setText(title);

        contentLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams titleViewParams =  (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        titleViewParams.height -= 10;
        titleBar.setLayoutParams(titleViewParams);
        LinearLayout.LayoutParams contentContainerParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        // Created on first use and kept, so both links share one WebView and its settings are
        // applied once.
        if (webView == null) {
            webView = new WebView(context);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(10);
            webView.setBackground(gradientDrawable);
            webView.setBackgroundColor(Color.RED);
            // The WebView takes the content container's own LayoutParams object.
            webView.setLayoutParams(contentContainerParams);
            webView.setBackgroundColor(Color.WHITE);

            // 获取 WebView 的设置
            WebSettings webSettings = webView.getSettings();
            // 启用 JavaScript
            webSettings.setJavaScriptEnabled(true);
            // 允许 JavaScript 自动打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 启用 viewport 支持
            webSettings.setUseWideViewPort(true);
            // Wide viewport with overview mode zooms pages out to fit the screen width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Clears both memory and disk cache, but only when the WebView is created; later loads
            // use the cache normally.
            webView.clearCache(true);
            // 设置自定义 WebViewClient
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // When reopened after showMainContent set it GONE, the WebView shows again
                    // only once the new page finishes loading.
                    webView.setVisibility(View.VISIBLE);
                }
            });
        }

        // The load starts before the view is attached. The view must have no parent at this point,
        // which showMainContent makes sure of.
        webView.loadUrl(url);
        contentContainer.addView(webView);
    }
}
