package collections;

import java.util.function.Function;

/**
 * Stand-in for Kotlin's Iterable.joinToString with its defaults: the items joined by the
 * separator, each through the transform when one is given. The mask names the defaulted
 * arguments and changes nothing here.
 */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static String joinToString(Iterable items, CharSequence separator, Function transform, int defaultsMask) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            first = false;
            builder.append(transform == null ? String.valueOf(item) : transform.apply(item));
        }
        return builder.toString();
    }
}
