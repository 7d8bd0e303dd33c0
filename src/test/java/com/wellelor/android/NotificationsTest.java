/*
 * Exercises the notification methods of the JavaScript bridge: when notifications count as
 * allowed, what askNotifications does in each state, the event the page receives afterwards, and
 * how saveToken stores the device token. Each check first evaluates a blank script, so a later
 * read tells whether the app ran a script of its own.
 */
package com.wellelor.android;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.webview.WebAppBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {
    /**
     * Script the app runs to tell the page that the notification state may have changed.
     */
    private static final String EVENT = "window.dispatchEvent(new Event('gerdoo-app-notifications'))";

    private WebAppBridge bridge() {
        return (WebAppBridge) web().getJavascriptInterface("WelleLor");
    }

    private void notificationsOn(boolean on) {
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(on);
    }

    /**
     * Checks that askNotifications opens the notification settings for this package and runs no
     * script.
     */
    private void askAndExpectSettings() {
        webView().evaluateJavascript("", null);
        bridge().askNotifications();
        Intent settings = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertEquals("", web().getLastEvaluatedJavascript());
    }

    @Test
    public void notificationsAllowedNeedsTheSwitchAndThePermission() {
        start();
        // Allowed needs both the POST_NOTIFICATIONS grant and notifications switched on; if either
        // is missing the result is false.
        assertFalse(bridge().notificationsAllowed());
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(bridge().notificationsAllowed());
        notificationsOn(false);
        assertFalse(bridge().notificationsAllowed());
    }

    @Test
    public void askNotificationsDispatchesWhenAllowed() {
        start();
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        webView().evaluateJavascript("", null);
        // When notifications are already allowed, asking only dispatches the event and starts no
        // activity.
        bridge().askNotifications();
        assertEquals(EVENT, web().getLastEvaluatedJavascript());
        assertNull(nextStarted());
    }

    @Test
    public void theSystemDialogIsAskedOnceThenTheSettingsOpen() {
        start();
        // The first ask records in preferences that the system dialog was used, then requests
        // POST_NOTIFICATIONS.
        bridge().askNotifications();
        SharedPreferences prefs = app().getSharedPreferences("app", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("asked_system_notifications", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        webView().evaluateJavascript("", null);
        // The event is dispatched after the permission answer, even when it is a denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(EVENT, web().getLastEvaluatedJavascript());

        shadowOf(activity).clearNextStartedActivities();
        // Once the dialog has been used, a later ask opens the settings screen instead.
        askAndExpectSettings();
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notificationsOn(false);
        // Granted but switched off still leads to settings.
        askAndExpectSettings();
        // With activity checking on, the settings screen no longer resolves, and asking must not
        // throw.
        shadowOf(app()).checkActivities(true);
        bridge().askNotifications();
    }

    @Test
    public void resumeDispatchesTheEvent() {
        start();
        webView().evaluateJavascript("", null);
        // A pause followed by a resume is enough for the event to be dispatched.
        controller.pause().resume();
        assertEquals(EVENT, web().getLastEvaluatedJavascript());
    }

    @Test
    public void saveTokenKeepsATrimmedNonBlankToken() {
        start();
        SharedPreferences prefs = app().getSharedPreferences("app", Context.MODE_PRIVATE);
        // A blank token is dropped without writing anything, while a padded one is stored trimmed,
        // with its latest value as given.
        bridge().saveToken("   ", "3");
        assertFalse(prefs.contains("device_token"));
        bridge().saveToken("  abc  ", "17");
        assertEquals("abc", prefs.getString("device_token", null));
        assertEquals("17", prefs.getString("device_token_latest", null));
    }
}
