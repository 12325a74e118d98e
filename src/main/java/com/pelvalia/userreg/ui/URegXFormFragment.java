/*
 * Collects the user-registration survey, prefills and checks a few answers, and turns the
 * submitted answers into an attendee registration. The host UserRegActivity supplies the survey in
 * initForm, and it is kept in _survey, which registerAttendee later walks to decide which answers
 * apply. customValidate runs the zip-code and email checks and shows an error through
 * displayError. submitJob passes the serialized form to registerAttendee, which copies answers
 * onto the current user and hands that user to AttendeeRepository.add with a notifier that ends
 * registration on success.
 */
package com.pelvalia.userreg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.github.dkharrat.nexusdialog.FormController;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.surveys.RenderForm;
import com.pelvalia.surveys.XFormFragment;
import com.pelvalia.surveys.models.QuestionObject;
import com.pelvalia.userreg.UserRegActivity;
import com.pelvalia.userreg.repositories.AttendeeRepository;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

public class URegXFormFragment extends XFormFragment {

    public static URegXFormFragment newInstance() {
        URegXFormFragment fragment = new URegXFormFragment();

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume writes the current user's first and last name, email and first two custom
        // fields into the form model, so values already on the user, such as names filled from a
        // Facebook profile, appear prefilled.
        User user = CurrentUser.getCurrentUser();
        getModel().setValue("FirstName", user.FirstName);
        getModel().setValue("LastName", user.LastName);
        getModel().setValue("Email", user.Email);
        getModel().setValue("CustomField1", user.CustomField1);
        getModel().setValue("CustomField2", user.CustomField2);
    }

    @Override
    public void initForm(FormController mFormController) {
        // The cast means this fragment must be hosted by UserRegActivity. _survey has to be set
        // here before registerAttendee iterates its questions.
        _survey = ((UserRegActivity) getActivity())._userReg.FormAsSurvey;
        RenderForm.drawIt(getActivity(), mFormController, _survey);
    }

