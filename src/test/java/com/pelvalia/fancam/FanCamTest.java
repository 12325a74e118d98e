/*
 * Tests the FanCam photo features: the My Photos gallery, photo sharing, and the capture flow from
 * overlay choice through merge, final image and upload. Each test starts from a stub attendee
 * whose QR code is current, camera and storage permissions granted, and a content provider under
 * the media authority that records inserted and deleted file paths in a static list. Capture tests
 * run with SensorCamera, a Camera shadow that supports zoom, focuses at once, returns a 40x30 JPEG
 * and can be made busy or fail one picture. openCapture registers a back and a front camera, picks
 * the first overlay and drives the preview surface callbacks before a test touches the camera
 * controls.
 */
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
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.fancam.databinding.FragmentPhotoBinding;
import com.pelvalia.fancam.models.Overlay;
import com.pelvalia.fancam.ui_capture.CameraActivity;
import com.pelvalia.fancam.ui_capture.OverlaySelectorFragment;
import com.pelvalia.fancam.ui_gallery.PhotoViewModel;
import com.pelvalia.mobilecore.CurrentUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FanCamServices;

public class FanCamTest extends AppTestCase {

    /**
     * QR code of this test's attendee, used to find uploads under ev1/<qr>.
     */
    private String qr;
    /**
     * Static because Robolectric creates the provider itself; the provider writes here and
     * registerAttendee clears it before each test.
     */
    private static final List<String> mediaStore = new ArrayList<>();

    /** The device's media store: keeps the file paths added, drops the ones deleted. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Records the _data column, the file path, and returns the given URI unchanged.
            mediaStore.add(values.getAsString("_data"));
            return uri;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            // args[0] is taken as the path to delete; returns 1 when it had been recorded,
            // otherwise 0.
            return mediaStore.remove(args[0]) ? 1 : 0;
        }
    }

    @Before
    public void registerAttendee() {
        JsonObject attendee = server.addAttendee("Fan", "Cam", "fan@example.com");
        qr = attendee.get("QrCode").getAsString();
        CurrentUser.setCurrentQRCode(qr);
        // Granted up front so the screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaStore.clear();
        // Registers the provider under the media authority for this test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Static flags would otherwise carry a busy camera or a pending failure into the next
        // test.
        SensorCamera.busy = SensorCamera.failPicture = false;
    }

    static byte[] jpeg(int color) {
        // A 40x30 bitmap filled with one colour and compressed at quality 90; the capture test
        // later expects the merged image to keep 40x30.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void myPhotosListsAlbumAndDownloadedEventPhotosInColumnsAndDeletes() throws Exception {
        // One photo sits in the local album and another only on the stub server, whose store call
        // returns the hash used for its file name after download.
        File album = new File(PhotoHelper.getPhotoDirectory("FanCam"));
        File local = new File(album, "local.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(jpeg(0xff3366cc));
        }
        String hash = FanCamServices.store("ev1", qr, jpeg(0xffcc6633));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "MyPhotos")).setup().get();
        final RecyclerView list = main.findViewById(R.id.photoList);
        // Two items means the local file and the server photo are both listed.
        waitFor("both photos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        File downloaded = new File(album, hash + ".jpg");
        assertTrue(downloaded.exists());
        // Three columns is the starting layout.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        main.findViewById(R.id.twoColumnSelector).performClick();
        waitFor("two columns", () -> list.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) list.getLayoutManager()).getSpanCount() == 2);
        main.findViewById(R.id.singleColumnSelector).performClick();
        // The single-column choice swaps the GridLayoutManager for a plain LinearLayoutManager.
        waitFor("one column", () -> !(list.getLayoutManager() instanceof GridLayoutManager));
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);

        waitFor("the list laid out", () -> list.getChildCount() == 2);
        // A long press asks for confirmation; the positive button deletes that photo.
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one photo left", () -> list.getAdapter().getItemCount() == 1);
        // Exactly one of the two files is gone; which one depends on the list's order, which the
        // test leaves open.
        assertTrue(local.exists() != downloaded.exists());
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
        // Opens the photo's detail, whose email button must be present and enabled before sharing.
        list.getChildAt(0).performClick();
        waitFor("the share bar", () -> main.findViewById(R.id.email) != null && main.findViewById(R.id.email).isEnabled());

        main.findViewById(R.id.email).performClick();
        // Email goes through a chooser, so the actual SENDTO intent sits inside EXTRA_INTENT.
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
        // With no app resolving a text/plain SEND, the facebook button shows a dialog instead of
        // sharing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ResolveInfo fb = new ResolveInfo();
        fb.activityInfo = new ActivityInfo();
        fb.activityInfo.packageName = "com.facebook.katana";
        fb.activityInfo.name = "com.facebook.katana.ShareActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registering a resolver for that SEND intent makes the package manager report the app, so
        // the next click takes the other branch.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, fb);
        main.findViewById(R.id.facebook).performClick();
        // With a Facebook app present the SDK's share dialog takes over (this host has no real one).
        assertEquals("com.facebook.FacebookActivity", nextStartedActivity().getComponent().getClassName());

        // Closed, the photo's view model no longer hears the bus.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("CameraRollPhotoFragment");
        PhotoViewModel model = ((FragmentPhotoBinding) DataBindingUtil.getBinding(detail.getView())).getPhoto();
        // Popping the detail synchronously closes it, so the bus registration can be checked right
        // after.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(EventBus.getDefault().isRegistered(model));
    }

    /**
     * The device's camera: zooms, focuses at once and hands over a real JPEG when a picture is taken.
     * Like a device's, it can be busy, throws once released and keeps its size while previewing.
     */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * Parameters from the last accepted setParameters call, read by the flash and zoom
         * assertions.
         */
        static Camera.Parameters applied;
        /**
         * busy makes open throw; failPicture makes the next takePicture throw once and then clears
         * itself.
         */
        static boolean busy, failPicture;
        /** The preview size last applied. */
        static String previewSize;
        /**
         * This camera's current preview size, starting at 640x480; previewSize mirrors the last
         * one applied across instances.
         */
        private String size = "640x480";

