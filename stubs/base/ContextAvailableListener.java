package base;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the listener through which AppCompat sets up its delegate once the activity has a
 * context. Without AppCompat's delegate there is nothing to set up.
 */
public final class ContextAvailableListener {
    public ContextAvailableListener(Activity activity) {
    }

    void onContextAvailable(Context context) {
    }
}
