package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Stand-in for AndroidX's ContextCompat.registerReceiver per API level. The receiver is exported:
 * its broadcast comes from another app.
 */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    public static void registerApi33(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerApi26(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, null, null, 0);
    }
}
