/*
 * Drives the managed sidecar channel through a Host, as the Dart side would, and checks what
 * reconcile writes, launches, keeps and stops. reconcile takes a JSON list of specs, saves it to
 * preferences, writes one config file per node under the files directory and starts a process for
 * each mode. A later reconcile keeps the process of an unchanged node, stops nodes no longer
 * listed and deletes their configs. A node that fails to start is logged and skipped, while a spec
 * that fails validation fails the whole call. The @After hook stops all sidecars so no process
 * outlives a test.
 */
package app.sidecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hiddify.hiddify.Host;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SidecarsTest {
    @After
    public void stopSidecars() {
        ManagedSidecars.stopAll();
    }

    /**
     * Binding port 0 lets the system pick a free port; closing the socket releases it so the
     * sidecar can bind it.
     */
    static JSONObject spec(int node, String mode, JSONObject settings) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        return new JSONObject().put("node_id", node).put("outbound_tag", "out" + node).put("protocol_mode", mode)
                .put("listen_host", "127.0.0.1").put("listen_port", port).put("remote_host", "::1")
                .put("remote_port", 443).put("credential", "p w").put("settings", settings);
    }

    static String config(Host host, int node) throws Exception {
        return new String(Files.readAllBytes(configFile(host, node).toPath()));
    }

    static File configFile(Host host, int node) {
        return new File(host.app.getFilesDir(), "managed_sidecars/node-" + node + ".json");
    }

    @Test
    public void reconcileStartsEachModeKeepsUnchangedAndStopsRemoved() throws Exception {
        Host host = new Host();
        Host.Events logs = host.listen("service.logs");
        // The ech_config entries are trimmed and empty ones dropped before joining, so this array
        // becomes "a,b".
        JSONObject xray = spec(1, "xhttp_cf_ech", new JSONObject().put("server_name", "sni").put("fingerprint", "chrome")
                .put("host", "h").put("path", "/p").put("mode", "auto").put("ech_config", new JSONArray("[\" a \",\"\",\"b\"]")));
        // min_packet_size "0" is not positive, so the written config falls back to 512.
        JSONObject hysteria = spec(2, "hy2_gecko", new JSONObject().put("server_name", "sni").put("obfs_password", "o").put("min_packet_size", "0"));
        // The naive proxy URL percent-encodes the username and credential ("u@x" becomes u%40x, "p
        // w" becomes p%20w) and brackets the IPv6 host, and insecure_concurrency 3.7 is cut to 3.
        JSONObject naive = spec(3, "naive_h2", new JSONObject().put("username", "u@x").put("insecure_concurrency", 3.7));
        String specs = new JSONArray().put(xray).put(hysteria).put(naive).toString();

        // "success null" is how Host renders a success reply that carries no value.
        assertEquals("success null", host.call("managed_sidecars", "reconcile", specs));
        assertEquals(specs, host.app.getSharedPreferences("managed_sidecars", 0).getString("specs", null));
        JSONObject tls = new JSONObject(config(host, 1)).getJSONArray("outbounds").getJSONObject(0)
                .getJSONObject("streamSettings").getJSONObject("tlsSettings");
        assertEquals("a,b", tls.getString("echConfigList"));
        JSONObject hy2 = new JSONObject(config(host, 2));
        assertEquals("[::1]:443", hy2.getString("server"));
        assertEquals(512, hy2.getJSONObject("obfs").getJSONObject("gecko").getInt("minPacketSize"));
        JSONObject naiveConfig = new JSONObject(config(host, 3));
        assertEquals("https://u%40x:p%20w@[::1]:443", naiveConfig.getString("proxy"));
        assertEquals(3, naiveConfig.getInt("insecure-concurrency"));
        String lines = String.join("\n", logs.toArray(new String[0]));
        // Each mode launches with its own arguments: "run -c", "client -c", or the bare config
        // path, as reported on the service.logs stream.
        assertTrue(lines, lines.contains("args: run -c " + configFile(host, 1).getAbsolutePath()));
        assertTrue(lines, lines.contains("args: client -c " + configFile(host, 2).getAbsolutePath()));
        assertTrue(lines, lines.contains("args: " + configFile(host, 3).getAbsolutePath()));
        assertTrue(lines, lines.contains("listening on 127.0.0.1:" + naive.getInt("listen_port")));
        // Connecting proves the node 1 process is listening on its port.
        new Socket("127.0.0.1", xray.getInt("listen_port")).close();

        Process kept = ManagedSidecars.sidecars.get(1).process;
        Process removed = ManagedSidecars.sidecars.get(2).process;
        // Reconciling to node 1 alone must keep its process object unchanged, stop node 2, delete
        // node 2's config and drop node 3.
        assertEquals("success null", host.call("managed_sidecars", "reconcile", new JSONArray().put(xray).toString()));
        assertSame(kept, ManagedSidecars.sidecars.get(1).process);
        assertFalse(removed.isAlive());
        assertFalse(configFile(host, 2).exists());
        assertEquals("[1]", ManagedSidecars.sidecars.keySet().toString());

        // With the log stream cancelled, starting node 2 again adds nothing to the events already
        // heard.
        host.activity.get().messenger.cancel(Host.channel("service.logs"));
        int heard = logs.size();
        assertEquals("success null", host.call("managed_sidecars", "reconcile", new JSONArray().put(xray).put(hysteria).toString()));
        assertEquals(heard, logs.size());

        assertEquals("success null", host.call("managed_sidecars", "stopAll", null));
        assertFalse(kept.isAlive());
        assertFalse(configFile(host, 1).exists());
        assertTrue(ManagedSidecars.sidecars.isEmpty());
        // restartAll is not one of the channel's methods.
        assertEquals("notImplemented", host.call("managed_sidecars", "restartAll", null));
    }

    @Test
    public void failuresAreAnsweredOrLoggedPerNode() throws Exception {
        Host host = new Host();
        JSONObject hysteria = spec(1, "hy2_gecko", new JSONObject().put("server_name", "sni"));
        JSONObject naive = spec(2, "naive_h2", new JSONObject().put("username", "u"));
        JSONObject xray = spec(3, "xhttp_cf_ech", new JSONObject().put("server_name", "sni").put("fingerprint", "f")
                .put("host", "h").put("path", "/").put("mode", "auto").put("ech_config", "e"));
        // Deleting the naive library makes node 2 fail at start, while node 1 fails on a missing
        // setting; both are logged, the call still succeeds and node 3 starts.
        new File(host.app.getApplicationInfo().nativeLibraryDir, "libaiti_naive.so").delete();
        assertEquals("success null", host.call("managed_sidecars", "reconcile", new JSONArray().put(hysteria).put(naive).put(xray).toString()));
        String warnings = ShadowLog.getLogsForTag("A/ManagedSidecar").toString();
        assertTrue(warnings, warnings.contains("node 1 failed to start: missing sidecar setting obfs_password"));
        assertTrue(warnings, warnings.contains("node 2 failed to start: missing Android sidecar libaiti_naive.so"));
        assertEquals("[3]", ManagedSidecars.sidecars.keySet().toString());

        // A spec that fails validation, here an unknown mode, fails the whole call with code
        // managed_sidecar.
        assertEquals("error managed_sidecar Failed requirement.", host.call("managed_sidecars", "reconcile",
                new JSONArray().put(spec(5, "vmess", new JSONObject())).toString()));
        // org.json's put with a null value removes the key, so this spec has no credential at all.
        assertEquals("error managed_sidecar No value for credential", host.call("managed_sidecars", "reconcile",
                new JSONArray().put(spec(6, "naive_h2", new JSONObject()).put("credential", (Object) null)).toString()));
    }

    @Test
    public void settingRules() {
        // intOrDefault truncates numbers and parses numeric strings, and it falls back to the
        // default for zero, negatives, non-numeric text and null.
        assertEquals(3, ManagedSidecars.intOrDefault(2, 3.7));
        assertEquals(5, ManagedSidecars.intOrDefault(2, "5"));
        assertEquals(2, ManagedSidecars.intOrDefault(2, "0"));
        assertEquals(2, ManagedSidecars.intOrDefault(2, -4));
        assertEquals(2, ManagedSidecars.intOrDefault(2, "x"));
        assertEquals(2, ManagedSidecars.intOrDefault(2, null));
        // bracketHost wraps a bare IPv6 address once and leaves names and already bracketed
        // addresses alone.
        assertEquals("[::1]", ManagedSidecars.bracketHost("::1"));
        assertEquals("[::1]", ManagedSidecars.bracketHost("[::1]"));
        assertEquals("proxy.example", ManagedSidecars.bracketHost("proxy.example"));
        assertThrows(IllegalArgumentException.class, () -> ManagedSidecars.requireSetting(new JSONObject(), "path"));
    }
}
