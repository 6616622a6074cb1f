/*
 * Reads one command per line and maps each to a Host action, printing replies and events as it
 * goes; sidecars are stopped however the run ends.
 */
package example;

import android.content.Intent;

import app.sidecar.ManagedSidecars;
import com.hiddify.hiddify.Host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The start example: `mvn test -Dtest=StartApp -Dcalls=FILE`. Starts the app as its host would, then
 * plays the Dart side from FILE, one call per line, printing each line and what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                System.out.println("> " + line);
                // A limit of 4 keeps spaces inside a call's argument, as in "call commands start
                // some text".
                String[] words = line.trim().split(" ", 4);
                switch (words[0]) {
                    case "call":
                        // With no fourth word the call sends null; a hex: prefix sends the decoded
                        // bytes, and any other text is sent as a string.
                        Object argument = words.length < 4 ? null : words[3].startsWith("hex:") ? bytes(words[3].substring(4)) : words[3];
                        System.out.println("reply: " + host.call(words[1], words[2], argument, 5_000));
                        break;
                    case "listen":
                        String channel = Host.channel(words[1]);
                        host.activity.get().messenger.listen(channel, event -> System.out.println("event " + channel + ": " + Host.show(event)));
                        break;
                    case "cancel":
                        host.activity.get().messenger.cancel(Host.channel(words[1]));
                        break;
                    case "pref":
                        host.preference(words[1], Boolean.parseBoolean(words[2]));
                        break;
                    case "permission":
                        host.answerPermission(words[1].equals("granted"));
                        break;
                    case "consent":
                        // "consent needed" makes the next start ask for consent; "ok" or any other
                        // word answers a pending screen.
                        if (words[1].equals("needed")) ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.CONSENT"));
                        else host.answerConsent(words[1].equals("ok"));
                        break;
                    case "wait":
                        // Sleeping gives sidecar processes and other threads time to work before
                        // idle drains what they posted.
                        Thread.sleep(Long.parseLong(words[1]));
                        host.idle();
                        break;
                    default:
                        // Blank lines are skipped silently.
                        if (!words[0].isEmpty()) System.out.println("unknown line");
                }
            }
        } finally {
            ManagedSidecars.stopAll();
        }
    }

    /**
     * Two hex digits make each byte: "0402" gives {4, 2}, "ff" gives -1 after the cast, and an odd
     * trailing digit is ignored.
     */
    static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
