package com.pelvalia.fancam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.FanCamServices;

public class FanCamTest extends AppTestCase {

    private String qr;
    private static final List<String> mediaStore = new ArrayList<>();

    /** The device's media store: keeps the file paths added, drops the ones deleted. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            mediaStore.add(values.getAsString("_data"));
            return uri;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            return mediaStore.remove(args[0]) ? 1 : 0;
        }
    }

    @Before
    public void registerAttendee() {
        JsonObject attendee = server.addAttendee("Fan", "Cam", "fan@example.com");
        qr = attendee.get("QrCode").getAsString();
        CurrentUser.setCurrentQRCode(qr);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaStore.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static android.app.Application getApplication() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void myPhotosListsAlbumAndDownloadedEventPhotosInColumnsAndDeletes() throws Exception {
        File album = new File(PhotoHelper.getPhotoDirectory("FanCam"));
        File local = new File(album, "local.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(jpeg(0xff3366cc));
        }
        String hash = FanCamServices.store("ev1", qr, jpeg(0xffcc6633));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "MyPhotos")).setup().get();
        final RecyclerView list = main.findViewById(R.id.photoList);
        waitFor("both photos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        File downloaded = new File(album, hash + ".jpg");
        assertTrue(downloaded.exists());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        main.findViewById(R.id.twoColumnSelector).performClick();
        waitFor("two columns", () -> list.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) list.getLayoutManager()).getSpanCount() == 2);
        main.findViewById(R.id.singleColumnSelector).performClick();
        waitFor("one column", () -> !(list.getLayoutManager() instanceof GridLayoutManager));
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);

        waitFor("the list laid out", () -> list.getChildCount() == 2);
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one photo left", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(local.exists() && downloaded.exists());
    }

    @Test
    public void photoDetailSharesByEmailTwitterAndFacebook() throws Exception {
        File photo = new File(PhotoHelper.getPhotoDirectory("FanCam"), "mine.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(0xff3366cc));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "MyPhotos")).setup().get();
        final RecyclerView list = main.findViewById(R.id.photoList);
        waitFor("the photo", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitFor("the share bar", () -> main.findViewById(R.id.email) != null && main.findViewById(R.id.email).isEnabled());

        main.findViewById(R.id.email).performClick();
        Intent chooser = nextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("My event photo", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("file:///" + photo.getPath(), email.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        main.findViewById(R.id.twitter).performClick();
        Intent tweet = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals(photo.getPath(), tweet.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        main.findViewById(R.id.facebook).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ResolveInfo fb = new ResolveInfo();
        fb.activityInfo = new ActivityInfo();
        fb.activityInfo.packageName = "com.facebook.katana";
        fb.activityInfo.name = "com.facebook.katana.ShareActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, fb);
        main.findViewById(R.id.facebook).performClick();
        // With a Facebook app present the SDK's share dialog takes over (this host has no real one).
        assertEquals("com.facebook.FacebookActivity", nextStartedActivity().getComponent().getClassName());
    }
}
