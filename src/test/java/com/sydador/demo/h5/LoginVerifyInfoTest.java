/*
 * Parses login-verify answers with LoginVerifyInfo directly, without the game harness, and pins
 * which JSON paths feed which fields. A successful answer is read from its data object, while
 * update and popout answers are read from the root. Where the JSON gives nothing, defaults are
 * checked.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.s.plugin.platform.info.LoginVerifyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginVerifyInfoTest {

    @Test
    public void loginAnswerGivesTheUserAndTheAntiAddictionState() {
        LoginVerifyInfo info = new LoginVerifyInfo("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"uid\":\"100001\",\"puid\":\"ch1\",\"pfid\":151,"
                + "\"token\":\"t\",\"ac_token\":\"a\",\"is_new_user\":1,\"anti_addiction\":1,\"show_certification\":1,"
                + "\"real_name_status\":0,\"is_holiday\":1,\"sdk\":{\"k\":\"v\"},"
                + "\"activate\":{\"status\":1,\"title\":\"激活\",\"message\":\"请激活\",\"url\":\"https://a.example/\"}}}");
        assertTrue(info.success);
        // title, groupId and the activate dialog's okBtnText are absent from the JSON, so these
        // assert defaults: 提示, -1 and OK.
        assertEquals("提示", info.title);
        assertEquals("100001", info.userInfo.userId);
        assertEquals("ch1", info.userInfo.platformUserId);
        assertEquals(151, info.userInfo.platformId);
        assertEquals("a", info.userInfo.acToken);
        assertEquals(1, info.userInfo.isNewUser);
        assertEquals(-1, info.userInfo.groupId);
        assertEquals(1, info.antiAddiction);
        assertEquals(1, info.showCertification);
        assertEquals(0, info.realNameStatus);
        assertEquals(1, info.isHoliday);
        assertEquals("v", info.sdkJson.optString("k"));
        assertEquals(1, info.activateInfo.status);
        assertEquals("OK", info.activateInfo.okBtnText);
        assertEquals("https://a.example/", info.activateInfo.url);

        // an answer without the user's ids gives no user
        assertNull(new LoginVerifyInfo("{\"errno\":0,\"data\":{\"puid\":\"ch1\"}}").userInfo);
    }

    @Test
    public void updateAndPopoutAnswersAreReadFromTheRoot() {
        // errno 30002 is an update answer. errmsg becomes the content with each | turned into a
        // newline, and isforce surfaces as the string 1 under isForce in toParams.
        LoginVerifyInfo update = new LoginVerifyInfo("{\"errno\":30002,\"errmsg\":\"修复|优化\",\"title\":\"更新\",\"is_update_by_self\":1,"
                + "\"open_type\":2,\"vcode\":12,\"vname\":\"1.2\",\"updateurl\":\"https://u.example/app.apk\",\"isforce\":1}");
        assertFalse(update.success);
        assertEquals("更新", update.title);
        assertTrue(update.updateBySelf);
        assertEquals("修复\n优化", update.updateInfo.content);
        assertEquals("1", update.updateInfo.toParams().get("isForce"));
        assertEquals("https://u.example/app.apk", update.updateInfo.url);

        // errno 40000 with popout_type 1 marks a popout; cancel_act and dl_url are read from the
        // root, not from a data object.
        LoginVerifyInfo popout = new LoginVerifyInfo("{\"errno\":40000,\"errmsg\":\"新版本\",\"popout_type\":1,\"cancel_act\":1,"
                + "\"dl_url\":\"https://d.example/\"}");
        assertTrue(popout.popoutInfo.isPopout);
        assertEquals(1, popout.popoutInfo.cancelAct);
        assertEquals("https://d.example/", popout.popoutInfo.dlUrl);

        // other refusals carry nothing but the error
        LoginVerifyInfo refused = new LoginVerifyInfo("{\"errno\":10003,\"errmsg\":\"用户不存在\",\"data\":{\"uid\":\"1\",\"real_name_status\":1}}");
        // Even with uid and real_name_status 1 under data, errno 10003 gives no user and
        // realNameStatus 2, so a refused answer's data does not reach these fields.
        assertNull(refused.userInfo);
        assertEquals(2, refused.realNameStatus);
        assertEquals("用户不存在", refused.errmsg);
    }
}
