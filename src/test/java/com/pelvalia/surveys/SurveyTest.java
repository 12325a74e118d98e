/*
 * Drives the survey screen end to end: each test opens SurveyActivity on the "Survey" route, waits
 * for its form fragment, fills in or leaves fields, presses submit, and checks what SurveyServices
 * received, the toast, the started activity and any field errors. The static helpers form and
 * choiceQuestions find the nested form fragment and its checkbox containers by tag and view id.
 * The last test draws a second FormController over preset values to check that drawing keeps them.
 */
package com.pelvalia.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormController;
import com.google.gson.JsonObject;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.EAPlay.R;
import com.pelvalia.mobilecore.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.SurveyServices;

public class SurveyTest extends AppTestCase {

    private SurveyActivity openSurvey() throws Exception {
        // The form is built after setup, so the wait lasts until the fragment exists and has its
        // view.
        final SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, routeIntent(SurveyActivity.class, "Survey")).setup().get();
        waitFor("the survey form", () -> form(activity) != null && form(activity).getView() != null);
        return activity;
    }

    static XFormFragment form(android.support.v4.app.FragmentActivity activity) {
        // The form fragment is nested, so each top-level fragment's child manager is searched for
        // tag "Form3"; null until one has it, which openSurvey's wait relies on.
        for (Fragment blank : activity.getSupportFragmentManager().getFragments()) {
            Fragment form = blank.getChildFragmentManager().findFragmentByTag("Form3");
            if (form != null) return (XFormFragment) form;
        }
        return null;
    }

    /** The check box containers of the form, one per choice question, in question order. */
    static List<ViewGroup> choiceQuestions(View view) {
        List<ViewGroup> found = new ArrayList<>();
        // A matching container is added without searching inside it, and depth-first order over
        // children gives question order.
        if (view.getId() == R.id.form_checkbox_container) {
            found.add((ViewGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(choiceQuestions(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void aCompletedSurveyIsSubmittedAndTheCompletionRouteFollows() throws Exception {
        SurveyActivity activity = openSurvey();
        View root = form(activity).getView();

        ((EditText) root.findViewById(R.id.editText)).setText("Ann");
        ((DatePicker) root.findViewById(R.id.datePicker)).updateDate(2026, 0, 5);
        ((SeekBar) root.findViewById(R.id.seekBar)).setProgress(3);
        ViewGroup best = choiceQuestions(root).get(0);
        // Child 2 is clicked, then child 1; the expected answer keeps only the later click.
        best.getChildAt(2).performClick();
        best.getChildAt(1).performClick();
        choiceQuestions(root).get(1).getChildAt(0).performClick();
        activity.findViewById(R.id.submitbutton).performClick();

        waitFor("the answers on the server", () -> SurveyServices.submissions.containsKey("feedback"));
        JsonObject answers = SurveyServices.submissions.get("feedback").get(0).getAsJsonObject("Responses");
        assertEquals("Ann", answers.get("q_name").getAsString());
        // updateDate's month argument is zero-based, so index 0 is submitted as month 1 in the
        // answer string.
        assertEquals("1/5/2026", answers.get("q_visit").getAsString());
        // Progress 3 is submitted as "4", so the scale answer is the progress plus one.
        assertEquals("4", answers.get("q_rating").getAsString());
        // Single choice: picking Food unchecked Games.
        assertEquals("[\"Food\"]", answers.get("q_best").toString());
        assertEquals("[\"Send me updates\"]", answers.get("q_updates").toString());
        // q_old was never answered, so it must be left out of Responses entirely.
        assertFalse(answers.has("q_old"));

        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The five answers are q_name, q_visit, q_rating, q_best and q_updates.
        assertEquals("Thank you! 5 answers received.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requiredQuestionsLeftEmptyShowTheirErrorAndNothingIsSent() throws Exception {
        SurveyActivity activity = openSurvey();
        View root = form(activity).getView();
        ((SeekBar) root.findViewById(R.id.seekBar)).setProgress(1);

        activity.findViewById(R.id.submitbutton).performClick();

        // The error TextView is found in the field's container, three parents above the input; the
        // scale field below uses the same walk.
        View nameField = (View) root.findViewById(R.id.editText).getParent().getParent().getParent();
        TextView nameError = (TextView) nameField.findViewById(R.id.field_error);
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals("Your name is a required field", nameError.getText().toString());
        // For a choice question the field container is two parents above the checkbox container.
        TextView choiceError = (TextView) ((View) choiceQuestions(root).get(0).getParent().getParent()).findViewById(R.id.field_error);
        assertEquals("What did you like best? is a required field", choiceError.getText().toString());
        // The scale was answered, so its error stays hidden.
        View scaleField = (View) root.findViewById(R.id.seekBar).getParent().getParent().getParent();
        assertEquals(View.GONE, scaleField.findViewById(R.id.field_error).getVisibility());
        // The job manager answers count() off the main thread, after any job added before.
        final int[] queued = new int[1];
        // count() runs on its own thread and is joined; zero means the failed validation queued no
        // submission job.
        Thread counter = new Thread(() -> queued[0] = AppRouter.getJobManager().count());
        counter.start();
        counter.join();
        assertEquals(0, queued[0]);
    }

    @Test
    public void aFormDrawnOverSavedAnswersKeepsThemAndChecksNothingByItself() throws Exception {
        SurveyActivity activity = openSurvey();
        // A freshly drawn form leaves q_updates unset, so no checkbox starts checked.
        assertNull(form(activity).getModel().getValue("q_updates"));

        // This controller gets its values before drawing, as a form reopened over saved answers
        // would.
        FormController reopened = new FormController(activity);
        reopened.getModel().setValue("q_name", "Ann");
        reopened.getModel().setValue("q_updates", new HashSet<>(Set.of("Invite me next year")));
        // A scale without its template draws in black.
        form(activity)._survey.ScaleTemplate = null;
        RenderForm.drawIt(activity, reopened, form(activity)._survey);
        // Views are built into a throwaway layout; both values must survive drawing and view
        // creation unchanged.
        reopened.recreateViews(new LinearLayout(activity));
        assertEquals("Ann", reopened.getModel().getValue("q_name"));
        assertEquals(Set.of("Invite me next year"), reopened.getModel().getValue("q_updates"));
    }
}
