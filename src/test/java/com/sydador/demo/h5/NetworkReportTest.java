package com.sydador.demo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.s.core.data.NetworkConfigStore;
import com.s.core.model.NetworkDiagnosis;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkReportTest extends GameTestBase {

    @Test
    public void initAnswerTurnsOnTheReportOfTheApiHost() throws Exception {
        api.settings.setProperty("network_report_enable", "1");
        start();
        Map<String, String> report = awaitRequests("clientevent", 1).get(0);
        assertEquals("network", report.get("event_name"));
        assertEquals("127.0.0.1", report.get("host_name"));
        assertEquals("127.0.0.1", report.get("host_ip"));
        assertEquals("1", report.get("is_net_connected"));
        // ping varies from run to run, so only its form, a number of milliseconds, is checked; mtr
        // comes out empty.
        assertTrue(report.get("ping"), report.get("ping").matches("\\d+ms"));
        assertTrue(report.get("ip_config").contains("127.0.0.1"));
        assertEquals("", report.get("mtr"));

        NetworkConfigStore kept = NetworkConfigStore.getInstance(RuntimeEnvironment.getApplication());
        until(() -> kept.query() == null); // the answer removes it from network_config.txt
        assertNull(kept.query());
    }

    @Test
    public void initAnswerCanClearTheKeptReports() {
        api.settings.setProperty("clean_history_request", "1");
        Application app = RuntimeEnvironment.getApplication();
        // A report kept before start is dropped when the init answer asks to clean history, and it
        // is never sent: no clientevent request follows.
        NetworkConfigStore.getInstance(app).update(diagnosis("1700000000", "old.example"));
        start();
        until(() -> NetworkConfigStore.getInstance(app).query() == null);
        assertNull(NetworkConfigStore.getInstance(app).query());
        assertEquals(0, api.requests("clientevent").size());
    }

    @Test
    public void keptReportsAreRemovedOneByOne() {
        NetworkConfigStore kept = NetworkConfigStore.getInstance(RuntimeEnvironment.getApplication());
        kept.update(diagnosis("1", "a.example"));
        kept.update(diagnosis("2", "a.example"));
        kept.update(diagnosis("1", "b.example"));
        // delete removes only the entry that matches both timestamp and host. The others keep
        // their insertion order, and an emptied store queries as null rather than as an empty
        // list.
        kept.delete(diagnosis("1", "a.example"));
        List<String> left = kept.query();
        assertEquals(2, left.size());
        assertEquals("2", new NetworkDiagnosis(left.get(0)).timestamp);
        assertEquals("b.example", new NetworkDiagnosis(left.get(1)).hostName);
        kept.clear();
        assertNull(kept.query());
    }

    private static NetworkDiagnosis diagnosis(String timestamp, String host) {
        NetworkDiagnosis d = new NetworkDiagnosis();
        d.timestamp = timestamp;
        d.hostName = host;
        // The other fields get empty strings, so only timestamp and host tell entries apart.
        d.ipConfig = d.netConnected = d.hostIp = d.ping = d.mtr = "";
        return d;
    }
}
