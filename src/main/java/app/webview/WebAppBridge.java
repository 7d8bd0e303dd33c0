/*
 * Object exposed to page JavaScript, where each annotated method can be called from the page. Such
 * calls arrive on a WebView background thread. notificationsAllowed answers directly; the other
 * methods post their work to the UI thread with runOnUiThread. saveToken sends the trimmed token
 * and latest through an ActivityRunnable, while otpWait and askNotifications post MainActivityTask
 * with ids 1 and 0.
 */
package app.webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.wellelor.android.MainActivity;

import kotlin.text.StringsKt;

import notifications.NotificationChecker;

import permissions.PermissionChecks;

import runtime.ActivityRunnable;

public final class WebAppBridge {
    public final MainActivity activity;

    @JavascriptInterface
    public final boolean notificationsAllowed() {
        // Uses the application context and runs on the calling bridge thread, not the UI thread.
        Context appContext = this.activity.getApplicationContext();
        // Requires the app-level switch and, from API 33, the POST_NOTIFICATIONS runtime
        // permission.
        return new NotificationChecker(appContext).notificationManager.areNotificationsEnabled()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || PermissionChecks.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
    }

    @JavascriptInterface
    public final void saveToken(String token, String latest) {
        String trimmed = StringsKt.trim(token).toString();
        // A blank token such as "  " trims to length 0 and is dropped. latest is passed on as
        // given.
        if (trimmed.length() != 0) {
            MainActivity activity = this.activity;
            activity.runOnUiThread(new ActivityRunnable(activity, trimmed, latest, 6));
        }

    }

    @JavascriptInterface
    public final void otpWait() {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new MainActivityTask(activity, 1));
    }

    @JavascriptInterface
    public final void askNotifications() {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new MainActivityTask(activity, 0));
    }

    public WebAppBridge(MainActivity activity) {
        this.activity = activity;
    }
}
