// Stands in for kotlinx.coroutines' Deferred.
package coroutines;

public interface Task {
    void onCompletion(Runnable callback);
}
