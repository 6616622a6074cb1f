// Stands in for the Kotlin standard library's Result.Failure.
package support;

public final class Failures {
    public final Throwable exception;

    private Failures(Throwable exception) {
        this.exception = exception;
    }

    public static Object create(Throwable exception) {
        return new Failures(exception);
    }
}
