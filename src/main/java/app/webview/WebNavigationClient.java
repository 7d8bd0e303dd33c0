/*
 * WebViewClient that drives page loading for the activity. After each page finishes, it hides the
 * loading view. Unless pendingFlag is set, it then runs a script on pages of the app's host whose
 * path matches an entry of appPaths; the script requests a device token and passes it back through
 * the bridge's saveToken. A main-frame load error swaps in the error view. Navigation stays inside
 * the WebView only for http or https links to allowedHosts or their subdomains, and everything
 * else goes to openUri.
 */
package app.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellelor.android.MainActivity;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class WebNavigationClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        MainActivity activity = this.activity;
        // The loading view is hidden on every finish, including for pages that return early below.
        activity.ui.loadingView.setVisibility(View.GONE);
        // While pendingFlag is set, no token fetch is attempted on any page.
        if (activity.pendingFlag) {
            return;
        }

        // Only pages on portal.example go on.
        if (!"portal.example".equals(Uri.parse(url).getHost())) {
            return;
        }

        String path = Uri.parse(url).getPath();
        if (path == null) {
            return;
        }

        // An empty appPaths list means no page triggers the token fetch.
        List paths = MainActivity.appPaths;
        if (paths != null && paths.isEmpty()) {
            return;
        }

        String prefix = path;
        Iterator iterator = paths.iterator();

        // On a matching app page, fetch the device token and hand it to the native bridge.
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }

            String p = (String) iterator.next();
            // A path matches when it equals an entry or lies below it. For entry "/app", both
            // "/app" and "/app/home" match, but "/apps" does not, because the test uses "/app/".
            if (!prefix.equals(p)) {
                String withSlash = p + "/";
                if (!StringsKt.startsWith(prefix, withSlash, false)) {
                    continue;
                }
            }

            // The script does nothing without a csrf-token meta tag. It posts with same-origin
            // credentials and that token as a header, and it ignores non-OK responses and errors.
            // It calls saveToken only when the JSON has a token, sending latest as a string and
            // "0" when it is absent.
            activity.ui.webView.evaluateJavascript("(function () {\n  var meta = document.querySelector('meta[name=csrf-token]');\n  if (!meta) return;\n  fetch('/app/device-token', {\n    method: 'POST', credentials: 'same-origin',\n    headers: { 'Accept': 'application/json', 'X-CSRF-TOKEN': meta.content },\n  }).then(function (r) { return r.ok ? r.json() : null; })\n    .then(function (j) { if (j && j.token) WelleLor.saveToken(j.token, String(j.latest || 0)); })\n    .catch(function () {});\n})()", null);
            // The script runs at most once per finished page, even if several entries match.
            return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures replace the page with the error view. A failed
        // subresource leaves the page as it is.
        if (request.isForMainFrame()) {
            MainActivity activity = this.activity;
            activity.ui.loadingView.setVisibility(View.GONE);
            activity.ui.errorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        MainActivity activity = this.activity;
        String scheme = uri.getScheme();
        // A Uri with no scheme skips all checks and stays in the WebView.
        if (scheme != null) {
            // Non-web schemes such as mailto go to openUri; returning true stops the WebView from
            // loading them itself.
            if (!scheme.equals("http") && !scheme.equals("https")) {
                activity.openUri(uri);
                return true;
            }
            String host = uri.getHost();
            // An http or https URL without a host stays in the WebView.
            if (host != null) {
                List allowedHosts = MainActivity.allowedHosts;
                if (allowedHosts == null || !allowedHosts.isEmpty()) {
                    // Stay in the WebView for an allowed host or any of its subdomains.
                    Iterator iterator = allowedHosts.iterator();
                    String suffix;
                    do {
                        if (!iterator.hasNext()) {
                            activity.openUri(uri);
                            return true;
                        }
                        String allowed = (String) iterator.next();
                        if (host.equals(allowed)) {
                            return false;
                        }
                        // With allowed "site.test", host "a.site.test" ends with ".site.test" and
                        // stays, while "othersite.test" matches neither test and is handed to
                        // openUri.
                        suffix = "." + allowed;
                    } while (!host.endsWith(suffix));
                    return false;
                }
                // An empty allowedHosts list sends every http or https link with a host out to
                // openUri.
                activity.openUri(uri);
                return true;
            }
        }
        return false;
    }

    public WebNavigationClient(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
