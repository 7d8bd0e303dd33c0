/*
 * Turns each network-available event into a task posted to MainActivity's UI thread; the network
 * argument is ignored, so every network that becomes available posts the same task.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import app.webview.MainActivityTask;

import com.wellelor.android.MainActivity;

/**
 * When a network becomes available, posts the retry task onto the UI thread; it reloads only
 * while the error view shows.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Selects which action MainActivityTask runs, so the value must match the code that class
     * expects for the retry.
     */
    private static final int RETRY_TASK = 2;
    public final int callbackId;
    public final MainActivity activity;

    public NetworkStateCallback(int callbackId, MainActivity activity) {
        this.callbackId = callbackId;
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        this.activity.runOnUiThread(new MainActivityTask(this.activity, RETRY_TASK));
    }
}
