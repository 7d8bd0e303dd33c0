/*
 * Keeps the receiver of the current SMS code wait so it can be unregistered through the stored
 * activity; clearing the field afterwards makes a repeated release do nothing.
 */
package common;

import android.app.Activity;
import android.content.BroadcastReceiver;

import results.ResultLauncher;

/**
 * State of one SMS one-time-code wait: the activity, the launcher that opens the consent screen
 * and the receiver registered for the retriever's broadcast.
 */
public final class OtpHelper {
    public Activity activity;
    public ResultLauncher launcher;
    public BroadcastReceiver receiver;

    /** Drops the previous wait's receiver before a new wait starts. */
    public void reset() {
        release();
    }

    /** Unregisters the receiver, if one is registered. */
    public void release() {
        if (this.receiver != null) {
            // activity must be set whenever receiver is, because unregistering goes through it.
            this.activity.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }
}
