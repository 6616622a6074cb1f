// Stands in for kotlinx.coroutines' CompletableDeferred: ends with a value or an exception, then runs its callbacks once.
package coroutines;

import java.util.ArrayList;

public final class ResultTask implements Task {
    public Object value;
    public Throwable exception;
    private boolean done;
    private final ArrayList<Runnable> callbacks = new ArrayList<>();

    /**
     * Returns nothing, where CompletableDeferred's complete and completeExceptionally return
     * whether that call finished it.
     */
    public void complete(Object value) {
        finish(value, null);
    }

    public void fail(Throwable exception) {
        finish(null, exception);
    }

    private void finish(Object value, Throwable exception) {
        ArrayList<Runnable> waiting;
        synchronized (this) {
            if (done) return;
            this.value = value;
            this.exception = exception;
            done = true;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Runnable callback : waiting) callback.run();
    }

    @Override
    public void onCompletion(Runnable callback) {
        synchronized (this) {
            if (!done) {
                callbacks.add(callback);
                return;
            }
        }
        callback.run();
    }
}
