/*
 * Acts as the Android system and the Dart side for the app under Robolectric. Construction places
 * executables in the native library directory, makes bindService reach the service controller's
 * binder, and sets up MainActivity. After that, idle must run after anything that posts work, so
 * the main looper drains and the service is stopped or started as the app asked. call sends a
 * method call through the activity's messenger and turns the reply into text, and listen collects
 * stream events. The permission and consent answers return results to whichever screen the
 * activity started.
 */
package com.hiddify.hiddify;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;

/** The host's part, as Android and the Dart side would do it: start, install, bind, run services, call. */
public final class Host {
    /**
     * The service is created once here; idle destroys it and sends it start commands through this
     * same controller.
     */
    public final android.app.Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<TunnelService> service = Robolectric.buildService(TunnelService.class).create();
    public final ActivityController<MainActivity> activity;

    /** Installs the sidecar stand-in, offers the service's binder, then starts the app. */
    public Host() throws Exception {
        // Each sidecar name gets a copy of one executable, and COPY_ATTRIBUTES keeps its file
        // attributes, including the execute bit on POSIX systems.
        File libs = Files.createTempDirectory("lib").toFile();
        for (String name : new String[] { "libaiti_xray.so", "libaiti_hysteria.so", "libaiti_naive.so" }) {
            Files.copy(Paths.get("stubs/sidecars/sidecar"), new File(libs, name).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        Intent intent = new Intent(app, TunnelService.class);
        // Without this registration, Robolectric's bindService would not give the activity this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, TunnelService.class), service.get().onBind(intent));
        // setup runs create, start and resume, so the activity binds during startup.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearStartedServices(); // Robolectric records the bind as a start
        idle();
    }

    /** Runs the main looper, then the service lifecycle the app asked for. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // All stops are handled before any starts, so a stop and a start requested in the same
        // pass leave the service running.
        ShadowApplication shadow = shadowOf(app);
        while (shadow.getNextStoppedService() != null) service.destroy();
        while (shadow.getNextStartedService() != null) service.startCommand(0, 0);
    }

    /** The system's permission screen answers the pending request; with none pending, the permission is set ahead. */
    public void answerPermission(boolean granted) {
        String[] notifications = { Manifest.permission.POST_NOTIFICATIONS };
        // The permission state is set before the answer, so the app sees the same result if it
        // checks the permission directly.
        if (granted) shadowOf(app).grantPermissions(notifications);
        else shadowOf(app).denyPermissions(notifications);
        answerPendingScreen(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, notifications)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED }));
    }

    /** The VPN consent screen answers the pending request; once given, consent is held. */
    public void answerConsent(boolean ok) {
        // A null prepare result means consent is already held, so later starts skip the screen; a
        // refusal leaves the prepare result unchanged.
        if (ok) ShadowVpnService.setPrepareResult(null);
        answerPendingScreen(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** The screen the activity started for a result, if any, returns through the activity's result dispatch. */
    private void answerPendingScreen(int resultCode, Intent data) {
        ShadowActivity screen = shadowOf(activity.get());
        ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
        // With no screen pending, nothing is delivered and only the permission or consent state
        // changes.
        if (request == null) return;
        screen.receiveResult(request.intent, resultCode, data);
        idle();
    }

    /** A Dart-side setting, as the Flutter side stores it. */
    public void preference(String key, boolean on) {
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean(key, on).commit();
    }

    public static String channel(String name) {
        // Names without a slash get the app's channel prefix, and full names pass through
        // unchanged.
        return name.contains("/") ? name : "com.hiddify.app/" + name;
    }

    /** A Dart-side method call; waits for its reply up to timeoutMs. */
    public String call(String channel, String method, Object argument, long timeoutMs) throws InterruptedException {
        Reply reply = new Reply();
        activity.get().messenger.invoke(channel(channel), method, argument, reply);
        // Work posted to the looper runs before the wait, and idle runs again afterwards for work
        // that the reply set off.
        idle();
        // If no answer arrives in time, the text stays "no reply".
        String text = reply.await(timeoutMs);
        idle();
        return text;
    }

    public String call(String channel, String method, Object argument) throws InterruptedException {
        return call(channel, method, argument, 30_000);
    }

    public Events listen(String channel) {
        Events events = new Events();
        activity.get().messenger.listen(channel(channel), events);
        return events;
    }

    public static final class Reply implements results.ReplyResult {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, so a reply set on another thread is seen even after an await that timed out.
         */
        private volatile String text = "no reply";

        private void answer(String text) {
            this.text = text;
            done.countDown();
        }

        @Override
        public void success(Object value) {
            answer("success " + show(value));
        }

        @Override
        public void error(String code, String message, Object details) {
            answer("error " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            answer("notImplemented");
        }

        public String await(long timeoutMs) throws InterruptedException {
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
            return text;
        }
    }

    /**
     * A copy-on-write list lets events be added from any thread while a test reads or prints it.
     */
    public static final class Events extends CopyOnWriteArrayList<Object> implements bridge.EventOutput {
        @Override
        public void success(Object event) {
            add(event);
        }
    }

    public static String show(Object value) {
        // Byte arrays become "hex:" plus two lowercase digits per byte, so {4, 2} shows as
        // hex:0402; anything else goes through String.valueOf, with null giving "null".
        if (!(value instanceof byte[])) return String.valueOf(value);
        StringBuilder hex = new StringBuilder("hex:");
        for (byte b : (byte[]) value) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
