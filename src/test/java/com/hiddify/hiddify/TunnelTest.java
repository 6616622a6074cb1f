/*
 * Runs the start, stop and restart commands and the service binder through a Host, feeding it
 * permission and consent answers and reading the status and alert streams. ShadowVpnService's
 * prepare result is static, so each test sets it where needed and the @After hook resets it to
 * null, meaning consent is held.
 */
package com.hiddify.hiddify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sidecar.ServiceProxy;
import com.hiddify.core.mobile.Mobile;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class TunnelTest {
    @After
    public void holdConsent() {
        ShadowVpnService.setPrepareResult(null);
    }

    @Test
    public void startAsksPermissionAndConsentThenStopsAndRestarts() throws Exception {
        Host host = new Host();
        Host.Events status = host.listen("service.status");
        // A non-null prepare result makes start ask for VPN consent once the notification
        // permission is answered.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        assertEquals("success null", host.call("commands", "start", null));
        host.answerPermission(true);
        // The start call replies at once, and status moves only after each answer.
        assertEquals("[0]", status.toString());
        host.answerConsent(true);
        assertEquals("[0, 1]", status.toString());

        assertEquals("success null", host.call("commands", "stop", null));
        assertEquals("success null", host.call("commands", "restart", null));
        // Stop emits one status, and restart emits a stop status and then a start status.
        assertEquals("[0, 1, 0, 0, 1]", status.toString());
        host.activity.get().messenger.cancel(Host.channel("service.status"));
        host.call("commands", "stop", null);
        // After cancel, the status sent by stop reaches no listener.
        assertEquals(5, status.size());
    }

    @Test
    public void deniedPermissionRefusedConsentAndPrepareFailureAreAlerts() throws Exception {
        Host host = new Host();
        // Cancelling before listening leaves this collector as the only listener on the alert
        // stream.
        host.activity.get().messenger.cancel(Host.channel("service.alerts"));
        Host.Events alerts = host.listen("service.alerts");
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        host.call("commands", "start", null);
        host.answerPermission(false);
        host.preference("flutter.dynamic_notification", true);
        host.call("commands", "start", null);
        host.answerPermission(false);
        // A denied permission raises an alert both with the preference unset and with it on.
        assertEquals("[{alert=RequestNotificationPermission, message=null}, {alert=RequestNotificationPermission, message=null}]", alerts.toString());

        host.preference("flutter.dynamic_notification", false);
        host.call("commands", "start", null);
        host.answerPermission(false);
        // With the preference off the denial is silent, so the refused consent gives the third
        // alert.
        host.answerConsent(false);
        assertEquals("{alert=RequestVPNPermission, message=null}", alerts.get(2).toString());

        host.answerPermission(true);
        // With no screen pending, the permission is simply granted. checkActivities makes starting
        // an unresolvable intent throw, so the consent screen cannot open, the alert carries that
        // message and the service stays stopped.
        shadowOf(host.app).checkActivities(true);
        host.call("commands", "start", null);
        assertEquals(4, alerts.size());
        assertTrue(alerts.get(3).toString(), alerts.get(3).toString().matches("\\{alert=RequestVPNPermission, message=.*consent.*}"));
        assertEquals(TunnelService.STOPPED, host.service.get().status);
    }

    @Test
    public void serverKeyOnlyAfterSetupAndClientKeyKept() throws Exception {
        Host host = new Host();
        // Mobile's keys are static, so they are cleared to undo what earlier tests left.
        Mobile.serverKeys = null;
        assertEquals("error get_grpc_server_public_key setup has not run", host.call("commands", "get_grpc_server_public_key", null));
        assertEquals("success null", host.call("commands", "setup", null));
        assertEquals("success " + Host.show(Mobile.getServerPublicKey()), host.call("commands", "get_grpc_server_public_key", null));
        byte[] client = { 4, 2 };
        assertEquals("success null", host.call("commands", "add_grpc_client_public_key", client));
        // List.contains compares arrays by identity, so the very array that was sent is kept.
        assertTrue(Mobile.clientPublicKeys.contains(client));
    }

    @Test
    public void serviceBinderAnswersVersionAndCallbacks() throws Exception {
        Host host = new Host();
        ServiceProxy proxy = new ServiceProxy();
        // Connecting the proxy straight to the service's binder bypasses the activity's
        // connection.
        proxy.remote = host.service.get().onBind(new Intent(host.app, TunnelService.class));
        assertEquals(TunnelService.VERSION, proxy.getVersion());

        Host.Events status = host.listen("service.status");
        host.service.startCommand(0, 0);
        assertEquals("[0, 1]", status.toString());
        host.activity.destroy();
        assertTrue(host.service.get().callbacks.isEmpty());
        host.service.destroy();
        // Once the activity is gone no callback remains, so the service's destroy sends nothing
        // more.
        assertEquals(Arrays.asList(0, 1), status);
    }
}
