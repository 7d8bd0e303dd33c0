/*
 * Writes both token values in one preferences edit; apply queues the disk write, so run returns
 * before the values reach disk, while later reads in the same process already see them.
 */
package runtime;

import android.app.Activity;
import android.content.Context;

/** Saves the device token that the page handed over, with its "latest" value, in the app's preferences. */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final String token;
    public final String latest;
    public final int taskId;

    public ActivityRunnable(Activity activity, String token, String latest, int taskId) {
        this.activity = activity;
        this.token = token;
        this.latest = latest;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        this.activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("device_token", this.token)
                .putString("device_token_latest", this.latest)
                .apply();
    }
}
