package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of setRoleInfo and the level and name updates. Each goes to the API as an event and, where
 * shown, to the channel's onUpRole.
 */
public class RoleTest extends GameTestBase {

    @Test
    public void newRoleIsReportedToTheApiAndCreatedAtTheChannel() {
        start();
        login();
        call("setRoleInfo", role());
        Map<String, String> event = awaitRequests("role", 1).get(0);
        assertEquals("1001", event.get("roleid"));
        assertEquals("青云子", event.get("rolename"));
        assertEquals("1", event.get("psid"));
        assertEquals("一区", event.get("psname"));
        assertEquals("5", event.get("level"));
        // The default role is new, so the channel gets a create event.
        assertEquals("1", event.get("isnew"));
        assertEquals("100001", event.get("uid"));
        assertTrue(brCalls("onUpRole").get(0).startsWith("onUpRole event=create roleId=1001"));

        // isNewRole 0 is sent as isnew 0 and reaches the channel as online.
        call("setRoleInfo", role("isNewRole", "0"));
        assertEquals("0", awaitRequests("role", 2).get(1).get("isnew"));
        assertTrue(brCalls("onUpRole").get(1).startsWith("onUpRole event=online"));
    }

    @Test
    public void badRoleFieldsShowTheirToast() {
        start();
        login();
        call("setRoleInfo", role("roleId", ""));
        call("setRoleInfo", role("roleLevel", "0"));
        call("setRoleInfo", role("isNewRole", "2"));
        call("setRoleInfo", role("zoneName", ""));
        // Let the queued toasts show before checking them.
        idle(0);
        assertTrue(ShadowToast.showedToast("角色信息->角色ID为空"));
        assertTrue(ShadowToast.showedToast("角色信息->角色等级小于或等于0"));
        assertTrue(ShadowToast.showedToast("角色信息->是否新角色只能传0或1"));
        assertTrue(ShadowToast.showedToast("角色信息->区服名为空"));
        // Each bad field gives exactly one toast and nothing else is shown.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void levelUpIsReportedOnlyWhenLoggedIn() {
        start();
        // Before login a level-up is dropped. It is neither sent to the API nor given to the
        // channel.
        call("roleLevelUpgrade", "{\"roleLevel\":6}");
        assertNoAction(500);
        assertEquals(0, brCalls("onUpRole").size());

        login();
        call("setRoleInfo", role());
        call("roleLevelUpgrade", "{\"roleLevel\":6}");
        Map<String, String> event = awaitRequests("gamelevelchange", 1).get(0);
        assertEquals("6", event.get("rolelevel"));
        // Index 1, because setRoleInfo's create event is the first onUpRole.
        assertTrue(brCalls("onUpRole").get(1).startsWith("onUpRole event=levelUp roleId=1001 roleName=青云子 level=6"));
        // Only one gamelevelchange request was made, so the call made before login was never
        // queued for later.
        assertEquals(1, api.requests("gamelevelchange").size());
    }

    @Test
    public void roleNameUpdateIsReported() {
        start();
        login();
        call("setRoleInfo", role());
        call("roleNameUpdate", "{\"roleName\":\"紫霄真人\"}");
        assertEquals("紫霄真人", awaitRequests("rolenamechange", 1).get(0).get("rolename"));
    }
}
