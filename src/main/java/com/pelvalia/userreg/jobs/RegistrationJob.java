/*
 * Turns a persisted request body into a registration for the currently selected platform event.
 * onRun hands registerAttendee a notifier that only logs a completed or failed app event.
 * registerAttendee parses the body into a User and passes it to AttendeeRepository.add, which
 * returns as soon as its worker thread starts. The job therefore finishes before the server
 * answers, and the outcome reaches only the notifier.
 */
package com.pelvalia.userreg.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.userreg.repositories.AttendeeRepository;

import org.json.JSONObject;

public class RegistrationJob extends Job {

    private final String _body;

    public RegistrationJob(String body) {

        // Priority 1; persist() stores the job so it survives app restarts, and requireNetwork()
        // holds it until a network connection is available.
        super(new Params(1).persist().requireNetwork());

        this._body = body;

    }

    @Override
    public void onAdded() {

        Log.d("DEBUG", "job added");

    }

    @Override
    public void onRun() throws Throwable {

        registerAttendee(new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {

                PelvaliaApplication.logAppEvent("UserRegCompleted");

            }

            @Override
            public void onFailure(final String errorText) {

                PelvaliaApplication.logAppEvent("UserRegFailed");

            }
        });

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        PelvaliaApplication.logError(throwable);

        // Any throwable from onRun is logged and the job is cancelled, never retried.
        return RetryConstraint.CANCEL;

    }

    public void registerAttendee(final TzCompletionStatusNotifier completionNotifier) {

        PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();

        // With no event selected the notifier is never called, so neither completion event is
        // logged.
        if (currentPlatformEvent == null) {

            PelvaliaApplication.logNegativeEvent("registerAttendee called with no platform event selected.");

            return;

        }

        Gson gson = new Gson();

        try {

            JSONObject jsonObject = new JSONObject(_body);

            // The user JSON is read from the "Responses" key; a missing key throws JSONException,
            // which is caught below.
            String userJson = jsonObject.getString("Responses");

            User user = gson.fromJson(userJson, User.class);

            AttendeeRepository.add(currentPlatformEvent, user, completionNotifier);

        } catch (Exception e) {

            // Parse failures are only printed; no notifier call follows and onRun still completes
            // normally.
            e.printStackTrace();

        }

    }

}
