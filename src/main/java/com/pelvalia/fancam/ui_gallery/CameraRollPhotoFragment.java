/*
 * Shows one camera-roll photo at full size with sharing controls. newInstance stores the FanCam id
 * and photo path as arguments, and onCreate turns them into a PhotoViewModel that asks the
 * repository for the FanCam. The layout binding then drives the two static binding adapters: one
 * loads the image file into an ImageView, and one turns sharing on once a FanCam is present. The
 * ShareView is looked up in onCreateView, and onResume, onPause and onActivityResult all use it,
 * so they depend on the view having been created first.
 */
package com.pelvalia.fancam.ui_gallery;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentPhotoBinding;
import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.fancam.ui_sharing.ShareView;
import com.pelvalia.mobilecore.PelvaliaApplication;

public class CameraRollPhotoFragment extends Fragment
{
    final private static String ARG_FANCAM_ID = "fancam-id";
    final private static String ARG_PHOTO_PATH = "photo-path";

    private PhotoViewModel _viewModel;
    private ShareView _shareView;

    /**
     * Data binding runs this whenever fan_cam or photo_path changes. The view model's FanCam stays
     * null until the repository delivers it, so the early return keeps sharing inactive until
     * then.
     */
    @BindingAdapter({"fan_cam", "photo_path"})
    public static void onFanCamAvailable(ShareView shareView, FanCam fanCam, String filePath)
    {
        if (fanCam == null)
            return;

        // Each share channel gets its own title and description from the FanCam. The fixed
        // "CameraRollPhotos" string is passed along with the media share type.
        shareView.activateShare(filePath,
                "CameraRollPhotos",
                ShareView.ShareType.MEDIA,
                fanCam.FacebookShareTitle,
                fanCam.TwitterShareTitle,
                fanCam.EmailShareTitle,
                fanCam.FacebookShareDescription,
                fanCam.TwitterShareDescription,
                fanCam.EmailShareDescription);
    }

    @BindingAdapter("photo_path")
    public static void onPhotoPathAvailable(ImageView imageView, String photoPath)
    {
        Context context = imageView.getContext();
        Picasso.with(context).load("file://" + photoPath).into(imageView);
    }

    public static CameraRollPhotoFragment newInstance(String fanCamId, String photoPath)
    {
        CameraRollPhotoFragment fragment = new CameraRollPhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FANCAM_ID, fanCamId);
        args.putString(ARG_PHOTO_PATH, photoPath);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PelvaliaApplication.logAppEvent("FanCamPhotoDetail");
        // Relies on newInstance having set both arguments. The detail screen always passes false
        // for canSave.
        _viewModel = new PhotoViewModel(getArguments().getString(ARG_FANCAM_ID),
                getArguments().getString(ARG_PHOTO_PATH),
                false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPhotoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false);
        binding.setPhoto(_viewModel);

        View view = binding.getRoot();
        _shareView = view.findViewById(R.id.sharing);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The Twitter receiver is registered only while the fragment is resumed. It is paired with
        // the unregister call in onPause.
        _shareView.registerTwitterReceiver(getActivity());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        _shareView.unregisterTwitterReceiver(getActivity());
    }

    @Override
    public void onDestroy()
    {
        // The view model stops receiving FanCam events once the fragment is gone.
        _viewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the ShareView so share flows it started from this fragment
        // can finish.
        _shareView.onActivityResult(requestCode, resultCode, data);
    }
}
