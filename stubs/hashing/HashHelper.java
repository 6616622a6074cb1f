// Stands in for the Kotlin compiler's data-class hash helper.
package hashing;

public final class HashHelper {
    public static int combine(int accumulated, int multiplier, Object value) {
        return (accumulated + value.hashCode()) * multiplier;
    }
}
