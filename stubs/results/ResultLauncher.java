package results;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import result.ResultCallback;

/**
 * Stand-in for AndroidX's ActivityResultLauncher: launch asks for a permission or starts an
 * activity for its result under this launcher's request code; BaseActivity hands the answer to
 * the callback.
 */
public final class ResultLauncher {
    private final Activity activity;
    private final ActivityResultContract contract;
    public final ResultCallback callback;
    private final int requestCode;

    public ResultLauncher(Activity activity, ActivityResultContract contract, ResultCallback callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        if (this.contract instanceof ActivityResultContracts.RequestPermission) {
            // Always asks the system; AndroidX's RequestPermission answers true at once when
            // already granted.
            this.activity.requestPermissions(new String[]{(String) input}, this.requestCode);
        } else {
            this.activity.startActivityForResult((Intent) input, this.requestCode);
        }
    }
}
