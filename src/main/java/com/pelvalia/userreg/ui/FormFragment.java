/*
 * Registration form screen that binds a FormViewModel built from the host activity's form
 * template, which means the host must be a UserRegActivity. onCreateView shows or hides a
 * communications opt-in checkbox depending on the template and loads its two images
 * asynchronously. Submit disables the button, checks each field the template declares against the
 * view model's values, and either shows a validation dialog or calls registerAttendee. On success
 * the activity finishes registration; on failure the button is enabled again and the spinner
 * stopped.
 */
package com.pelvalia.userreg.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.UserRegActivity;
import com.pelvalia.userreg.databinding.FragmentFormBinding;
import com.pelvalia.userreg.models.UserRegForm;
import com.pelvalia.userreg.viewmodels.FormViewModel;

/**
 * A simple {@link Fragment} subclass.
 * <p/>
 * Use the {@link FormFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FormFragment extends Fragment {

    private FormViewModel _viewModel;
    private View _rootView;
    private CheckBox _chkCommunicationsOptIn;
    /**
     * An empty state list is put on the checkbox at once, and its states are added only after both
     * opt-in images have loaded.
     */
    private StateListDrawable _optInStates;
    private Button _btnSubmit;

    public FormFragment() {
        // Required empty public constructor
    }

    public static FormFragment newInstance() {
        FormFragment fragment = new FormFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails at runtime if the hosting activity is not a UserRegActivity.
        _viewModel = new FormViewModel(((UserRegActivity) getActivity()).getFormTemplate());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentFormBinding fragmentFormBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_form, container, false);
        fragmentFormBinding.setUserRegForm(_viewModel);
        _rootView = fragmentFormBinding.getRoot();
        _chkCommunicationsOptIn = _rootView.findViewById(R.id.chkUserRegFormCommunicationOptIn);
        _btnSubmit = _rootView.findViewById(R.id.userRegFormSubmitButton);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another submission; it is enabled again
                // after validation errors or a registration failure, and stays disabled after
                // success.
                _btnSubmit.setEnabled(false);
                doPlatformReg();
            }
        });

        // A null layout means the template has no opt-in, so the checkbox is hidden and opt-in is
        // recorded as false; otherwise opt-in starts as true.
        final CheckboxElement optInTemplate = _viewModel.getOptInCheckboxLayout();
        if (optInTemplate != null) {
            CheckboxElement.applyTitle(getContext(), optInTemplate.Title, _chkCommunicationsOptIn);
            if (optInTemplate.SelectedAsset != null && optInTemplate.DeselectedAsset != null) {
                _optInStates = new StateListDrawable();
                _chkCommunicationsOptIn.setButtonDrawable(_optInStates);
                // Both images load independently and each success calls setCheckboxImages, which
                // only acts once both drawables are present. A failed load is ignored, which
                // leaves the checkbox with the empty state list.
                AssetRepository.getAssetContentAsync(getContext(), optInTemplate.SelectedAsset, new TzCompletionStatusNotifier() {
                    @Override
                    public void onSuccess() {
                        setCheckboxImages(optInTemplate);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                AssetRepository.getAssetContentAsync(getContext(), optInTemplate.DeselectedAsset, new TzCompletionStatusNotifier() {
                    @Override
                    public void onSuccess() {
                        setCheckboxImages(optInTemplate);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
            _viewModel.setCommunicationsOptIn(true);
        } else {
            _viewModel.setCommunicationsOptIn(false);
            _chkCommunicationsOptIn.setVisibility(View.GONE);
        }


        // Logs the form event only on first creation, not when the fragment is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            PelvaliaApplication.logAppEvent("UserRegForm");
        }
        return _rootView;
    }

    /**
     * Does nothing until both drawables exist, and runs the change on the UI thread because asset
     * callbacks may arrive on another thread. The checked state is added before the empty state
     * set because StateListDrawable uses the first entry that matches, and an empty set matches
     * every state.
     */
    private void setCheckboxImages(final CheckboxElement optInTemplate) {
        if (optInTemplate.SelectedAsset.getDrawableContent() != null && optInTemplate.DeselectedAsset.getDrawableContent() != null) {

            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _optInStates.addState(new int[]{android.R.attr.state_checked}, optInTemplate.SelectedAsset.getDrawableContent());
                    _optInStates.addState(new int[]{}, optInTemplate.DeselectedAsset.getDrawableContent());
                    _chkCommunicationsOptIn.invalidate();
                }
            });
        }

    }

    private void doPlatformReg() {

        // Stops before any validation if the INTERNET permission is not granted.
        if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        UserRegForm formTemplate = ((UserRegActivity) getActivity()).getFormTemplate();
        // Errors accumulate instead of returning early, so every failing field gets its own error
        // message in one pass.
        boolean hasError = false;
        // A field is checked only when the template includes it and marks it required, and the
        // message is built from that field's PromptText.
        if (formTemplate.FirstName != null && formTemplate.FirstName.IsRequired) {
            if (TextUtils.isEmpty(_viewModel.getFirstName())) {
                EditText txt = _rootView.findViewById(R.id.txtUserRegFormFirstName);
                txt.setError(formTemplate.FirstName.PromptText + " is required");
                hasError = true;
            }
        }
        if (formTemplate.LastName != null && formTemplate.LastName.IsRequired) {
            if (TextUtils.isEmpty(_viewModel.getLastName())) {
                EditText txt = _rootView.findViewById(R.id.txtUserRegFormLastName);
                txt.setError(formTemplate.LastName.PromptText + " is required");
                hasError = true;
            }
        }
        if (formTemplate.Email != null && formTemplate.Email.IsRequired) {
            if (TextUtils.isEmpty(_viewModel.getEmail())) {
                EditText txt = _rootView.findViewById(R.id.txtUserRegFormEmail);
                txt.setError(formTemplate.Email.PromptText + " is required");
                hasError = true;
            }
        }
        // A non-empty zip is checked by length even when it is optional: "1234" (4) fails the
        // minimum, "12345678" (8) fails the maximum, and lengths 5 to 7 pass. Only length is
        // tested, not the characters.
        if (formTemplate.ZipCode != null) {
            String currentZip = _viewModel.getZipCode();
            EditText txt = _rootView.findViewById(R.id.txtUserRegFormZip);
            if (formTemplate.ZipCode.IsRequired && TextUtils.isEmpty(currentZip)) {
                txt.setError(formTemplate.ZipCode.PromptText + " is required");
                hasError = true;
            } else if (!TextUtils.isEmpty(currentZip)) {
                if (_viewModel.getZipCode().length() < 5) {

                    txt.setError(formTemplate.ZipCode.PromptText + " must be at least 5 digits");
                    hasError = true;
                } else if (currentZip.length() > 7) {

                    txt.setError(formTemplate.ZipCode.PromptText + " must be less than 7 digits");
                    hasError = true;
                }
            }
        }

        // On any error the button is enabled again and a single summary dialog is shown through
        // the activity's framework FragmentManager.
        if (hasError) {
            _btnSubmit.setEnabled(true);
            ValidationErrorFragment.newInstance("One or more required fields were not completed.").show(this.getActivity().getFragmentManager(), "formValidationError");
            return;
        }

        // The spinner starts before the async call. This method stops it only on failure, and on
        // success the activity's finishRegistration takes over.
        final UserRegActivity activity = (UserRegActivity) getActivity();
        activity.startSpinner();
        _viewModel.registerAttendee(new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                activity.finishRegistration();
                PelvaliaApplication.logAppEvent("UserRegCompleted");
            }

            @Override
            public void onFailure(String error) {
                // The failure callback may run off the main thread, so button and spinner changes
                // are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _btnSubmit.setEnabled(true);
                        activity.stopSpinner();
                    }
                });
                PelvaliaApplication.logAppEvent("UserRegFailed");
            }
        });
    }
}
