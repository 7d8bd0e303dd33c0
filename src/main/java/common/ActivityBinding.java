/*
 * Holds the five views of the main layout in final fields, so activity code and callbacks reach
 * them without repeated lookups; nothing is checked, so whatever the caller passes, null included,
 * is stored as is.
 */
package common;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** The views of MainActivity's layout, looked up once in onCreate. */
public final class ActivityBinding {
    public final FrameLayout loadingView;
    public final LinearLayout errorView;
    public final Button retryButton;
    public final FrameLayout root;
    public final WebView webView;

    public ActivityBinding(FrameLayout loadingView, LinearLayout errorView, Button retryButton, FrameLayout root, WebView webView) {
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.retryButton = retryButton;
        this.root = root;
        this.webView = webView;
    }
}
