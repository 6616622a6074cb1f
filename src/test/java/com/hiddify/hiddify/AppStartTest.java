/*
 * Checks that a Host brings up the application and activity from the manifest, that both channels
 * answer while the activity lives, and that destroying the activity removes the service callback
 * and every channel handler.
 */
package com.hiddify.hiddify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheManifestAndDetachesOnDestroy() throws Exception {
        Host host = new Host();
        assertSame(host.app, Application.instance);
        assertSame(host.activity.get(), MainActivity.instance);
        assertEquals("success null", host.call("managed_sidecars", "stopAll", null));
        assertEquals("success null", host.call("commands", "stop", null));
        assertEquals("notImplemented", host.call("commands", "unknown", null));
        for (String stream : new String[] { "service.status", "service.alerts", "service.logs" }) {
            // listen returns true here because the stream's handler is registered, and false once
            // the activity has been destroyed.
            assertTrue(stream, host.activity.get().messenger.listen(Host.channel(stream), new Host.Events()));
        }
        // Startup registers exactly one callback on the bound service.
        assertEquals(1, host.service.get().callbacks.size());

        host.activity.destroy();
        assertEquals(0, host.service.get().callbacks.size());
        assertEquals("notImplemented", host.call("managed_sidecars", "stopAll", null));
        assertEquals("notImplemented", host.call("commands", "stop", null));
        assertFalse(host.activity.get().messenger.listen(Host.channel("service.status"), new Host.Events()));
    }
}
