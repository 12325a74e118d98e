/*
 * Shows the waiver from the activity's waiver template and moves the user on when it is accepted.
 * Acceptance goes to the login screen when the registration shows its modal on load, and otherwise
 * straight to the form.
 */
package com.pelvalia.userreg.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.UserRegActivity;
import com.pelvalia.userreg.databinding.FragmentWaiverBinding;
import com.pelvalia.userreg.viewmodels.WaiverViewModel;

public class WaiverFragment extends Fragment {

    public static WaiverFragment newInstance() {
        WaiverFragment fragment = new WaiverFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WaiverViewModel model = new WaiverViewModel(((UserRegActivity) getActivity()).getWaiverTemplate());

        // display waiver

        FragmentWaiverBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_waiver, container, false);
        binding.setWaiver(model);
        View view = binding.getRoot();

        view.findViewById(R.id.userRegWaiverAcceptButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // move on to login or registration form
                if(((UserRegActivity)getActivity())._userReg.displayModalOnLoad) {
                    ((UserRegActivity)getActivity()).showLoginFragment();
                }
                else {
                    ((UserRegActivity)getActivity()).showFormFragment();
                }
            }
        });

        // Logs only on first creation, not after a restore.
        if (savedInstanceState == null) {
            PelvaliaApplication.logAppEvent("UserRegWaiver");
        }

        // When the template says to skip the waiver, the form is requested right away during view
        // creation, after the listener and the event log are already in place.
        if(model.getSkipWaiver()) {
            ((UserRegActivity)getActivity()).showFormFragment();
        }

        return view;
    }
}
