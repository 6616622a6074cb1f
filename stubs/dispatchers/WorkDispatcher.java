// Stands in for kotlinx.coroutines' Dispatchers.IO.
package dispatchers;

public final class WorkDispatcher extends PoolDispatcher {
    public static final WorkDispatcher INSTANCE = new WorkDispatcher();
}
