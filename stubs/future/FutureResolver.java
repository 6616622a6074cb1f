// Stands in for AndroidX concurrent's CallbackToFutureAdapter.Resolver.
package future;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
