package helpers;

/** Stand-in for Kotlin's string template concatenation. */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
