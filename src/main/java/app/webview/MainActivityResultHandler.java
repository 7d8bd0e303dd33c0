/*
 * Handles the results of several activity-result launchers, one instance per launcher, with
 * requestCode choosing the branch. Code 0 turns a picker or camera result into the Uri array for
 * the WebView's pending file callback. Code 1 opens the file chooser with params saved earlier,
 * code 2 grants or denies a parked microphone request, and code 3 calls dispatchNotificationEvent.
 * Any other code pulls a five-digit code out of an SMS message extra and passes it to the page's
 * JavaScript. Each branch reads, and for 0 and 2 clears, state that the activity must have stored
 * before the launcher ran.
 */
package app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.wellelor.android.MainActivity;

import common.ActivityBinding;
import common.RegexMatch;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import result.ActivityOutcome;
import result.ResultCallback;

import text.MatchGroups;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MainActivityResultHandler implements ResultCallback {
    @Override
    public final void onResult(Object value) {
        // requestCode is fixed at construction, and the type of value depends on it: an
        // ActivityOutcome for 0 and the default branch, a Boolean for 2, and unused for 1 and 3.
        int requestCode = this.requestCode;
        Uri[] uris = null;
        MainActivity activity = this.activity;
        switch (requestCode) {
            case 0:
                int index = 0;
                ActivityOutcome result = (ActivityOutcome) value;
                // Any other result code leaves uris null.
                if (result.resultCode == Activity.RESULT_OK) {
                    Intent intent = result.data;
                    // ClipData is checked first, so a result carrying both ClipData and a single
                    // data Uri yields only the ClipData items.
                    if ((intent != null ? intent.getClipData() : null) != null) {
                        ClipData clipData = intent.getClipData();
                        int count = clipData.getItemCount();
                        // The array is sized to the item count, so a ClipData with zero items
                        // gives an empty array rather than null.
                        uris = new Uri[count];

                        for (; index < count; ++index) {
                            clipData = intent.getClipData();
                            Uri itemUri = clipData.getItemAt(index).getUri();
                            uris[index] = itemUri;
                        }
                    } else if ((intent != null ? intent.getData() : null) != null) {
                        uris = new Uri[1];
                        Uri data = intent.getData();
                        uris[0] = data;
                    } else {
                        // No picked file: fall back to the photo taken with the camera, if it was written.
                        Uri cameraUri = activity.cameraImageUri;
                        if (cameraUri != null) {
                            String last = cameraUri.getLastPathSegment();
                            File photo;
                            if (last != null) {
                                // The expected photo is a file in the photos folder under the
                                // cache directory, named after the camera Uri's last path segment.
                                photo = new File(activity.getCacheDir(), "photos");
                                int i = StringsKt.getLastIndex(last);
                                String fileName = last;
                                // A segment "a/b.jpg" yields "b.jpg".
                                int slash = last.lastIndexOf('/', i);
                                if (slash != -1) {
                                    fileName = last.substring(slash + 1);
                                }

                                photo = new File(photo, fileName);
                            } else {
                                photo = null;
                            }

                            // File.length() is 0 for a missing or empty file, so the camera Uri is
                            // used only when the file has content. Otherwise uris stays null.
                            if (photo != null && photo.length() > 0L) {
                                uris = new Uri[1];
                                Uri captured = activity.cameraImageUri;
                                uris[0] = captured;
                            }
                        }
                    }
                }

                // The callback is answered even when uris is null, which WebView treats as a
                // cancelled chooser. Both fields are then cleared so the next chooser starts
                // without leftover state.
                ValueCallback callback = activity.filePathCallback;
                if (callback != null) {
                    callback.onReceiveValue(uris);
                }

                activity.filePathCallback = null;
                activity.cameraImageUri = null;
                break;
            case 1:
                // The value is ignored. The chooser opens only if params were kept when the
                // permission was requested, and this branch does not clear them.
                WebChromeClient.FileChooserParams params = activity.fileChooserParams;
                if (params != null) {
                    activity.openFileChooser(params);
                }
                break;
            case 2:
                // The pending request is cleared before it is answered, so a repeated result
                // cannot grant or deny it a second time.
                boolean granted = ((Boolean) value).booleanValue();
                PermissionRequest req = activity.pendingPermissionRequest;
                if (req != null) {
                    activity.pendingPermissionRequest = null;
                    if (granted) {
                        // Grants only audio capture, the one resource the chrome client parks
                        // here.
                        req.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                    } else {
                        req.deny();
                        // The denial is also shown to the user as a long toast using a string
                        // resource.
                        Toast.makeText(activity, 2131558456, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:
                activity.dispatchNotificationEvent();
                break;
            default:
                // value must be an ActivityOutcome here; its data Intent carries the SMS text
                // under the SMS Retriever message extra.
                ActivityOutcome smsResult = (ActivityOutcome) value;
                Intent smsIntent = smsResult.data;
                String message;
                if (smsIntent != null) {
                    message = smsIntent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                } else {
                    message = null;
                }

                if (message != null) {
                    String cut = message;
                    int length = message.length();
                    // Collects the message one char at a time after digit mapping. joinToString
                    // with empty separator, prefix and postfix and a limit of -1 rebuilds a string
                    // of the same length.
                    Collection digits = new ArrayList(length);

                    // Persian and Arabic-Indic digits become ASCII digits.
                    for (int pos = 0; pos < cut.length(); ++pos) {
                        char ch = cut.charAt(pos);
                        // Each range covers ten code points. The Persian zero is 1776, and 1776 -
                        // 1728 = 48, which is '0'. The Arabic-Indic zero is 1632, and 1632 - 1584
                        // = 48 as well. Other chars pass through unchanged.
                        if ('۰' <= ch && ch < 1786) {
                            ch = (char) (ch - 1728);
                        } else if ('٠' <= ch && ch < 1642) {
                            ch = (char) (ch - 1584);
                        }

                        digits.add(Character.valueOf(ch));
                    }

                    String normalized = CollectionsKt.joinToString(digits, "", "", "", -1, "...", null);
                    // Matches exactly five digits with no digit on either side. "123456" yields
                    // nothing, while "pin 12345." yields 12345, and only the first such run is
                    // used. Java's \d matches only ASCII digits by default, which is why the
                    // mapping above comes first.
                    String raw = "(?<!\\d)(\\d{5})(?!\\d)";
                    Pattern pattern = Pattern.compile(raw);
                    String pin = normalized;
                    Matcher m = pattern.matcher(pin);
                    RegexMatch match;
                    if (!m.find(0)) {
                        match = null;
                    } else {
                        match = new RegexMatch(m, pin);
                    }

                    String otp = null;
                    if (match != null) {
                        // Groups are built once on first use and cached on the match.
                        if (match.groups == null) {
                            match.groups = new MatchGroups(match);
                        }

                        MatchGroups g = match.groups;
                        // Group 1 is the five-digit run itself.
                        Object group = g.get(1);
                        otp = (String) group;
                    }

                    if (otp != null) {
                        ActivityBinding binding = activity.ui;
                        WebView wv = binding.webView;
                        // The script calls the page's fill function only if the page defines it,
                        // so a page without it ignores the code. otp holds only ASCII digits, so
                        // it sits inside the quoted argument unchanged.
                        String script = "window.gerdooFillOtp && window.gerdooFillOtp('" + otp + "')";
                        wv.evaluateJavascript(script, null);
                    }
                }
                break;
        }

    }

    public final int requestCode;
    public final MainActivity activity;

    public MainActivityResultHandler(MainActivity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }
}
