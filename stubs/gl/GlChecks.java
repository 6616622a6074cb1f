// Stands in for CameraX's GLUtils state checks.
package gl;

public final class GlChecks {
    public static void checkInitialized(boolean actual, boolean expected) {
        if (actual != expected) throw new IllegalStateException(expected ? "GlRenderer is not initialized" : "GlRenderer is already initialized");
    }

    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) throw new IllegalStateException("Method call must be made on the GL thread");
    }
}
