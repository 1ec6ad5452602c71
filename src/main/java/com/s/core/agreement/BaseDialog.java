/*
 * Wraps this FrameLayout in an AlertDialog and builds a shared skeleton for the agreement dialogs:
 * a rounded white column holding a title bar (a centred title plus a "<" back control) above a
 * content container with a vertical content layout. A subclass calls buildLayout from its
 * constructor and then adds its own views to contentLayout or rootLayout, so the view tree is
 * complete before showDialog attaches this view as the dialog content. The dialog is created on
 * the first showDialog and reused after that, and dismiss only hides it. Sizes follow orientation:
 * 95% wide by 70% tall in portrait, and the reverse in landscape.
 */
package com.s.core.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.settings.SdkConfig;

public class BaseDialog extends FrameLayout {
    protected Context context;
    protected Dialog dialog;
    protected LinearLayout rootLayout;
    protected RelativeLayout contentContainer;
    protected LinearLayout contentLayout;
    /**
     * Set by buildLayout and read by subclasses for text, strokes and fills, so it is only valid
     * after super.buildLayout has run.
     */
    public int themeColor;
    protected RelativeLayout titleBar;
    protected TextView titleView;
    protected TextView backButton;
    /**
     * A constant id that differs from the ids 0 to 3 used in ProtocolDialog, so one click switch
     * can tell the back control apart from them.
     */
    protected final int backButtonId = 1000;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first call builds and configures the window. Later calls only re-show the same dialog,
     * so size and flags are fixed at first display.
     */
    public void showDialog() {
        if (dialog == null) {
            ((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog is shown before setContentView so the alert's own layout is installed
            // first, and this view then replaces it.
            dialog.show();

            int dialogWidth ;
            int dialogHeight;
            // Example: a 1080x2340 portrait screen gives 1026x1638 px; in landscape the 70% goes
            // to width and the 95% to height.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
                dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7);
            } else {
                dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
                dialogHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.95);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
            dialog.setContentView(this, params);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialog.getWindow().setAttributes(lp);

            // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
            // away from their text fields. Clearing it and asking for a visible keyboard lets
            // input views such as the real-name fields be typed into.
            int setting = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            dialog.getWindow().clearFlags(setting);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
           dialog.show();
        }
    }

    /**
     * Guards against a dialog that was never shown or is already hidden; the instance is kept so
     * showDialog can bring it back.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Subclasses override this and call super first, since their additions rely on rootLayout,
     * titleBar, titleView, backButton, contentContainer, contentLayout and themeColor being set
     * here.
     */
    protected void buildLayout(String title) {
        // A configured colour of 0 counts as unset and falls back to black.
        themeColor = SdkConfig.getInstance().getDialogMainColor() != 0 ? SdkConfig.getInstance().getDialogMainColor() : Color.BLACK;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LinearLayout.LayoutParams rootParams;
        // Uses the same fractions as showDialog, so the root column matches the size the dialog
        // content is given.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootParams = new LinearLayout.LayoutParams((int)(screenWidth * 0.95f), (int)(screenHeight*0.7f));
        } else {
            rootParams = new LinearLayout.LayoutParams((int)(screenWidth * 0.7f), (int)(screenHeight*0.95f));
        }
        rootParams.gravity = Gravity.CENTER;
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setRoundedBackground(rootLayout, Color.WHITE, 30);

        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar = new RelativeLayout(context);
        titleBar.setLayoutParams(titleBarParams);
        rootLayout.addView(titleBar);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        titleView.setTextColor(themeColor);
        titleView.setText(title);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBar.addView(titleView);
 
        backButton = new TextView(context);
        // A fixed 40 dp width keeps the "<" in a stable tap area at the left of the title bar; at
        // density 2.0 this is 80 px.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setLayoutParams(backButtonParams);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
        backButton.setTextColor(Color.rgb(130, 130, 130));
        backButton.setText("<");
        backButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        backButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The id lets a subclass's click listener route back taps through its backButtonId case.
        backButton.setId(backButtonId);
        titleBar.addView(backButton);

        RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainerParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        contentContainerParams.bottomMargin = dpToPx(5);
        contentContainer = new RelativeLayout(context);
        contentContainer.setLayoutParams(contentContainerParams);
        rootLayout.addView(contentContainer);

        // Content fills the container and sits at its bottom, 5 dp above the edge.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParams.gravity = Gravity.BOTTOM;
        contentLayoutParams.bottomMargin = dpToPx(5);
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(contentLayout);

        // Only here does the built tree join this FrameLayout, so nothing is visible until
        // buildLayout finishes.
        this.addView(rootLayout);
    }

    /**
     * Stroke and fill share one colour, so the 1 px border blends into the shape.
     */
    protected void setRoundedBackground(View view, int c, int r) {
        setRoundedBackgroundWithStroke(view, c, r, c);
    }

    /**
     * Radius r is in raw pixels, not dp. The stroke is always 1 px wide in colour sc.
     */
    protected void setRoundedBackgroundWithStroke(View view, int c, int r, int sc) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(c);
        drawable.setCornerRadius(r);
        drawable.setStroke(1, sc);
        view.setBackground(drawable);
    }

    /**
     * Converts with the system display metrics rather than the context's. Example: 40 dp at
     * density 2.75 gives 110 px, truncated toward zero.
     */
    protected static int dpToPx(float r) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returning true here stops BACK presses and releases before the Dialog's own key handling, so
     * together with setCancelable(false) only code can close the dialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 如果按下的是BACK键，则返回true，表示事件已被处理，不再传递
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        // 否则，让系统默认处理事件
        return super.dispatchKeyEvent(event);
    }
}
