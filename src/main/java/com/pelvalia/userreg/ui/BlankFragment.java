package com.pelvalia.userreg.ui;

import android.os.Bundle;
import android.view.View;

import com.pelvalia.surveys.BaseBlankFragment;
import com.pelvalia.surveys.models.Survey;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.UserRegActivity;

/**
 * Use the {@link BlankFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BlankFragment extends BaseBlankFragment {
    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BlankFragment.
     */
    public static BlankFragment newInstance() {
        BlankFragment fragment = new BlankFragment();
        return fragment;
    }

    @Override
    public void loadSurvey() {
        Survey survey = ((UserRegActivity)getActivity())._userReg.FormAsSurvey;

        // SubmitButton Formatting
        if(survey.SubmitButton!=null) {
            survey.SubmitButton.applyLayout(getActivity(), _submitButton);
        }
        // Background	Formatting
        if(survey.Background!=null) {
            survey.Background.applyLayout(getActivity(), _blankFrame);
        }
        //Header Formatting
        if(survey.Header!=null) {
            survey.Header.applyLayout(getActivity(), _header);
        }else{
            _header.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Load Questions
        URegXFormFragment formFragment = URegXFormFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.container2, formFragment, "Form3").commit();
        setSubmitAction(formFragment);
    }

    // Set Submit onClickListener Action
    private void setSubmitAction(final URegXFormFragment formFragment){
        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formFragment.validate();
            }
        });
    }
}
