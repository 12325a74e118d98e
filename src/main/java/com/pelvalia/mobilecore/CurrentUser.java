/*
 * Keeps the signed-in user, the current platform event and per-event registration data in the
 * app's default SharedPreferences, as Gson JSON or plain values. The user and event are also
 * cached in static fields that load lazily on first read. The QR code and LiveWave token keys are
 * built from the current event's Id, so whichever event is current decides where later QR and
 * token reads and writes go. setCurrentPlatformEvent also posts an EventChangeNotification on the
 * default EventBus. LogOut wipes preferences and caches, keeping only a non-production API host
 * choice.
 */
package com.pelvalia.mobilecore;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.messages.EventChangeNotification;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public final class CurrentUser {

    private static final String PREF_CURRENT_USER = "com.pelvalia.common.current_user.current_user";
    private static final String PREF_CURRENT_PLATFORM_EVENT = "com.pelvalia.common.current_user.platform_event";
    private static final String PREF_HAS_REGISTERED = "hasRegistered";
    /**
     * In-memory copies, where null means not yet read from preferences. The setters replace both
     * the copy and the stored JSON.
     */
    private static User _currentUser;
    private static PlatformEvent _currentPlatformEvent;
    /**
     * Kept only in memory, so it reads false again after a process restart; LogOut also resets it.
     */
    private static boolean registrationInProgress;



    private CurrentUser() {
        // Static members only; not instantiable.
    }

    public static void setCurrentUser(User currentUser) {

        _currentUser = currentUser;

        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        // apply writes in the background, but the static field already holds the new user, so
        // reads in this process see it at once.
        prefs.edit()
                .putString(PREF_CURRENT_USER, gson.toJson(currentUser))
                .apply();
    }

    public static User getCurrentUser() {

        if (_currentUser == null) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
            Gson gson = new Gson();
            String userString = prefs.getString(PREF_CURRENT_USER, "");
            _currentUser = gson.fromJson(userString, User.class);
        }

        return _currentUser;
    }

    public static String getDeviceId() {
        // Get the Android Id and return it.
        return Settings.Secure.getString(PelvaliaApplication.getCurrentApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void clearCache() {
        AppCache.clearCache();
    }

    public static void setCurrentPlatformEvent(PlatformEvent platformEvent) {
        _currentPlatformEvent = platformEvent;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        Gson gson = new Gson();
        prefs.edit()
                .putString(PREF_CURRENT_PLATFORM_EVENT, gson.toJson(platformEvent))
                .apply();

        // Posted after the field and preferences are updated, so subscribers calling
        // getCurrentPlatformEvent see the new event.
        EventBus.getDefault().post(new EventChangeNotification(platformEvent));
    }

    public static PlatformEvent getCurrentPlatformEvent() {
        if (_currentPlatformEvent == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
            Gson gson = new Gson();
            String platformEventString = prefs.getString(PREF_CURRENT_PLATFORM_EVENT, "");

            // With nothing stored, the cache stays null and preferences are read again on the next
            // call.
            if (TextUtils.isEmpty(platformEventString)) {
                return null;
            }

            _currentPlatformEvent = gson.fromJson(platformEventString, PlatformEvent.class);
        }
        return _currentPlatformEvent;
    }

    /**
     * The key depends on the current event, so the event must be set first. The hasRegistered flag
     * is global: it stays true after registering for any one event, while hasQRCode is answered
     * per event.
     */
    public static void setCurrentQRCode(String qrCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        prefs.edit()
                .putString(getQrCodeKey(), qrCode)
                .putBoolean(PREF_HAS_REGISTERED, true)
                .apply();
    }

    public static String getCurrentQRCode() {

        // With no current event this returns an empty QR code without reading preferences, so
        // hasQRCode is false and AppRouter treats registration as not done.
        if (getCurrentPlatformEvent() == null) {
            return "";
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        return prefs.getString(getQrCodeKey(), "");
    }

    public static void setCurrentLiveWaveToken(int liveWaveToken) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        prefs.edit()
                .putInt(getLiveWaveTokenKey(), liveWaveToken)
                .apply();
    }

    /**
     * 0 means there is no current event or no stored token; startLiveWave sends it as -1.
     */
    public static int getCurrentLiveWaveToken() {

        if (getCurrentPlatformEvent() == null) {
            return 0;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        return prefs.getInt(getLiveWaveTokenKey(), 0);
    }

    public static boolean getHasRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        return prefs.getBoolean(PREF_HAS_REGISTERED, false);
    }

    public static boolean regInProgress() {
        return registrationInProgress;
    }

    public static void setRegInProgress(boolean inProgress) {
        registrationInProgress = inProgress;
    }

    private static String getQrCodeKey() {

        PlatformEvent currentEvent = getCurrentPlatformEvent();
        if (currentEvent != null) {
            // For an event with Id 42 the key is qr_code42. With no event, one shared fallback key
            // is used and the request is logged.
            return "qr_code" + currentEvent.Id;
        }

        PelvaliaApplication.logNegativeEvent("QR code key requested with no platform event selected.");
        return "qr_code_no_platform_event";
    }

    private static String getLiveWaveTokenKey() {

        PlatformEvent currentEvent = getCurrentPlatformEvent();
        if (currentEvent != null) {
            return "live_wave_token" + currentEvent.Id;
        }

        PelvaliaApplication.logNegativeEvent("LiveWave token key requested with no platform event selected.");
        return "live_wave_token_no_platform_event";
    }

    public static boolean hasQRCode() {
        return !TextUtils.isEmpty(getCurrentQRCode());
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public static void LogOut() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());

        // Keep a non-production API host selection (ApiHostChooser's "PelvaliaApiHost") across the wipe.
        String environment = prefs.getString("PelvaliaApiHost", "Prod");
        // The clear is committed synchronously before the saved host choice is written back, so
        // the clear cannot remove it.
        prefs.edit().clear().commit();

        // The caches are dropped so the getters reload from the now-empty preferences instead of
        // returning the old user or event.
        _currentUser = null;
        _currentPlatformEvent = null;
        setRegInProgress(false);

        if (!environment.equals("Prod")) {
            prefs.edit().putString("PelvaliaApiHost", environment).apply();
        }

        AppCache.clearCache();

        // A failed re-initialization is logged, not rethrown, so logout still completes.
        try {
            MobileAppRepository.initializeMobileApp(null);
        } catch (IOException e) {
            PelvaliaApplication.logError(e);
        }
    }

}
