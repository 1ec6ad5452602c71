/*
 * Exercises three library parts against the game test harness: a kept list of Lua errors that
 * NetworkRequest.reportLuaError drains when a report is answered, the SYSDKShare plugin's answers
 * to its listener, and a FloatingWindow popup's tap, drag and teardown. Each test calls start() or
 * launch() from GameTestBase first. Reports and store changes land asynchronously, so the tests
 * wait with helpers such as awaitRequests and until instead of checking at once.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.s.core.analytics.NetworkRequest;
import com.s.core.data.LuaErrorStore;
import com.s.plugin.platform.popup.FloatingListener;
import com.s.plugin.platform.popup.FloatingWindow;
import com.sy.framework.SYSDKListener;
import com.sy.framework.share.SYSDKShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LibraryCallsTest extends GameTestBase {

    @Test
    public void luaErrorLeavesTheStoreWhenReportedAndStaysOnceWhenNot() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        LuaErrorStore store = LuaErrorStore.getInstance(app);
        store.update("e1");
        store.update("e2");
        // The repeated e2 is kept once: the query below expects two distinct entries in insertion
        // order.
        store.update("e2");
        assertEquals(Arrays.asList("e1", "e2"), store.query());

        // Once the API answers the report, e1 leaves the store; e2 was never reported, so it
        // stays.
        NetworkRequest.reportLuaError(activity, "e1");
        Map<String, String> report = awaitRequests("clientevent2", 1).get(0);
        assertEquals("gameLuaError", report.get("event_name"));
        assertEquals("e1", report.get("lua_err_data"));
        // The store is trimmed after the request is seen, so the test waits for the size to drop
        // instead of asserting straight away.
        until(() -> store.query().size() == 1);
        assertEquals(Arrays.asList("e2"), store.query());

        api.stop();
        // With the API stopped the report gets no answer, so e3 is kept, and the second identical
        // report still leaves a single e3; assertNoAction confirms nothing else reaches the page
        // meanwhile.
        NetworkRequest.reportLuaError(activity, "e3");
        NetworkRequest.reportLuaError(activity, "e3");
        until(() -> store.query().size() == 2);
        assertNoAction(1000);
        assertEquals(Arrays.asList("e2", "e3"), store.query());
    }

    @Test
    public void shareGoesThroughTheSharePluginAndAnswersTheShareListener() {
        start();
        final List<String> results = new ArrayList<>();
        SYSDKShare.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {
                results.add(action + " " + result.get("socialId") + " " + result.get("toSocialId") + " "
                        + result.get("extend") + " " + result.get("code") + " " + result.get("message"));
            }
        });
        // The int argument comes back as toSocialId and extend is echoed. The second content,
        // carrying linkURL, is answered with action 1, code 11 and an error message instead, and
        // socialId is -1 in both answers.
        SYSDKShare.getInstance().doShare(content("text", "我突破元婴期了", "extend", "inv-7"), 5);
        SYSDKShare.getInstance().doShare(content("text", "来玩", "linkURL", "https://game.example/"), 6);
        assertEquals(Arrays.asList("0 -1 5 inv-7 null null", "1 -1 6 null 11 调用分享数据有误"), results);
    }

    /**
     * Builds share content from alternating key, value arguments; an odd count would throw at
     * pairs[i + 1].
     */
    private static Map<String, Object> content(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void floatingWindowTapCallsTheListenerDragMovesItAndDestroyClosesIt() {
        launch();
        final int[] taps = {0};
        FloatingWindow window = FloatingWindow.getInstance();
        window.show(activity, new FloatingListener() {
            @Override
            public void onFloatingClick() {
                taps[0]++;
            }
        });
        idle(0);
        View button = window.popupWindow.getContentView();
        // A down and an up at the same point count as one tap.
        touch(button, MotionEvent.ACTION_DOWN, 60, 110);
        touch(button, MotionEvent.ACTION_UP, 60, 110);
        assertEquals(1, taps[0]);

        touch(button, MotionEvent.ACTION_DOWN, 60, 110);
        // A move between down and up turns the gesture into a drag, so no tap is counted. The
        // window shifts by the finger's offset of (200, 300) from the press point, which puts it
        // at (250, 400) and shows it started at (50, 100).
        touch(button, MotionEvent.ACTION_MOVE, 260, 410);
        touch(button, MotionEvent.ACTION_UP, 260, 410);
        assertEquals(1, taps[0]);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
        assertEquals(250, at.x);
        assertEquals(400, at.y);

        // onto the bottom edge (screen 470 high), then a little up again: it follows the finger
        touch(button, MotionEvent.ACTION_DOWN, 260, 410);
        touch(button, MotionEvent.ACTION_MOVE, 260, 480);
        assertEquals(470 - button.getHeight(), at.y);
        // Pressed at 410 with the window at 400, moving back up to 440 gives 400 + 30 = 430. The
        // position follows the finger from the press point, not from the clamped spot at the edge.
        touch(button, MotionEvent.ACTION_MOVE, 260, 440);
        touch(button, MotionEvent.ACTION_UP, 260, 440);
        assertEquals(430, at.y);

        // The popup is held before teardown so the assertion checks the same window that was
        // shown.
        PopupWindow shown = window.popupWindow;
        controller.pause().stop().destroy();
        assertFalse(shown.isShowing());
    }

    /** A touch at a screen point; the view gets it relative to the window, as on a device. */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // The layout params are re-read on each call, so after a drag has moved the window the
        // next event is offset from its new position.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        event.setLocation(x - at.x, y - at.y);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }
}
