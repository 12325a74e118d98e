package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.pelvalia.mobilecore.ApiHostChooser;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7 logout, J8 app invite and J13 API host switch. */
public class AccountRoutesTest extends StartedAppTestCase {

    private MainActivity open(String routeKey) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, routeKey)).setup().get();
    }

    @Test
    public void logoutAsksThenClearsTheUserAndGoesToTheStartupRoute() throws Exception {
        CurrentUser.setCurrentQRCode("QR12");
        open("Logout");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_logout), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Splash", routeOf(started).RouteKey);
        assertFalse(CurrentUser.getHasRegistered());
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("qr_codeev1", null));
    }

    @Test
    public void appInviteReachesFacebookAsFarAsThisHostAllows() throws Exception {
        open("InviteFriends");

        // The SDK runs with the manifest's app id; with Facebook's servers out of reach the
        // dialog can't be shown, so nothing is started.
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(RuntimeEnvironment.getApplication(), FacebookActivity.class), 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewApiHostOutlivesTheLogoutItCauses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = open("HomeMenu");
        assertEquals("Local", ApiHostChooser.getCurrentApiHostName(app));

        ApiHostChooser.setNewApiHost(main, ApiHostChooser.getNextApiHostName(app, "Local"));

        assertEquals("Loopback", ApiHostChooser.getCurrentApiHostName(app));
        assertEquals("http://localhost:8089/", ApiHostChooser.getCurrentApiBaseUrl(app));
        assertTrue(main.isFinishing());
    }
}
