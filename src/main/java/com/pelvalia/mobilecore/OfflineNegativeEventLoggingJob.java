/*
 * Queued job that sends one negative-event description to every logger in its list. It runs at
 * priority 1 once the network is available and is kept on disk by the queue until it runs. Failure
 * in any logger cancels the job, not a retry.
 */
package com.pelvalia.mobilecore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;

public class OfflineNegativeEventLoggingJob extends Job {

    private static final int PRIORITY = 1;

    private ArrayList<ILogger> _loggers;
    private String _description;

    public OfflineNegativeEventLoggingJob(ArrayList<ILogger> loggers, String description) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this._loggers = loggers;
        this._description = description;
    }

    @Override
    public void onAdded() { }

    @Override
    public void onRun() throws Throwable {
        processUpdate();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Returning CANCEL for every throwable means runCount and maxRunCount never matter here.
        return RetryConstraint.CANCEL;
    }

    private void processUpdate() {
        for (ILogger logger : _loggers) {
            logger.logNegativeEvent(this._description);
        }
    }
}
