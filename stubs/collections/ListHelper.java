package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for Kotlin's listOf: a read-only list of the given items. */
public final class ListHelper {
    private ListHelper() {
    }

    public static List listOf(Object[] items) {
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }
}
