/*
 * Hosts the fan-cam flow in one fragment container. It loads the config and overlays through the
 * repositories, receives them as EventBus events, then swaps fragments for overlay selection,
 * capture, merge and final image. The fragments call back into its public methods, which share
 * three pieces of state: the config, the overlay list and the selected index. The config must
 * arrive before overlays are requested, and both must be present before the selector is shown.
 * Config and overlays are saved as Gson JSON across recreation, so only the parts not yet received
 * are loaded again.
 */
package com.pelvalia.fancam.ui_capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.fancam.models.Overlay;
import com.pelvalia.fancam.repositories.FanCamRepository;
import com.pelvalia.fancam.repositories.OverlayRepository;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.Asset;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends AppCompatActivity {

    /**
     * Bundle keys: the first and third hold JSON strings, the middle one holds the selected index.
     */
    private static final String STATE_OVERLAYS = "overlay-gallery-state";
    private static final String STATE_CURRENT_OVERLAY = "current-overlay_state";
    private static final String STATE_FAN_CAM = "fan-cam-state";

    private FanCam _fanCam;
    private List<Overlay> _overlays;
    /**
     * Index into _overlays. nextOverlay and previousOverlay keep it within 0 to size-1 by wrapping
     * around.
     */
    private int _currentOverlayIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Registered before any load starts, because a non-sticky event posted with no subscriber
        // is not delivered later.
        EventBus.getDefault().register(this);

        // On a fresh start the config is loaded from the route, and overlays follow from
        // onFanCamAvailable.
        if (savedInstanceState == null) {
            getFanCam();
        } else {

            String jsFanCam = savedInstanceState.getString(STATE_FAN_CAM);
            // Recreated before the config had arrived, so the load starts over.
            if (TextUtils.isEmpty(jsFanCam)) {
                getFanCam();
            } else {

                Gson gson = new Gson();

                _fanCam = gson.fromJson(jsFanCam, FanCam.class);

                String jsOverlays = savedInstanceState.getString(STATE_OVERLAYS);

                // Config restored but overlays not, so only overlays are fetched. When both are
                // restored, nothing is fetched or shown here; the fragment back stack is restored
                // along with the activity.
                if (TextUtils.isEmpty(jsOverlays)) {
                    OverlayRepository.getOverlaysAsync(_fanCam.DefaultPlatformEventId);
                } else {
                    _overlays = gson.fromJson(jsOverlays, new TypeToken<ArrayList<Overlay>>(){}.getType());
                    _currentOverlayIndex = savedInstanceState.getInt(STATE_CURRENT_OVERLAY);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate already registered on the first start. The check avoids a second register call,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Events posted while the activity is stopped are not queued for it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment currently in the container, whichever screen that is.
        Fragment captureFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        captureFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the router's own request code is handed to AppRouter; other codes get the default
        // handling alone.
        if (requestCode == AppRouter.PERMISSION_REQUEST) {
            AppRouter.onRequestPermissionsResult(this, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Gson gson = new Gson();

        // What has not loaded yet is left out, so onCreate fetches it again.
        if (_fanCam != null) {
            outState.putString(STATE_FAN_CAM, gson.toJson(_fanCam));
        }
        if (_overlays != null) {
            outState.putString(STATE_OVERLAYS, gson.toJson(_overlays));
        }
        // The index is stored even without overlays, but onCreate reads it back only when overlays
        // were restored too.
        outState.putInt(STATE_CURRENT_OVERLAY, _currentOverlayIndex);
    }

    @Override
    public void onBackPressed() {

        // super pops the top screen. An empty back stack afterwards means the first screen was
        // left, so the activity finishes instead of showing an empty container.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * Runs on the main thread, like the UI that reads the fields, and chains the overlay load once
     * the config is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFanCamAvailable(FanCam fanCam) {
        _fanCam = fanCam;
        OverlayRepository.getOverlaysAsync(_fanCam.DefaultPlatformEventId);
    }

    /**
     * The selector appears only when the config is also present, because of the guard in
     * showOverlaySelector.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOverlaysAvailable(List<Overlay> overlays) {
        _overlays = overlays;
        showOverlaySelector();
    }

    /**
     * Picks the asset for the current rotation: landscape falls back to portrait when the overlay
     * has no landscape asset, while portrait never falls back. Overlays must be loaded, and the
     * index must point into the list.
     */
    public String getCurrentOverlayPath() {
        Asset currentOverlay;
        if (isLandscape()) {
            currentOverlay = _overlays.get(_currentOverlayIndex).LandscapeAsset;
            if (currentOverlay == null) {
                currentOverlay = _overlays.get(_currentOverlayIndex).PortraitAsset;
            }
        } else {
            currentOverlay = _overlays.get(_currentOverlayIndex).PortraitAsset;
        }
        return AssetRepository.getAbsolutePath(currentOverlay);
    }

    /**
     * Wraps from last to first: with 3 overlays, index 2 becomes 0.
     */
    public void nextOverlay() {
        if (_currentOverlayIndex == _overlays.size() - 1) {
            _currentOverlayIndex = 0;
        } else {
            _currentOverlayIndex++;
        }
    }

    /**
     * Wraps from first to last: with 3 overlays, index 0 becomes 2.
     */
    public void previousOverlay() {
        if (_currentOverlayIndex == 0) {
            _currentOverlayIndex = _overlays.size() - 1;
        } else {
            _currentOverlayIndex--;
        }
    }

    /**
     * The picked index is stored as given, then the capture screen opens.
     */
    public void onOverlaySelectionComplete(int overlayIndex) {
        _currentOverlayIndex = overlayIndex;
        showCaptureFragment();
    }

    /**
     * Gives the merge screen the merge template, the captured bitmap and the album name, and
     * pushes it on the back stack.
     */
    public void onPictureCaptured(Bitmap capturedPhoto) {
        showFragment(CameraMergeImagesFragment.newInstance(_fanCam.MergeTemplate, capturedPhoto, _fanCam.AlbumName), "CameraMergeImage");
    }

    /**
     * Gives the final-image screen the whole config and the given file path.
     */
    public void onMergeComplete(String filePath) {
        showFragment(CameraFinalImageFragment.newInstance(_fanCam, filePath), "CameraFinalImage");
    }

    public void onFinalImageComplete() {
        try {
            // Clears every back-stack entry, selector included, so afterwards the new capture
            // screen is the only entry. If popping throws, the exception is only logged and
            // capture is still shown.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
            Log.i("DEBUG", "IllegalStateException on exit");
        }
        showCaptureFragment();
    }

    private void getFanCam() {
        // The route comes from the launching intent, and its MobileModuleConfigId selects which
        // config file to load.
        Route currentRoute = AppRouter.unpackRoute(this, getIntent());

        // Without a route nothing is loaded, so no event arrives and no fragment is shown.
        if (currentRoute == null) {
            PelvaliaApplication.logNegativeEvent("CameraActivity launched without a Route.");
            return;
        }
        FanCamRepository.getFanCamAsync(currentRoute.MobileModuleConfigId);
    }

    public boolean isLandscape() {
        // Uses display rotation rather than configuration: 90 or 270 degrees counts as landscape.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    private void showCaptureFragment() {
        showFragment(CapturePictureFragment.newInstance(_fanCam.CaptureTemplate), "PhotoCaptureFragment");
    }

    private void showOverlaySelector() {
        if (_fanCam == null || _overlays == null) {
            return;
        }

        showFragment(OverlaySelectorFragment.newInstance(_fanCam.OverlayListTemplate, _overlays), "OverlaySelector");
    }

    private void showFragment(Fragment fragment, String tag) {
        // Each screen replaces the container's content and is pushed under its tag, so Back
        // returns to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }
}
