/*
 * Drives the anti-addiction query through the page bridge with the server's anti_addiction and
 * show_certification settings switched on or off. It checks the result code in action 13, the
 * real-name dialog's input checks and the idcardadd request the dialog sends.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AntiAddictionTest extends GameTestBase {

    private void certificationOn() {
        api.settings.setProperty("anti_addiction", "1");
        api.settings.setProperty("show_certification", "1");
        start();
        login();
    }

    @Test
    public void gamesWithoutAntiAddictionAnswerAdult() {
        start();
        login();
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("antiAddictionQuery", "{}");
        assertEquals("2", awaitAction(13).optString("result"));
        // No dialog opens when the game has no anti-addiction.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void realNameDialogCertifiesAndTheStatusIsKnownAtTheNextLogin() {
        certificationOn();
        call("antiAddictionQuery", "{}");
        // An empty name or an empty id number each stops at a toast before any request is made.
        certify("", "11010119900101123X");
        assertTrue(ShadowToast.showedToast("姓名不能为空"));
        certify("张三", "");
        assertTrue(ShadowToast.showedToast("身份证号码不能为空"));
        certify("张三", "110101201501011234");
        assertEquals("1", awaitAction(13).optString("result"));
        // The first idcardadd request carries the logged-in uid together with the entered name and
        // id number.
        Map<String, String> sent = api.requests("idcardadd").get(0);
        assertEquals("100001", sent.get("uid"));
        assertEquals("张三", sent.get("name"));
        assertEquals("110101201501011234", sent.get("idcard"));

        // After switching and logging in again, the query answers "1" without a dialog, so the
        // certified status is known after the new login.
        call("accountSwitch", "{}");
        awaitAction(5);
        awaitAction(3);
        int dialogs = ShadowDialog.getShownDialogs().size();
        call("antiAddictionQuery", "{}");
        assertEquals("1", awaitAction(13).optString("result"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adultIdIsCertifiedAsAdult() {
        certificationOn();
        call("antiAddictionQuery", "{}");
        certify("张三", "11010119900101123X");
        assertEquals("2", awaitAction(13).optString("result"));
    }

    @Test
    public void idNumbersTheDialogRefusesNeverReachTheApi() {
        certificationOn();
        call("antiAddictionQuery", "{}");
        // The dialog itself refuses each of these four with the invalid-number toast; the id
        // serves as the assertion message.
        for (String id : new String[] {"1101011990010112", "110101199013011234", "110101199001321234", "11010119900101A234"}) {
            ShadowToast.reset();
            certify("张三", id);
            assertEquals(id, "身份证号码无效", ShadowToast.getTextOfLatestToast());
        }
        // Refusals send no page action and no idcardadd request.
        assertNoAction(500);
        assertEquals(0, api.requests("idcardadd").size());

        certify("张三", "110101900101123"); // 15 digits pass the dialog; the API wants 18
        awaitRequests("idcardadd", 1);
        // Even after the server receives the request, the page gets no action in the next 500 ms.
        assertNoAction(500);
    }

    @Test
    public void withoutCertificationTheChannelAnswersAdult() {
        // anti_addiction alone, without show_certification, still gives result "2".
        api.settings.setProperty("anti_addiction", "1");
        start();
        login();
        call("antiAddictionQuery", "{}");
        assertEquals("2", awaitAction(13).optString("result"));
    }
}
