/*
 * Shows the merged image stored at a file path, along with the share bar and a done button.
 * newInstance stores the FanCam as JSON and stores the path in the arguments. onCreate restores
 * both before onCreateView uses them to bind the template, load the file with Picasso and activate
 * sharing. The share view's Twitter receiver follows onResume and onPause, and activity results
 * are forwarded to it. Done may start a gallery upload and then tells CameraActivity the step is
 * finished.
 */
package com.pelvalia.fancam.ui_capture;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentCameraFinalImageBinding;
import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.fancam.repositories.PhotoRepository;
import com.pelvalia.fancam.ui_sharing.ShareView;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.models.PlatformEvent;

import java.io.File;

/**
 * Shows the merged image with the share bar. Done uploads it to the event's gallery when the
 * share-in-gallery switch is on, then returns to capture.
 */
public class CameraFinalImageFragment extends Fragment {

    private static final String ARG_FAN_CAM = "fan-cam";
    private static final String ARG_PATH = "path";

    private FanCam _fanCam;
    private String _path;
    private FragmentCameraFinalImageBinding _binding;

    public CameraFinalImageFragment() {
        // Required empty public constructor
    }

    public static CameraFinalImageFragment newInstance(FanCam fanCam, String path) {
        CameraFinalImageFragment fragment = new CameraFinalImageFragment();
        Bundle args = new Bundle();
        // A Bundle holds no FanCam, so the FanCam is stored as a Gson JSON string and read back in
        // onCreate.
        args.putString(ARG_FAN_CAM, new Gson().toJson(fanCam));
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance, so a fragment built through the empty constructor
        // alone would have none here.
        _fanCam = new Gson().fromJson(getArguments().getString(ARG_FAN_CAM), FanCam.class);
        _path = getArguments().getString(ARG_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_final_image, container, false);
        _binding.setFinalImage(new CameraFinalImageViewModel(_fanCam.FinalImageTemplate));

        Picasso.with(getContext()).load(new File(_path)).into(_binding.finalImagePhoto);

        // The prompt is optional; without it the switch keeps the layout's own look.
        if (_fanCam.FinalImageTemplate.ShareInGalleryPrompt != null) {
            _fanCam.FinalImageTemplate.ShareInGalleryPrompt.applyLayout(getActivity(), _binding.finalImageShareSwitch);
        }

        // The local file is shared as media, with separate Facebook, Twitter and email titles and
        // descriptions taken from the FanCam.
        _binding.sharing.activateShare(_path,
                "FanCamFinalImage",
                ShareView.ShareType.MEDIA,
                _fanCam.FacebookShareTitle,
                _fanCam.TwitterShareTitle,
                _fanCam.EmailShareTitle,
                _fanCam.FacebookShareDescription,
                _fanCam.TwitterShareDescription,
                _fanCam.EmailShareDescription);

        _binding.finalImageDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is told the step is finished right after the post call returns,
                // whether or not the switch is checked.
                if (_binding.finalImageShareSwitch.isChecked()) {
                    // Without a current event the photo goes to the FanCam's default event.
                    PlatformEvent event = CurrentUser.getCurrentPlatformEvent();
                    String eventId = (event != null) ? event.Id : _fanCam.DefaultPlatformEventId;
                    PhotoRepository.postPhotoAsync(eventId, CurrentUser.getCurrentQRCode(), _path);
                }
                ((CameraActivity) getActivity()).onFinalImageComplete();
            }
        });
        return _binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and removed in onPause, so it is active only
        // while the fragment is resumed. The two calls must stay paired.
        _binding.sharing.registerTwitterReceiver(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        _binding.sharing.unregisterTwitterReceiver(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result this fragment receives is passed on to the share view.
        _binding.sharing.onActivityResult(requestCode, resultCode, data);
    }
}
