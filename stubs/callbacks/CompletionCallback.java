// Stands in for the coroutines-to-future bridge: kind 4 hands a finished task's outcome to the completer.
package callbacks;

import coroutines.ResultTask;
import coroutines.Task;
import future.FutureCompleter;

public final class CompletionCallback implements Runnable {
    public final FutureCompleter completer;
    public final int kind;
    public final Task task;

    public CompletionCallback(FutureCompleter completer, int kind, Task task) {
        this.completer = completer;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        ResultTask done = (ResultTask) task;
        if (done.exception != null) completer.setException(done.exception);
        else completer.set(done.value);
    }
}
