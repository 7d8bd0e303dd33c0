/*
 * Base for the Robolectric tests: start builds MainActivity through its full setup and keeps the
 * controller and activity in fields that the helpers and subclasses read, so start must run before
 * any view helper. The helpers wrap shadows for the WebView and for the application's queue of
 * started activities, and build fake WebView requests.
 */
package com.wellelor.android;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the launcher does and reaches its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the first page load and the
        // view state are in place when the test continues.
        this.controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        this.activity = this.controller.get();
        return this.activity;
    }

    protected MainActivity start() {
        // Takes the package's launch intent as the starting intent, so no url extra is present.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    protected WebView webView() {
        return this.activity.findViewById(2131230909);
    }

    protected ShadowWebView web() {
        return shadowOf(webView());
    }

    protected int visibility(int id) {
        return this.activity.findViewById(id).getVisibility();
    }

    protected Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Builds a GET request with a user gesture and no redirect; between tests only the url and the
     * main-frame flag vary.
     */
    protected static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Layout view ids used with findViewById and visibility(); the values must match the resource
     * ids generated for the app build.
     */
    protected static final int LOADING = 2131230796;
    protected static final int ERROR = 2131230837;
    protected static final int RETRY = 2131230844;
    protected static final int GONE = View.GONE;
    protected static final int VISIBLE = View.VISIBLE;
}
