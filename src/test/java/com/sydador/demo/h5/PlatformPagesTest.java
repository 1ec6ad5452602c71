/*
 * Checks that the account-closing, discount-gift and super-store calls open the expected URLs in
 * the in-app web view, and that they are refused without login or a usable role. It also checks
 * that enterPlatform reaches the platform plugin and that calls from a page of another origin are
 * dropped. URLs are read from the WebView inside the latest dialog, so each assertion sees the
 * page the call before it opened.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PlatformPagesTest extends GameTestBase {

    private JSONObject user;

    private void ready(String role) {
        start();
        user = login();
        call("setRoleInfo", role);
    }

    /** The URL of the in-app web view the last call opened. */
    private String opened() {
        // Takes the first WebView found under the latest dialog's decor view and returns the last
        // URL loaded into it.
        return shadowOf((WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, 0))
                .getLastLoadedUrl();
    }

    @Test
    public void accountAndShopPagesOpenInTheInAppWebView() throws Exception {
        ready(role("roleName", "青云 子&x=1"));
        String base = api.getUrl();
        String token = URLEncoder.encode(user.optString("acToken"), "UTF-8");
        call("closeAccount", "{}");
        // The role name holds a space, & and =, so it must be URL-encoded to stay a single
        // parameter. This page takes the raw login token and platformId as pfid, while the shop
        // pages take the encoded acToken.
        assertEquals(base + "dyqcsldlwzgh2zf/destory?roleid=1001&sid=1&htuid=100001&role_level=5&role_name="
                + URLEncoder.encode("青云 子&x=1", "UTF-8") + "&pfid="
                + user.optString("platformId") + "&token=" + user.optString("token"), opened());
        call("discountGift", "{\"giftID\":12}");
        assertEquals(base + "sdkh5activity/discount/dyqcsldlwzgh2zf?roleid=1001&psid=1&uid=100001&token=" + token
                + "&acid=12", opened());
        // storeID 0 maps to point_store and 1 to home; an unknown id such as 7 opens no new
        // dialog.
        call("superStore", "{\"storeID\":0}");
        assertEquals(base + "sdkh5activity/point_store/dyqcsldlwzgh2zf?roleid=1001&psid=1&uid=100001&token=" + token
                + "&acid=0", opened());
        call("superStore", "{\"storeID\":1}");
        assertEquals(base + "sdkh5activity/home/dyqcsldlwzgh2zf?roleid=1001&psid=1&uid=100001&token=" + token
                + "&acid=1", opened());
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("superStore", "{\"storeID\":7}");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pagesNeedLoginAndAGoodRole() {
        start();
        call("closeAccount", "{}");
        call("discountGift", "{\"giftID\":12}");
        call("superStore", "{\"storeID\":0}");
        // Before login each page has its own refusal toast; the discount and store toasts also
        // name the missing role.
        assertTrue(ShadowToast.showedToast("未登录状态不能调用doShowCloseAccount"));
        assertTrue(ShadowToast.showedToast("未登录/未上传角色信息 不能调用doShowDiscountGift"));
        assertTrue(ShadowToast.showedToast("未登录/未上传角色信息 doShowSuperStore"));

        login();
        call("closeAccount", "{}");
        assertEquals("角色信息为空，未调用setRoleInfo?", ShadowToast.getTextOfLatestToast());
        call("setRoleInfo", role("zoneId", ""));
        // The toast history is reset so the next check sees only the toast for the empty zone id,
        // and no dialog opens for it.
        ShadowToast.reset();
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("closeAccount", "{}");
        idle(0);
        assertEquals("角色信息->区服ID为空", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void enterPlatformReachesThePluginWhichHasNoUserCenter() {
        start();
        login();
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("enterPlatform", "{}");
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SSDK")) {
            // Reaching the plugin is confirmed from the SSDK log; neither an action nor a dialog
            // follows.
            reached |= item.msg.equals("com.s.plugin.platform.SPlatformWrapper->doEnterPlatform");
        }
        assertTrue(reached);
        assertNoAction(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void callsFromAPageOfAnotherOriginAreIgnored() {
        start();
        // After a page load from another origin, page calls are ignored. Loading the game URL
        // again, with a query added, makes them accepted once more.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.example/games/index.html", null);
        call("login", "{}");
        assertNoAction(3000);
        assertEquals(0, brCalls("onLogin").size());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, GAME_URL + "?reload=1", null);
        assertEquals("100001", login().optString("userId"));
    }
}
