/*
 * Shows a draggable star-shaped floating button over an Activity, kept in one shared instance from
 * getInstance. show builds the layout and a PopupWindow at (50, 100) and holds the Activity and
 * listener until dismiss releases them. The touch listener moves the window with the finger, pins
 * it at screen edges, and reports a tap through FloatingListener when the finger moved under 10
 * pixels. Calling show while the window is showing does nothing, so a new Activity or listener
 * takes effect only after dismiss.
 */
package com.s.plugin.platform.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * SDK悬浮窗
 */
public class FloatingWindow {
    private static FloatingWindow instance;

    private Activity activity;
    private FloatingListener listener;

    public PopupWindow popupWindow;

    /**
     * Created lazily on first call; later calls return the same object.
     */
    public static FloatingWindow getInstance() {
        if (instance == null)
            instance = new FloatingWindow();

        return instance;
    }

    /**
     * 显示悬浮窗
     *
     * @param activity 显示的Activity
     * @param listener 回调接口
     */
    public void show(Activity activity, FloatingListener listener) {
        // 是否已显示
        if (popupWindow != null && popupWindow.isShowing())
            return;

        this.activity = activity;
        this.listener = listener;

        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display size in pixels, captured once per show; the drag limits keep these values for
        // the life of this window.
        final int screenWidth = dm.widthPixels;

        final int screenHeight = dm.heightPixels;

        // 悬浮层
        final RelativeLayout layout = new RelativeLayout(this.activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        layout.setBackgroundResource(android.R.drawable.btn_star_big_on);

        layout.setOnTouchListener(new View.OnTouchListener() {
            // lastX and lastY track the window's top-left corner and start at the same (50, 100)
            // passed to showAtLocation below; downX and downY keep it at touch-down for tap
            // detection.
            int lastX = 50, lastY = 100, downX = 0, downY = 0;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX;
                        downY = lastY;
                        // Offset from finger to window corner, so the corner follows the finger:
                        // window at (50,100), touch at raw (60,110) gives offset (-10,-10), and
                        // moving to (200,300) puts the window at (190,290).
                        offsetX = lastX - event.getRawX();
                        offsetY = lastY - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Rect rect = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                        // Edge checks use the position from the previous move, so the window may
                        // step past an edge once before being pinned; each pinned case follows the
                        // finger on one axis only and resets the out-of-range coordinate.
                        if (lastX < 0) {
                            lastY = (int) (event.getRawY() + offsetY);
                            // A width and height of -1 keep the window's current size.
                            popupWindow.update(0, lastY, -1, -1);
                            lastX = 0;
                            return true;
                        } else if (lastX > screenWidth) {
                            lastY = (int) (event.getRawY() + offsetY);
                            popupWindow.update(screenWidth, lastY, -1, -1);
                            lastX = screenWidth;
                            return true;
                        } else if (lastY < 0) {
                            lastX = (int) (event.getRawX() + offsetX);
                            popupWindow.update(lastX, 0, -1, -1);
                            lastY = 0;
                            return true;
                        } else if (lastY + event.getY() > screenHeight) {
                            lastX = (int) (event.getRawX() + offsetX);
                            popupWindow.update(lastX, screenHeight - v.getBottom(), -1, -1);
                            lastY = screenHeight - v.getBottom();
                            return true;
                        } else {
                            lastX = (int) (event.getRawX() + offsetX);
                            lastY = (int) (event.getRawY() + offsetY);
                            popupWindow.update(lastX, lastY, -1, -1);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release within 10 pixels of the touch-down position on both
                        // axes, e.g. down at (50,100) and up at (55,108); returning false then
                        // leaves the event unconsumed.
                        if (Math.abs(downX - lastX) < 10 &&
                                Math.abs(downY - lastY) < 10) {
                            if (listener != null)
                                listener.onFloatingClick();
                            return false;
                        }
                        break;
                }

                return true;
            }
        });

        // Exceptions from creating or showing the window are only printed, and popupWindow may be
        // left assigned but not showing.
        try {
            popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            popupWindow.setBackgroundDrawable(null);
            popupWindow.setContentView(layout);
            popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 50, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭悬浮窗，不再持有Activity
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        // References are cleared even when the window was not showing, so the Activity can be
        // released and the next show starts fresh.
        popupWindow = null;
        activity = null;
        listener = null;
    }
}
