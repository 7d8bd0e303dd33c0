/*
 * Launches the app through the browser helper's trusted LauncherActivity, then requests a screen
 * orientation chosen by the device's API level.
 */
package com.wellelor.android;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class LauncherActivity extends com.google.androidbrowserhelper.trusted.LauncherActivity {
    @Override
    protected Uri getLaunchingUrl() {
        // Returns the inherited launch URL unchanged.
        return super.getLaunchingUrl();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lock to user portrait above API 26, otherwise leave the orientation unspecified
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Only devices on API 27 or later take this branch.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
