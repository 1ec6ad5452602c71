/*
 * Drives the page's pay call through its checks and outcomes: the order request to the stub API,
 * the handoff to the channel's onPay, browser pay, free pay, a closed shop, a timeout and a
 * refused minor. Most tests first run ready(), which starts, logs in and sets the role, because
 * pay is refused before login and before setRoleInfo. Outcomes are read as page actions, action 8
 * for failures and action 7 for success, and as captured order requests.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {

    /** The page's pay call, with some fields changed. */
    private static String pay(String... changes) throws Exception {
        JSONObject pay = new JSONObject(role());
        pay.put("productId", "gold60").put("productName", "60元宝").put("productDesc", "六十元宝").put("productPrice", "6")
                .put("productCount", "1").put("productType", "0").put("coinName", "元宝").put("coinRate", "10")
                .put("extendInfo", "cp-1");
        // Changes are alternating key, value pairs applied over the default product, which is
        // priced 6 with coinRate 10. A null value removes the key, because JSONObject.put with
        // null removes it.
        for (int i = 0; i < changes.length; i += 2) {
            pay.put(changes[i], changes[i + 1]);
        }
        return pay.toString();
    }

    private void ready() {
        start();
        login();
        call("setRoleInfo", role());
    }

    @Test
    public void orderReachesTheChannelPayWhoseUnpaidAnswerFailsAndPaidAnswerSucceeds() throws Exception {
        ready();
        call("pay", pay());
        // With no pay state set on the channel, the answer is unpaid and the pay fails with code
        // 21.
        JSONObject failed = awaitAction(8);
        assertEquals("21", failed.optString("code"));
        Map<String, String> order = awaitRequests("order", 1).get(0);
        assertEquals("100001", order.get("uid"));
        // amount is the price as a decimal string, so 6 becomes 6.0.
        assertEquals("6.0", order.get("amount"));
        assertEquals("cp-1", order.get("extinfo"));
        String brPay = brCalls("onPay").get(0);
        // The channel receives the price in hundredths, 6 as 600 and later 9.9 as 990, and an SY
        // order number of 18 digits as extInfo.
        assertTrue(brPay, brPay.matches("onPay extInfo=SY\\d{18} productId=gold60 .* productPrice=600 .*"));

        BRSdkApi.getInstance().setNextPayState(BRSdkState.Code.success);
        call("pay", pay("productPrice", "9.9"));
        assertEquals(0, awaitAction(7).length());
        assertTrue(brCalls("onPay").get(1).contains(" productPrice=990 "));
    }

    @Test
    public void payNeedsLoginAndGoodFields() throws Exception {
        start();
        call("pay", pay());
        assertTrue(ShadowToast.showedToast("未登录状态不能调用doPay"));

        login();
        call("pay", pay("balance", null));
        assertTrue(ShadowToast.showedToast("调用支付异常，No value for balance"));
        // The missing balance fails the pay before any doPay is logged under the SSDK tag.
        assertEquals(0, ShadowLog.getLogsForTag("SSDK").stream().filter(l -> l.msg.contains("->doPay:")).count());
        call("pay", pay());
        // After login but before setRoleInfo, the pay fails with the empty-role message. With the
        // role set, a price, count or coinRate of 0 is each refused in turn.
        assertEquals("角色信息为空，未调用setRoleInfo?", awaitAction(8).optString("message"));
        call("setRoleInfo", role());
        call("pay", pay("productPrice", "0"));
        assertEquals("支付信息中productPrice必须大于0", awaitAction(8).optString("message"));
        call("pay", pay("productCount", "0"));
        assertEquals("支付信息中productCount必须大于0", awaitAction(8).optString("message"));
        call("pay", pay("coinRate", "0"));
        assertEquals("支付信息中coinRate必须大于0", awaitAction(8).optString("message"));
        assertNoAction(500);
        // None of the refused pays sends an order.
        assertEquals(0, api.requests("order").size());
    }

    @Test
    public void emptyProductFieldsGetTheNamesOfTheirType() throws Exception {
        ready();
        // With id, name and desc empty, the names come from productType 0 to 6. Type 0 is price 6
        // times coinRate 10, giving 60.0元宝; types 1 to 5 put the price before the card name, and
        // type 6 is 福利 with no price. desc is 购买 followed by the name.
        String[] names = {"60.0元宝", "6.0元月卡", "6.0元周卡", "6.0元季卡", "6.0元年卡", "6.0元终身卡", "福利"};
        for (int type = 0; type < names.length; type++) {
            call("pay", pay("productType", String.valueOf(type), "productId", "", "productName", "", "productDesc", ""));
            awaitAction(8);
            Map<String, String> order = awaitRequests("order", type + 1).get(type);
            assertEquals(names[type], order.get("productName"));
            assertEquals("购买" + names[type], order.get("productDesc"));
            // cp_sku joins the fixed prefix, the type and the price with underscores, so type 3
            // gives dyqcsldlwzgh2zf_3_6.0.
            assertEquals("dyqcsldlwzgh2zf_" + type + "_6.0", order.get("cp_sku"));
            assertEquals(String.valueOf(type), order.get("paytype"));
        }
    }

    @Test
    public void webPayOpensTheBrowser() throws Exception {
        api.settings.setProperty("web_pay", "1");
        ready();
        call("pay", pay());
        awaitRequests("order", 1);
        // The browser starts asynchronously after the order answer, so the test waits for the
        // started activity. Its URL carries the same SY order number, and the channel pay is
        // skipped.
        until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().matches("http://127.0.0.1:\\d+/webpay\\?orderno=SY\\d{18}"));
        assertNoAction(500);
        assertEquals(0, brCalls("onPay").size());
    }

    @Test
    public void freePayShowsTheRemainingCount() throws Exception {
        api.settings.setProperty("free_pay", "3");
        ready();
        call("pay", pay());
        awaitRequests("order", 1);
        assertNoAction(2000);
        // free_pay 3 with one pay used leaves 2 in the dialog message, and the channel is not
        // asked to pay.
        assertEquals("您的免费充值剩余2次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, brCalls("onPay").size());
    }

    @Test
    public void closedShopShowsTheServersDialogWhoseOkFailsThePay() throws Exception {
        api.settings.setProperty("pay_closed", "1");
        ready();
        call("pay", pay());
        AlertDialog dialog = awaitDialog("充值已关闭");
        assertEquals("充值提示", shadowOf(dialog).getTitle().toString());
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The pay fails with 30010 once the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("30010", awaitAction(8).optString("code"));
    }

    @Test
    public void noAnswerFailsThePay() throws Exception {
        ready();
        api.stop();
        call("pay", pay());
        JSONObject failed = awaitAction(8);
        assertEquals("下单请求超时", failed.optString("message"));
        // Exactly one toast is shown, so the timeout is not announced twice.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void minorsOrderIsRefusedAndRunsTheAntiAddictionQuery() throws Exception {
        api.settings.setProperty("anti_addiction", "1");
        api.settings.setProperty("show_certification", "1");
        ready();
        call("antiAddictionQuery", "{}");
        // certify submits a name and ID for a minor, and the anti-addiction query answers with
        // result 1.
        certify("小明", "110101201501011234");
        assertEquals("1", awaitAction(13).optString("result"));
        call("accountSwitch", "{}"); // the next login carries the minor's status
        // Switching accounts gives action 5 and then action 3; the role is set again for the new
        // login.
        awaitAction(5);
        awaitAction(3);
        call("setRoleInfo", role());

        call("pay", pay());
        AlertDialog dialog = awaitDialog("未成年人暂不支持充值");
        assertEquals("防沉迷提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("30104", awaitAction(8).optString("code"));
        // Besides failing with 30104, the refused pay runs the anti-addiction query again, seen as
        // another action 13.
        assertEquals("1", awaitAction(13).optString("result"));
        assertEquals(0, brCalls("onPay").size());
    }

    private AlertDialog awaitDialog(String message) {
        // Polls until the latest alert shows the given message, because a dialog from an earlier
        // step may still be the latest; String.valueOf keeps a null message from throwing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        return dialog;
    }
}
