// Stands in for kotlinx.coroutines' Dispatchers.
package coroutinescope;

import dispatchers.PoolDispatcher;
import dispatchers.WorkDispatcher;

public final class DispatcherProvider {
    public static final PoolDispatcher pool = WorkDispatcher.INSTANCE;
}
