/*
 * Covers the WebView clients MainActivity installs: which urls stay in the WebView and which open
 * outside, downloads, what runs when a page finishes, the error view with its retry button, and
 * the network callback that retries while the error view shows.
 */
package com.wellelor.android;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebClientsTest extends AppTestBase {
    /**
     * A piece of the token script, enough to tell it apart from the blank script evaluated before
     * each check.
     */
    private static final String TOKEN_SCRIPT_PART = "fetch('/app/device-token'";

    private WebViewClient client() {
        return web().getWebViewClient();
    }

    @Test
    public void allowedHostsStayAndOthersOpenOutside() {
        start();
        // The app's host, a subdomain of it and one further host on plain http stay in the
        // WebView: false means the load is not overridden, and no activity is started.
        for (String url : new String[]{"https://portal.example/x", "https://m.portal.example/", "http://shaparak.ir/pay"}) {
            assertFalse(url, client().shouldOverrideUrlLoading(webView(), request(url, true)));
            assertNull(nextStarted());
        }
        // A host that only ends with the same letters as the app's host, a foreign host and a
        // non-web scheme are handed to a VIEW intent in a new task.
        for (String url : new String[]{"https://notportal.example/", "https://other.example/x", "tel:123"}) {
            assertTrue(url, client().shouldOverrideUrlLoading(webView(), request(url, true)));
            Intent opened = nextStarted();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // With activity checking on, a scheme that no activity handles is still reported as
        // handled, and no exception escapes.
        shadowOf(app()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(webView(), request("mailto:a@b.example", true)));
    }

    @Test
    public void downloadsOpenOutside() {
        start();
        // The download url is opened with a VIEW intent; the other arguments play no part in the
        // check.
        web().getDownloadListener().onDownloadStart("https://portal.example/report.pdf", "agent", "attachment", "application/pdf", 10);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://portal.example/report.pdf", opened.getDataString());
    }

    @Test
    public void pageFinishedHidesLoadingAndRunsTheTokenScriptOnAppPaths() {
        start();
        for (String url : new String[]{"https://portal.example/app", "https://portal.example/today", "https://portal.example/plan/week"}) {
            webView().evaluateJavascript("", null);
            // These paths on the app's host run the token script when their page finishes.
            client().onPageFinished(webView(), url);
            assertTrue(url, web().getLastEvaluatedJavascript().contains(TOKEN_SCRIPT_PART));
        }
        // Finishing a page hides the loading view.
        assertEquals(GONE, visibility(LOADING));
        // A path that merely begins with the app path, a path outside that set and the app path on
        // another host run no script.
        for (String url : new String[]{"https://portal.example/apps", "https://portal.example/about", "https://other.example/app"}) {
            webView().evaluateJavascript("", null);
            client().onPageFinished(webView(), url);
            assertEquals(url, "", web().getLastEvaluatedJavascript());
        }
    }

    @Test
    public void mainFrameErrorShowsTheErrorViewAndRetryReloads() {
        start();
        // An error for a subresource leaves both views as they were.
        client().onReceivedError(webView(), request("https://portal.example/img.png", false), null);
        assertEquals(VISIBLE, visibility(LOADING));
        assertEquals(GONE, visibility(ERROR));
        // A main-frame error replaces the loading view with the error view.
        client().onReceivedError(webView(), request("https://portal.example/app", true), null);
        assertEquals(GONE, visibility(LOADING));
        assertEquals(VISIBLE, visibility(ERROR));

        // Retry shows loading again, hides the error view and reloads the current page.
        activity.findViewById(RETRY).performClick();
        assertEquals(VISIBLE, visibility(LOADING));
        assertEquals(GONE, visibility(ERROR));
        assertEquals(1, web().getReloadInvocations());

        // When the current url is empty, retry loads the start page instead of reloading.
        webView().loadUrl("");
        activity.findViewById(RETRY).performClick();
        assertEquals("https://portal.example/app", web().getLastLoadedUrl());
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void networkComingBackReloadsOnlyWhileTheErrorShows() {
        start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        // A network arriving while the error view is hidden does nothing; once the error view
        // shows, the same event reloads and hides it.
        callback.onAvailable(null);
        assertEquals(0, web().getReloadInvocations());
        activity.findViewById(ERROR).setVisibility(VISIBLE);
        callback.onAvailable(null);
        assertEquals(1, web().getReloadInvocations());
        assertEquals(GONE, visibility(ERROR));

        // Destroying the activity unregisters the network callback.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
