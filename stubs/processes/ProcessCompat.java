// Stands in for the Kotlin/AndroidX helpers that wait for and kill a process.
package processes;

import java.util.concurrent.TimeUnit;

public final class ProcessCompat {
    /** Waits a few seconds; true when the process has exited. */
    public static boolean awaitExit(Process process) {
        try {
            return process.waitFor(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return !process.isAlive();
        }
    }

    public static void forceDestroy(Process process) {
        process.destroyForcibly();
    }
}
