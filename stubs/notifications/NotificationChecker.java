/*
 * Unlike NotificationManagerCompat, this stub offers no methods, only the platform manager.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for AndroidX's NotificationManagerCompat: holds the platform NotificationManager. */
public final class NotificationChecker {
    public final NotificationManager notificationManager;

    public NotificationChecker(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
