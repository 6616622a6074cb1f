// Stands in for Kotlin's Function0.
package factory;

public interface Factory<T> {
    T invoke();
}
