/*
 * Posts a check-in for the current user's QR code as a queued background job, parses the JSON
 * reply into a CheckInResult and broadcasts it on the default EventBus. Any throwable from a run
 * is logged and the job is cancelled instead of retried.
 */
package com.pelvalia.activations.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.pelvalia.activations.models.CheckInResult;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import org.greenrobot.eventbus.EventBus;

public class CheckInJob extends Job {

    private String _checkInAppId;
    private String _notificationTitle;
    private String _notificationRouteKey;

    public CheckInJob(String checkInAppId, String notificationTitle, String notificationRouteKey)
    {
        // Priority 1; persist keeps the job queued across app restarts, and requireNetwork holds
        // it until the device has connectivity.
        super(
            new Params(1)
                .persist()
                .requireNetwork()
        );

        _checkInAppId = checkInAppId;
        _notificationTitle = notificationTitle;
        _notificationRouteKey = notificationRouteKey;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onRun() throws Throwable {

        // Path is "CheckIn/<appId>/QR/<code>", sent with an empty body.
        String resStr = MobileServicesApi.postToApi("CheckIn/" + _checkInAppId + "/QR/" + CurrentUser.getCurrentQRCode(), "");

        Gson gson = new Gson();
        CheckInResult result = gson.fromJson(resStr, CheckInResult.class);

        // Posted before Success is checked, so subscribers receive failed results too.
        EventBus.getDefault().post(result);

        if(result.Success)
        {
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        PelvaliaApplication.logError(throwable);
        // CANCEL stops the job after any throwable, whatever runCount is.
        return RetryConstraint.CANCEL;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
    }
}
