/*
 * Checks the back-key exit dialog and checks that each activity lifecycle callback reaches the
 * platform plugin. The exit is detected by trapping System.exit with a security manager. Plugin
 * calls are found in the log lines the plugin wrapper writes under the SSDK tag.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ExitAndLifecycleTest extends GameTestBase {

    /** Stops System.exit, which MainActivity calls when the game exits. */
    private static class ExitTrap extends SecurityManager {
        /**
         * Allows every other permission check, so installing this manager and running the test are
         * not blocked.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Turns the exit into an exception carrying the status, which the test catches.
            throw new SecurityException("exit " + status);
        }
    }

    private static boolean pluginGot(String call) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SSDK")) {
            // Matches the whole message (wrapper class name, arrow and method name), so a partial
            // name never matches.
            if (item.msg.equals("com.s.plugin.platform.SPlatformWrapper->" + call)) {
                return true;
            }
        }
        return false;
    }

    private AlertDialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the main looper so the dialog from the key press is shown.
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backKeyAsksTheChannelAndItsConfirmExitsTheGame() {
        start();
        // The negative button closes the dialog without sending the page anything.
        pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNoAction(500);

        AlertDialog dialog = pressBack();
        SecurityManager before = System.getSecurityManager();
        // Installed just before the click and restored in finally, so other tests keep the
        // previous manager.
        System.setSecurityManager(new ExitTrap());
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            // Reached only if the click did not try to exit.
            throw new AssertionError("the game did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exit attempt still leaves action 9 with an empty param for the page, a release call
        // to the plugin and a finishing activity.
        assertEquals(0, awaitAction(9).length());
        assertTrue(pluginGot("release"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityLifecycleReachesThePlugin() {
        start();
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent());
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        rotated.screenWidthDp = 800;
        rotated.screenHeightDp = 400;
        MainActivity before = activity;
        controller.configurationChange(rotated);
        // A configuration change keeps the same activity instance instead of recreating it.
        assertSame(before, controller.get());
        controller.windowFocusChanged(true);
        controller.saveInstanceState(new Bundle());
        shadowOf(activity).callOnActivityResult(7, 1, new Intent());
        activity.onRequestPermissionsResult(8, new String[] {"android.permission.CAMERA"}, new int[] {0});
        activity.onBackPressed();
        controller.pause().stop().destroy();
        for (String call : new String[] {"onStart", "onPause", "onResume", "onStop", "onRestart", "onNewIntent",
                "onConfigurationChanged", "onWindowFocusChanged", "onSaveInstanceState", "onActivityResult",
                "onRequestPermissionsResult", "onBackPressed", "onDestroy"}) {
            assertTrue(call, pluginGot(call));
        }
        // The result is forwarded with its request code, result code and intent, as logged under
        // the BRSdk tag.
        assertEquals("onActivityResult requestCode=7 resultCode=1 data=Intent {  }", brCalls("onActivityResult").get(0));
        assertTrue(brCalls("onRequestPermissionsResult").get(0).startsWith("onRequestPermissionsResult requestCode=8"));
    }
}
