package collections;

import java.util.Arrays;

/** Stand-in for Kotlin's Array.contains. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean contains(Object[] items, Object item) {
        return Arrays.asList(items).contains(item);
    }
}
