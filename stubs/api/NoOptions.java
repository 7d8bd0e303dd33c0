package api;

/** Stand-in for Google Play services' Api.ApiOptions.NoOptions; the device service is not here. */
public final class NoOptions implements ApiOptions {
    public static final NoOptions INSTANCE = new NoOptions();

    private NoOptions() {
    }
}
