/*
 * Base Android Application that stores itself as a static singleton and installs itself as the
 * process-wide uncaught exception handler. Each static log method forwards to an overridable onLog
 * hook on the current instance. The default hooks write to Logcat under the tag Pelvalia.
 * Subclasses must supply the app scheme and may override the router setup and the logging hooks.
 * The class also holds shared state: the stored access code, an acoustic listener and an acoustic
 * on/off flag.
 */
package com.pelvalia.mobilecore;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.livewaveacoustic.AcousticControllerObject;

import java.util.HashMap;

public abstract class PelvaliaApplication extends Application implements Thread.UncaughtExceptionHandler {

    private static PelvaliaApplication _currentApplication;
    private String _accessCode;
    private AcousticControllerObject _liveWaveListener;
    private boolean _acousticOn;
    private Thread.UncaughtExceptionHandler _previousHandler;

    public static PelvaliaApplication getCurrentApplication() {
        return _currentApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This is set before anything else because every static log method goes through
        // getCurrentApplication. Called before onCreate, they would dereference null.
        _currentApplication = this;
        // The age gate's stored answer, checked again when the gate opens.
        setAccessCode(PreferenceManager.getDefaultSharedPreferences(this).getString("accessCode", null));
        // The crash handler is installed only after the instance is stored, because
        // uncaughtException logs through the static entry point.
        this.attach();
    }

    public abstract String getAppScheme();

    public void configureAppRouter() { }

    // region Logging Methods

    public static void logRouteEvent(@NonNull String routeKey, @NonNull String mobileModuleTypeKey, String navTarget) {
        getCurrentApplication().onLogRouteEvent(routeKey, mobileModuleTypeKey, navTarget);
    }

    protected void onLogRouteEvent(@NonNull String routeKey, @NonNull String mobileModuleTypeKey, String navTarget) {
        // Only the module type key and nav target are written, with no separator. For example,
        // "Video" and "home" give "Videohome", and a null navTarget shows as "null".
        Log.v("Pelvalia", mobileModuleTypeKey + navTarget);
    }


    public static void logAppEvent(@NonNull String eventName) {
        PelvaliaApplication.getCurrentApplication().onLogAppEvent(eventName, null);
    }

    public static void logAppEvent(@NonNull String eventName, @NonNull HashMap<String, String> arguments) {
        PelvaliaApplication.getCurrentApplication().onLogAppEvent(eventName, arguments);
    }

    protected void onLogAppEvent(@NonNull String eventName, HashMap<String, String> arguments) {
        Log.v("Pelvalia", eventName);
    }


    public static void logNegativeEvent(@NonNull String description) {
        PelvaliaApplication.getCurrentApplication().onLogNegativeEvent(description);
    }

    protected void onLogNegativeEvent(@NonNull String description) {
        Log.e("Pelvalia", description);
    }


    public static void logError(@NonNull Throwable throwable) {
        PelvaliaApplication.getCurrentApplication().onLogError(throwable);
    }

    protected void onLogError(@NonNull Throwable throwable) {
        // TextUtils.isEmpty is true for null and for "". Throwables without a message skip Log.e
        // but still print their stack trace.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            Log.e("Pelvalia", throwable.getMessage());
        }

        throwable.printStackTrace();
    }

    // endregion

    // region Main Methods

    /**
     * Called by onCreate of the application.
     */
    public void attach() {
        // Replaces the process-wide default handler with this instance, which hands on to the one
        // it replaces.
        _previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the throwable, then lets the earlier handler end the process.
        PelvaliaApplication.logError(e);
        // With no earlier handler, the throwable is only logged here.
        if (_previousHandler != null) {
            _previousHandler.uncaughtException(t, e);
        }
    }

    public void setLiveWaveListener(AcousticControllerObject listener){
        this._liveWaveListener = listener;
    }

    public AcousticControllerObject getLiveWaveListener(){
        return this._liveWaveListener;
    }

    public void setAccessCode(String accessCode) {
        this._accessCode = accessCode;
    }

    public String getAccessCode() {
        return _accessCode;
    }

    public void setAcousticStatus(boolean acousticStatus){
        _acousticOn = acousticStatus;
    }
    public boolean getAcousticStatus(){ return _acousticOn;}

    // endregion

}
