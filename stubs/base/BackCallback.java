package base;

/** Stand-in for AndroidX's OnBackPressedCallback. */
public abstract class BackCallback {
    /**
     * Fixed at construction: there is no setEnabled, unlike AndroidX.
     */
    private boolean enabled;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public abstract void handleOnBackPressed();
}
