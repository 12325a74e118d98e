/*
 * Queued job that hands one app event name and its argument map to every logger it was built with.
 * It runs at priority 1, waits for a network connection, and is persisted by the queue so it
 * survives a restart. onRun does all the work. If any logger throws, the job is cancelled, not
 * retried.
 */
package com.pelvalia.mobilecore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineAppEventLoggingJob extends Job {

    private static final int PRIORITY = 1;

    private ArrayList<ILogger> _loggers;
    private String _eventName;
    private HashMap<String, String> _arguments;

    public OfflineAppEventLoggingJob(ArrayList<ILogger> loggers, String eventName, HashMap<String, String> arguments) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this._loggers = loggers;
        this._eventName = eventName;
        this._arguments = arguments;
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
        // Loggers are called in list order. An exception ends the loop, so later loggers miss this
        // event.
        for (ILogger logger : _loggers) {
            logger.logAppEvent(this._eventName, this._arguments);
        }
    }
}
