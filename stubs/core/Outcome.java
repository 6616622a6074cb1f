// Stands in for the Kotlin standard library's Result.exceptionOrNull.
package core;

public final class Outcome {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof support.Failures ? ((support.Failures) result).exception : null;
    }
}
