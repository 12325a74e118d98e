/*
 * Runs the camera screen. It checks camera permission once in onCreate, rebuilds the capture
 * template from its JSON argument into a view model, and binds that model to the inflated layout.
 * Each onResume creates a new Preview over the layout's surface and wires the capture, flip and
 * flash buttons to it, and onPause drops the preview and surface references again. Preview calls
 * back through CameraInterface: sizeChanged records the orientation and reloads the overlay image,
 * flashIcon refreshes the flash button, and pictureWasTaken hands the bitmap to the host. The host
 * must be a CameraActivity, because several methods cast getActivity() to it.
 */
package com.pelvalia.fancam.ui_capture;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentCapturePictureBinding;
import com.pelvalia.fancam.models.Capture;
import com.pelvalia.mobilecore.PelvaliaApplication;

public class CapturePictureFragment extends Fragment implements CameraInterface {
    /**
     * Flash mode 0 to 3, used both as the view model's button index and as the value sent to
     * Preview.flashOn. It is static, so the chosen mode is shared by all instances and survives
     * the fragment being recreated.
     */
    private static int _flash = 0;
    // 1 = landscape, 0 = portrait
    private static int _orient;
    private static final String ARG_TEMPLATE = "template";
    private View _rootView;
    private SurfaceView _surfaceView;
    private Preview _preview;
    private CapturePictureViewModel _viewModel;
    /**
     * Set in onCreate and read by onResume. While it is false, no preview is created and no button
     * listeners are attached.
     */
    private Boolean _cameraAllowed = false;
    private Button _flashCameraButton;

    public CapturePictureFragment() {
        // Required empty public constructor
    }

    /**
     * Gson turns the template into a JSON string so it can travel in the argument Bundle. onCreate
     * decodes it again, so the template is rebuilt whenever the fragment is recreated.
     */
    public static CapturePictureFragment newInstance(Capture template) {
        CapturePictureFragment fragment = new CapturePictureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEMPLATE, new Gson().toJson(template));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permission is checked only here. If it is granted while this instance is alive,
        // _cameraAllowed stays false until the fragment is created again.
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.e("Pelvalia", "FanCam Capture loaded without camera permission.");
            Toast.makeText(this.getActivity(), "Camera permission is required.", Toast.LENGTH_LONG).show();
            _cameraAllowed = false;
        } else {
            _cameraAllowed = true;
        }

        // Expects the arguments written by newInstance; without them getArguments() is null and
        // this line throws.
        Capture template = new Gson().fromJson(getArguments().getString(ARG_TEMPLATE), Capture.class);
        _viewModel = new CapturePictureViewModel(template);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCapturePictureBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_capture_picture, container, false);


        //put your viewmodel into binding
        binding.setCapture(_viewModel);


        //get your root
        _rootView = binding.getRoot();


        // The root is kept because onResume, sizeChanged and loadOverlay all look up child views
        // from it.
        return _rootView;
    }

    @Override
    public void pictureWasTaken(Bitmap bitmap) {
        PelvaliaApplication.logAppEvent("FanCamCapture");
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        CameraActivity caller = (CameraActivity) getActivity();
        caller.onPictureCaptured(bitmap);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With _preview null, capture and flip taps do nothing until onResume builds a fresh
        // Preview.
        this._preview = null;
        this._surfaceView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensor orientation lets this screen rotate freely, while the overlay list locks itself
        // to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (_cameraAllowed) {
            loadOverlay();

            //HACK in to the default preview
            _surfaceView = _rootView.findViewById(R.id.cameraPreview);
            SurfaceHolder surfaceHolder = _surfaceView.getHolder();
            // The fragment passes itself as the CameraInterface, so Preview can call
            // pictureWasTaken, sizeChanged and flashIcon.
            _preview = new Preview(getActivity(), surfaceHolder, this, _rootView);

            View cameraButton = _rootView.findViewById(R.id.captureButton);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview.cameraReady is a static flag on Preview, so taps made before the
                    // camera is ready are ignored.
                    if (_preview != null && Preview.cameraReady) {
                        _preview.takePicture();
                    }
                }
            });

            View flipCamButton = _rootView.findViewById(R.id.flipCameraButton);
            flipCamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_preview != null && Preview.cameraReady) {
                        _preview.flipCamera();
                    }
                }
            });

            _flashCameraButton = _rootView.findViewById(R.id.flash);
            _flashCameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cycle through the four flash modes
                    _flash++;
                    // Example: from mode 3 a tap makes 4, which wraps to 0, giving the cycle 0, 1,
                    // 2, 3, 0.
                    if (_flash > 3) _flash = 0;
                    // flashIcon pushes the new mode into the view model, so the bound button shows
                    // that mode's image.
                    flashIcon(true);
                    _preview.flashOn(_flash);
                }
            });
        }
    }

    @Override
    public void sizeChanged(int w, int h) {

        // Example: 1920 by 1080 gives 1 (landscape). A square size, with w equal to h, counts as
        // portrait (0).
        if (w > h) {
            _orient = 1;
        } else {
            _orient = 0;
        }
        loadOverlay();
    }

    /**
     * Show the correct flash icon based on mode
     */
    @Override
    public void flashIcon(Boolean show) {
        // setFlash fires a binding change so getFlashButton is evaluated again. This method needs
        // _flashCameraButton and _preview, which onResume sets.
        _viewModel.setFlash(_flash);

        if (show) {
            _flashCameraButton.setVisibility(View.VISIBLE);
        } else {
            _flashCameraButton.setVisibility(View.INVISIBLE);
        }
        // Applies the current mode to the camera each time the icon is refreshed.
        _preview.flashOn(_flash);
    }

    /**
     * Ensure the correct overlay is shown
     */
    private void loadOverlay() {
        ImageView overlayImage = _rootView.findViewById(R.id.overlay);
        Picasso.with(getContext())
                .load("file://" + ((CameraActivity) getActivity()).getCurrentOverlayPath())
                .into(overlayImage);
    }
}
