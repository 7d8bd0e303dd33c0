package com.wellelor.android;

import J.h_2;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class LauncherActivity extends h_2 {
    @Override
    protected Uri i() {
        return super.i();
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
