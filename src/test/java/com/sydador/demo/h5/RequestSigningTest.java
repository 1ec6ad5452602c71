/*
 * Recomputes the stoken of a role event to pin the signing scheme. The params are sorted, their
 * values URL-decoded and joined as a query, and the result is hashed with a secret derived from
 * the fixed key and stime.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.s.core.settings.SdkUtils;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class RequestSigningTest extends GameTestBase {

    @Test
    public void eventsAreSignedOverTheSortedDecodedParamsAndTheShortName() {
        start();
        login();
        // The role name mixes +, valid and broken % escapes and &, so the check covers the
        // decoding the signer applies, while the request still carries the name unchanged.
        call("setRoleInfo", role("roleName", "青云 子+%41&x=1%e5%x9%"));
        Map<String, String> event = awaitRequests("role", 1).get(0);
        assertEquals("青云 子+%41&x=1%e5%x9%", event.get("rolename"));
        assertEquals("9.4.8", event.get("vcc"));
        assertEquals("android", event.get("os_platform"));

        TreeMap<String, String> signed = new TreeMap<>(event);
        String stoken = signed.remove("stoken");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(Uri.decode(e.getValue()));
        }
        String secret = SdkUtils.hash("dyqcsldlwzgh2zf" + event.get("stime"));
        assertEquals(SdkUtils.hash(query + secret), stoken);
        // This pins SdkUtils.hash to a fixed output for a known input, so a change of hash
        // function fails here as well.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SdkUtils.hash("123456"));
    }
}
