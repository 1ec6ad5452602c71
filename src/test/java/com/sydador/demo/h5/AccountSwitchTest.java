/*
 * Checks that an account switch sends the page action 5 with an empty param and makes one onLogout
 * call. It then logs the same user back in with a second login request.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountSwitchTest extends GameTestBase {

    @Test
    public void switchLogsOutThenLogsInAgainAfterTwoSeconds() {
        start();
        login();
        call("accountSwitch", "{}");
        assertEquals(0, awaitAction(5).length());
        assertEquals(1, brCalls("onLogout").size());
        assertEquals(1, api.requests("login").size());
        assertEquals("100001", awaitAction(3).optString("userId"));
        assertEquals(2, api.requests("login").size());
    }
}
