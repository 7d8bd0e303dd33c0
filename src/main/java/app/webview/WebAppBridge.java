package app.webview;

import android.app.Activity;
import android.content.Context;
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
        Context appContext = this.activity.getApplicationContext();
        // Requires the app-level switch and, from API 33, the POST_NOTIFICATIONS runtime
        // permission, where 0 means granted.
        return new NotificationChecker(appContext).notificationManager.areNotificationsEnabled()
                && (Build.VERSION.SDK_INT < 33
                || PermissionChecks.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") == 0);
    }

    @JavascriptInterface
    public final void saveToken(String token, String latest) {
        String trimmed = StringsKt.trim(token).toString();
        // A token that is empty after trimming is dropped. Otherwise the trimmed form is passed
        // on.
        if (trimmed.length() != 0) {
            MainActivity activity = this.activity;
            activity.runOnUiThread(new ActivityRunnable((Activity) activity, trimmed, latest, 6));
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
