/*
 * The start command's host: it stands in for the Android device and the game page. It launches MainActivity
 * under Robolectric against the API stand-in (stubs/server), plays the page load, accepts the privacy agreement,
 * then sends the bridge calls of a file (one JSON object a line, "back" for the back key, "tap TEXT" to click the
 * view showing TEXT, "type TEXT1|TEXT2" to fill the dialog's text fields) and prints every SClientToJs(...) the app
 * sends back, every toast, every dialog it shows and every activity it starts.
 * Run it with ./play CALLS_FILE [API_SETTINGS.properties]
 */
package com.sydador.demo.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Play extends GameTestBase {
    private int scripts, toasts, dialogs;
    private static long written;
    private volatile boolean played;

    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FilterOutputStream(System.out) {
            @Override
            public void write(int b) throws IOException {
                written++;
                super.write(b);
            }
        }, true, "UTF-8"));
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
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!played) {
                System.out.println("  the app exits");
            }
        }));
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
            } else if (line.startsWith("tap ")) {
                tap(line.substring(4));
            } else if (line.startsWith("type ")) {
                type(line.substring(5).split("\\|", -1));
            } else {
                bridge(line);
            }
            report();
        }
        played = true;
    }

    /** Runs the app until nothing new comes out for 3 s of its clock (at most 60 s), and prints what came out. */
    private void report() {
        for (int quiet = 0, i = 0; quiet < 60 && i < 1200; i++) {
            long before = written;
            pause();
            printScripts();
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
            for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("  opens: " + opened.getAction() + " " + opened.getDataString());
            }
            quiet = written == before ? quiet + 1 : 0;
        }
    }

    private void printScripts() {
        List<JSONObject> sent = received();
        for (; scripts < sent.size(); scripts++) {
            System.out.println("  SClientToJs(" + sent.get(scripts) + ")");
        }
    }

    /** The views of a type in the dialog on top, then in the activity. */
    private List<View> views(Class<?> type, boolean withActivity) {
        List<View> views = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                collect(shown.get(i).getWindow().getDecorView(), type, views);
                break;
            }
        }
        if (withActivity) {
            collect(activity.getWindow().getDecorView(), type, views);
        }
        return views;
    }

    private void tap(String text) {
        for (View view : views(TextView.class, true)) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                idle(0);
                return;
            }
        }
        System.out.println("  nothing shows " + text);
    }

    private void type(String[] texts) {
        List<View> fields = views(EditText.class, false);
        for (int i = 0; i < texts.length && i < fields.size(); i++) {
            ((EditText) fields.get(i)).setText(texts[i]);
        }
        if (fields.size() < texts.length) {
            System.out.println("  only " + fields.size() + " text fields show");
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
