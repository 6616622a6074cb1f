// Stands in for kotlinx.coroutines' Dispatchers.IO: an Executor on a thread pool.
package dispatchers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkDispatcher implements Executor {
    public static final WorkDispatcher INSTANCE = new WorkDispatcher();

    /**
     * The pool is unbounded, where Dispatchers.IO by default caps its threads at 64 or the core
     * count.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
