/*
 * Runnable that performs one of three activity actions chosen by taskId: 0 calls
 * requestNotifications, 1 starts waiting for an SMS code, and any other id reloads when the error
 * view is showing. For id 1, the OTP helper is reset, and a retrieval task is started through an
 * SMS client built on the helper's activity. A broadcast receiver for the retrieved-SMS action is
 * then registered and stored on the helper. The instance holds nothing beyond the id and the
 * activity, so the caller's choice of id decides all behavior.
 */
package app.webview;

import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import api.ApiOptions;
import api.ApiSettings;
import api.NoOptions;

import apicall.ClientCall;
import apicall.Feature;

import com.wellelor.android.MainActivity;

import common.ApiDescriptor;
import common.OtpHelper;

import compat.ReceiverCompat;

import receivers.ActionReceiver;

import sms.SmsApi;

import smsclient.SmsClient;
import smsclient.SmsFeatures;

import taskbuilder.TaskBuilder;

public final class MainActivityTask implements Runnable {
    @Override
    public final void run() {
        int taskId = this.taskId;
        MainActivity activity = this.activity;
        switch (taskId) {
            case 0:
                activity.requestNotifications();
                break;
            case 1:
                OtpHelper otp = activity.otpHelper;
                otp.reset();
                // The helper's own activity, cast to MainActivity, serves as both context and host
                // for the client and the receiver.
                MainActivity host = (MainActivity) otp.activity;

                // Start the SMS retriever; its broadcast is received below.
                try {
                    ApiOptions options = NoOptions.INSTANCE;
                    ApiSettings settings = ApiSettings.DEFAULT;
                    ApiDescriptor api = SmsApi.API;
                    SmsClient client = new SmsClient(host, host, api, options, settings);
                    TaskBuilder builder = new TaskBuilder();
                    builder.autoResolve = true;
                    builder.call = new ClientCall(client);
                    builder.features = new Feature[]{SmsFeatures.RETRIEVER};
                    builder.methodKey = 1568;
                    // If building or starting the retrieval task throws, run returns before any
                    // receiver is registered, and the helper's receiver field is left as reset
                    // made it.
                    client.execute(1, builder.build());
                } catch (Exception e) {
                    return;
                }

                ActionReceiver receiver = new ActionReceiver(2, otp);
                IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                int sdk = Build.VERSION.SDK_INT;
                // Picks the registration route by API level through ReceiverCompat.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerApi33(host, receiver, filter);
                } else if (sdk >= Build.VERSION_CODES.O) {
                    ReceiverCompat.registerApi26(host, receiver, filter);
                } else {
                    // Below API 26 the plain call passes the sender permission, so only apps
                    // holding it can deliver this broadcast to the receiver.
                    host.registerReceiver(receiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
                }

                // The receiver is stored on the helper only after registration has run.
                otp.receiver = receiver;
                break;
            default:
                // The reload happens only while the error view shows.
                if (activity.ui.errorView.getVisibility() == View.VISIBLE) {
                    activity.showAndReload();
                }
                break;
        }

    }

    public final int taskId;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }
}
