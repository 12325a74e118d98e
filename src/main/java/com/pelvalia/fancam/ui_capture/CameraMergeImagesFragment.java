/*
 * Runs the merge step of capture. The template travels as JSON in the arguments, and the photo
 * travels through the static _photo field set in newInstance. onCreateView binds the view model,
 * shows the photo and loads the overlay currently chosen in CameraActivity. Next and previous ask
 * CameraActivity to move to another overlay and then reload it. Done draws the photo and overlay
 * into one JPEG and passes its path to onMergeComplete only when the write succeeded.
 */
package com.pelvalia.fancam.ui_capture;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pelvalia.fancam.PhotoHelper;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentCameraMergeImagesBinding;
import com.pelvalia.fancam.models.Merge;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the captured photo under the current overlay. Next / previous step through the overlays;
 * Done draws photo and overlay into one JPEG in the album and hands its path to CameraActivity.
 */
public class CameraMergeImagesFragment extends Fragment {

    private static final String ARG_TEMPLATE = "template";
    private static final String ARG_ALBUM_NAME = "album-name";
    /**
     * Static, like the capture screen's flash mode: a photo is too big for the arguments bundle,
     * and it must outlive the rotation this screen allows.
     */
    private static Bitmap _photo;

    private CameraMergeImagesViewModel _viewModel;
    private FragmentCameraMergeImagesBinding _binding;

    public CameraMergeImagesFragment() {
        // Required empty public constructor
    }

    public static CameraMergeImagesFragment newInstance(Merge template, Bitmap photo, String albumName) {
        CameraMergeImagesFragment fragment = new CameraMergeImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEMPLATE, new Gson().toJson(template));
        args.putString(ARG_ALBUM_NAME, albumName);
        fragment.setArguments(args);
        // The photo is set when the fragment is built and is not restored from the bundle. A later
        // newInstance call replaces it for every instance.
        _photo = photo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Merge template = new Gson().fromJson(getArguments().getString(ARG_TEMPLATE), Merge.class);
        // A single view model per fragment creation is built from the JSON template.
        _viewModel = new CameraMergeImagesViewModel(template);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_merge_images, container, false);
        _binding.setMerge(_viewModel);
        _binding.mergeImagesPhoto.setImageBitmap(_photo);
        loadOverlay();

        _binding.nextOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CameraActivity moves to another overlay first, so that loadOverlay reads the new
                // path. Swapping these two calls would reload the old overlay.
                getCameraActivity().nextOverlay();
                loadOverlay();
            }
        });
        _binding.previousOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCameraActivity().previousOverlay();
                loadOverlay();
            }
        });
        _binding.doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = mergeImages();
                // A null path means the JPEG could not be written and the error was logged, so the
                // user stays on this screen.
                if (path != null) {
                    getCameraActivity().onMergeComplete(path);
                }
            }
        });
        return _binding.getRoot();
    }

    private CameraActivity getCameraActivity() {
        return (CameraActivity) getActivity();
    }

    private void loadOverlay() {
        Picasso.with(getContext())
                .load("file://" + getCameraActivity().getCurrentOverlayPath())
                .into(_binding.mergeImagesOverlay);
    }

    /**
     * The overlay is stretched over the whole photo, as the screen shows it. Returns the JPEG's
     * path, or null when it could not be written.
     */
    private String mergeImages() {
        // A mutable ARGB_8888 copy is needed because Canvas draws only into a mutable bitmap. The
        // copy also leaves _photo unchanged for another merge.
        Bitmap merged = _photo.copy(Bitmap.Config.ARGB_8888, true);
        // decodeFile returns null when the overlay cannot be read, and the photo is then saved
        // without an overlay.
        Bitmap overlay = BitmapFactory.decodeFile(getCameraActivity().getCurrentOverlayPath());
        if (overlay != null) {
            // A null source rect takes the whole overlay, and the destination is the whole photo.
            // For example, a 1080x1080 overlay on a 1920x1080 photo is stretched to 1920 px wide.
            new Canvas(merged).drawBitmap(overlay, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        }

        String albumName = getArguments().getString(ARG_ALBUM_NAME);
        // The name uses the current time in milliseconds, for example FanCam_<millis>.jpg, inside
        // the album's photo directory.
        File file = new File(PhotoHelper.getPhotoDirectory(albumName), "FanCam_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 90 out of 100.
            merged.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            PelvaliaApplication.logError(ex);
            return null;
        }
        return file.getAbsolutePath();
    }
}
