package apicall;

/** Stand-in for Google Play services' Feature: a named service feature; the device service is not here. */
public final class Feature {
    public final String name;

    /**
     * Takes no version, unlike Play services' Feature.
     */
    public Feature(String name) {
        this.name = name;
    }
}
