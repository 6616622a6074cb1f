/*
 * Keeps one native sidecar process per node id running to match a JSON list of specs saved in the
 * app's private preferences. reconcile loads the specs, stops any running node absent from them,
 * then starts or restarts each spec through startSidecar. startSidecar turns a spec into a
 * per-node config file and a command for a bundled native executable, launches it and waits until
 * its listen port accepts connections. The shared sidecars map records what is running, and
 * stopSidecar kills a process and deletes its config file.
 */
package app.sidecar;

import appcontext.AppContextHolder;
import kotlin.ResultKt;
import support.FileText;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import collections.IterableOps;
import core.Outcome;
import kotlin.Unit;
import processes.ProcessCompat;
import text.StringExtensions;
import kotlin.text.StringsKt;
import worker.WorkerTask;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Starts managed-node local sidecars natively in Android app private storage. */
public abstract class ManagedSidecars {
    public static final Object lock = new Object();
    /**
     * Maps node id to its running sidecar; insertion order means stopAll stops nodes in the order
     * they were registered.
     */
    public static final LinkedHashMap<Integer, RunningSidecar> sidecars = new LinkedHashMap<>();

    /** Launches every sidecar in the saved spec set and stops the rest. */
    public static void reconcile() throws JSONException {
        // The whole stop-then-start pass runs under lock, and stopAll uses the same lock, so the
        // two cannot interleave.
        synchronized (lock) {
            // Parsing happens before anything is stopped, so a malformed spec list throws here and
            // leaves the running sidecars untouched.
            ArrayList<SidecarSpec> specs = loadSpecs();
            ArrayList<Integer> nodeIds = new ArrayList<>();
            for (SidecarSpec spec : specs) {
                nodeIds.add(Integer.valueOf(spec.nodeId));
            }
            Set activeNodeIds = CollectionsKt.toSet(nodeIds);
            // The keys are copied first because stopSidecar removes entries from the map, which
            // would break direct iteration over keySet.
            for (Object nodeId : CollectionsKt.toList(sidecars.keySet())) {
                if (!activeNodeIds.contains(nodeId)) {
                    stopSidecar(((Number) nodeId).intValue());
                }
            }
            for (SidecarSpec spec : specs) {
                Object started;
                // A failure for one spec is wrapped as a failure value and only logged, so later
                // specs still start and reconcile does not throw for start errors.
                try {
                    startSidecar(spec);
                    started = Unit.INSTANCE;
                } catch (Throwable error) {
                    started = ResultKt.createFailure(error);
                }
                Throwable startError = Outcome.exceptionOrNull(started);
                if (startError != null) {
                    Log.w("A/ManagedSidecar", "node " + spec.nodeId + " failed to start: " + startError.getMessage());
                }
            }
        }
    }

    public static void stopAll() {
        synchronized (lock) {
            for (Object nodeId : CollectionsKt.toList(sidecars.keySet())) {
                stopSidecar(((Number) nodeId).intValue());
            }
        }
    }

