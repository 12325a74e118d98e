/*
 * Robolectric tests drive the user-registration activity along each of its entry paths and check
 * where it leads. The form tests click through the login and waiver screens to the nested survey
 * form, type into its text fields, submit, and then read the next started activity's route, the
 * attendee the stub server stored, and CurrentUser's QR code and LiveWave token. The
 * auto-registration tests preset CurrentUser and the platform event before building the activity.
 * The web tests open a WebView route and call its client and script bridge directly. CurrentUser
 * and the server's attendees are static and shared across the tests.
 */
package com.pelvalia.userreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.EAPlay.R;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.surveys.XFormFragment;
import com.pelvalia.userreg.ui.URegXFormFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class RegistrationTest extends AppTestCase {

    /** Opens the registration route from the login screen up to the form. */
    private UserRegActivity openForm(Intent intent) throws Exception {
        // Each screen appears only after the previous click is handled, so every click waits first
        // for its button to exist.
        final UserRegActivity activity = Robolectric.buildActivity(UserRegActivity.class, intent).setup().get();
        waitFor("the login screen", () -> activity.findViewById(R.id.userRegLoginEmailButton) != null);
        activity.findViewById(R.id.userRegLoginEmailButton).performClick();
        waitFor("the waiver", () -> activity.findViewById(R.id.userRegWaiverAcceptButton) != null);
        activity.findViewById(R.id.userRegWaiverAcceptButton).performClick();
        waitFor("the form", () -> form(activity) != null && form(activity).getView() != null);
        return activity;
    }

    /**
     * The survey is the XFormFragment tagged "Form3" inside the child manager of the fragment
     * tagged "Form". This returns null until the outer fragment is added, so the condition in
     * openForm can be polled without a NullPointerException.
     */
    private static XFormFragment form(UserRegActivity activity) {
        android.support.v4.app.Fragment blank = activity.getSupportFragmentManager().findFragmentByTag("Form");
        return blank == null || !blank.isAdded() ? null : (XFormFragment) blank.getChildFragmentManager().findFragmentByTag("Form3");
    }

    /**
     * Texts go to the collected text fields in view-tree order, which is first name, last name,
     * email and zip in these tests. A text beyond the last field throws IndexOutOfBoundsException.
     */
    private static void fill(UserRegActivity activity, String... texts) {
        List<EditText> fields = new ArrayList<>();
        collect(form(activity).getView(), fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    /**
     * The walk is depth-first and clicks every CheckBox it passes, so each call (each fill
     * included) flips the opt-in box again.
     */
    private static void collect(View view, List<EditText> fields) {
        // The opt-in check question starts unticked: the user ticks its only item.
        if (view instanceof CheckBox) view.performClick();
        // Only EditTexts with the id editText count, so other text inputs in the tree don't shift
        // the order that fill relies on.
        if (view instanceof EditText && view.getId() == R.id.editText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    private static JsonObject attendeeWithEmail(String email) {
        for (JsonObject attendee : server.attendees.values()) {
            if (email.equals(attendee.get("Email").getAsString())) return attendee;
        }
        return null;
    }

    @Test
    public void aRouteNeedingRegistrationOpensAfterTheFormIsSubmitted() throws Exception {
        // The stored access code lets the age gate pass straight on to the registration activity.
        PelvaliaApplication.getCurrentApplication().setAccessCode("01/15/1990");
        // A bare Activity serves only as the context that starts the route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(host, "EventPass");
        // No QR code yet: the registration route, through the age gate the user passed before.
        Intent gate = nextStartedActivity();
        assertEquals(AccessCodeActivity.class.getName(), gate.getComponent().getClassName());
        // Setting up the gate with its intent is what starts the registration intent checked next.
        Robolectric.buildActivity(AccessCodeActivity.class, gate).setup();
        Intent registration = nextStartedActivity();
        assertEquals(UserRegActivity.class.getName(), registration.getComponent().getClassName());

        UserRegActivity activity = openForm(registration);
        fill(activity, "Ann", "Lee", "ann@example.com", "12345");
        activity.findViewById(R.id.submitbutton).performClick();

        // After the submit, the original EventPass route is carried on to MainActivity.
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EventPass", routeOf(next).RouteKey);
        JsonObject attendee = attendeeWithEmail("ann@example.com");
        assertEquals("Lee", attendee.get("LastName").getAsString());
        assertEquals("12345", attendee.get("PostalCode").getAsString());
        assertEquals("ev1", attendee.get("PlatformEventId").getAsString());
        assertTrue(attendee.get("CommunicationsOptIn").getAsBoolean());
        assertEquals(attendee.get("QrCode").getAsString(), CurrentUser.getCurrentQRCode());
        assertEquals(attendee.get("LiveWaveToken").getAsInt(), CurrentUser.getCurrentLiveWaveToken());
        // The registration's thread finishes the form just after it starts the next screen.
        waitFor("the registration screen to finish", activity::isFinishing);
        // The completion route opens on the stored QR code, the login screen's SDK tracking it.
        final MainActivity pass = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The event pass counts as shown only once the QR image view has a drawable, not merely
        // once the view exists.
        waitFor("the event pass", () -> pass.findViewById(R.id.qrCodeImage) != null
                && ((ImageView) pass.findViewById(R.id.qrCodeImage)).getDrawable() != null);
    }

    @Test
    public void theFormRefusesABadZipCodeOrEmail() throws Exception {
        UserRegActivity activity = openForm(routeIntent(UserRegActivity.class, "UserReg"));

        // A three-digit zip gives the zip message.
        fill(activity, "Bo", "Ng", "bo@example.com", "123");
        activity.findViewById(R.id.submitbutton).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Zip code is invalid", shownMessage());

        // With the nine-digit hyphenated zip, the email without a dot after the @ is the one
        // reported.
        fill(activity, "Bo", "Ng", "bo@example", "12345-6789");
        activity.findViewById(R.id.submitbutton).performClick();
        assertEquals("Email is invalid", shownMessage());

        // A required field left empty stops the form before its own checks.
        fill(activity, "Bo", "", "bo@", "1");
        // Without the reset, the earlier dialog would still be the latest one, and the null check
        // below could not prove that no dialog opened.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.submitbutton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        List<EditText> fields = new ArrayList<>();
        collect(form(activity).getView(), fields);
        // The walk goes up three levels from the last-name EditText to its field row, which holds
        // field_error. This depends on the field layout's nesting depth.
        View lastNameField = (View) fields.get(1).getParent().getParent().getParent();
        assertEquals("Last name is a required field", ((android.widget.TextView) lastNameField.findViewById(R.id.field_error)).getText().toString());
        // None of the three submissions registered anyone under this email.
        assertNull(attendeeWithEmail("bo@example.com"));
    }

    @Test
    public void anEmailWithAnApostropheOrALongTopLevelDomainIsValid() {
        assertTrue(URegXFormFragment.isValidEmailAddress("pat.o'neil@example.photography"));
    }

    /**
     * The message of the most recent dialog. This throws if no dialog has been shown since the
     * last reset.
     */
    private static String shownMessage() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static UserRegActivity autoRegistering(String eventId) {
        User user = new User();
        user.FirstName = "Cy";
        user.Email = "cy." + eventId + "@example.com";
        CurrentUser.setCurrentUser(user);
        CurrentUser.setCurrentQRCode("EARLIER");
        CurrentUser.getCurrentPlatformEvent().UseAutoRegistration = true;
        CurrentUser.getCurrentPlatformEvent().Id = eventId;
        return Robolectric.buildActivity(UserRegActivity.class, routeIntent(UserRegActivity.class, "UserReg")).setup().get();
    }

    @Test
    public void autoRegistrationRegistersAgainWithoutShowingAScreen() throws Exception {
        UserRegActivity activity = autoRegistering("ev1");

        // The server's new QR code replaces "EARLIER", and the missing toolbar shows that no
        // registration screen was laid out.
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        assertEquals(attendeeWithEmail("cy.ev1@example.com").get("QrCode").getAsString(), CurrentUser.getCurrentQRCode());
        assertNull(activity.findViewById(R.id.navBarToolbar));
    }

    @Test
    public void aRefusedAutoRegistrationShowsTheRegistrationScreens() throws Exception {
        // onStart has registered the activity with EventBus before the refusal comes back.
        final UserRegActivity activity = autoRegistering("no-such-event");

        // The server refuses the unknown event id, so the activity falls back to the login screen
        // and nothing is stored.
        waitFor("the login screen", () -> activity.findViewById(R.id.userRegLoginEmailButton) != null);
        assertNull(attendeeWithEmail("cy.no-such-event@example.com"));
    }

    @Test
    public void anAutoRegistrationAnsweredWithoutJsonShowsTheRegistrationScreens() throws Exception {
        // The handler map is read through field, and put returns the real Register handler so that
        // the finally block can restore it for the tests that follow.
        Map<String, StubServer.Handler> handlers = (Map<String, StubServer.Handler>) field(server, "_handlers");
        // The reply is plain text, not JSON.
        StubServer.Handler register = handlers.put("Registration/Register", call -> "Service busy");
        try {
            final UserRegActivity activity = autoRegistering("ev1");
            waitFor("the login screen", () -> activity.findViewById(R.id.userRegLoginEmailButton) != null);
            // A failed parse leaves the earlier QR code in place.
            assertEquals("EARLIER", CurrentUser.getCurrentQRCode());
        } finally {
            handlers.put("Registration/Register", register);
        }
    }

    /**
     * The route is built by hand and serialized with Gson into the route extra. Its url points at
     * an asset on the stub server, so the page loads locally.
     */
    private static WebView openWebReg() throws Exception {
        Route route = new Route();
        route.RouteKey = "WebReg";
        route.MobileModuleTypeKey = "userreg";
        route.NavArgs = new HashMap<>();
        route.NavArgs.put("url", StubServer.BASE_URL + "assets/header.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegActivity.class);
        intent.putExtra(AppRouter.INTENT_EXTRA_ROUTE, new Gson().toJson(route));
        final UserRegActivity activity = Robolectric.buildActivity(UserRegActivity.class, intent).setup().get();
        waitFor("the web page", () -> activity.findViewById(R.id.webView) != null);
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void anUntrustedCertificateStopsTheRegistrationPage() throws Exception {
        // A one-element array lets the anonymous handler record the call.
        final boolean[] cancelled = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        WebView page = openWebReg();
        // A null SslError is passed, so the client's reaction cannot depend on the error's
        // details.
        Shadows.shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void webRegistrationStoresTheQrCodeAndOpensTheDefaultRoute() throws Exception {
        // What the page's script calls when its registration is done.
        Object bridge = Shadows.shadowOf(openWebReg()).getJavascriptInterface("pelvaliaMobileApp");
        // The bridge's class is reached by reflection, and setAccessible allows the call even if
        // the class or method is not public. The arguments are the QR code, the event id and an
        // empty third value.
        Method done = bridge.getClass().getDeclaredMethod("sendWebRegComplete", String.class, String.class, String.class);
        done.setAccessible(true);
        done.invoke(bridge, "WEBQR1", "ev2", "");

        // The web route ends on the default HomeMenu route, with the event and QR code taken from
        // the bridge call.
        assertEquals("HomeMenu", routeOf(nextStartedActivity()).RouteKey);
        assertEquals("ev2", CurrentUser.getCurrentPlatformEvent().Id);
        assertEquals("WEBQR1", CurrentUser.getCurrentQRCode());
    }
}
