package text;

/** Stand-in for Kotlin's string helpers: trim, startsWith and lastIndex. */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String value) {
        return value.trim();
    }

    public static boolean startsWith(String value, String prefix) {
        return value.startsWith(prefix);
    }

    public static int lastIndex(CharSequence value) {
        return value.length() - 1;
    }
}
