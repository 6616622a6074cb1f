// Stands in for the Kotlin standard library's joinToString, whose defaults Java cannot call.
package collections;

public final class IterableOps {
    /** Null prefix or postfix means none; transform and mask stand for Kotlin's defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        String between = "";
        for (Object item : items) {
            // Ignores transform, so items always print by their own toString.
            sb.append(between).append(item);
            between = separator.toString();
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
