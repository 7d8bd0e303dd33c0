package base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's OnBackPressedDispatcher: the back key goes to the last enabled
 * callback. It lives and ends with its activity, so the owner needs no tracking.
 */
public final class BackDispatcher {
    private final List<BackCallback> callbacks = new ArrayList<>();

    /**
     * The owner is ignored; AndroidX ties the callback to the owner's lifecycle.
     */
    public void addCallback(Activity owner, BackCallback callback) {
        this.callbacks.add(callback);
    }

    /** Returns false when no callback took the back key. */
    boolean dispatch() {
        for (int index = this.callbacks.size() - 1; index >= 0; index--) {
            BackCallback callback = this.callbacks.get(index);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
