/*
 * The start command's host: it stands in for the Android device and the game page. It launches MainActivity
 * under Robolectric against the API stand-in (stubs/server), plays the page load, accepts the privacy agreement,
 * then sends the bridge calls of a file (one JSON object a line, or "back" for the back key) and prints every
 * SClientToJs(...) the app sends back, every toast and every dialog it shows.
 * Run it with ./play CALLS_FILE [API_SETTINGS.properties]
 */
package com.sydador.demo.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Play extends GameTestBase {
    private int scripts, toasts, dialogs;

    public static void main(String[] args) {
        System.setProperty("play.calls", args[0]);
        System.setProperty("play.settings", args.length > 1 ? args[1] : "");
        Result result = new JUnitCore().run(Play.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String settings = System.getProperty("play.settings");
        if (!settings.isEmpty()) {
            api.settings.load(new InputStreamReader(new FileInputStream(settings), StandardCharsets.UTF_8));
        }
        launch();
        report();
        System.out.println("> 同意 (privacy agreement)");
        click(ShadowDialog.getLatestDialog(), 3);
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if ("back".equals(line.trim())) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                bridge(line);
            }
            report();
        }
    }

    /** Runs the app for 5 s of its clock, waiting for HTTP answers, and prints what came out. */
    private void report() {
        for (int i = 0; i < 50; i++) {
            pause();
            List<JSONObject> sent = received();
            for (; scripts < sent.size(); scripts++) {
                System.out.println("  SClientToJs(" + sent.get(scripts) + ")");
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; dialogs < shown.size(); dialogs++) {
                StringBuilder sb = new StringBuilder("  dialog:");
                describe(shown.get(dialogs).getWindow().getDecorView(), sb);
                System.out.println(sb);
            }
        }
    }

    /** The texts and web pages a dialog shows: its title, message and buttons. */
    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            sb.append(" [web ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace("\n", " ");
            sb.append(" [").append(text.length() > 60 ? text.substring(0, 60) + "…" : text).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
