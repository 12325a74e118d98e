/*
 * Robolectric tests that open MainActivity on the logout, invite-friends and home routes and check
 * what each route does. Logout must be confirmed in an alert, then leave the user unregistered,
 * the stored QR code gone and the splash route started. The invite test makes the package manager
 * report a Facebook app, waits until the SDK sees it, and checks the invite intent's arguments. It
 * then removes that app again so that later tests run without one. The host test switches to the
 * next API host and expects the choice to stay after the activity finishes.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.widget.AppInviteDialog;
import com.pelvalia.mobilecore.ApiHostChooser;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import stubserver.StubServer;

/** J7 logout, J8 app invite and J13 API host switch. */
public class AccountRoutesTest extends StartedAppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so the route's action has run
     * by the time the activity is returned.
     */
    private MainActivity open(String routeKey) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, routeKey)).setup().get();
    }

    @Test
    public void logoutAsksThenClearsTheUserAndGoesToTheStartupRoute() throws Exception {
        // A stored code gives logout something to clear; the last assertion checks that the
        // qr_codeev1 preference is gone.
        CurrentUser.setCurrentQRCode("QR12");
        open("Logout");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_logout), shadowOf(dialog).getMessage());
        // Only the confirmation is pressed; everything checked below follows from it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Splash", routeOf(started).RouteKey);
        assertFalse(CurrentUser.getHasRegistered());
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("qr_codeev1", null));
    }

    @Test
    public void appInviteOpensTheFacebookAppsInviteDialogWithTheRoutesLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A Facebook app on the device: its platform activity and the protocol versions it lists.
        Intent platform = new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo fb = new ResolveInfo();
        fb.activityInfo = new ActivityInfo();
        fb.activityInfo.packageName = "com.facebook.katana";
        fb.activityInfo.name = "com.facebook.katana.ProxyAuth";
        // Makes the platform intent resolve to an activity of the Facebook app's package, which is
        // how the SDK finds the app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(platform, fb);
        ProviderInfo versions = new ProviderInfo();
        versions.authority = "com.facebook.katana.provider.PlatformProvider";
        versions.packageName = "com.facebook.katana";
        versions.name = FacebookAppVersions.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(versions);
        // The provider is registered with both the package manager and Robolectric, so the SDK's
        // version query for this authority reaches FacebookAppVersions.
        Robolectric.setupContentProvider(FacebookAppVersions.class, versions.authority);
        // An emulator running a debug build, where the SDK takes the Facebook app without its release signature.
        ShadowBuild.setBrand("generic");
        FacebookSdk.sdkInitialize(app);
        // Marks the app debuggable; together with the generic brand this stands for the
        // emulator-and-debug case described above.
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The versions load in the background, so the waitFor below polls canShow until they are
        // in.
        NativeProtocol.updateAllAvailableProtocolVersionsAsync();
        try {
            waitFor("the Facebook app's versions", AppInviteDialog::canShow);

            open("InviteFriends");

            Intent invite = nextStartedActivity();
            assertEquals("com.facebook.katana", invite.getPackage());
            Bundle args = NativeProtocol.getMethodArgumentsFromIntent(invite);
            assertEquals("https://fb.me/100000000000001", args.getString("app_link_url"));
            // The preview image URL is built on the test server's base URL.
            assertEquals(StubServer.BASE_URL + "assets/header.png", args.getString("preview_image_url"));
        } finally {
            // The SDK keeps the versions it read; the tests after this one have no Facebook app.
            shadowOf(app.getPackageManager()).removeProvider(new ComponentName(versions.packageName, versions.name));
            // With the provider gone, a fresh read leaves the SDK with no versions, and canShow
            // turns false.
            NativeProtocol.updateAllAvailableProtocolVersionsAsync();
            waitFor("the versions dropped", () -> !AppInviteDialog.canShow());
        }
    }

    /** The Facebook app's platform provider: the protocol versions the app answers. */
    public static class FacebookAppVersions extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers any query with one row holding a single protocol version.
            MatrixCursor versions = new MatrixCursor(new String[] {"version"});
            versions.addRow(new Object[] {NativeProtocol.PROTOCOL_VERSION_20140701});
            return versions;
        }

        /**
         * Only query matters to the SDK; the other operations return empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void aNewApiHostOutlivesTheLogoutItCauses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = open("HomeMenu");
        // Local is the starting host, and the next name after it is Loopback.
        assertEquals("Local", ApiHostChooser.getCurrentApiHostName(app));

        ApiHostChooser.setNewApiHost(main, ApiHostChooser.getNextApiHostName(app, "Local"));

        assertEquals("Loopback", ApiHostChooser.getCurrentApiHostName(app));
        assertEquals("http://localhost:8089/", ApiHostChooser.getCurrentApiBaseUrl(app));
        // setNewApiHost finishes the activity it was given, yet the new host is still stored.
        assertTrue(main.isFinishing());
    }
}
