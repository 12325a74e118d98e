/*
 * Queued job that passes one throwable to logError on every logger in its list. It waits for a
 * network connection and is persisted by the queue. If onRun throws, shouldReRunOnThrowable
 * returns CANCEL, so nothing is retried.
 */
package com.pelvalia.mobilecore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;

public class OfflineErrorLoggingJob extends Job {

    private static final int PRIORITY = 1;

    private ArrayList<ILogger> _loggers;
    private Throwable _e;

    public OfflineErrorLoggingJob(ArrayList<ILogger> loggers, Throwable e) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this._loggers = loggers;
        this._e = e;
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
        return RetryConstraint.CANCEL;
    }

    private void processUpdate() {
        // A logger that throws stops the loop, and the loggers after it never see the error.
        for (ILogger logger : _loggers) {
            logger.logError(this._e);
        }
    }
}
