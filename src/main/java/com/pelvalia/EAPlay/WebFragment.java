/*
 * Shows one web page in a WebView, using a URL supplied through newInstance. newInstance fills in
 * the current event's badge app id, and onCreate reads the URL back from the arguments.
 * onCreateView sets up the WebView, including JavaScript, zoom, geolocation and debugging. Its
 * client sends mailto, goto and Uber links to other apps. Each page start schedules a connection
 * warning after ten seconds, which a finished non-redirect load cancels. The back key walks the
 * WebView history, and downloads go to DownloadManager once storage permission is held.
 */
package com.pelvalia.EAPlay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.models.PlatformEvent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WebFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_LINK_URL = "link-url";
    private String _fragLinkUrl;
    ProgressBar progressBar;
    /**
     * The two flags work as a pair. shouldOverrideUrlLoading sets redirect when a new URL arrives
     * before the previous load finished. onPageFinished then leaves the warning pending for that
     * hop and clears redirect.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    Context ctx;
    /**
     * Delay in milliseconds (10 000) before the connection warning shows.
     */
    private final int interval = 10 * 1000;
    /**
     * Request code passed with the storage-permission request in the download listener.
     */
    public static final int WEB_FRAGMENT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_SAVE = 753;

    /**
     * new Handler() binds to the looper of the thread that builds the fragment. The runnable shows
     * its toast with ctx, which onCreateView assigns.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(ctx, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    };

    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param linkUrl html url of web link
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String linkUrl) {

        // replace swaps every literal occurrence of the token. With no current event, the token is
        // left in the URL.
        PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();

        if (currentPlatformEvent != null) {
            linkUrl = linkUrl.replace("{PelvaliaBadgeAppId}", currentPlatformEvent.BadgeAppId);
        }

        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LINK_URL, linkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, _fragLinkUrl stays null when loadUrl runs.
        if (getArguments() != null) {
            _fragLinkUrl = getArguments().getString(ARG_LINK_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for the warning toast, which may run after this method returns.
        ctx = getActivity();
        View fragmentView = inflater.inflate(R.layout.fragment_web, container, false);
        progressBar = fragmentView.findViewById(R.id.progressBar2);

        WebView myWebView = fragmentView.findViewById(R.id.webView);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        myWebView.getSettings().setBuiltInZoomControls(true);
        // A scale of 1 with overview mode and a wide viewport makes pages open zoomed out to fit
        // the screen width.
        myWebView.setInitialScale(1);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the app is built debuggable.
            myWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // invoke(origin, true, true) grants the request and keeps the grant for later
                // requests from that origin.
                callback.invoke(origin, true, true);
            }
        });

        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // An untrusted connection is never continued: the load stops and the user is told why.
                handler.cancel();
                // The dialog is built on the fragment's context and has only a cancel button with
                // no listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebFragment.this.getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("cancel", null);
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the URL was handed elsewhere and the WebView does not
                // load it. Returning false lets the WebView load it.
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;

                if (url.startsWith("mailto:")) {
                    // The mailto URL becomes a send intent started from the view's activity, and
                    // the current page is then reloaded.
                    Intent mailIntent = newEmailIntent(url);
                    Activity parentActivity = UIHelper.getActivity(view);
                    parentActivity.startActivity(mailIntent);
                    view.reload();
                    return true;
                } else if (url.toLowerCase().contains("thuzicfp://goto")) {
                    Uri uri = Uri.parse(url);
                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(deepLinkIntent);
                    return true;
                } else if (url.toLowerCase().contains("https://m.uber.com/ul/")) {
                    // If the com.ubercab package isn't installed, the link is replaced with the
                    // sign-up URL before the VIEW intent is sent.
                    if (!detectUber()) {
                        url = "https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID";
                    }
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(url));
                    startActivity(myIntent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each start posts another warning at uptime plus ten seconds. removeCallbacks
                // later drops every pending post of this runnable.
                loadingFinished = false;
                //SCHEDULE THE CONNECTION WARNING AND SHOW LOADING
                handler.postAtTime(runnable, SystemClock.uptimeMillis() + interval);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //SET A BOOLEAN VALUE AFTER PAGE LOAD COMPLETES TO TRACK THAT ALL RESOURCES HAVE BEEN LOADED
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                    //CANCEL THE CONNECTION WARNING, LOADING HAS FINISHED
                    handler.removeCallbacks(runnable);
                } else {
                    redirect = false;
                }
                // The spinner is hidden after every finish, redirects included.
                progressBar.setVisibility(View.INVISIBLE);
            }

            private Intent newEmailIntent(String url) {
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);

                // EXTRA_EMAIL takes a String array, so the single recipient is wrapped. CC is
                // passed as one string. The message/rfc822 type targets apps that handle email
                // messages.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                i.setType("message/rfc822");

                return i;
            }

            private boolean detectUber() {
                PackageManager pm = getContext().getPackageManager();

                try {
                    // A NameNotFoundException from the lookup means the package isn't installed.
                    pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        });

        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down when the WebView has history. Otherwise false
                // lets the activity handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });

        myWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {


                // Without storage permission, this call only asks for it and queues no download.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) getContext(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WEB_FRAGMENT_PERMISSIONS_REQUEST_WRITE_EXTERNAL_SAVE);

                } else {

                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));

                    // The file name is guessed from the URL, content disposition and MIME type.
                    // The file is saved to the public Downloads folder, and a notification shows
                    // when it completes.
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                    String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                    DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                }
            }
        });

        myWebView.loadUrl(_fragLinkUrl);

        return fragmentView;
    }
}
