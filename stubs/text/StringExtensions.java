// Stands in for the Kotlin standard library's string extensions.
package text;

public final class StringExtensions {
    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }
}
