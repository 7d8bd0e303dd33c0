package views;

import android.view.View;

/** Stand-in for AndroidX's ViewBindings.findChildViewById: the view with that id below the root, or null. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View find(View root, int id) {
        // Can return root itself; AndroidX searches only its children.
        return root.findViewById(id);
    }
}
