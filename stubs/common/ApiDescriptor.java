package common;

/** Stand-in for Google Play services' Api descriptor; the device service is not here. */
public final class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }
}
