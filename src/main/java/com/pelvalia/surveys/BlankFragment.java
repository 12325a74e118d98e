/*
 * Styles the base fragment's views from a Survey read through SurveyActivity.readFromFile, then
 * hosts an XFormFragment in container2 and wires the submit button to its validate method.
 */
package com.pelvalia.surveys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.pelvalia.surveys.models.Survey;

public class BlankFragment extends BaseBlankFragment {


    public static BlankFragment newInstance() {
        return new BlankFragment();
    }

    @Override
    public void loadSurvey(){
        // Any exception, such as an unreadable file or a null Survey, is printed and leaves the
        // views as inflated.
        try {
            Gson gson = new Gson();
            Survey survey = gson.fromJson(SurveyActivity.readFromFile(this.getActivity().getApplicationContext()), Survey.class);

            if (survey.SubmitButton != null) {
                survey.SubmitButton.applyLayout(this.getActivity(), _submitButton);
            }

            if(survey.Background != null) {
                survey.Background.applyLayout(this.getActivity(), _blankFrame);
            }

            if (survey.Header != null) {
                survey.Header.applyLayout(this.getActivity(), _header);
            } else {
                // A survey with no Header hides the header image instead of leaving an empty one.
                _header.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // onViewCreated follows onCreateView, so _submitButton is already set when the listener is
        // attached.
        final XFormFragment xForm = XFormFragment.newInstance();
        FragmentManager fragmentManager2 = getChildFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2
                .beginTransaction();
        fragmentTransaction2.replace(R.id.container2, xForm, "Form3");
        // commit is asynchronous, so the form may attach after this returns; the click listener
        // holds the instance directly instead of looking it up by the "Form3" tag.
        fragmentTransaction2.commit();

        setSubmitAction(xForm);
    }

    private void setSubmitAction(final XFormFragment formFragment) {

        _submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formFragment.validate();
            }
        });
    }
}
