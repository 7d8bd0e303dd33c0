/*
 * Prints instead of asserting, so the test fails only when one of its steps throws.
 */
package com.wellelor.android;

import android.content.Intent;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: the MAIN/LAUNCHER activity from the manifest, with the
 * extra url from -Durl=... when given, then prints what its WebView loaded and its user agent.
 * Run with: mvn -q test -Dtest=StartApp [-Durl=https://portal.example/plan]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The url property is copied as is into the extra; without it, the intent stays as the
        // manifest gives it.
        if (System.getProperty("url") != null) {
            launch.putExtra("url", System.getProperty("url"));
        }
        // The activity class is loaded by name from the launch component, so it need not be
        // MainActivity, and asSubclass throws if that class is not an Activity.
        Class<? extends android.app.Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // The view is looked up by the same fixed id the other tests use; if the activity has no
        // such view, webView is null and the prints below fail.
        WebView webView = activity.findViewById(2131230909);
        System.out.println("application: " + context.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("user agent: " + webView.getSettings().getUserAgentString());
    }
}
