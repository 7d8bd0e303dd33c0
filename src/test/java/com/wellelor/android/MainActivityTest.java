/*
 * Checks MainActivity's startup: the WebView settings, the JavaScript bridge, the default page and
 * the notification channel; url extras from the start intent and from a new intent; restoring
 * saved history; and the back behaviour.
 */
package com.wellelor.android;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import app.webview.WebAppBridge;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsTheStartPageWithTheAppsSettingsAndBridge() {
        start();
        WebSettings settings = webView().getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        // Only the end of the user agent is checked, because the app's suffix follows the
        // WebView's own string.
        assertTrue(settings.getUserAgentString().endsWith(" WelleLor/2.1.104"));
        assertTrue(web().getJavascriptInterface("WelleLor") instanceof WebAppBridge);
        assertEquals("https://portal.example/app", web().getLastLoadedUrl());
        assertEquals(VISIBLE, visibility(LOADING));
        assertEquals(GONE, visibility(ERROR));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals(activity.getString(2131558437), manager.getNotificationChannels().get(0).getName());
    }

    @Test
    public void deepLinksOpenOnlyTheAppsHost() {
        start(new Intent(app(), MainActivity.class).putExtra("url", "https://portal.example/plan/week"));
        assertEquals("https://portal.example/plan/week", web().getLastLoadedUrl());
        // A url extra on another host falls back to the start page instead of being loaded.
        start(new Intent(app(), MainActivity.class).putExtra("url", "https://other.example/plan"));
        assertEquals("https://portal.example/app", web().getLastLoadedUrl());

        // The error view is shown by hand, to see whether a new intent clears it.
        activity.findViewById(ERROR).setVisibility(VISIBLE);
        // A foreign host on a new intent loads nothing: the last url stays the start page and the
        // error view stays visible.
        controller.newIntent(new Intent().putExtra("url", "https://evil.example/x"));
        assertEquals("https://portal.example/app", web().getLastLoadedUrl());
        assertEquals(VISIBLE, visibility(ERROR));
        // An allowed host on a new intent is loaded and hides the error view.
        controller.newIntent(new Intent().putExtra("url", "https://portal.example/inbox"));
        assertEquals("https://portal.example/inbox", web().getLastLoadedUrl());
        assertEquals(GONE, visibility(ERROR));
    }

    @Test
    public void savedHistoryIsRestoredInsteadOfTheStartPage() {
        start();
        web().pushEntryToHistory("https://portal.example/app");
        web().pushEntryToHistory("https://portal.example/profile");
        Bundle state = new Bundle();
        // Saves a WebView history of two entries, which the rebuilt activity below must restore
        // instead of loading the start page.
        controller.saveInstanceState(state);

        // A new activity is set up with the saved bundle, as on recreation.
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        assertEquals("https://portal.example/profile", web().getLastLoadedUrl());
        assertTrue(webView().canGoBack());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        start();
        web().pushEntryToHistory("https://portal.example/app");
        web().pushEntryToHistory("https://portal.example/today");
        // With two history entries the first back goes back once and keeps the activity open; the
        // second finds no earlier entry and finishes the activity.
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
