/*
 * Follows the SMS code flow: otpWait registers one receiver for the retriever broadcast, a
 * broadcast carrying a consent intent launches it, and the code found in the consent result's
 * message is filled into the page by script. filled hands results straight to the result handler,
 * so code extraction is tested on its own.
 */
package com.wellelor.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;

import app.webview.MainActivityResultHandler;
import app.webview.WebAppBridge;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import result.ActivityOutcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtpTest extends AppTestBase {
    private static final String RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private static final String MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private List<BroadcastReceiver> receivers() {
        return shadowOf(app()).getReceiversForIntent(new Intent(RETRIEVED));
    }

    private String filled(String message) {
        webView().evaluateJavascript("", null);
        Intent data = message == null ? null : new Intent().putExtra(MESSAGE, message);
        // Skips the launcher and gives the outcome straight to the result handler.
        new MainActivityResultHandler(activity, 4).onResult(new ActivityOutcome(Activity.RESULT_OK, data));
        return web().getLastEvaluatedJavascript();
    }

    @Test
    public void otpWaitLaunchesTheConsentScreenAndFillsTheCode() {
        start();
        WebAppBridge bridge = (WebAppBridge) web().getJavascriptInterface("WelleLor");
        bridge.otpWait();
        assertEquals(1, receivers().size());

        app().sendBroadcast(new Intent(RETRIEVED));
        // Broadcasts are delivered on the main looper, so it is idled before checking; a broadcast
        // without a consent intent launches nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        Intent consent = new Intent("consent.SHOW").setPackage("gms.example");
        app().sendBroadcast(new Intent(RETRIEVED).putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consent));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("consent.SHOW", launched.intent.getAction());
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, new Intent().putExtra(MESSAGE, "Your code is 12345."));
        // The five-digit code from the message is passed to the page's fill function, which is
        // called only if it exists.
        assertEquals("window.gerdooFillOtp && window.gerdooFillOtp('12345')", web().getLastEvaluatedJavascript());

        BroadcastReceiver first = receivers().get(0);
        // A second wait replaces the receiver instead of adding another.
        bridge.otpWait();
        assertEquals(1, receivers().size());
        assertNotSame(first, receivers().get(0));
        // Destroying the activity unregisters the pending receiver.
        controller.pause().stop().destroy();
        assertTrue(receivers().isEmpty());
    }

    @Test
    public void onlyALoneFiveDigitCodeIsFilled() {
        start();
        String script = "window.gerdooFillOtp && window.gerdooFillOtp('12345')";
        // Persian and Arabic-Indic digits are turned into ASCII digits before the code is filled.
        assertEquals(script, filled("کد شما ۱۲۳۴۵ است"));
        assertEquals(script, filled("رمز: ١٢٣٤٥"));
        // When the message holds two separate five-digit runs, the first is filled.
        assertEquals(script, filled("12345 then 67890"));
        // A six-digit run and a four-digit run fill nothing, and so does a missing result intent.
        assertEquals("", filled("Your code is 123456"));
        assertEquals("", filled("1234"));
        assertEquals("", filled(null));
    }
}
