/*
 * Opens MainActivity on a route key and checks how each web-related route is shown. A WebPage
 * route loads its URL, with event, QR code and version filled in, into the WebView of the fragment
 * tagged NavViewWebFragment. Browser, a .pdf Guide and Settings routes start system intents
 * instead. The page's WebViewClient is driven by hand to check the slow-connection toast and that
 * an SSL error ends in cancel whichever button is tapped.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J6: web page, browser and app settings routes as MainActivity shows them. */
public class WebRoutesTest extends StartedAppTestCase {

    /**
     * setup runs the whole create-to-resume lifecycle before the activity is returned.
     */
    private MainActivity open(String routeKey) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, routeKey));
        return main.setup().get();
    }

    @Test
    public void webPageLoadsItsUrlWithTheTokensFilledIn() throws Exception {
        // The QR code is set before the activity opens so it is filled into the page URL.
        CurrentUser.setCurrentQRCode("QR77");
        final MainActivity main = open("WebPage");

        // Polls until the web fragment exists and has created its view.
        waitFor("the web fragment", () -> main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment").getView() != null);
        Fragment web = main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment");
        WebView webView = web.getView().findViewById(R.id.webView);
        // The loaded URL carries the current event id ev1, the QR code set above and a version as
        // query parameters.
        assertEquals("http://127.0.0.1:8089/assets/welcome.html?event=ev1&qr=QR77&v=1.0", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void browserPdfAndSettingsRoutesHandOffToTheSystem() throws Exception {
        open("Browser");
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser route hands over the URL without the query parameters the WebPage route
        // adds.
        assertEquals(Uri.parse("http://127.0.0.1:8089/assets/welcome.html"), browser.getData());

        // A .pdf url on a web page route opens outside the app as well.
        open("Guide");
        Intent pdf = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8089/assets/guide.pdf"), pdf.getData());

        open("Settings");
        Intent settings = nextStartedActivity();
        // Settings opens this app's details screen, named by a package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.pelvalia.EAPlay"), settings.getData());
    }

    @Test
    public void aSlowPageWarnsOfTheConnectionAndAnInvalidCertificateIsNeverAccepted() throws Exception {
        final MainActivity main = open("WebPage");
        waitFor("the web fragment", () -> main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment").getView() != null);
        WebView webView = main.getSupportFragmentManager().findFragmentByTag("NavViewWebFragment").getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Starting a page by hand arms the slow-load check; idling the main looper for 11 seconds
        // runs any task delayed within that span, which must show the connection toast.
        client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        // Whichever button the user taps, the page never loads over the untrusted connection.
        final boolean[] proceeded = {false}, cancelled = {false};
        // A hand-made handler records which method is called; a null SslError is passed since only
        // the handler's calls are checked.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override public void proceed() { proceeded[0] = true; }
            @Override public void cancel() { cancelled[0] = true; }
        }, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Both buttons are clicked in turn and the looper idled so posted work runs before the
        // flags are read; proceed must stay uncalled and cancel must be called.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
        assertTrue(cancelled[0]);
    }
}
