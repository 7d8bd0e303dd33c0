/*
 * Sends fake WebView permission requests through the chrome client and checks the answers: audio
 * capture from the app's exact origin is granted when RECORD_AUDIO is held and asked for when it
 * is not, while every other origin or resource is denied.
 */
package com.wellelor.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MicrophoneTest extends AppTestBase {
    private static final String AUDIO = PermissionRequest.RESOURCE_AUDIO_CAPTURE;

    /**
     * Records how the chrome client answered: granted holds the resources passed to grant, and
     * denied turns true on deny.
     */
    private static final class Request extends PermissionRequest {
        private final String origin;
        private final String[] resources;
        String[] granted;
        boolean denied;

        Request(String origin, String... resources) {
            this.origin = origin;
            this.resources = resources;
        }

        public Uri getOrigin() { return Uri.parse(origin); }
        public String[] getResources() { return resources; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { denied = true; }
    }

    private Request ask(String origin, String... resources) {
        Request request = new Request(origin, resources);
        web().getWebChromeClient().onPermissionRequest(request);
        return request;
    }

    /**
     * Answers the runtime permission request the activity made, after checking that it asked for
     * RECORD_AUDIO alone.
     */
    private void answerRecordAudio(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    @Test
    public void theAppsSiteGetsTheMicrophoneWhenRecordAudioIsGranted() {
        start();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO is already held, so the request is granted at once with just the audio
        // resource.
        assertArrayEquals(new String[]{AUDIO}, ask("https://portal.example", AUDIO).granted);
    }

    @Test
    public void recordAudioIsAskedForThenGrantedOrDeniedWithAToast() {
        start();
        // Without the permission, the web request is held until the runtime answer arrives, then
        // granted.
        Request request = ask("https://portal.example", AUDIO);
        answerRecordAudio(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new String[]{AUDIO}, request.granted);

        request = ask("https://portal.example", AUDIO);
        // A denial denies the web request, grants nothing and shows a toast whose text comes from
        // a string resource.
        answerRecordAudio(PackageManager.PERMISSION_DENIED);
        assertTrue(request.denied);
        assertNull(request.granted);
        assertEquals(activity.getString(2131558456), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherOriginsAndVideoAreDenied() {
        start();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(ask("https://other.example", AUDIO).denied);
        // A subdomain of the app's host is denied too, so the origin must match exactly.
        assertTrue(ask("https://m.portal.example", AUDIO).denied);
        // Video capture is denied even from the app's origin while audio is held.
        assertTrue(ask("https://portal.example", PermissionRequest.RESOURCE_VIDEO_CAPTURE).denied);
    }
}
