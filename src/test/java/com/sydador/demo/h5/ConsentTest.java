/*
 * Checks the first-launch privacy agreement and the login protocol dialog through the dialogs
 * shown. It verifies that acceptance is remembered, that refusal finishes the game and that each
 * link opens its page. It also checks that a protocol dialog turned on by the init answer holds
 * back login until accepted.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.s.core.settings.SdkConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ConsentTest extends GameTestBase {

    @Test
    public void acceptedAgreementIsRememberedForTheNextLaunch() throws Exception {
        start();
        // Destroys the activity and forgets the SDK singletons, then points the config at the
        // server again because the reset cleared it; only the saved preference survives.
        controller.pause().stop().destroy();
        resetSdk();
        SdkConfig.getInstance().setApiURL(api.getUrl());
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        awaitAction(1);
        // The second launch shows no new dialog, yet init still reaches the page.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedAgreementFinishesTheGame() {
        launch();
        click(ShadowDialog.getLatestDialog(), 2); // 拒绝
        assertTrue(activity.isFinishing());
        assertNoAction(1000);
        // Refusing sends no init request and no page action.
        assertEquals(0, api.requests("init").size());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        launch();
        // View id 1 holds the agreement text with its clickable spans.
        TextView text = ShadowDialog.getLatestDialog().findViewById(1);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[] urls = {"https://portal.alpha.example/about/user", "https://portal.alpha.example/about/privacy",
                "https://portal.alpha.example/about/child", "https://portal.alpha.example/about/share"};
        // There are four spans, in the order the user, privacy, child and share URLs are passed to
        // the agreement dialog, and each starts a browser intent with its URL.
        assertEquals(urls.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            assertEquals(urls[i], shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void protocolDialogFromTheInitAnswerComesBeforeLogin() {
        api.settings.setProperty("user_protocol_url", "https://portal.alpha.example/sdk/user");
        api.settings.setProperty("privacy_url", "https://portal.alpha.example/sdk/privacy");
        start();
        until(() -> SdkConfig.getInstance().isShowProtocolDialog()); // the init answer turns the protocol dialog on
        assertEquals("https://portal.alpha.example/sdk/user", SdkConfig.getInstance().getUserUrl());
        call("login", "{}");
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's root view is kept so the WebView that the link buttons add to it can be
        // found.
        View main = dialog.findViewById(2).getRootView();

        click(dialog, 0); // 《用户协议》
        WebView page = (WebView) find(main, WebView.class, 0);
        assertEquals("https://portal.alpha.example/sdk/user", shadowOf(page).getLastLoadedUrl());
        // View 1000 is the back control; its parent is the title bar, whose height is compared
        // again after the second page opens.
        View titleBar = (View) dialog.findViewById(1000).getParent();
        int pageTitleHeight = titleBar.getLayoutParams().height;
        click(dialog, 1000); // back
        // Back detaches the page WebView; the second link reuses the same WebView object.
        assertFalse(page.isAttachedToWindow());
        click(dialog, 1); // 《隐私政策》
        assertEquals("https://portal.alpha.example/sdk/privacy", shadowOf(page).getLastLoadedUrl());
        assertEquals(pageTitleHeight, titleBar.getLayoutParams().height);
        click(dialog, 1000);

        click(dialog, 2); // 拒绝
        // Refusing reports action 4 and does not log in, but the dialog stays open, so the accept
        // button can still be pressed.
        awaitAction(4);
        assertEquals(0, brCalls("onLogin").size());
        click(dialog, 3); // 同意
        assertEquals("100001", awaitAction(3).optString("userId"));
        // Acceptance closes the dialog and clears the flag, so later logins skip it.
        assertFalse(dialog.isShowing());
        assertFalse(SdkConfig.getInstance().isShowProtocolDialog());
    }
}
