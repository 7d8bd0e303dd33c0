/*
 * Builds the app's single notification channel under the fixed id, with default importance and the
 * display name the caller passes in; the class holds only static members and cannot be
 * instantiated.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's notification channel. */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "default";

    private NotificationChannels() {
    }

    /** Nothing to prepare before a channel is built; kept for the caller's order of calls. */
    public static void init() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
