package api;

/** Stand-in for Google Play services' GoogleApi.Settings; the device service is not here. */
public final class ApiSettings {
    public static final ApiSettings DEFAULT = new ApiSettings();

    private ApiSettings() {
    }
}
