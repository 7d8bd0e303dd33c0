/*
 * AndroidX's contracts build intents and parse results; these are empty.
 */
package androidx.activity.result.contract;

/**
 * Stand-in for AndroidX's result contracts: RequestPermission asks for one permission (a String
 * in, a Boolean out), StartActivityForResult starts an activity for its result (an Intent in, a
 * result.ActivityOutcome out).
 */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    public static final class RequestPermission extends ActivityResultContract {
    }

    public static final class StartActivityForResult extends ActivityResultContract {
    }
}
