package com.pelvalia.mobilecore.models;

import android.app.Activity;

/**
 * An interface for components that handle an application use case.
 */
public interface CommandHandler {
    /**
     * Handlers receive the Activity so they can route from it, as AppRouter does.
     */
    void handleCommand(Activity activity, Command command);
}
