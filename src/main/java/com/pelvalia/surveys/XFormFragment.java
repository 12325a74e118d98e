package com.pelvalia.surveys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.surveys.jobs.SurveyJob;
import com.pelvalia.surveys.models.OptionObject;
import com.pelvalia.surveys.models.QuestionObject;
import com.pelvalia.surveys.models.Survey;

import java.util.Collection;

/**
 * The survey's questions as a form. validate() checks them and hands the answers to submitJob as
 * {"SurveyId": id, "Responses": "<JSON of question id -> text or [choices]>"}; Responses is a JSON
 * string, not an object.
 */
public class XFormFragment extends Fragment {

    protected Survey _survey;
    private FormController _formController;

    public static XFormFragment newInstance() {
        return new XFormFragment();
    }

    /**
     * The form and its model are built here, so they exist when a subclass's onResume runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout formView = new LinearLayout(getActivity());
        formView.setOrientation(LinearLayout.VERTICAL);

        _formController = new FormController(getActivity());
        initForm(_formController);
        _formController.recreateViews(formView);
        return formView;
    }

    /**
     * Draws the survey that SurveyActivity stored.
     */
    public void initForm(FormController formController) {
        _survey = new Gson().fromJson(SurveyActivity.readFromFile(getActivity().getApplicationContext()), Survey.class);
        RenderForm.drawIt(getActivity(), formController, _survey);
    }

    public FormModel getModel() {
        return _formController.getModel();
    }

    /**
     * Required fields first (each shows its own error), then customValidate; only a form that
     * passes both is serialised and submitted.
     */
    public void validate() {
        if (!_formController.validateInput()) {
            return;
        }
        if (!customValidate()) {
            return;
        }
        submitJob(serializeResponses());
    }

    public boolean customValidate() {
        return true;
    }

    public void submitJob(String serializedFormData) {
        AppRouter.getJobManager().addJobInBackground(new SurveyJob(serializedFormData));
    }

    /**
     * Answers of the active questions: a text as a string, a selection as an array in the
     * options' order. Questions without an answer are left out.
     */
    String serializeResponses() {
        JsonObject responses = new JsonObject();
        for (QuestionObject question : _survey.EventsPlatformSurvey.Settings.Questions) {
            Object value = getModel().getValue(question.Id);
            if (!question.Active || value == null) {
                continue;
            }
            if (value instanceof Collection) {
                JsonArray choices = new JsonArray();
                for (OptionObject option : question.Settings.Options) {
                    if (((Collection<?>) value).contains(option.Text)) {
                        choices.add(option.Text);
                    }
                }
                responses.add(question.Id, choices);
            } else {
                responses.addProperty(question.Id, value.toString());
            }
        }

        JsonObject body = new JsonObject();
        body.addProperty("SurveyId", _survey.EventsPlatformSurvey.Id);
        body.addProperty("Responses", responses.toString());
        return body.toString();
    }
}