    public static void startSidecar(SidecarSpec spec) throws IOException, InterruptedException, JSONException {
        final int nodeId = spec.nodeId;
        final String listenHost = spec.listenHost;
        int listenPort = spec.listenPort;
        String protocolMode = spec.protocolMode;

        RunningSidecar existing = sidecars.get(Integer.valueOf(nodeId));
        if (existing != null) {
            // An identical spec with a live process is left alone; a changed spec or a dead
            // process is stopped and started again.
            if (Intrinsics.areEqual(existing.spec.json, spec.json) && existing.process.isAlive()) {
                return;
            }
            stopSidecar(nodeId);
        }

        File directory = new File(AppContextHolder.getContext().getFilesDir(), "managed_sidecars");
        directory.mkdirs();
        // One config file per node, for example node 7 writes managed_sidecars/node-7.json.
        final File configFile = new File(directory, "node-" + nodeId + ".json");

        int remotePort = spec.remotePort;
        String remoteHost = spec.remoteHost;
        String credential = spec.credential;
        JSONObject settings = spec.settings;

        LaunchPlan plan;
        // protocolMode picks the native library, its arguments and the config body; each
        // requireSetting call throws before the file is written or a process starts, but any
        // previous sidecar for the node is already stopped by then.
        if ("xhttp_cf_ech".equals(protocolMode)) {
            plan = new LaunchPlan("libaiti_xray.so", CollectionsKt.listOf(new String[] { "run", "-c", configFile.getAbsolutePath() }), new JSONObject()
                    .put("log", new JSONObject().put("loglevel", "warning"))
                    .put("inbounds", new JSONArray().put(new JSONObject()
                            .put("listen", listenHost)
                            .put("port", listenPort)
                            .put("protocol", "socks")
                            .put("settings", new JSONObject().put("udp", true))))
                    .put("outbounds", new JSONArray().put(new JSONObject()
                            .put("tag", spec.outboundTag)
                            .put("protocol", "vless")
                            .put("settings", new JSONObject()
                                    .put("vnext", new JSONArray().put(new JSONObject()
                                            .put("address", remoteHost)
                                            .put("port", remotePort)
                                            .put("users", new JSONArray().put(new JSONObject()
                                                    .put("id", credential)
                                                    .put("encryption", "none"))))))
                            .put("streamSettings", new JSONObject()
                                    .put("network", "xhttp")
                                    .put("security", "tls")
                                    .put("tlsSettings", new JSONObject()
                                            .put("serverName", requireSetting(settings, "server_name"))
                                            .put("allowInsecure", settings.optBoolean("allow_insecure", false))
                                            .put("fingerprint", requireSetting(settings, "fingerprint"))
                                            .put("echConfigList", xhttpEchConfig(settings))
                                            .put("echForceQuery", "full"))
                                    .put("xhttpSettings", new JSONObject()
                                            .put("host", requireSetting(settings, "host"))
                                            .put("path", requireSetting(settings, "path"))
                                            .put("mode", requireSetting(settings, "mode")))))).toString());
        } else if ("hy2_gecko".equals(protocolMode)) {
            // bracketHost makes an IPv6 remote such as ::1 with port 443 become [::1]:443; packet
            // sizes fall back to 512 and 1200 when absent or not positive.
            plan = new LaunchPlan("libaiti_hysteria.so", CollectionsKt.listOf(new String[] { "client", "-c", configFile.getAbsolutePath() }), new JSONObject()
                    .put("server", bracketHost(remoteHost) + ":" + remotePort)
                    .put("auth", credential)
                    .put("tls", new JSONObject()
                            .put("sni", requireSetting(settings, "server_name"))
                            .put("insecure", settings.optBoolean("allow_insecure", false)))
                    .put("obfs", new JSONObject()
                            .put("type", "gecko")
                            .put("gecko", new JSONObject()
                                    .put("password", requireSetting(settings, "obfs_password"))
                                    .put("minPacketSize", intOrDefault(512, settings.opt("min_packet_size")))
                                    .put("maxPacketSize", intOrDefault(1200, settings.opt("max_packet_size")))))
                    .put("socks5", new JSONObject().put("listen", listenHost + ":" + listenPort)).toString());
        } else if ("naive_h2".equals(protocolMode)) {
            // Username and credential are percent-encoded so characters such as ':' or '@' cannot
            // break the userinfo part of the proxy URL.
            plan = new LaunchPlan("libaiti_naive.so", CollectionsKt.listOf(configFile.getAbsolutePath()), new JSONObject()
                    .put("listen", "socks://" + listenHost + ":" + listenPort)
                    .put("proxy", "https://" + Uri.encode(requireSetting(settings, "username"))
                            + ":" + Uri.encode(credential) + "@"
                            + bracketHost(remoteHost) + ":" + remotePort)
                    .put("insecure-concurrency", intOrDefault(2, settings.opt("insecure_concurrency"))).toString());
        } else {
            throw new IllegalStateException("unsupported managed sidecar protocol " + protocolMode);
        }

        // The config must exist before launch, since each plan's arguments carry its absolute
        // path.
        FileText.write(configFile, plan.config);

        File executable = new File(AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir, plan.library);
        if (!executable.isFile()) {
            throw new IllegalStateException("missing Android sidecar " + plan.library);
        }
        // The command is the executable path followed by the plan arguments, for example
        // [.../libaiti_naive.so, .../node-3.json].
        ArrayList<String> command = new ArrayList<>(CollectionsKt.plus(CollectionsKt.listOf(executable.getAbsolutePath()), plan.arguments));
        // Standard error is merged into standard output, giving the process a single output
        // stream.
        Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
        Thread thread = new Thread(
                new WorkerTask(10, process), "sidecar-" + nodeId);
        // Daemon, so this thread does not keep the runtime alive on its own.
        thread.setDaemon(true);
        thread.start();
        // Registered before waiting so that stopSidecar in the catch below can find and kill the
        // process.
        sidecars.put(Integer.valueOf(nodeId), new RunningSidecar(spec, process, configFile));
        try {
            awaitPort(listenHost, listenPort, process);
        } catch (Throwable error) {
            // On timeout or early exit the process is stopped and its config deleted before the
            // error propagates.
            stopSidecar(nodeId);
            throw error;
        }
    }

