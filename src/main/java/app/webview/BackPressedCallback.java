/*
 * Handles the back gesture for MainActivity: it steps back through the WebView history while an
 * earlier entry exists, and finishes the activity once none is left.
 */
package app.webview;

import base.BackCallback;

import com.wellelor.android.MainActivity;

/** Back: goes back in the WebView's history when it can, else closes the activity. */
public final class BackPressedCallback extends BackCallback {
    public final MainActivity activity;

    public BackPressedCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (this.activity.ui.webView.canGoBack()) {
            this.activity.ui.webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
