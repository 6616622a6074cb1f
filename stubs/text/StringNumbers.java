// Stands in for the Kotlin standard library's String.toIntOrNull.
package text;

public final class StringNumbers {
    public static Integer toIntOrNull(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
