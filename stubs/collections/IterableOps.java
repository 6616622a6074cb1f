// Stands in for the Kotlin standard library's collection extensions.
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class IterableOps {
    public static Set toSet(Collection items) {
        return new LinkedHashSet(items);
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }

    public static List plus(Collection first, Collection second) {
        ArrayList result = new ArrayList(first);
        result.addAll(second);
        return result;
    }

    /** Null prefix or postfix means none; transform and mask stand for Kotlin's defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        String between = "";
        for (Object item : items) {
            sb.append(between).append(item);
            between = separator.toString();
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
