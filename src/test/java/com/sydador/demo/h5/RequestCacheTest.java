/*
 * Seeds the request-cache database before start, so that platform init finds three cached
 * requests, then checks which are resent and removed and which stay with a raised retry count.
 */
package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.s.core.http.CachedRequest;
import com.s.core.http.RequestCache;
import com.s.core.settings.SdkUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestCacheTest extends GameTestBase {

    @Test
    public void platformInitResendsTheCachedRequests() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("ht_game_proxy_request_cache.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE history (req_id CHAR(30), http_mode INTEGER, url TEXT, params TEXT, retry_count INTEGER)");
        db.setVersion(1);
        String stime = "1796900000000";
        // The stoken is built as the event signing builds it: a hash of the params followed by the
        // hash of the fixed key and stime, so the resent event carries a matching signature.
        String stoken = SdkUtils.hash("event_name=cached&stime=" + stime + SdkUtils.hash("dyqcsldlwzgh2zf" + stime));
        db.execSQL("INSERT INTO history VALUES ('ok', 2, '" + api.getUrl() + "dyqcsldlwzgh2zf/clientevent/qijie', "
                + "'{event_name=cached, stime=" + stime + ", stoken=" + stoken + "}', 0)");
        // Both remaining rows point at port 1, where the resend fails. down has retry_count 0 and
        // stays with 1, while last already has 4 and is dropped after failing.
        db.execSQL("INSERT INTO history VALUES ('down', 2, 'http://127.0.0.1:1/x', '{a=1}', 0)");
        db.execSQL("INSERT INTO history VALUES ('last', 2, 'http://127.0.0.1:1/x', '{a=1}', 4)");
        db.close();

        start();
        assertEquals("cached", awaitRequests("clientevent", 1).get(0).get("event_name"));
        // Waits for both the removal and the raised retry count, since they happen only after the
        // resends finish.
        until(() -> RequestCache.getInstance().queryAll().size() == 1
                && RequestCache.getInstance().queryAll().get(0).retryCount == 1);
        List<CachedRequest> left = RequestCache.getInstance().queryAll();
        assertEquals(1, left.size());
        assertEquals("down", left.get(0).requestId);
        assertEquals(1, left.get(0).retryCount);
        assertEquals("1", left.get(0).params.get("a"));
    }
}
