/*
 * Shows the event pass screen through a data-bound layout backed by an EventPassViewModel built
 * from a user profile id. newInstance puts that id in the argument bundle and onCreate reads it
 * back, so the fragment has to be created through newInstance; a bare constructor leaves
 * getArguments() null. Each resume notifies the view model and turns acoustic status on, and
 * destroy hands cleanup to the view model.
 */
package com.pelvalia.userreg.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.databinding.FragmentEventPassBinding;
import com.pelvalia.userreg.viewmodels.EventPassViewModel;

public class EventPassFragment extends Fragment {

    private EventPassViewModel _viewModel;
    public ImageView qrCodeImageView;
    public Button scannerButton;
    /**
     * Bundle key shared by newInstance, which writes the profile id, and onCreate, which reads it.
     */
    private static final String ARG_USER_PROFILE_ID = "arg_user_profile_id";

    public EventPassFragment() {
        // Required empty public constructor
    }


    public static EventPassFragment newInstance(String userProfileId) {
        EventPassFragment fragment = new EventPassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_PROFILE_ID, userProfileId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so one view model lasts for the fragment's
        // whole life even if its view is inflated again.
        _viewModel = new EventPassViewModel(this.getArguments().getString(ARG_USER_PROFILE_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentEventPassBinding fragmentEventPassBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_event_pass, container, false);
        fragmentEventPassBinding.setEventPass(_viewModel);



        // Public view references looked up from the binding root; they stay null until
        // onCreateView has run.
        qrCodeImageView = fragmentEventPassBinding.getRoot().findViewById(R.id.qrCodeImage);
        scannerButton = fragmentEventPassBinding.getRoot().findViewById(R.id.scannerButton);


        Log.d("DEBUG", "QR Code "+CurrentUser.getCurrentQRCode());


        return fragmentEventPassBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        _viewModel.fragmentResumed();
        // Acoustic status is set true on every resume, and onPause does not set it back.
        PelvaliaApplication.getCurrentApplication().setAcousticStatus(true);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Guards the case where onCreate never assigned the view model.
        if(_viewModel !=null)
            _viewModel.onDestroy();
        super.onDestroy();
    }
}
