/*
 * WebChromeClient that handles the page's file chooser and media permission requests. A file
 * chooser request becomes the activity's pending callback. The chooser opens at once when the
 * camera permission is held; otherwise the params are parked on the activity and the permission
 * launcher runs. Microphone requests from the app's own host follow the same pattern with the
 * audio launcher, and all other permission requests are denied.
 */
package app.webview;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellelor.android.MainActivity;

import kotlin.collections.ArraysKt;

import permissions.PermissionChecks;

public final class WebPermissionChromeClient extends WebChromeClient {
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams params) {
        MainActivity activity = this.activity;
        // An earlier unanswered callback is first answered with null, so that chooser is closed
        // out before its callback is replaced.
        ValueCallback previous = activity.filePathCallback;
        if (previous != null) {
            previous.onReceiveValue(null);
        }

        activity.filePathCallback = filePathCallback;
        // Without the permission, the params are kept, and the chooser opens once the
        // permission result arrives.
        if (PermissionChecks.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            activity.openFileChooser(params);
        } else {
            activity.fileChooserParams = params;
            activity.permissionLauncher.launch("android.permission.CAMERA");
        }

        // Returning true tells WebView that the app takes charge of answering the callback.
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        String origin = request.getOrigin().toString();
        Uri originUri = Uri.parse(origin);
        // The origin is compared by host only, so any scheme or port on that host counts.
        boolean trusted = "portal.example".equals(originUri.getHost());
        MainActivity activity;
        // Only the app's own site may use the microphone.
        if (trusted && ArraysKt.contains(request.getResources(), "android.webkit.resource.AUDIO_CAPTURE")) {
            activity = this.activity;
            if (PermissionChecks.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                // Only audio capture is granted, even when the request also asked for other
                // resources such as video.
                request.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                return;
            }

            // The request is parked on the activity until the audio permission result arrives,
            // which grants or denies it and clears the field.
            activity.pendingPermissionRequest = request;
            activity.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO");
        } else {
            // Any other origin, or a request without audio capture, is denied as a whole.
            request.deny();
        }

    }

    public WebPermissionChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
