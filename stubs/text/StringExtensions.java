// Stands in for the Kotlin standard library's CharSequence.contains(Char), whose defaults Java cannot call.
package text;

public final class StringExtensions {
    /**
     * Always matches case exactly, because this stub has no counterpart to the ignoreCase option
     * that Kotlin's contains(Char) accepts.
     */
    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }
}
