// Stands in for the Kotlin standard library's ResultKt.throwOnFailure.
package support;

public final class ResultChecks {
    public static void throwOnFailure(Object result) {
        if (result instanceof Failures) throw sneaky(((Failures) result).exception);
    }

    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
