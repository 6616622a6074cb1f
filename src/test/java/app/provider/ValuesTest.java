/*
 * Checks what ServiceFactory returns for each int kind, and the plain value types of the sidecar
 * package, under Robolectric so Android services come from a real application context. The helper
 * value builds a fresh factory on every call, so assertSame across two calls shows the factory
 * hands back a shared object rather than a new one. Some tests change global state in place:
 * Build.BRAND and a system property are overwritten before a kind is read. describe turns lists of
 * surface request holders into text so that whole lists compare as one string.
 */
package app.provider;

import static camera.Resolution.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import app.camera.CacheHolder;
import app.sidecar.LaunchPlan;
import app.sidecar.PreferenceStore;
import app.sidecar.RunningSidecar;
import app.sidecar.SidecarCommand;
import app.sidecar.SidecarSpec;
import camera.Resolution;
import camera.SurfaceRequestHolder;
import combination.SurfaceCombinations;
import config.SurfaceConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {
    /**
     * Each call makes a new ServiceFactory, so identical results across calls come from what the
     * factory returns, not from any caching here.
     */
    static Object value(int kind) {
        return new ServiceFactory(kind).invoke();
    }

    @Test
    public void systemServicesAndPreferencesComeFromTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        // Kinds 5 and 9 yield the same NotificationManager; the other kinds each map to one of the
        // application's services, its package manager or the Flutter preferences file.
        assertSame(app.getSystemService(NotificationManager.class), value(5));
        assertSame(value(5), value(9));
        assertSame(app.getSystemService(ConnectivityManager.class), value(6));
        assertSame(app.getPackageManager(), value(7));
        assertSame(app.getSystemService(PowerManager.class), value(8));
        assertSame(app.getSystemService(WifiManager.class), value(10));
        // The preferences must be the exact object the application returns for that name and mode
        // 0, and the same object PreferenceStore hands out.
        assertSame(app.getSharedPreferences("FlutterSharedPreferences", 0), value(11));
        assertSame(value(11), PreferenceStore.preferences());
    }

    @Test
    public void flagsBrandAndBackportedFixes() {
        assertEquals(0x2000000, value(13));
        // Kind 14 compares Build.BRAND case-sensitively, so only the lowercase value yields true.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        assertEquals(true, value(14));
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Google");
        assertEquals(false, value(14));

        // Each case is {property value, expected ids}. The value is a comma-separated list of
        // longs, and bit i of the w-th long gives id 64*w+i: "5" gives [0, 2] and "0,1" gives
        // [64]. In "3,x,1" reading stops at x, leaving only the bits of 3, and an empty value
        // gives no ids.
        String property = "ro.build.backported_fixes.alias_bitset.long_list";
        String[][] cases = { { "5", "[0, 2]" }, { "0,1", "[64]" }, { "3,x,1", "[0, 1]" }, { "", "[]" } };
        for (String[] c : cases) {
            ShadowSystemProperties.override(property, c[0]);
            // Copying the set into an ArrayList renders it as bracketed text, and the case's input
            // becomes the failure message.
            assertEquals(c[0], c[1], new ArrayList<>((java.util.Set<?>) value(15)).toString());
        }
        // A factory built from a QuirkSource must produce an equal set, so both ways of building
        // it read the same property.
        assertEquals(value(15), new ServiceFactory(new quirk.QuirkSource()).invoke());
    }

    /**
     * Renders each holder as its surfaces' "format resolution" joined by " + ", and the holders
     * joined by "; ", so any change of order or content shows in one comparison.
     */
    static String describe(Object holders) {
        List<String> out = new ArrayList<>();
        for (Object holder : (List<?>) holders) {
            List<String> surfaces = new ArrayList<>();
            for (SurfaceConfigs config : ((SurfaceRequestHolder) holder).surfaces) surfaces.add(config.format + " " + config.resolution);
            out.add(String.join(" + ", surfaces));
        }
        return String.join("; ", out);
    }

    @Test
    public void surfaceListsKeepTheirOrder() {
        Object list = value(16);
        // The count and the joined text together fix both how many holders kind 16 gives and their
        // order: two single PRIV surfaces, then whatever forSizes yields for each size pair in
        // turn.
        assertEquals(20, ((List<?>) list).size());
        StringBuilder expected = new StringBuilder("PRIV S1080P_16_9; PRIV S720P_16_9");
        Resolution[][] pairs = { { S1080P_16_9, MAXIMUM_16_9 }, { S1080P_16_9, UHD }, { S1080P_16_9, S1440P_16_9 }, { S1080P_16_9, S1080P_16_9 },
                { S720P_16_9, MAXIMUM_16_9 }, { S720P_16_9, UHD }, { S720P_16_9, S1080P_16_9 }, { X_VGA, MAXIMUM_4_3 }, { S1080P_4_3, MAXIMUM_4_3 } };
        for (Resolution[] pair : pairs) expected.append("; ").append(describe(SurfaceCombinations.forSizes(pair[0], pair[1])));
        assertEquals(expected.toString(), describe(list));
        // Kind 17 is a fixed list; its last entry has three surfaces, with a YUV stream between
        // two PRIV ones.
        assertEquals("PRIV S1080P_16_9 + PRIV S1080P_16_9; PRIV S1080P_16_9 + PRIV S1440P_16_9; PRIV S1080P_16_9 + PRIV UHD; "
                + "PRIV S1080P_16_9 + YUV S1080P_16_9 + PRIV S1080P_16_9", describe(value(17)));
    }

    @Test
    public void componentKindsAndFallback() {
        // Kind 0 yields a SwitchProvider whose own kind is 1, and kind 18 yields the fallback
        // component.
        assertEquals(1, ((SwitchProvider) value(0)).kind);
        assertTrue(value(1) instanceof components.DefaultComponent);
        assertTrue(value(2) instanceof compat.FixRegistry);
        assertTrue(value(12) instanceof state.StateHolder);
        assertTrue(value(18) instanceof fallback.FallbackComponent);
    }

    /**
     * A spec that passes every check; each test takes a fresh copy and changes one field.
     */
    static JSONObject spec() throws JSONException {
        return new JSONObject("{\"node_id\":1,\"outbound_tag\":\"a\",\"protocol_mode\":\"hy2_gecko\",\"listen_host\":\"127.0.0.1\","
                + "\"listen_port\":20801,\"remote_host\":\"proxy.example\",\"remote_port\":443,\"credential\":\"pw\"}");
    }

    @Test
    public void specChecks() throws Exception {
        // A missing settings field and a non-object settings value both become an empty object
        // rather than failing.
        assertEquals("{}", new SidecarSpec(spec()).settings.toString());
        assertEquals("{}", new SidecarSpec(spec().put("settings", "x")).settings.toString());
        // Each pair breaks one rule: node_id and ports must be positive, listen_port at most
        // 65535, listen_host "localhost" is refused, and protocol_mode is matched
        // case-sensitively.
        Object[][] bad = { { "node_id", 0 }, { "listen_port", 0 }, { "listen_port", 65536 }, { "remote_port", 0 },
                { "listen_host", "localhost" }, { "protocol_mode", "Naive_h2" } };
        for (Object[] c : bad) {
            JSONObject source = spec().put((String) c[0], c[1]);
            // Every rule fails with the same message, so the field name is passed as the assertion
            // message to tell failures apart.
            assertEquals(c[0] + "", "Failed requirement.", assertThrows(IllegalArgumentException.class, () -> new SidecarSpec(source)).getMessage());
        }
        // A missing required field surfaces as the JSON library's exception, not as a failed rule.
        JSONObject missing = spec();
        missing.remove("remote_host");
        assertThrows(JSONException.class, () -> new SidecarSpec(missing));
    }

    @Test
    public void equalityHashesCommandsAndCacheHolder() throws Exception {
        LaunchPlan plan = new LaunchPlan("lib", Arrays.asList("a", "b"), "{}");
        assertEquals(plan, new LaunchPlan("lib", Arrays.asList("a", "b"), "{}"));
        assertNotEquals(plan, new LaunchPlan("lib", Arrays.asList("a"), "{}"));
        // The hash folds fields in order with multiplier 31: start with the name's hash, then h*31
        // plus the arguments' hash, then h*31 plus the config text's hash.
        assertEquals("{}".hashCode() + ("lib".hashCode() * 31 + plan.arguments.hashCode()) * 31, plan.hashCode());

        SidecarSpec spec = new SidecarSpec(spec());
        Process process = new ProcessBuilder("true").start();
        File file = new File("node-1.json");
        // Process does not define its own equality, so a second started process makes the sidecar
        // unequal even with the same spec and file.
        RunningSidecar running = new RunningSidecar(spec, process, file);
        assertEquals(running, new RunningSidecar(spec, process, file));
        assertNotEquals(running, new RunningSidecar(spec, new ProcessBuilder("true").start(), file));
        // Same folding scheme as the plan: spec, then process, then file.
        assertEquals(file.hashCode() + (process.hashCode() + spec.hashCode() * 31) * 31, running.hashCode());

        List<String> methods = new ArrayList<>();
        for (SidecarCommand command : SidecarCommand.values()) methods.add(command.getMethod());
        // The enum's declaration order fixes the order of the method names.
        assertEquals("[setup, start, stop, restart, add_grpc_client_public_key, get_grpc_server_public_key]", methods.toString());

        Context app = RuntimeEnvironment.getApplication();
        CacheHolder holder = new CacheHolder(app);
        // The loader points back to its holder and to the given context, and construction rejects
        // a null context.
        assertSame(holder, holder.loader.holder);
        assertSame(app, holder.loader.context);
        assertThrows(NullPointerException.class, () -> new CacheHolder(null));
    }
}
