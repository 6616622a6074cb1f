// Stands in for the Kotlin standard library's list builders.
package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CollectionBuilders {
    public static List listOf(Object[] elements) {
        return Arrays.asList(elements);
    }

    public static List singletonListOf(Object element) {
        return Collections.singletonList(element);
    }
}
