// Stands in for kotlinx.coroutines' launch: runs the block on the dispatcher.
package coroutinescope;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;

public final class Launcher {
    public static void launch(Scope scope, Executor dispatcher, Object start, Function2 block, int mask) {
        // Ignores start and returns no Job, where kotlinx.coroutines' launch honours start and
        // returns a Job.
        dispatcher.execute(() -> block.invoke(scope, null));
    }
}