    @Override
    public void submitJob(String serializedFormData) {
        // Success logs the completion event and asks the activity to finish registration. Failure
        // only logs an event, so no dialog or navigation follows.
        registerAttendee(serializedFormData, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                PelvaliaApplication.logAppEvent("UserRegCompleted");

                // The fragment may no longer be attached when the notifier fires. In that case
                // getActivity() is null and the finish step is skipped.
                if(getActivity() != null) {
                    ((UserRegActivity) getActivity()).finishRegistration();
                }
            }

            @Override
            public void onFailure(String message) {
                PelvaliaApplication.logAppEvent("UserRegFailed");
            }
        });
    }

    @Override
    public boolean customValidate() {
        // Returns false at the first failed check, so at most one error dialog appears per call,
        // and zip code is checked before email. A null value skips its check, so an unanswered
        // field passes.
        boolean result = true;

        // do custom validation that can't be done in form element itself...

        String zipCode = (String) getModel().getValue("ZipCode");
        if(zipCode != null) {
            // Accepts lengths 5 through 10 inclusive, testing only length and not characters:
            // "12345" (5) and "12345-6789" (10) pass, while "1234" (4) fails.
            if(zipCode.length() > 10 || zipCode.length() < 5) {
                displayError("Zip code is invalid");
                return false;
            }
        }

        String emailAddress = (String) getModel().getValue("Email");
        if(emailAddress != null) {
            if(!isValidEmailAddress(emailAddress)) {
                displayError("Email is invalid");
                return false;
            }
        }

        return result;
    }

    public void displayError(String message) {

        // Shows a modal dialog with a single "continue" button whose listener does nothing, so
        // pressing it just dismisses the dialog. The builder needs an attached activity as its
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public static boolean isValidEmailAddress(String email) {
        boolean result = true;
        // Both checks must pass. The strict InternetAddress parse runs first, and the regex in
        // validate runs only if the parse raised no AddressException.
        try {
            // strict parsing
            InternetAddress emailAddr = new InternetAddress(email, true);
            emailAddr.validate();
        } catch (AddressException ex) {
            result = false;
        }
        if(result) {
            result = validate(email);
        }

        return result;
    }

    public static boolean validate(String emailStr) {
        Matcher matcher = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$").matcher(emailStr);

        return matcher.matches();
    }

    public void registerAttendee(String responsesJson, TzCompletionStatusNotifier notifier) {
        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        // With no platform event selected this only logs and returns, and the notifier is never
        // called.
        if(platformEvent == null) {
            PelvaliaApplication.logNegativeEvent("registerAttendee called with no platform event selected.");
            return;
        }

        try {
            // responsesJson must be a JSON object whose "Responses" entry holds the answers, keyed
            // by question Id.
            JSONObject responses = new JSONObject(responsesJson);
            // The Responses value is read as text and parsed again as its own object. For example,
            // {"Responses":"{\"FirstName\":\"Ann\"}"} yields answers with FirstName set to Ann.
            JSONObject answers = new JSONObject(responses.getString("Responses"));

            // Answers are written into the object returned by CurrentUser.getCurrentUser(), and
            // that same object is what gets registered.
            User thisUser = CurrentUser.getCurrentUser();

            // copy the answers of active questions onto the current user
            for(final QuestionObject question : _survey.EventsPlatformSurvey.Settings.Questions) {
                // Inactive questions, and Ids that no case names, leave the matching user fields
                // as they were. Each field read has its own try, so a missing or wrongly typed
                // answer leaves only that field unchanged and the loop continues.
                if (question.Active) {
                    switch (question.Id) {
                        case "FirstName":
                            try {
                                thisUser.FirstName = answers.getString("FirstName");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "LastName":
                            try {
                                thisUser.LastName = answers.getString("LastName");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "Email":
                            try {
                                thisUser.Email = answers.getString("Email");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "AddressLine1":
                            try {
                                thisUser.Address1 = answers.getString("AddressLine1");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "AddressLine2":
                            try {
                                thisUser.Address2 = answers.getString("AddressLine2");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "City":
                            try {
                                thisUser.City = answers.getString("City");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "State":
                            try {
                                thisUser.State = answers.getString("State");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "Phone":
                            try {
                                thisUser.PhoneNumber = answers.getString("Phone");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "Birthday":
                            try {
                                thisUser.Birthday = answers.getString("Birthday");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "ZipCode":
                            try {
                                thisUser.PostalCode = answers.getString("ZipCode");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "CustomField1":
                            // A custom field depends on the question type. A "text" answer is
                            // stored as is, a "check" answer is a JSON array whose first entry is
                            // kept, and any other type leaves the field untouched.
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField1 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        // An empty selection leaves CustomField1 at its previous
                                        // value instead of clearing it. For example,
                                        // ["Red","Blue"] stores "Red".
                                        if(values.length() > 0) {
                                            thisUser.CustomField1 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        // CustomField2 through CustomField6 repeat the CustomField1 handling, each
                        // for its own user field.
                        case "CustomField2":
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField2 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        if(values.length() > 0) {
                                            thisUser.CustomField2 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        case "CustomField3":
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField3 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        if(values.length() > 0) {
                                            thisUser.CustomField3 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        case "CustomField4":
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField4 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        if(values.length() > 0) {
                                            thisUser.CustomField4 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        case "CustomField5":
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField5 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        if(values.length() > 0) {
                                            thisUser.CustomField5 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        case "CustomField6":
                            switch(question.Type) {
                                case "text":
                                    try {
                                        thisUser.CustomField6 = answers.getString(question.Id);
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                case "check":
                                    try {
                                        JSONArray values = answers.getJSONArray(question.Id);
                                        if(values.length() > 0) {
                                            thisUser.CustomField6 = values.getString(0);
                                        }
                                    }
                                    catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        case "OptInCheckbox":
                            try {
                                JSONArray values = answers.getJSONArray("OptInCheckbox");
                                // Opt-in is true for any non-empty array and false for an empty
                                // one, so unticking the box clears an earlier opt-in. A missing or
                                // non-array answer keeps the old value.
                                if(values.length() > 0) {
                                    thisUser.CommunicationsOptIn = true;
                                }
                                else {
                                    thisUser.CommunicationsOptIn = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case "Gender":
                            try {
                                // Gender arrives as an array and only its first entry is kept. An
                                // empty array leaves Gender unchanged.
                                JSONArray values = answers.getJSONArray("Gender");
                                if(values.length() > 0) {
                                    thisUser.Gender = values.getString(0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                    }
                }
            }

            // Runs once after the loop with the updated user. The repository gets the notifier
            // from submitJob, whose callbacks decide whether registration finishes.
            AttendeeRepository.add(platformEvent, thisUser, notifier);
        } catch (Exception ex) {
            // Reached when either parse level fails or the question list cannot be walked. The
            // user is then not sent, and the notifier gets neither callback.
            ex.printStackTrace();
        }
    }
}
