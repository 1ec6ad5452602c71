package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTestBase {

    @Test
    public void acceptedAgreementInitsThePlatformAndTellsThePage() {
        launch();
        click(ShadowDialog.getLatestDialog(), 3); // 同意
        // Accepting the agreement tells the page with action 1 and no fields.
        assertEquals(0, awaitAction(1).length());

        // the init request is signed and carries this install's guid, as the MSA stand-in has no vendor id
        Map<String, String> init = awaitRequests("init", 1).get(0);
        String guid = activity.getSharedPreferences("s_sdk_data", Context.MODE_PRIVATE).getString("guid", null);
        assertEquals(guid, init.get("udid"));
        assertEquals(guid, init.get("imei"));
        // A signed request carries a 32-char lowercase-hex stoken.
        assertTrue(init.get("stoken").matches("[0-9a-f]{32}"));
    }
}
