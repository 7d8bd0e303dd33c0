package apicall;

import smsclient.SmsClient;

/** Stand-in for the call that Google Play services' client runs for the SMS user consent; the device service is not here. */
public final class ClientCall {
    public final SmsClient client;

    public ClientCall(SmsClient client) {
        this.client = client;
    }
}
