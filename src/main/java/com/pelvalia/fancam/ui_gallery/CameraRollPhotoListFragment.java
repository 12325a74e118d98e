/*
 * Shows the photos of a FanCam album as a list or grid and lets the user open or delete them.
 * onCreate builds a CameraRollPhotoListViewModel, which loads the template and photo paths in the
 * background. onCreateView binds that view model and hands its photo list to the recycler adapter;
 * the view model and adapter share the same list object. Adapter taps call back into
 * onPhotoSelected, which swaps in a CameraRollPhotoFragment, and long presses call
 * onPhotoSelectedToDelete. The write-storage permission check at view creation decides whether the
 * view model downloads event photos into the album.
 */
package com.pelvalia.fancam.ui_gallery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvalia.fancam.PhotoHelper;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.databinding.FragmentPhotoListBinding;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class CameraRollPhotoListFragment extends Fragment
{
    private static final String ARG_FAN_CAM_ID = "fan-cam-id";

    public static final int CAMERA_ROLL_PHOTO_LIST_PERMISSIONS_REQUEST_WRITE_EXTERNAL_SAVE = 333;

    private CameraRollPhotoListViewModel _viewModel;
    private View _rootView;

    /**
     * A count of 0 or 1 gives a vertical list, and 3 gives a three-span grid. Every change of
     * columnCount installs a fresh layout manager.
     */
    @BindingAdapter("columnCount")
    public static void bindColumnCount(RecyclerView recyclerView, int columnCount)
    {
        RecyclerView.LayoutManager layoutManager = null;

        if (columnCount <= 1)
            layoutManager = new LinearLayoutManager(recyclerView.getContext());
        else
            layoutManager = new GridLayoutManager(recyclerView.getContext(), columnCount);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Ignores the list argument because the adapter holds the same ArrayList that the view model
     * mutates in place, so a data-set refresh is all that is needed.
     */
    @BindingAdapter("photos")
    public static void bindPhotos(RecyclerView recyclerView, ArrayList<String> photos)
    {
        // The adapter is attached only in onCreateView, so a binding pass that comes earlier has
        // nothing to notify.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    public static CameraRollPhotoListFragment newInstance(String fanCamId)
    {
        CameraRollPhotoListFragment fragment = new CameraRollPhotoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAN_CAM_ID, fanCamId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PelvaliaApplication.logAppEvent("FanCamPhotoGallery");
        // Passing savedInstanceState lets the view model restore the column count after
        // recreation.
        _viewModel = new CameraRollPhotoListViewModel(savedInstanceState, getArguments().getString(ARG_FAN_CAM_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentPhotoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo_list, container, false);
        binding.setPhotoListLayout(_viewModel);
        _rootView = binding.getRoot();

        // The adapter gets the view model's own list instance, so later additions and deletions
        // there show up after notifyDataSetChanged.
        CameraRollPhotoListItemRecyclerViewAdapter adapter = new CameraRollPhotoListItemRecyclerViewAdapter(_viewModel.getPhotos(), this);

        RecyclerView photoListRecv = _rootView.findViewById(R.id.photoList);
        photoListRecv.setAdapter(adapter);

        TextView deleteText = _rootView.findViewById(R.id.deleteTextView);
        deleteText.setVisibility(View.VISIBLE);

        if (_viewModel.getInstructions() != null)
            _viewModel.getInstructions().applyLayout(getActivity(), deleteText);

        // setCanWrite(true) also starts the event-photo download in the view model. With
        // permission denied, only photos already in the album are shown.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
            _viewModel.setCanWrite(false);
        else
            _viewModel.setCanWrite(true);

        return _rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only the view model's column count is saved; the photos are reloaded from disk.
        _viewModel.onSaveIntanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        _viewModel.onDestroy();
        super.onDestroy();
    }

    public void onPhotoSelected(String photoPath)
    {
        FragmentManager manager = getFragmentManager();
        CameraRollPhotoFragment cameraRollPhotoFragment = CameraRollPhotoFragment.newInstance(_viewModel.getFanCamId(), photoPath);
        String TAG = "CameraRollPhotoFragment";

        // Replaces whatever container holds this fragment's root view, so _rootView must be
        // attached to a parent. The back-stack entry lets Back return to the grid.
        manager.beginTransaction().replace(((ViewGroup)_rootView.getParent()).getId(), cameraRollPhotoFragment, TAG).addToBackStack(TAG).commit();
    }

    public void onPhotoSelectedToDelete(String photoPath)
    {
        presentDeleteDialog(photoPath);
    }

    /**
     * The dialog cannot be dismissed without choosing. YES removes the file from disk, then from
     * the media store, then from the view model's list, which refreshes the grid through the
     * photos binding.
     */
    private void presentDeleteDialog(final String photo)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        alertDialogBuilder.setTitle("Delete photo?");
        alertDialogBuilder
                .setMessage("Do you want to delete this photo?")
                .setPositiveButton("YES",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                File photoFile = new File(photo);
                                photoFile.delete();
                                PhotoHelper.deleteFileFromMediaStore(getContext(), photoFile);
                                _viewModel.deletePhoto(photo);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("NO",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                dialog.cancel();
                            }
                        }).setCancelable(false);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
