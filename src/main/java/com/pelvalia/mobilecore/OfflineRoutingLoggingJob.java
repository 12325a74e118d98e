/*
 * Queued job that reports one route visit, given as a route key, module type key and nav target,
 * to every logger in its list. Its job settings match the other offline logging jobs: priority 1,
 * network required, persisted. It is never retried: a throwable from onRun cancels it.
 */
package com.pelvalia.mobilecore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;

public class OfflineRoutingLoggingJob extends Job {

    private static final int PRIORITY = 1;

    private ArrayList<ILogger> _loggers;
    private String _routeKey;
    private String _mobileModuleTypeKey;
    private String _navTarget;

    public OfflineRoutingLoggingJob(ArrayList<ILogger> loggers, String routeKey, String mobileModuleTypeKey, String navTarget) {
        // requireNetwork keeps the job from running while offline, and persist lets it wait across
        // restarts.
        super(new Params(PRIORITY).requireNetwork().persist());
        this._loggers = loggers;
        this._routeKey = routeKey;
        this._mobileModuleTypeKey = mobileModuleTypeKey;
        this._navTarget = navTarget;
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
        // The three values are passed through unchanged, and a throwing logger ends the loop
        // early.
        for (ILogger logger : _loggers) {
            logger.logRoute(this._routeKey, this._mobileModuleTypeKey, this._navTarget);
        }
    }
}
