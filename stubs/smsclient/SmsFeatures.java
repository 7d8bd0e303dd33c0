package smsclient;

import apicall.Feature;

/** Stand-in for Google Play services' SMS features; the device service is not here. */
public final class SmsFeatures {
    public static final Feature RETRIEVER = new Feature("sms_retrieve");

    private SmsFeatures() {
    }
}
