/*
 * Shows a registration web page in a WebView and hands the page's result back to the hosting
 * activity. newInstance puts the URL in the fragment arguments, onCreate copies it into
 * _registrationUrl, and onCreateView sets up the WebView and loads that URL. The page reports
 * completion by calling sendWebRegComplete through the JavaScript bridge. That call keeps the QR
 * code, looks up the platform event asynchronously, publishes both through CurrentUser, and then
 * asks UserRegActivity to finish registration. The back key steps back through the page history
 * before the activity handles it.
 */
package com.pelvalia.userreg.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.TzConsumer;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.repositories.PlatformEventRepository;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.UserRegActivity;

public class WebRegFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_LINK_URL= "link-url";
    /**
     * Written by the bridge call and read later in the repository callback, so the code outlives
     * the call that delivered it.
     */
    private String _qrCode;
    private String _registrationUrl;

    /**
     * Android recreates fragments through this constructor, which is why the URL travels in the
     * arguments bundle and not in a constructor parameter.
     */
    public WebRegFragment() {
        // required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @param linkUrl - the link to load on the web page.
     * @return A new instance of fragment WebRegFragment.
     */
    public static WebRegFragment newInstance(String linkUrl) {
        WebRegFragment fragment = new WebRegFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LINK_URL, linkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, _registrationUrl stays null and that null is what reaches loadUrl.
        if (getArguments() != null) {
            _registrationUrl = getArguments().getString(ARG_LINK_URL);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_reg, container, false);
        WebView webview = view.findViewById(R.id.webView);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // A 1% initial scale, together with overview mode and a wide viewport, makes the WebView
        // start zoomed out so the page fits the screen width.
        webview.setInitialScale(1);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // Mixed content mode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setDatabaseEnabled(true);
        // The database and the 8 MB app cache (1024*1024*8 = 8,388,608 bytes) live in app-private
        // directories from getDir.
        settings.setDatabasePath(
                getActivity().getApplicationContext().
                        getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(1024*1024*8);
        settings.setAppCachePath(
                getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);

        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // above.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // An untrusted connection is never continued: the load stops and the user is told why.
                handler.cancel();
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("cancel", null);
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        // Passing true also deletes cached files on disk, so the registration page is fetched
        // fresh each time the view is created.
        webview.clearCache(true);
        // Page script reaches WebAppInterface under this name, and only its @JavascriptInterface
        // methods can be called.
        webview.addJavascriptInterface(new WebAppInterface(), "pelvaliaMobileApp");
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_DOWN means one press moves back once, not twice. Returning
                // true consumes the key. With no history the method returns false, so the activity
                // gets the back press.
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
        webview.loadUrl(_registrationUrl);

        return view;
    }

    /**
     * An inner, non-static class, so it can write the fragment's _qrCode and reach getActivity.
     */
    private class WebAppInterface {

        WebAppInterface() {
        }

        /**
         * The page script calls this on a WebView background thread, not the main thread.
         */
        @JavascriptInterface
        public void sendWebRegComplete(final String qrCode, final String platformEventId, String cookieString) {
            // set static platform event and QR code
            _qrCode = qrCode;
            // The lookup finishes asynchronously. The event and QR code are published only once
            // the lookup returns, and only after that is registration finished. The host activity
            // must be a UserRegActivity for the cast to succeed.
            PlatformEventRepository.getPlatformEvent(platformEventId, new TzConsumer<PlatformEvent>() {
                @Override
                public void accept(PlatformEvent platformEvent) {
                    CurrentUser.setCurrentPlatformEvent(platformEvent);
                    CurrentUser.setCurrentQRCode(_qrCode);
                    ((UserRegActivity)getActivity()).finishRegistration();
                }
            });
        }
    }
}
