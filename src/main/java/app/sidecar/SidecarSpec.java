/*
 * Parses and validates one sidecar definition from a JSONObject, keeping the raw JSON text
 * alongside typed fields. A missing or mistyped required key fails with JSONException. Values that
 * break the rules checked at the end fail with IllegalArgumentException. So any instance that
 * exists has passed every check.
 */
package app.sidecar;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SidecarSpec {
    public final String credential;
    public final String json;
    public final String listenHost;
    public final int listenPort;
    public final int nodeId;
    public final String outboundTag;
    public final String protocolMode;
    public final String remoteHost;
    public final int remotePort;
    public final JSONObject settings;

    public SidecarSpec(JSONObject source) throws JSONException {
        // The text is captured before any field is read, so it keeps the whole input, including
        // keys not read here.
        String string = source.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        this.json = string;
        this.outboundTag = source.getString("outbound_tag");
        this.nodeId = source.getInt("node_id");
        this.protocolMode = source.getString("protocol_mode");
        this.listenHost = source.getString("listen_host");
        this.listenPort = source.getInt("listen_port");
        this.remoteHost = source.getString("remote_host");
        this.remotePort = source.getInt("remote_port");
        this.credential = source.getString("credential");
        // settings is optional; a missing or non-object value becomes an empty JSONObject instead
        // of null.
        JSONObject settingsObject = source.optJSONObject("settings");
        this.settings = settingsObject == null ? new JSONObject() : settingsObject;
        // Node id must be positive and both ports within 1..65535
        if (this.nodeId <= 0 || 1 > this.listenPort || this.listenPort >= 65536 || 1 > this.remotePort || this.remotePort >= 65536) {
            // Every rule throws the same message, so the message alone does not tell which one
            // failed; for example, listen_port 0 or 65536 fails, while 1 and 65535 pass.
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!Intrinsics.areEqual(this.listenHost, "127.0.0.1")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // protocol_mode must match one of these three strings exactly, case included.
        if (kotlin.collections.CollectionsKt.listOf(new String[]{"naive_h2", "hy2_gecko", "xhttp_cf_ech"}).contains(this.protocolMode)) {
            return;
        }
        throw new IllegalArgumentException("Failed requirement.");
    }
}
