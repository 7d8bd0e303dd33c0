package androidx.fragment.app;

/**
 * Stand-in for AndroidX's result contracts: 2 asks for one permission (a String in, a Boolean
 * out), 3 starts an activity for its result (an Intent in, a result.ActivityOutcome out).
 */
public final class y_2 {
    public static final int REQUEST_PERMISSION = 2;
    public final int kind;

    public y_2(int kind) {
        this.kind = kind;
    }
}
