// Stands in for the Kotlin standard library's until ranges.
package support;

import java.util.ArrayList;
import java.util.List;

public final class Ranges {
    /** The ints from start to end - 1. */
    public static List<Integer> until(int start, int end) {
        ArrayList<Integer> range = new ArrayList<>();
        for (int i = start; i < end; i++) range.add(i);
        return range;
    }
}
