package api;

/** Stand-in for Google Play services' Api.ApiOptions; the device service is not here. */
public interface ApiOptions {
}
