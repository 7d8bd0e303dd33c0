package state;

import android.app.Activity;

/** Stand-in for the provider through which AppCompat saves its delegate's state; the plain activity saves its own. */
public final class AppCompatStateProvider {
    public AppCompatStateProvider(Activity activity) {
    }
}
