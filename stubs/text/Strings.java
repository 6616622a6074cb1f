// Stands in for the Kotlin compiler's string template helper.
package text;

public final class Strings {
    public static String appendAndFinish(StringBuilder sb, String value, String end) {
        return sb.append(value).append(end).toString();
    }
}
