/*
 * Hosts a web app in a single WebView and connects it to Android features. The constructor
 * registers every activity-result launcher and the network and back-press callbacks. onCreate then
 * binds the layout, configures the WebView with its script bridge and clients, and picks the first
 * page to load. Launch and new intents may open a URL only when its host matches the app's own
 * host. openFileChooser creates a camera output file and content URI and launches a chooser; the
 * pending WebView callback is kept in filePathCallback. On each resume, the page is told through a
 * window event to check notification state.
 */
package com.wellelor.android;

import kotlin.collections.CollectionsKt;

import state.AppCompatStateProvider;

import views.ViewFinder;

import channels.NotificationChannels;

import permissions.PermissionChecks;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import results.ResultLauncher;

import base.BaseActivity;
import base.ContextAvailableListener;

import network.NetworkStateCallback;

import common.ActivityBinding;
import common.OtpHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.webview.BackPressedCallback;
import app.webview.ButtonClickListener;
import app.webview.DownloadStartListener;
import app.webview.MainActivityResultHandler;
import app.webview.WebAppBridge;
import app.webview.WebNavigationClient;
import app.webview.WebPermissionChromeClient;

import notifications.NotificationChecker;

import files.FileProviderConfig;

public final class MainActivity extends BaseActivity {
    public static final List appPaths = CollectionsKt.listOf(new String[]{"/app", "/today", "/log", "/plan", "/assistant", "/profile", "/inbox", "/upgrade"});
    public static final List allowedHosts = CollectionsKt.listOf(new String[]{"portal.example", "zarinpal.com", "shaparak.ir"});
    public ActivityBinding ui;
    public OtpHelper otpHelper;
    public Uri cameraImageUri;
    /**
     * Pending WebView file-chooser callback; when the chooser intent cannot be launched,
     * openFileChooser answers it with null and clears it.
     */
    public ValueCallback filePathCallback;
    public WebChromeClient.FileChooserParams fileChooserParams;
    public final ResultLauncher fileChooserLauncher;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher audioPermissionLauncher;
    public final ResultLauncher notificationPermissionLauncher;
    public final ResultLauncher pickerLauncher;
    public final NetworkStateCallback networkCallback;
    public final BackPressedCallback backPressedCallback;
    public PermissionRequest pendingPermissionRequest;
    public boolean pendingFlag;
    public long lastTimestamp;