    /** Joins the trimmed, non-empty ECH config entries, or trims a single value. */
    private static String xhttpEchConfig(JSONObject settings) throws JSONException {
        // ech_config may be a JSON array of entries or a single scalar value.
        Object value = settings.opt("ech_config");
        String config;
        if (value instanceof JSONArray) {
            JSONArray entries = (JSONArray) value;
            ArrayList<String> trimmed = new ArrayList<>();
            for (int index : RangesKt.until(0, entries.length())) {
                trimmed.add(StringsKt.trim(entries.getString(index)).toString());
            }
            ArrayList<String> nonEmpty = new ArrayList<>();
            for (String item : trimmed) {
                if (item.length() > 0) {
                    nonEmpty.add(item);
                }
            }
            // Joins with commas, so [" a ", "", "b"] yields "a,b".
            config = IterableOps.joinToString(nonEmpty, ",", null, null, null, 62);
        } else {
            String text = value != null ? value.toString() : null;
            config = text != null ? StringsKt.trim(text).toString() : null;
            if (config == null) {
                config = "";
            }
        }
        // An empty result, from a missing key, an all-blank array or a blank value, is rejected.
        if (config.length() <= 0) {
            throw new IllegalArgumentException("missing sidecar setting ech_config");
        }
        return config;
    }

    public static String requireSetting(JSONObject settings, String key) {
        // optString gives an empty string for a missing key, so missing and whitespace-only values
        // both fail.
        String value = StringsKt.trim(settings.optString(key)).toString();
        if (value.length() <= 0)
            throw new IllegalArgumentException("missing sidecar setting " + key);
        return value;
    }

    public static int intOrDefault(int defaultValue, Object value) {
        // Numbers are truncated by intValue, so 1200.9 gives 1200; other values are parsed as text
        // and non-numeric text gives null.
        Integer parsed = value instanceof Number ? (Integer) ((Number)value).intValue() :
                value != null ? StringsKt.toIntOrNull(value.toString()) : null;
        if (parsed != null) {
            // Zero or negative values fall back to the default: (512, "0") returns 512, while
            // (512, "700") returns 700.
            if (parsed <= 0) parsed = null;
            if (parsed != null) defaultValue = parsed;
        }
        return defaultValue;
    }

    public static String bracketHost(String host) {
        // Only unbracketed hosts containing a colon are wrapped: "::1" becomes "[::1]", while
        // "[::1]" and a plain hostname are returned unchanged.
        return StringExtensions.containsChar(host, ':') && (host.length() <= 0 || (host.charAt(0) != '['))
        ? "[" + host + "]" : host;
    }

    public static void awaitPort(String host, int port, Process process) throws InterruptedException {
        Throwable lastError = null;
        // A 20-second budget; each attempt spends up to 500 ms connecting plus 200 ms sleeping
        // after a failure.
        long deadline = System.currentTimeMillis() + 20_000L;
        while (System.currentTimeMillis() < deadline) {
            // Checked before every attempt so a process that exits early is reported with its exit
            // value instead of waiting out the deadline.
            if (!process.isAlive())
                throw new IllegalStateException("sidecar exited with " + process.exitValue());
            // The probe socket is closed as soon as the connection succeeds; reaching this point
            // only proves the port is open.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 500);
                return;
            } catch (Throwable e) {
                lastError = e;
                Thread.sleep(200);
            }
        }
        // The last connection error is kept as the cause.
        throw new IllegalStateException("sidecar did not open " + host + ":" + port, lastError);
    }

    public static void stopSidecar(int nodeId) {
        // Removing first makes a repeated or unknown id a no-op.
        RunningSidecar running = sidecars.remove(Integer.valueOf(nodeId));
        if (running == null) return;
        Process process = running.process;
        process.destroy();
        // A polite destroy comes first, and forceDestroy runs only when awaitExit reports that the
        // process has not exited.
        if (!ProcessCompat.awaitExit(process)) ProcessCompat.forceDestroy(process);
        running.configFile.delete();
    }

    public static ArrayList<SidecarSpec> loadSpecs() throws JSONException {
        // Specs are a JSON array string under key "specs"; the "[]" default gives an empty list,
        // which makes reconcile stop every sidecar.
        String json = AppContextHolder.getContext()
                .getSharedPreferences("managed_sidecars", Context.MODE_PRIVATE)
                .getString("specs", "[]");
        JSONArray array = new JSONArray(json != null ? json : "[]");
        ArrayList<SidecarSpec> result = new ArrayList<>();
        // Each element must be a JSON object, otherwise getJSONObject throws a JSONException.
        for (int i : RangesKt.until(0, array.length())) result.add(new SidecarSpec(array.getJSONObject(i)));
        return result;
    }
}
