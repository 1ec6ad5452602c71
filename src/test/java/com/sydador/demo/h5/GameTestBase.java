package com.sydador.demo.h5;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.ApiServer;

/**
 * Starts MainActivity as the manifest declares it, against the API stand-in, and plays the page's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.RecordingWebView.class)
public abstract class GameTestBase {
    /**
     * Given to the WebViewClient callbacks as the page that loaded.
     */
    static final String GAME_URL = "https://cdn.h5-host.example/games/myty/ygH5/h5_yg7/web-mobile/index.html";

    /** Keeps every script the app evaluates in its WebViews. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes one shadow per WebView and all of them share this list;
         * copy-on-write so tests can iterate it while the app keeps adding. resetSdk clears it.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the stock shadow's handling of the script and callback.
            super.evaluateJavascript(script, callback);
        }
    }

    /** Apache HttpClient logs each retry of a request still in flight when a test ends. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("org.apache.http");

    static {
        // WARNING and above still print; lower levels, such as the retry notices, are dropped.
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    protected ApiServer api;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;
    /**
     * Index in received() of the next action awaitAction checks; it is reset only together with
     * the script list, or the two would disagree.
     */
    private int consumed;

    @Before
    public void startApi() throws Exception {
        // Static singletons outlive a test within the same JVM, so every test starts from a fresh
        // SDK.
        resetSdk();
        api = new ApiServer(0);
        api.start();
        // Set after resetSdk, which would otherwise wipe it.
        com.s.core.settings.SdkConfig.getInstance().setApiURL(api.getUrl());
    }

    /** Forgets the SDK's singletons, as a new process would. */
    protected void resetSdk() throws Exception {
        for (String name : new String[] {"com.s.core.settings.SdkConfig", "com.s.core.plugin.PluginManager",
                "com.s.core.bridge.PluginRegistry", "com.sy.framework.SYSDK", "com.sy.framework.platform.SYSDKPlatform",
                "com.sy.framework.share.SYSDKShare", "com.s.core.http.RequestCache", "com.s.core.data.NetworkConfigStore",
                "com.s.core.data.LuaErrorStore", "com.s.plugin.platform.popup.FloatingWindow"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Only fields holding the class's own instance are cleared; other static fields
                // keep their values.
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    // The fields may be private.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The script list and consumed are reset together; a cleared list with an old consumed
        // index would make awaitAction skip real actions.
        RecordingWebView.scripts.clear();
        consumed = 0;
    }

    @After
    public void stopApi() {
        // About 20 × (10 ms sleep + 50 ms of looper time), so requests still running can end
        // before the server goes away.
        for (int i = 0; i < 20; i++) {
            pause(); // lets the requests in flight finish
        }
        api.stop();
    }

    /** Launches MainActivity and lets the game page finish loading. */
    protected void launch() {
        // setup() drives the activity through create, start and resume, so the WebView already
        // exists.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        // Robolectric loads no page, so the client's start and finish callbacks are called by
        // hand, as a real load would.
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, GAME_URL, null);
        client.onPageFinished(webView, GAME_URL);
        idle(0);
    }

    /** Launches, accepts the privacy agreement and waits for init (action 1) and the "init" request. */
    protected void start() {
        launch();
        // View 3 is the agreement's accept button.
        click(ShadowDialog.getLatestDialog(), 3);
        awaitAction(1);
        awaitRequests("init", 1);
    }

    /** The role the page sets, with some fields changed: role("roleLevel", "0"). */
    protected static String role(String... changes) {
        try {
            JSONObject role = new JSONObject("{\"roleId\":\"1001\",\"roleName\":\"青云子\",\"zoneId\":\"1\",\"zoneName\":\"一区\","
                    + "\"partyName\":\"无\",\"roleLevel\":\"5\",\"roleVipLevel\":\"0\",\"balance\":\"100\",\"isNewRole\":\"1\"}");
            // Changes come in name, value pairs; an odd count runs past the array and fails as an
            // AssertionError.
            for (int i = 0; i < changes.length; i += 2) {
                role.put(changes[i], changes[i + 1]);
            }
            return role.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the BR channel SDK stand-in was called with, e.g. brCalls("onUpRole"). */
    protected static List<String> brCalls(String call) {
        List<String> calls = new CopyOnWriteArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BRSdk")) {
            // Prefix match: each logged message starts with the call's name, followed by its
            // arguments.
            if (item.msg.startsWith(call)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    protected JSONObject login() {
        call("login", "{}");
        return awaitAction(3);
    }

    protected void call(String action, String param) {
        // param is inserted as is, so it must already be JSON text, e.g. "{}".
        bridge("{\"action\":\"" + action + "\",\"param\":" + param + "}");
    }

    /** What the page does: SJsToClient.call(json). */
    protected void bridge(String json) {
        try {
            ((MainActivity.SJsToClient) shadowOf(webView).getJavascriptInterface("SJsToClient")).call(json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs what the call posted to the main thread before returning.
        idle(0);
    }

    protected static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle(0);
    }

    /** Fills the real-name dialog on top and presses its confirm button. */
    protected static void certify(String name, String idNumber) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, EditText.class, 0)).setText(name);
        ((EditText) find(root, EditText.class, 1)).setText(idNumber);
        find(root, Button.class, 0).performClick();
        idle(0);
    }

    /** The index-th view of a type in a view tree, depth first. */
    protected static View find(View root, Class<?> type, int index) {
        List<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        // Fewer matches than index + 1 throws IndexOutOfBoundsException.
        return found.get(index);
    }

    protected static void collect(View view, Class<?> type, List<View> found) {
        // A matching view's children are not searched, so a match nested inside another match is
        // not found.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    protected static void idle(long millis) {
        // The main looper is paused; idleFor runs tasks due within millis of its clock, and
        // idle(0) only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Actions the page received so far, as {"action":..,"param":..} objects. */
    protected static List<JSONObject> received() {
        List<JSONObject> list = new CopyOnWriteArrayList<>();
        for (String script : RecordingWebView.scripts) {
            if (script.startsWith("SClientToJs(")) {
                try {
                    // A script looks like SClientToJs("<escaped json>"); dropping the prefix and
                    // the final ")" leaves a quoted string, and reading it as the only item of a
                    // JSON array unescapes it. E.g. SClientToJs("{\"action\":\"1\"}") gives
                    // {"action":"1"}.
                    String quoted = script.substring("SClientToJs(".length(), script.length() - 1);
                    list.add(new JSONObject(new JSONArray("[" + quoted + "]").getString(0)));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        return list;
    }

    /** Waits for the next action the page receives, fails if it is not the expected one; returns its param. */
    protected JSONObject awaitAction(int action) {
        // 500 rounds of pause: about 5 s of real time and 25 s of looper time before giving up.
        for (int i = 0; i < 500; i++) {
            List<JSONObject> all = received();
            if (all.size() > consumed) {
                // The action is consumed even when it does not match, so the failure names what
                // came instead.
                JSONObject next = all.get(consumed++);
                // Compared as text, so the page side may get the action as a number or a string.
                if (!String.valueOf(action).equals(next.optString("action"))) {
                    fail("expected action " + action + " but the page got " + next);
                }
                JSONObject param = next.optJSONObject("param");
                // A missing or non-object param gives an empty object, so callers can check
                // length() == 0.
                return param != null ? param : new JSONObject();
            }
            pause();
        }
        throw new AssertionError("the page got no action " + action + "; so far " + received());
    }

    /** Asserts the page received nothing new while the app runs on for the given time. */
    protected void assertNoAction(long millis) {
        // 1000 ms gives 20 steps of 50 ms looper time, each with a 5 ms real sleep for background
        // threads.
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            sleep(5);
        }
        // Checked once at the end; a found action is reported but not consumed.
        if (received().size() > consumed) {
            fail("unexpected " + received().get(consumed));
        }
    }

    protected List<java.util.Map<String, String>> awaitRequests(String action, int count) {
        for (int i = 0; i < 500; i++) {
            // At least count: more requests than asked for also pass.
            if (api.requests(action).size() >= count) {
                return api.requests(action);
            }
            pause();
        }
        throw new AssertionError("API got " + api.requests(action).size() + " " + action + " requests");
    }

    /** Runs the app until the condition holds, or gives up after some seconds; the caller asserts it. */
    protected static void until(java.util.function.BooleanSupplier done) {
        // Does not fail on timeout; the caller's assertion reports it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            pause();
        }
    }

    protected static void pause() {
        // The real sleep lets background threads, such as HTTP calls, progress; idling then runs
        // what they posted to the main thread.
        sleep(10);
        idle(50);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