    public MainActivity() {
        this.stateController.registry.registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
        this.addContextAvailableListener(new ContextAvailableListener(this));
        // Launchers must be registered before the activity is started, so all five are created
        // here, each with a handler carrying its own index.
        this.fileChooserLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultHandler(this, 0));
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityResultHandler(this, 1));
        this.audioPermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityResultHandler(this, 2));
        this.notificationPermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityResultHandler(this, 3));
        this.pickerLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultHandler(this, 4));
        // A single instance is kept so the callback registered in onCreate is the same object
        // unregistered in onDestroy.
        this.networkCallback = new NetworkStateCallback(1, this);
        this.backPressedCallback = new BackPressedCallback(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is created.
        super.setTheme(2131624202);
        super.onCreate(savedInstanceState);
        View rootView = this.getLayoutInflater().inflate(2131427356, null, false);
        // viewId always holds the ID of the view currently being looked up, so the exception at
        // the end names the first one that was missing.
        int viewId = 2131230796;
        FrameLayout frameLayout = (FrameLayout)ViewFinder.find(rootView, 2131230796);
        if (frameLayout != null) {
            viewId = 2131230837;
            LinearLayout errorLayout = (LinearLayout)ViewFinder.find(rootView, 2131230837);
            if (errorLayout != null) {
                viewId = 2131230844;
                Button retryButton = (Button)ViewFinder.find(rootView, 2131230844);
                if (retryButton != null) {
                    FrameLayout rootLayout = (FrameLayout)rootView;
                    viewId = 2131230909;
                    WebView foundWebView = (WebView)ViewFinder.find(rootView, 2131230909);
                    if (foundWebView != null) {
                        // The binding is built only after all four looked-up views were found; the
                        // root layout itself needs no lookup.
                        this.ui = new ActivityBinding(frameLayout, errorLayout, retryButton, rootLayout, foundWebView);
                        this.setContentView(rootLayout);
                        OtpHelper helper = new OtpHelper();
                        helper.activity = this;
                        helper.launcher = this.pickerLauncher;
                        this.otpHelper = helper;
                        WebView webView = this.ui.webView;
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setSupportZoom(false);
                        settings.setBuiltInZoomControls(false);
                        settings.setAllowFileAccess(false);
                        settings.setAllowContentAccess(true);
                        settings.setMediaPlaybackRequiresUserGesture(false);
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                        // Appends an app tag to the engine's default string rather than replacing
                        // it.
                        settings.setUserAgentString(settings.getUserAgentString() + " WelleLor/2.1.104");
                        CookieManager.getInstance().setAcceptCookie(true);
                        // Page scripts reach WebAppBridge as window.WelleLor.
                        webView.addJavascriptInterface(new WebAppBridge(this), "WelleLor");
                        webView.setDownloadListener(new DownloadStartListener(this));
                        webView.setWebViewClient(new WebNavigationClient(this));
                        webView.setWebChromeClient(new WebPermissionChromeClient(this));
                        this.ui.retryButton.setOnClickListener(new ButtonClickListener(this));
                        // Tied to this lifecycle owner, so the dispatcher drops the callback when
                        // the activity is destroyed.
                        this.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
                        ConnectivityManager connectivityManager = this.getSystemService(ConnectivityManager.class);
                        if (connectivityManager != null) {
                            connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                        }
                        // Notification channels exist only from API 26, and init() runs before a
                        // channel is created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
                            NotificationChannels.init();
                            notificationManager.createNotificationChannel(NotificationChannels.createChannel(this.getString(2131558437)));
                        }
                        Intent launchIntent = this.getIntent();
                        String url = (launchIntent == null ? null : launchIntent.getStringExtra("url"));
                        // Only deep links to the app's own host are opened
                        if(url != null && (!"portal.example".equals(Uri.parse(url).getHost()))) {
                            url = null;
                        }
                        if(url != null) {
                            this.ui.webView.loadUrl(url);
                        }
                        else if(savedInstanceState == null || this.ui.webView.restoreState(savedInstanceState) == null) {
                            this.ui.webView.loadUrl("https://portal.example/app");
                        }
                        return;
                    }
                }
            }
        }
        // Reached only when one of the required view lookups returned null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    @Override
    public final void onDestroy() {
        this.otpHelper.release();
        ConnectivityManager connectivityManager = this.getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            // Unregisters the same instance registered in onCreate; the helper is released first.
            connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        // The same host check as in onCreate, but with no fallback: a missing or foreign URL
        // leaves the current page as it is.
        if(url == null || !"portal.example".equals(Uri.parse(url).getHost())) {
            url = null;
        }
        if (url != null) {
            // The error view is hidden so the newly loaded page is not covered.
            this.ui.errorView.setVisibility(View.GONE);
            this.ui.webView.loadUrl(url);
        }
    }

    @Override
    public final void onPause() {
        // Writes cookies to persistent storage when the activity leaves the foreground.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the page also hears about changes made in the system settings
        // screen.
        this.dispatchNotificationEvent();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // WebView history goes into the same bundle that onCreate passes to restoreState.
        this.ui.webView.saveState(bundle);
    }

    public final void requestNotifications() {
        // Notifications count as enabled when the manager reports them on and, on API 33 and
        // later, the POST_NOTIFICATIONS permission is granted; then the page is only told.
        if (new NotificationChecker(this).notificationManager.areNotificationsEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecks.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)) {
            this.dispatchNotificationEvent();
            return;
        }
        // The system permission dialog is shown only once; afterwards the settings screen is opened
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionChecks.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED && !this.getSharedPreferences("app", MODE_PRIVATE).getBoolean("asked_system_notifications", false)) {
            // The flag is saved before launching, so any later call goes to the settings screen
            // even if this dialog was dismissed.
            this.getSharedPreferences("app", MODE_PRIVATE).edit().putBoolean("asked_system_notifications", true).apply();
            this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            return;
        }
        try {
            // Opens this package's notification settings; if no activity handles the intent,
            // nothing happens.
            this.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName()));
        }
        catch(ActivityNotFoundException unused) {
        }
    }

    public final void openUri(Uri uri) {
        try {
            // Hands the URI to whatever app handles VIEW in a new task; when none exists the call
            // does nothing.
            this.startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch(ActivityNotFoundException unused) {
        }
    }

    public final void openFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        Intent cameraIntent;
        Intent chooserIntent = null;
        // The stored params field is cleared; only the argument is used below.
        this.fileChooserParams = null;
        // A camera option is offered only when the CAMERA permission is already granted.
        if (PermissionChecks.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            File photoDir = new File(this.getCacheDir(), "photos");
            photoDir.mkdirs();
            File[] oldPhotos = photoDir.listFiles();
            if(oldPhotos != null) {
                // Earlier captures are deleted, so the photos cache folder holds at most the file
                // about to be created.
                for(int index = 0; index < oldPhotos.length; ++index) {
                    oldPhotos[index].delete();
                }
            }
            File photoFile = new File(photoDir, "plate-" + System.currentTimeMillis() + ".jpg");
            // Reads the provider's configured roots for the authority "<package>.fileprovider".
            FileProviderConfig providerConfig = FileProvider.getPathStrategy(this, this.getPackageName() + ".fileprovider");
            String rootPath = null;
            Map.Entry rootEntry = null;
            String filePath;
            try {
                filePath = photoFile.getCanonicalPath();
            }
            catch(IOException exception) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + photoFile);
            }
            // Use the configured root with the longest path that contains the file
            for(Object object: providerConfig.roots.entrySet()) {
                Map.Entry entry = (Map.Entry)object;
                String path = ((File)entry.getValue()).getPath();
                if(FileProviderConfig.isChildPath(filePath, path)) {
                    if(rootPath == null) {
                        rootPath = path;
                        rootEntry = entry;
                        continue;
                    }
                    // With equal lengths the root seen first is kept; e.g. roots "/c" and
                    // "/c/photos" both contain "/c/photos/plate-1.jpg", and "/c/photos" wins.
                    if(path.length() <= rootPath.length()) {
                        continue;
                    }
                    rootEntry = entry;
                    rootPath = path;
                }
            }
            // This exception is not caught and leaves openFileChooser.
            if(rootEntry == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + filePath);
            }
            // Strips the root and its separator: root "/c/photos" and file "/c/photos/plate-1.jpg"
            // give "plate-1.jpg"; a root ending in "/" has no extra separator to skip.
            if(rootPath.endsWith("/")) {
                filePath = filePath.substring(rootPath.length());
            }
            else {
                filePath = filePath.substring(rootPath.length() + 1);
            }
            // The root's key is fully encoded, while the relative path keeps its slashes.
            String encodedPath = Uri.encode((String)rootEntry.getKey()) + '/' + Uri.encode(filePath, "/");
            Uri photoUri = new Uri.Builder().scheme("content").authority(providerConfig.authority).encodedPath(encodedPath).build();
            this.cameraImageUri = photoUri;
            // The camera writes to the content URI in the output extra, so it is given read and
            // write grants on that URI.
            cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", photoUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The camera intent is dropped when no installed app can handle it.
            if(cameraIntent.resolveActivity(this.getPackageManager()) == null) {
                cameraIntent = null;
            }
        }
        else {
            cameraIntent = null;
        }
        // When the page asks for capture and a camera is available, the camera opens directly;
        // otherwise the chooser is shown, with the camera added as an extra option when there is
        // one.
        if(cameraIntent != null && fileChooserParams.isCaptureEnabled()) {
            chooserIntent = cameraIntent;
        }
        else {
            Intent contentIntent = fileChooserParams.createIntent();
            Intent pickerIntent = Intent.createChooser(contentIntent, this.getString(2131558460));
            if(cameraIntent != null) {
                pickerIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{cameraIntent});
            }
            chooserIntent = pickerIntent;
        }
        try {
            ResultLauncher launcher = this.fileChooserLauncher;
            launcher.launch(chooserIntent);
        }
        catch(ActivityNotFoundException unused) {
            // If the intent cannot be launched, the WebView callback gets null so the page is not
            // left waiting, and it is cleared so it is answered only once.
            ValueCallback callback = this.filePathCallback;
            if(callback != null) {
                callback.onReceiveValue(null);
            }
            this.filePathCallback = null;
        }
    }

    public final void showAndReload() {
        this.ui.errorView.setVisibility(View.GONE);
        this.ui.loadingView.setVisibility(View.VISIBLE);
        // With no page loaded yet there is nothing to reload, so the start page is loaded instead.
        if(this.ui.webView.getUrl() == null || this.ui.webView.getUrl().length() == 0) {
            this.ui.webView.loadUrl("https://portal.example/app");
            return;
        }
        this.ui.webView.reload();
    }

    public final void dispatchNotificationEvent() {
        // Page scripts listening for this window event react to it; the script's return value is
        // ignored.
        this.ui.webView.evaluateJavascript("window.dispatchEvent(new Event(\'gerdoo-app-notifications\'))", null);
    }
}
