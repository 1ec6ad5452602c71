/*
 * Shows a consent dialog whose body text links to four policy pages and whose two buttons report
 * the user's choice through a ChoiceCallback. The constructor stores the four URLs and the
 * callback, then builds every view at once through setupViews. setupViews fills the title, back
 * button, content container and theme color inherited from BaseDialog. Each link is a
 * ClickableSpan whose tap opens its stored URL with SdkUtils.openUrl. Clicks on the two buttons,
 * the back button and the message text all go to the single onClick, which tells them apart by
 * view id.
 */
package com.s.core.agreement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.localization.LocalizedStrings;
import com.s.core.settings.SdkUtils;

/**
 * 隐私政策弹窗
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These ids are compile-time constants, which is what lets onClick use them directly as switch
     * case labels; making them non-final or computed would stop the switch from compiling.
     */
    private final int textViewId = 1;
    private final int refuseButtonId = 2;
    private final int acceptButtonId = 3;
    private String userAgreementUrl;
    private String privacyPolicyUrl;
    private String childrenPolicyUrl;
    private String thirdPartyListUrl;
    private Button refuseButton;
    private Button acceptButton;
    private ChoiceCallback choiceCallback;

    public AgreementDialog(Context context, String userAgreementUrl, String privacyPolicyUrl, String childrenPolicyUrl, String thirdPartyListUrl, ChoiceCallback choiceCallback) {
        super(context);
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.childrenPolicyUrl = childrenPolicyUrl;
        this.thirdPartyListUrl = thirdPartyListUrl;
        this.choiceCallback = choiceCallback;
        // Views are built inside the constructor, so a subclass overriding setupViews would run it
        // while that subclass's own fields are still unset.
        this.setupViews(context);
    }

    protected void setupViews(final Context context) {
        // The inherited backButton, titleView and contentLayout are used only after this call, so
        // it stays first.
        super.buildLayout("用户协议与隐私政策");
        this.backButton.setVisibility(View.GONE); // 隐藏返回按钮
        // Disabled as well as hidden, so it cannot fire even if something makes it visible again.
        this.backButton.setEnabled(false);
        this.backButton.setOnClickListener(this);

        // The cast assumes the title's layout params are RelativeLayout params; a title placed in
        // any other parent type would make this cast throw.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
        layoutParams.topMargin = dpToPx(15);
        this.titleView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int messageMargin = dpToPx(10f);
        messageParams.setMargins(messageMargin, messageMargin, messageMargin, messageMargin);
        TextView textView = new TextView(context);
        textView.setLayoutParams(messageParams);
        textView.setPadding(0, 0, 5, 0);
        textView.setId(this.textViewId);
        textView.setText("根据《常见类型移动互联网应用程序必要个人信息范围规定》, 本APP属于\"网络游戏类\", 主要功能为“提供网络游戏产品和服务\"。\n\n1.为给您提供游戏资源加载服务，我们可能会申请手机存储权限;\n2.我们将使用您的网络权限,实现游戏内联网功能;\n3.为了信息推送和账号安全，我们会申请系统设备权限收集设备信息、日志信息;\n4.我们会努力采取各种安全技术保护您的个人信息,未经您同意,我们不会从第三方获取、共享或对外提供您的信息\n\n其他有关本产品用户个人信息保护和隐私政策的详细内容，可见");
        textView.setTextColor(this.themeColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setGravity(Gravity.START);
        // Taps on the plain text reach onClick with id 1, which has no case there, so they do
        // nothing; taps on the links are handled by their spans instead.
        textView.setOnClickListener(this);
        // Without LinkMovementMethod the ClickableSpans below would be drawn but would never
        // receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT); // 去掉点击部分的高亮显示
        textView.setLongClickable(false); // 长点击不可触发
        // Each link is built the same way: a span over the whole bracketed title, from 0 to its
        // length, marked EXCLUSIVE_EXCLUSIVE so text appended right after it does not become part
        // of the link.
        SpannableString componentString = new SpannableString("《用户注册协议》");

        // 用户协议超链接跳转
        componentString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The URL field is read when the link is tapped, not when the span is created.
                SdkUtils.openUrl(context, userAgreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                // The superclass applies the default link styling, such as the underline, and then
                // the color is replaced with a fixed one shared by all four links.
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor("#549f5e"));
            }
        }, 0, componentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending a Spanned keeps its span, so each link stays clickable inside the combined
        // message.
        textView.append(componentString);
        textView.append("、");

        // 隐私协议超链接跳转
        componentString = new SpannableString("《用户隐私协议》");
        componentString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SdkUtils.openUrl(context, privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor("#549f5e"));
            }
        }, 0, componentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(componentString);
        textView.append("、");

        // 儿童隐私超链接跳转
        componentString = new SpannableString("《儿童隐私保护指引》");
        componentString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SdkUtils.openUrl(context, childrenPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor("#549f5e"));
            }
        }, 0, componentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(componentString);
        // Separators and the closing paragraph are appended as plain strings, so they stay outside
        // every link.
        textView.append("和");

        // 第三方共享清单超链接跳转
        componentString = new SpannableString("《第三方信息共享清单》");
        componentString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SdkUtils.openUrl(context, thirdPartyListUrl);
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(Color.parseColor("#549f5e"));
            }
        }, 0, componentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(componentString);
        textView.append("。\n\n请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。");
        this.contentLayout.addView(textView);

        // The button row has a fixed width and height and is centered; both buttons sit side by
        // side in it.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                dpToPx(240f),
                dpToPx(48f));
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.bottomMargin = dpToPx(5f);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(buttonLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.refuseButton = new Button(context);
        this.refuseButton.setId(this.refuseButtonId);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                dpToPx(100f),
                dpToPx(40f));
        this.refuseButton.setLayoutParams(buttonParams);
        this.refuseButton.setText(LocalizedStrings.getInstance().getString("refuse"));
        this.refuseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        this.refuseButton.setTextColor(this.themeColor);
        this.refuseButton.setOnClickListener(this);
        // Only the second argument differs between the two buttons: white here, and the stroke
        // color itself for accept.
        this.setRoundedBackgroundWithStroke(this.refuseButton, Color.WHITE, 30, Color.parseColor("#ab5759"));
        linearLayout.addView(this.refuseButton);

        this.acceptButton = new Button(context);
        this.acceptButton.setId(this.acceptButtonId);
        // The copy constructor gives accept its own params object, so setting the margin below
        // does not shift the refuse button, which keeps the original.
        buttonParams = new LinearLayout.LayoutParams(buttonParams);
        // This gap is in raw pixels and is not passed through dpToPx like the sizes above.
        buttonParams.leftMargin = 40;
        this.acceptButton.setLayoutParams(buttonParams);
        this.acceptButton.setText(LocalizedStrings.getInstance().getString("accept"));
        this.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        this.acceptButton.setTextColor(Color.BLACK);
        this.acceptButton.setTypeface(Typeface.SANS_SERIF);
        this.setRoundedBackgroundWithStroke(this.acceptButton, Color.parseColor("#ab5759"), 30, Color.parseColor("#ab5759"));
        this.acceptButton.setOnClickListener(this);
        linearLayout.addView(acceptButton);
        this.contentLayout.addView(linearLayout);
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; any other view routed here falls through with no
        // effect.
        switch (view.getId()) {
            case refuseButtonId:
                // Refusing reports false but leaves the dialog showing; what happens next is left
                // to the callback.
                this.choiceCallback.onChosen(false);
                break;
            case acceptButtonId:
                // Accept dismisses the dialog first and only then reports true, so the dialog is
                // already closing when the callback runs.
                this.dismiss();
                this.choiceCallback.onChosen(true);
                break;
        }
    }
}
