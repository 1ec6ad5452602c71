/*
 * Checks the login flow that the page's login call starts against the stub API: the user handed
 * back to the page, the guard against a repeated login, and how refused or expired verify answers
 * fail the login.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

    @Test
    public void loginGivesThePageTheUserTheApiVerified() {
        start();
        JSONObject user = login();
        // The channel uid sent in the first login request must come back to the page as
        // platformUserId.
        String channelUid = api.requests("login").get(0).get("uid");
        assertEquals("100001", user.optString("userId"));
        assertEquals(channelUid, user.optString("platformUserId"));
        assertEquals(1, brCalls("onLogin").size());
    }

    @Test
    public void aSecondLoginWithinThreeSecondsIsIgnored() {
        start();
        call("login", "{}");
        call("login", "{}");
        awaitAction(3);
        // Three quiet seconds with a single login request show the second call was dropped, not
        // merely delayed.
        assertNoAction(3000);
        assertEquals(1, api.requests("login").size());
    }

    @Test
    public void refusedVerifyGivesLoginFailed() {
        api.settings.setProperty("login_errno", "10003");
        start();
        call("login", "{}");
        assertEquals("10003", awaitAction(4).optString("code"));
        assertEquals(1, api.requests("login").size());
    }

    @Test
    public void expiredTokenLogsInOnceMoreThenGivesUp() {
        // With errno 30000 the login is retried once, giving two requests and two onLogin calls,
        // before it fails with that code and shows the expiry toast.
        api.settings.setProperty("login_errno", "30000");
        start();
        call("login", "{}");
        assertEquals("30000", awaitAction(4).optString("code"));
        assertEquals(2, api.requests("login").size());
        assertEquals(2, brCalls("onLogin").size());
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
    }
}
