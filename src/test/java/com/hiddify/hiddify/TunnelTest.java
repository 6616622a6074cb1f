package com.hiddify.hiddify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.sidecar.ServiceProxy;
import com.hiddify.core.mobile.Mobile;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class TunnelTest {
    static final String[] NOTIFICATIONS = { Manifest.permission.POST_NOTIFICATIONS };

    @After
    public void holdConsent() {
        ShadowVpnService.setPrepareResult(null);
    }

    /** The system's permission screen answers through the activity's result dispatch. */
    static void answerPermission(Host host, boolean granted) {
        ShadowActivity activity = shadowOf(host.activity.get());
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertEquals(MainActivity.NOTIFICATION_PERMISSION_REQUEST, request.requestCode);
        if (granted) shadowOf(host.app).grantPermissions(NOTIFICATIONS);
        activity.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, NOTIFICATIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED }));
        host.idle();
    }

    static void preference(Host host, boolean on) {
        host.app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.dynamic_notification", on).commit();
    }

    @Test
    public void startAsksPermissionAndConsentThenStopsAndRestarts() throws Exception {
        Host host = new Host();
        Host.Events status = host.listen("service.status");
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertEquals("success null", host.call("commands", "start", null));
        answerPermission(host, true);
        ShadowActivity.IntentForResult consent = shadowOf(host.activity.get()).getNextStartedActivityForResult();
        assertEquals(MainActivity.VPN_PERMISSION_REQUEST, consent.requestCode);
        assertEquals("[0]", status.toString());

        ShadowVpnService.setPrepareResult(null);
        shadowOf(host.activity.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        host.idle();
        assertEquals("[0, 1]", status.toString());

        assertEquals("success null", host.call("commands", "stop", null));
        assertEquals("success null", host.call("commands", "restart", null));
        assertEquals("[0, 1, 0, 0, 1]", status.toString());
        host.activity.get().messenger.cancel(Host.channel("service.status"));
        host.call("commands", "stop", null);
        assertEquals(5, status.size());
    }

    @Test
    public void deniedPermissionRefusedConsentAndPrepareFailureAreAlerts() throws Exception {
        Host host = new Host();
        host.activity.get().messenger.cancel(Host.channel("service.alerts"));
        Host.Events alerts = host.listen("service.alerts");
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        host.call("commands", "start", null);
        answerPermission(host, false);
        preference(host, true);
        host.call("commands", "start", null);
        answerPermission(host, false);
        assertEquals("[{alert=RequestNotificationPermission, message=null}, {alert=RequestNotificationPermission, message=null}]", alerts.toString());

        preference(host, false);
        host.call("commands", "start", null);
        answerPermission(host, false);
        ShadowActivity.IntentForResult consent = shadowOf(host.activity.get()).getNextStartedActivityForResult();
        shadowOf(host.activity.get()).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{alert=RequestVPNPermission, message=null}", alerts.get(2).toString());

        shadowOf(host.app).grantPermissions(NOTIFICATIONS);
        shadowOf(host.app).checkActivities(true);
        host.call("commands", "start", null);
        assertEquals(4, alerts.size());
        assertTrue(alerts.get(3).toString(), alerts.get(3).toString().matches("\\{alert=RequestVPNPermission, message=.*consent.*}"));
        assertEquals(TunnelService.STOPPED, host.service.get().status);
    }

    @Test
    public void serverKeyOnlyAfterSetupAndClientKeyKept() throws Exception {
        Host host = new Host();
        Mobile.serverKeys = null;
        assertEquals("no reply", host.call("commands", "get_grpc_server_public_key", null, 500));
        assertEquals("success null", host.call("commands", "setup", null));
        assertEquals("success " + Host.show(Mobile.getServerPublicKey()), host.call("commands", "get_grpc_server_public_key", null));
        byte[] client = { 4, 2 };
        assertEquals("success null", host.call("commands", "add_grpc_client_public_key", client));
        assertTrue(Mobile.clientPublicKeys.contains(client));
    }

    @Test
    public void serviceBinderAnswersVersionAndCallbacks() throws Exception {
        Host host = new Host();
        ServiceProxy proxy = new ServiceProxy();
        proxy.remote = host.service.get().onBind(new Intent(host.app, TunnelService.class));
        assertEquals(TunnelService.VERSION, proxy.getVersion());

        Host.Events status = host.listen("service.status");
        host.service.startCommand(0, 0);
        assertEquals("[0, 1]", status.toString());
        host.activity.destroy();
        assertTrue(host.service.get().callbacks.isEmpty());
        host.service.destroy();
        assertEquals(Arrays.asList(0, 1), status);
    }
}
