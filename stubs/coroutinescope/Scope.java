// Stands in for kotlinx.coroutines' CoroutineScope.
package coroutinescope;

public interface Scope {
}
