// Stands in for CameraX's DefaultSurfaceProcessor: one GL thread that runs the renderer's work.
package processing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class SurfaceProcessor {
    public final GlRenderer renderer = new GlRenderer();
    public final ExecutorService glExecutor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GL Thread");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs task on the GL thread, or fallback when that thread no longer takes work. */
    public void runOnGlThread(Runnable task, Runnable fallback) {
        try {
            glExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            fallback.run();
        }
    }
}
