/*
 * Shows the overlays as a list or grid and starts the camera once a chosen overlay is ready. The
 * template and overlays arrive as JSON arguments and are decoded in onCreate. onCreateView binds
 * the view model, picks a layout manager from the column count, and starts three asset downloads
 * for each overlay. A finished preview refreshes the adapter on the UI thread, while finished
 * portrait and landscape assets set flags on the overlay. A tap from the adapter reaches
 * onOverlaySelected. It ignores overlays whose assets are not all available, requests camera
 * permission when it is missing, and otherwise logs events and passes the position to
 * CameraActivity.
 */
package com.pelvalia.fancam.ui_capture;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentOverlayListBinding;
import com.pelvalia.fancam.models.Overlay;
import com.pelvalia.fancam.models.OverlayList;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class OverlaySelectorFragment extends Fragment {

    private static final String ARG_TEMPLATE = "template";
    private static final String ARG_OVERLAYS = "overlays";
    private OverlaySelectorViewModel _viewModel;
    private List<Overlay> _overlays;
    /**
     * -1 means no selection is pending. Otherwise it holds the position waiting for camera
     * permission: onResume retries that position, and a denied permission resets it.
     */
    private int _selectedOverlayIndex = -1;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;

    public OverlaySelectorFragment() {
        // Required empty public constructor
    }

    /**
     * Both values are stored as JSON strings because the argument Bundle cannot hold these objects
     * directly.
     */
    public static OverlaySelectorFragment newInstance(OverlayList template, List<Overlay> overlays) {
        OverlaySelectorFragment fragment = new OverlaySelectorFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString(ARG_TEMPLATE, gson.toJson(template));
        args.putString(ARG_OVERLAYS, gson.toJson(overlays));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        OverlayList template = gson.fromJson(getArguments().getString(ARG_TEMPLATE), OverlayList.class);

        // The anonymous TypeToken subclass keeps the generic List<Overlay> type, so Gson builds
        // Overlay elements rather than generic maps.
        Type listType = new TypeToken<List<Overlay>>() {
        }.getType();
        _overlays = gson.fromJson(getArguments().getString(ARG_OVERLAYS), listType);
        // Passing savedInstanceState lets a restored column count override the template default.
        _viewModel = new OverlaySelectorViewModel(savedInstanceState, template);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentOverlayListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_overlay_list,container, false);
        binding.setOverlayListLayout(_viewModel);
        View view = binding.getRoot();

        final OverlaySelectorRecyclerViewAdapter adapter = new OverlaySelectorRecyclerViewAdapter(_overlays, this);

        //cast view to recyclerview
        RecyclerView recyclerView = view.findViewById(R.id.overlayList);
        // Example: a column count of 0 or 1 gives a vertical list, and 3 gives a three-column
        // grid.
        if (_viewModel.getColumnCount() <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), _viewModel.getColumnCount()));
        }

        //put in adapter
        recyclerView.setAdapter(adapter);
        // Held in a final local so the download callbacks can post work with runOnUiThread.
        // Adapter changes must run on the main thread.
        final Activity activity = this.getActivity();
        // Each overlay starts three requests, so 4 overlays start 12. Failures are ignored and
        // leave the matching flag unset.
        for (final Overlay thisOverlay : _overlays) {
            //collect each asset so when all are download, show screen
            AssetRepository.getAssetCacheAsync(getActivity(), thisOverlay.PreviewAsset, new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Refreshes the whole list, so each row is bound again and finds its
                            // preview file on disk.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(String reason) {
                }
            });
            AssetRepository.getAssetCacheAsync(getActivity(), thisOverlay.PortraitAsset, new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    // Only sets the flag. No UI refresh is needed, because the flag is read only
                    // when the user taps the overlay.
                    thisOverlay.flagPortraitAssetAvailable();
                }

                @Override
                public void onFailure(String reason) {
                }
            });
            AssetRepository.getAssetCacheAsync(getActivity(), thisOverlay.LandscapeAsset, new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    thisOverlay.flagLandscapeAssetAvailable();
                }

                @Override
                public void onFailure(String reason) {
                }
            });
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // On grant the pending index is kept. onResume, which runs once the permission dialog
            // closes, then completes the selection.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//[0] == camera
                    //app can access camera.  do nothing
                } else {
                    // Covers both a denial and a cancelled request with empty arrays. Clearing the
                    // index stops onResume from asking again.
                    _selectedOverlayIndex = -1;
                    //app CANNOT access camera.
                    //notify the user that it would be a more grand experience with permissions
                    Toast.makeText(this.getContext(), "Allow access to camera in Settings to enjoy the full app experience!", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks this screen to portrait. The camera screen switches back to sensor orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Retries a selection that was postponed for the permission request.
        if (_selectedOverlayIndex != -1) {
            onOverlaySelected(_selectedOverlayIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The column count is written before super so it lands in the bundle that comes back to
        // onCreate.
        _viewModel.onSaveIntanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * position is the adapter index captured when the tapped row was bound.
     */
    public void onOverlaySelected(int position) {
        final Overlay thisOverlay = _overlays.get(position);

        // Taps on overlays whose assets are still downloading are ignored without feedback.
        if (!thisOverlay.allAssetsAvailable()) {
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            _selectedOverlayIndex = position;
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            _selectedOverlayIndex = -1;
            PelvaliaApplication.logAppEvent("FanCamOverlayList");
            CameraActivity caller = (CameraActivity) getActivity();

            // The logged key is the activity's current overlay path, read before
            // onOverlaySelectionComplete receives the new position.
            String overlayPath = caller.getCurrentOverlayPath();
            HashMap<String, String> overlayEvent = new HashMap<>();
            overlayEvent.put("OverlayKey", overlayPath);
            PelvaliaApplication.logAppEvent("OverlayApplied", overlayEvent);

            caller.onOverlaySelectionComplete(position);
        }
    }
}
