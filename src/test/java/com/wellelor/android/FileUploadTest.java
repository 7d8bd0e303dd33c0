/*
 * Drives the WebView's file chooser through its chrome client and answers each launched intent the
 * way the system would, collecting what the page receives in answers. Each test sets whether a
 * camera exists and whether its permission is held, then covers the chooser with a camera
 * shortcut, capture mode, the permission request, and the results for picked files, a cancel and a
 * replaced chooser. Every delivery appends one entry, so answers.get(n) is the nth value the page
 * received.
 */
package com.wellelor.android;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileUploadTest extends AppTestBase {
    /**
     * Every value handed to a chooser callback, in order; a null entry records that the page got
     * no files.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /**
     * Fixed chooser parameters asking for multiple images; capture is the only switch, and it
     * decides between the chooser and the camera alone.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        private final boolean capture;

        Params(boolean capture) {
            this.capture = capture;
        }

        public int getMode() { return MODE_OPEN_MULTIPLE; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return capture; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    /**
     * Registers an activity for the image-capture action so the app finds a camera, and grants the
     * camera permission only when asked to; the grant comes after start, since it only has to be
     * in place before choose runs.
     */
    private void startWithCamera(boolean granted) {
        start();
        if (granted) {
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
        IntentFilter filter = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        android.content.ComponentName camera = new android.content.ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    private ShadowActivity.IntentForResult choose(boolean capture) {
        ValueCallback<Uri[]> callback = answers::add;
        web().getWebChromeClient().onShowFileChooser(webView(), callback, new Params(capture));
        // Returns the activity the chooser call started for a result, or null if it started none.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult launched, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(launched.intent, resultCode, data);
    }

    @Test
    public void aPhotoTakenThroughTheChooserGoesToThePage() throws Exception {
        startWithCamera(true);
        ShadowActivity.IntentForResult launched = choose(false);
        assertEquals(Intent.ACTION_CHOOSER, launched.intent.getAction());
        assertEquals(activity.getString(2131558460), launched.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent camera = (Intent) launched.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The photo uri comes from the camera intent's output extra, and its prefix shows the
        // app's file provider serves it under a photos path.
        Uri photo = camera.getParcelableExtra("output");
        assertTrue(photo.toString().startsWith("content://com.wellelor.android.fileprovider/photos/plate-"));
        // Three bytes make the photo non-empty; the capture test shows that an empty photo is
        // reported as null.
        try (OutputStream out = app().getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera returns no data intent, so the delivered uri must be the photo written above.
        answer(launched, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answers.get(0));
    }

    @Test
    public void captureOpensTheCameraAloneAndAnEmptyPhotoGivesNull() {
        startWithCamera(true);
        ShadowActivity.IntentForResult launched = choose(true);
        assertEquals("android.media.action.IMAGE_CAPTURE", launched.intent.getAction());
        answer(launched, Activity.RESULT_OK, null);
        // Nothing was written to the photo, so even an OK result gives the page null.
        assertNull(answers.get(0));
    }

    @Test
    public void withoutTheCameraPermissionItIsAskedFirst() {
        startWithCamera(false);
        // Without the camera permission the chooser waits, and the first activity started is the
        // permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", choose(false).intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // A denial still opens the chooser, only without the camera among its initial intents.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, launched.getAction());
        assertNull(launched.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
    }

    @Test
    public void pickedFilesCancelAndAnEarlierPendingChooser() {
        startWithCamera(false);
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        // The camera permission is not held, so this call only starts the permission request; the
        // denial below lets the chooser open.
        choose(false); // the permission request
        // An empty permission array with a denial is enough to continue to the chooser.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Several picks arrive as clip data, and both items are delivered in clip order.
        picked.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(first)));
        picked.getClipData().addItem(new ClipData.Item(second));
        answer(launched, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{first, second}, answers.get(0));

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted the chooser opens at once, and a single pick in the data uri
        // gives a one-element array.
        answer(choose(false), Activity.RESULT_OK, new Intent().setData(second));
        assertArrayEquals(new Uri[]{second}, answers.get(1));

        // A cancelled chooser delivers null.
        answer(choose(false), Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));

        // Opening a second chooser while one is pending answers the first with null.
        choose(false);
        choose(false);
        assertNull(answers.get(3));
    }
}
