package result;

import android.content.Intent;

/** Stand-in for AndroidX's ActivityResult: the result code and the data an activity gave back. */
public final class ActivityOutcome {
    public final int resultCode;
    public final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
