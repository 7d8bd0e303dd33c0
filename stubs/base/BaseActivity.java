package base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

import result.ActivityOutcome;
import result.ResultCallback;
import results.ResultLauncher;

import state.StateRegistry;

/**
 * Stand-in for AndroidX's AppCompatActivity on top of android.app.Activity: result launchers
 * answered from onActivityResult and onRequestPermissionsResult, a back dispatcher, the saved
 * state registry and the context-available listeners.
 */
public class BaseActivity extends Activity {
    public final StateController stateController = new StateController();
    private final List<ContextAvailableListener> contextListeners = new ArrayList<>();
    private final List<ResultLauncher> launchers = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    /** Holds the saved state registry, as AndroidX's SavedStateRegistryController does. */
    public static final class StateController {
        /**
         * Never saved or restored here; AndroidX saves its providers' state with the activity's
         * instance state.
         */
        public final StateRegistry registry = new StateRegistry();
    }

    public final void addContextAvailableListener(ContextAvailableListener listener) {
        this.contextListeners.add(listener);
    }

    public final ResultLauncher registerForActivityResult(ActivityResultContract contract, ResultCallback callback) {
        // The request code is the launcher's index, and there is no lifecycle check, whereas
        // AndroidX throws when registering after the activity has started.
        ResultLauncher launcher = new ResultLauncher(this, contract, callback, this.launchers.size());
        this.launchers.add(launcher);
        return launcher;
    }

    public final BackDispatcher getOnBackPressedDispatcher() {
        return this.backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ContextAvailableListener listener : this.contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < this.launchers.size()) {
            // The callback runs at once; AndroidX holds a result until the launcher's owner is
            // started.
            this.launchers.get(requestCode).callback.onResult(new ActivityOutcome(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= 0 && requestCode < this.launchers.size()) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            this.launchers.get(requestCode).callback.onResult(Boolean.valueOf(granted));
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }
}
