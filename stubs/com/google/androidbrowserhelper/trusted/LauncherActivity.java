package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plain stand-in for the browser helper library's Trusted Web Activity launcher; the browser that
 * would host it is not here. It opens the launching URL with a VIEW intent and finishes.
 */
public class LauncherActivity extends Activity {
    private static final String METADATA_DEFAULT_URL = "android.support.customtabs.trusted.DEFAULT_URL";

    /** The launch intent's data, else the URL that this activity's manifest entry names. */
    protected Uri getLaunchingUrl() {
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (data != null) {
            return data;
        }
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString(METADATA_DEFAULT_URL);
            return url == null ? null : Uri.parse(url);
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getLaunchingUrl();
        if (url != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, url));
            } catch (ActivityNotFoundException exception) {
                // No browser: nothing to open.
            }
        }
        finish();
    }
}
