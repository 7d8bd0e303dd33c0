package permissions;

import android.content.Context;
import android.os.Process;

/** Stand-in for AndroidX's ContextCompat.checkSelfPermission: 0 when granted, -1 when not. */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
