/*
 * Submits a survey as a queued job that is stored across restarts and waits for a network
 * connection. onRun posts the saved JSON body to Survey/Submit, parses the reply into a
 * SurveyResult with Gson and posts it on the default EventBus. If the post itself throws, the
 * error is logged and the job is cancelled, not retried.
 */
package com.pelvalia.surveys.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.surveys.models.SurveyResult;

import org.greenrobot.eventbus.EventBus;

public class SurveyJob extends Job{
    private String _body = null;

    public SurveyJob(String body){
        // Priority is 1. persist() keeps the queued job across a process restart, and
        // requireNetwork() holds it until a connection exists.
        super(new Params(1).persist().requireNetwork());
        _body = body;
    }

    @Override
    public void onAdded() {
        Log.d("DEBUG", "job added");
    }

    @Override
    public void onRun() throws Throwable {
        String responseBody = MobileServicesApi.postToApi("Survey/Submit", _body);

        try{
            Gson gson = new Gson();
            // Parsing and posting share one try block, so malformed JSON is only printed and no
            // result is posted.
            SurveyResult surveyResult = gson.fromJson(responseBody, SurveyResult.class);
            EventBus.getDefault().post(surveyResult);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        PelvaliaApplication.logError(throwable);
        // Any throwable from onRun is logged and ends the job, so each submission is attempted
        // once.
        return RetryConstraint.CANCEL;
    }
}
