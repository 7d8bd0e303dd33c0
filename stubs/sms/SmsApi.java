package sms;

import common.ApiDescriptor;

/** Stand-in for Google Play services' SMS retriever API descriptor; the device service is not here. */
public final class SmsApi {
    public static final ApiDescriptor API = new ApiDescriptor("SmsRetriever.API");

    private SmsApi() {
    }
}
