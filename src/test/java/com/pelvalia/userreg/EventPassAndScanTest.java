/*
 * Covers the event pass and QR scanner screens hosted in MainActivity. The pass must render the
 * current attendee's QR code, which the test decodes with ZXing and compares with the code the
 * server issued, and its scan button must open the ScanQr route. The scanner routes each decoded
 * code by what it holds: a LiveWave number goes to its RouteKey, a web link to a view intent, a
 * route key to that route, and a link no app opens stays shown as text. A denied camera permission
 * must raise an explanatory dialog.
 */
package com.pelvalia.userreg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.EAPlay.R;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.surveys.SurveyActivity;
import com.pelvalia.userreg.ui.ScanQrFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

public class EventPassAndScanTest extends AppTestCase {

    @Test
    public void theEventPassShowsTheAttendeesQrCodeAndItsScanButtonRoutes() throws Exception {
        // addAttendee returns the attendee as JSON; its QrCode, set as the current user's code, is
        // what the pass must show.
        String qr = server.addAttendee("Dee", "Fox", "dee@example.com").get("QrCode").getAsString();
        CurrentUser.setCurrentQRCode(qr);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "EventPass")).setup().get();

        waitFor("the QR code image", () -> activity.findViewById(R.id.qrCodeImage) != null
                && ((ImageView) activity.findViewById(R.id.qrCodeImage)).getDrawable() != null);
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCodeImage)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, with the row stride equal to the width, into the
        // array RGBLuminanceSource reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The image is the code alone. Without that hint the reader first looks for the code's
        // corner marks, and for about one code in a hundred it fails there.
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
        assertEquals(qr, read.getText());

        // The button's listener is attached after the view appears, so the click waits for it.
        waitFor("the scan button", () -> activity.findViewById(R.id.scannerButton).hasOnClickListeners());
        activity.findViewById(R.id.scannerButton).performClick();
        assertEquals("ScanQr", routeOf(nextStartedActivity()).RouteKey);
    }

    @Test
    public void aScannedCodeRoutesByWhatItHolds() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "ScanQr")).setup().get();
        final ScanQrFragment scanner = (ScanQrFragment) activity.getSupportFragmentManager().findFragmentByTag("ScanQrFragment");
        // The scanner can route a number only once its LiveWave messages are loaded into _cfg.
        waitFor("the LiveWave messages", () -> field(scanner, "_cfg") != null);
        // The camera is a device: the decoded codes are handed to the scanner's callback. Its beep
        // plays a clip the media player stand-in is told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The private callback is taken so decoded results can be handed to it directly.
        BarcodeCallback callback = (BarcodeCallback) field(scanner, "callback");

        // A number is a LiveWave message, routed to its RouteKey.
        callback.barcodeResult(code("7"));
        Intent survey = nextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("Survey", routeOf(survey).RouteKey);

        // A web link leaves the app's routes: the expected intent is ACTION_VIEW with the link as
        // its data.
        callback.barcodeResult(code("https://example.com/page"));
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/page"), browser.getData());

        // A code matching a route key opens that route and is also shown on the scanner's text
        // view.
        callback.barcodeResult(code("Schedule"));
        assertEquals("Schedule", routeOf(nextStartedActivity()).RouteKey);
        assertEquals("Schedule", ((TextView) activity.findViewById(R.id.textView)).getText().toString());

        // A link no app on the device opens leaves the scanner showing it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        callback.barcodeResult(code("otpauth://totp/Event"));
        assertEquals("otpauth://totp/Event", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void aDeniedCameraShowsWhyTheScannerCannotWork() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "ScanQr")).setup().get();
        // Answers the permission request the scanner made at startup with a denial, under its own
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("Scanner cannot function without camera permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Only the text and the QR format are set; raw bytes, result points and the source image are
     * left null.
     */
    private static BarcodeResult code(String text) {
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }
}
