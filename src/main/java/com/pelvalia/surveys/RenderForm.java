/*
 * Builds the survey's form in question order, one section per active question, each holding one
 * field controller. The question's type string picks the controller, and the survey's template for
 * that kind of field styles it. Inactive questions add nothing. A question of an unmatched type is
 * logged as a negative event and skipped, so the rest of the form is still drawn.
 */
package com.pelvalia.surveys;

import android.app.Activity;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.elements.MobileAppText;
import com.pelvalia.surveys.models.OptionObject;
import com.pelvalia.surveys.models.QuestionObject;
import com.pelvalia.surveys.models.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a survey's active questions into form sections, one per question, each holding the field
 * for the question's type, styled by the survey's template for that type.
 */
public class RenderForm {

    public static void drawIt(Activity activity, FormController formController, Survey survey) {
        for (QuestionObject question : survey.EventsPlatformSurvey.Settings.Questions) {
            if (!question.Active) {
                continue;
            }

            FormElementController field = createField(activity, survey, question);
            // createField returns null for any type it does not match, so one bad question costs
            // only its own field.
            if (field == null) {
                PelvaliaApplication.logNegativeEvent(String.format("Unknown survey question type: %s.", question.Type));
                continue;
            }

            // An empty section title draws a separator line above the question.
            MobileAppText sectionTitle = new MobileAppText();
            sectionTitle.Text = "";
            FormSectionController section = new CustomFormSectionController(activity, sectionTitle);
            section.addElement(field);
            formController.addSection(section);
        }
    }

    private static FormElementController createField(Activity activity, Survey survey, QuestionObject question) {
        // Matching is exact and case-sensitive, so "Text" falls to default and is logged.
        switch (question.Type) {
            case "text":
                return new CustomEditTextController(survey.TextFieldTemplate, activity, question.Id, question.Text, null, question.Required);
            case "date":
                return new CustomDateController(survey.TextFieldTemplate, activity, question.Id, question.Text, question.Required);
            case "scale":
                List<Integer> values = question.Settings.Scale.ArrayOfValues;
                // The scale runs from the first to the last entry of ArrayOfValues, so [1, 2, 3,
                // 4, 5] gives 1 and 5 and the order of the list decides the range. An empty list
                // throws IndexOutOfBoundsException. This is the one controller that is also handed
                // the question itself.
                return new CustomScaleController(survey.ScaleTemplate, activity, question, question.Id, question.Text, values.get(0), values.get(values.size() - 1), question.Required);
            case "multiplechoice":
                // Both choice types get the option texts in the question's order. They differ in
                // template, controller and the last flag.
                return new CustomMultipleChoiceController(survey.MultipleChoiceTemplate, activity, question.Id, question.Text, question.Required, optionTexts(question), true, true);
            case "check":
                return new CustomCheckboxController(survey.CheckboxTemplate, activity, question.Id, question.Text, question.Required, optionTexts(question), true, false);
            default:
                return null;
        }
    }

    /**
     * Copies each option's text in the order of Settings.Options. XFormFragment matches the chosen
     * values against these same texts when it serialises the answers.
     */
    private static ArrayList<String> optionTexts(QuestionObject question) {
        ArrayList<String> texts = new ArrayList<String>();
        for (OptionObject option : question.Settings.Options) {
            texts.add(option.Text);
        }
        return texts;
    }
}
