package com.wellelor.android;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class LauncherActivity extends com.google.androidbrowserhelper.trusted.LauncherActivity {
    @Override
    protected Uri getLaunchingUrl() {
        return super.getLaunchingUrl();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lock to user portrait above API 26, otherwise leave the orientation unspecified
        if (Build.VERSION.SDK_INT > 26) {
            setRequestedOrientation(12);
        } else {
            // The check is strictly greater, so API 26 itself lands here.
            setRequestedOrientation(-1);
        }
    }
}