        @Implementation
        protected static Camera open(int cameraId) {
            // Throws as a camera held elsewhere would; otherwise the stock shadow opens the
            // camera.
            if (busy) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(cameraId);
        }

        private void held() {
            // Every later call on a released camera throws, like a device camera.
            if (isReleased()) throw new RuntimeException("Method called after release()");
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Adds zoom support with a maximum of 4, so the zoom seek bar has a range; progress 2
            // arrives as zoom 2.
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "4");
            return parameters;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            held();
            // Changing the preview size while previewing throws; the same size, or any size while
            // stopped, is accepted and recorded.
            if (isPreviewing() && !size.equals(parameters.get("preview-size"))) throw new RuntimeException("setParameters failed");
            previewSize = size = parameters.get("preview-size");
            super.setParameters(parameters);
            applied = parameters;
        }

        @Implementation
        protected void stopPreview() {
            held();
            super.stopPreview();
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            held();
            // Focus succeeds synchronously, so the caller's focus callback runs within this call.
            callback.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            held();
            if (failPicture) {
                // Cleared before throwing so the next capture succeeds.
                failPicture = false;
                throw new RuntimeException("takePicture failed");
            }
            // Only the JPEG callback fires, with a 40x30 image; the shutter and raw callbacks are
            // not called.
            jpeg.onPictureTaken(jpeg(0xff2255aa), null);
        }
    }

    /** The capture screen for the first overlay, its preview surface made at the given size. */
    private static CameraActivity openCapture(int width, int height) throws Exception {
        // Camera ids 0 (back) and 1 (front) give the flip button two cameras to switch between.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                routeIntent(CameraActivity.class, "FanCamCapture")).setup().get();
        // Two overlay cells mark the overlay list as populated.
        waitFor("the overlays", () -> camera.findViewById(R.id.overlayList) != null
                && ((RecyclerView) camera.findViewById(R.id.overlayList)).getChildCount() == 2);
        // Taps count once the overlay's images are downloaded.
        waitFor("the capture screen", () -> {
            RecyclerView overlays = camera.findViewById(R.id.overlayList);
            // findViewById returns null once no overlay list is in the view tree, so the tap is
            // skipped then.
            if (overlays != null) overlays.getChildAt(0).performClick();
            return camera.findViewById(R.id.cameraPreview) != null;
        });
        // Calls each registered holder callback by hand, as a real surface would: created, then
        // changed to the requested width and height with format 0.
        SurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.cameraPreview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) camera.findViewById(R.id.cameraPreview)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, width, height);
        }
        return camera;
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void captureWithOverlayMergesAndUploadsToTheEventGallery() throws Exception {
        final CameraActivity camera = openCapture(480, 640);
        final FragmentManager fragments = camera.getSupportFragmentManager();
        Button flash = camera.findViewById(R.id.flash);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Clicking the flash button must apply FLASH_MODE_OFF through setParameters and relabel
        // the button.
        flash.performClick();
        waitFor("flash off", () -> flash.getText().toString().equals("Flash off"));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, SensorCamera.applied.getFlashMode());
        ((SeekBar) camera.findViewById(R.id.seekBar)).setProgress(2);
        // Progress 2 reaches setParameters as zoom 2, within the shadow's max-zoom of 4.
        assertEquals(2, SensorCamera.applied.getZoom());
        int opened = ShadowCamera.getLastOpenedCameraId();
        camera.findViewById(R.id.flipCameraButton).performClick();
        // With cameras 0 and 1, flipping opens the other one: 1 - 0 = 1, or 1 - 1 = 0.
        assertEquals(1 - opened, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.captureButton).performClick();
        waitFor("the merge screen", () -> fragments.findFragmentByTag("CameraMergeImage") != null
                && fragments.findFragmentByTag("CameraMergeImage").getView() != null);
        View photoShown = camera.findViewById(R.id.mergeImagesPhoto), overlayShown = camera.findViewById(R.id.mergeImagesOverlay);
        // The overlay view must cover exactly the photo view's bounds once laid out.
        waitFor("the overlay over the photo", () -> photoShown.getWidth() > 0 && overlayShown.getLeft() == photoShown.getLeft()
                && overlayShown.getTop() == photoShown.getTop() && overlayShown.getRight() == photoShown.getRight()
                && overlayShown.getBottom() == photoShown.getBottom());
        String first = camera.getCurrentOverlayPath();
        camera.findViewById(R.id.nextOverlayButton).performClick();
        // Next changes the overlay path and previous restores the first.
        assertFalse(first.equals(camera.getCurrentOverlayPath()));
        camera.findViewById(R.id.previousOverlayButton).performClick();
        assertEquals(first, camera.getCurrentOverlayPath());
        camera.findViewById(R.id.doneBtn).performClick();
        waitFor("the final image", () -> fragments.findFragmentByTag("CameraFinalImage") != null
                && fragments.findFragmentByTag("CameraFinalImage").getView() != null);

        File[] merged = new File(PhotoHelper.getPhotoDirectory("FanCam")).listFiles();
        // The album holds only the merged file, at the 40x30 size of the shadow's picture.
        assertEquals(1, merged.length);
        Bitmap image = BitmapFactory.decodeFile(merged[0].getPath());
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());

        ((Switch) camera.findViewById(R.id.finalImageShareSwitch)).setChecked(true);
        camera.findViewById(R.id.finalImageDoneButton).performClick();
        // With the share switch on, done uploads to the stub under ev1/<qr>; the uploaded bytes
        // must equal the merged file's.
        waitFor("the upload", () -> FanCamServices.photos.containsKey("ev1/" + qr));
        assertTrue(Arrays.equals(Files.readAllBytes(merged[0].toPath()),
                FanCamServices.photos.get("ev1/" + qr).values().iterator().next()));
        // Afterwards the flow returns to capture, one back-stack entry deep.
        waitFor("capture again", () -> fragments.findFragmentByTag("PhotoCaptureFragment") != null
                && fragments.getBackStackEntryCount() == 1);
    }

    @Test
    @Config(shadows = SensorCamera.class)
    public void captureGoesOnAfterABusyCameraAndAFailedPicture() throws Exception {
        // The surface is 240 wide and 320 tall; the preview size applied reads 320x240.
        final CameraActivity camera = openCapture(240, 320);
        // The preview size is applied while the preview is stopped.
        assertEquals("320x240", SensorCamera.previewSize);
        // The first flip meets a busy camera whose open throws; the second flip, with busy
        // cleared, must still open one.
        SensorCamera.busy = true;
        camera.findViewById(R.id.flipCameraButton).performClick();
        SensorCamera.busy = false;
        camera.findViewById(R.id.flipCameraButton).performClick();
        // The first capture's takePicture throws; the second must still reach the merge screen.
        SensorCamera.failPicture = true;
        camera.findViewById(R.id.captureButton).performClick();
        camera.findViewById(R.id.captureButton).performClick();
        waitFor("the merge screen", () -> camera.getSupportFragmentManager().findFragmentByTag("CameraMergeImage") != null);
    }

    @Test
    public void rotatedBeforeItsConfigLoadsTheCameraStillShowsTheOverlays() throws Exception {
        Intent intent = routeIntent(CameraActivity.class, "FanCamCapture");
        Bundle state = new Bundle();
        // The first activity saves its state and stops straight after start, and is never
        // destroyed.
        Robolectric.buildActivity(CameraActivity.class, intent).create().start().saveInstanceState(state).stop();
        // Waits until no thread is running code from the fancam repositories package, so the first
        // activity's load has finished with no screen listening.
        waitFor("the first screen's load to end unheard", () -> Thread.getAllStackTraces().values().stream().noneMatch(
                frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith("com.pelvalia.fancam.repositories"))));
        // The second activity is restored from the saved bundle and must still reach the overlay
        // list.
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup(state).get();
        waitFor("the overlays", () -> camera.findViewById(R.id.overlayList) != null);
    }

    @Test
    public void aRecycledOverlayWithoutPreviewSelectsItself() throws Exception {
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                routeIntent(CameraActivity.class, "FanCamCapture")).setup().get();
        final FragmentManager fragments = camera.getSupportFragmentManager();
        waitFor("the overlays", () -> fragments.findFragmentByTag("OverlaySelector") != null);
        // Copies the selector's arguments, clears the second overlay's preview asset in its JSON,
        // and puts the edited list back.
        Bundle args = new Bundle(fragments.findFragmentByTag("OverlaySelector").getArguments());
        List<Overlay> overlays = new Gson().fromJson(args.getString("overlays"), new TypeToken<List<Overlay>>(){}.getType());
        overlays.get(1).PreviewAsset = null;
        args.putString("overlays", new Gson().toJson(overlays));
        final OverlaySelectorFragment selector = new OverlaySelectorFragment();
        selector.setArguments(args);
        // commitNow installs the new selector synchronously so its view exists on the next line.
        fragments.beginTransaction().replace(R.id.container, selector).commitNow();

        RecyclerView list = selector.getView().findViewById(R.id.overlayList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to item 0 and then rebound to item 1, as the list does when it
        // reuses a view.
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Recycled for the overlay without a preview: no spinner, and a tap selects that overlay.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.spinner).getVisibility());
        // Clicks the holder while the selector is still attached, until the capture preview
        // appears.
        waitFor("the capture screen", () -> {
            if (selector.isAdded()) holder.itemView.performClick();
            return camera.findViewById(R.id.cameraPreview) != null;
        });
        // The second overlay's portrait image shows the rebound holder selected item 1, not item
        // 0.
        assertTrue(camera.getCurrentOverlayPath().endsWith("fancam_overlay2_portrait.png"));
    }

    @Test
    public void finalImageWithTheGallerySwitchOffReturnsToCaptureWithoutUploading() throws Exception {
        final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                routeIntent(CameraActivity.class, "FanCamCapture")).setup().get();
        waitFor("the overlays", () -> camera.findViewById(R.id.overlayList) != null);
        File photo = new File(PhotoHelper.getPhotoDirectory("FanCam"), "merged.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(0xff3366cc));
        }
        // Skips capture by reporting a finished merge for a file already in the album.
        camera.onMergeComplete(photo.getPath());
        waitFor("the final image", () -> camera.findViewById(R.id.finalImageDoneButton) != null);
        // The gallery share switch starts off.
        assertFalse(((Switch) camera.findViewById(R.id.finalImageShareSwitch)).isChecked());
        camera.findViewById(R.id.finalImageDoneButton).performClick();
        waitFor("capture again", () -> camera.getSupportFragmentManager().findFragmentByTag("PhotoCaptureFragment") != null);
        // Gives a background upload time to reach the stub, so the absence check below means
        // something.
        Thread.sleep(300);
        assertFalse(FanCamServices.photos.containsKey("ev1/" + qr));
    }
}
