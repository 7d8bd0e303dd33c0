/*
 * WebView download listener that ignores the user agent, content disposition, MIME type and
 * length, and hands the download URL, parsed as a Uri, to the activity's openUri.
 */
package app.webview;

import android.net.Uri;
import android.webkit.DownloadListener;

import com.wellelor.android.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Uri uri = Uri.parse(url);
        this.activity.openUri(uri);
    }

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }
}
