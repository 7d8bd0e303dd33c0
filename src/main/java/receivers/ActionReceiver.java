/*
 * Passes the SMS retriever broadcast on to the consent screen: it checks the action, takes the
 * consent intent from the extras and hands it to the launcher kept in the shared OtpHelper, so
 * that launcher must be set before a broadcast arrives.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.OtpHelper;

/**
 * Receives the SMS retriever's broadcast and opens the consent screen that it carries. A
 * broadcast without a consent intent (the wait timed out) is ignored.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final int receiverId;
    public final OtpHelper helper;

    public ActionReceiver(int receiverId, OtpHelper helper) {
        this.receiverId = receiverId;
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so an intent whose action is null is also ignored
        // rather than throwing.
        if (!"com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            return;
        }
        Intent consentIntent = intent.getParcelableExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
        if (consentIntent != null) {
            this.helper.launcher.launch(consentIntent);
        }
    }
}
