/*
 * Shows a configured splash screen, either a still image for a set time or a video until it ends,
 * then routes to the configured next screen and closes. onCreate and onNewIntent unpack a Route
 * and have SplashRepository load the Splash off the main thread. The Splash comes back through
 * EventBus to onSplashAvailable, which applies the layout and picks image or video. Touch, back,
 * the timer, video completion and the first-time skip all end in finishSplashActivity, which runs
 * once, records the splash as shown, routes on and finishes.
 */
package com.pelvalia.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;
import com.pelvalia.splash.models.Splash;
import com.pelvalia.splash.repositories.SplashRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends AppCompatActivity {
    /**
     * The shown flag is stored under this prefix plus the splash key, so key "42" uses
     * "splashCompleted42".
     */
    private static final String SINGLE_TIME_PREFIX = "splashCompleted";

    private String _splashKey;
    /**
     * Stays null until a Splash arrives, and onBackPressed ignores back presses while it is null.
     */
    private String _onCompletionRouteKey;
    /**
     * Set by the first finishSplashActivity call, so later triggers such as a touch after the
     * timer do nothing.
     */
    private boolean _alreadyFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Registering before the load is requested ensures the posted Splash has a subscriber to
        // reach.
        EventBus.getDefault().register(this);

        Route splashRoute = AppRouter.unpackRoute(this, getIntent());
        if(splashRoute == null) {
            PelvaliaApplication.logNegativeEvent("SplashActivity launched without a Route.");
        } else {
            _splashKey = splashRoute.MobileModuleConfigId;
            SplashRepository.getSplashAsync(_splashKey);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Any touch ends the splash at once, even before the Splash has loaded; returning true
        // consumes the event.
        finishSplashActivity();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onCreate already registered before the first onStart, and EventBus rejects a second
        // registration, so this only re-registers after onStop.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Route splashRoute = AppRouter.unpackRoute(this, intent);
        if(splashRoute == null) {
            PelvaliaApplication.logNegativeEvent("SplashActivity launched without a Route.");
        } else {
            _splashKey = splashRoute.MobileModuleConfigId;
            SplashRepository.getSplashAsync(_splashKey);
        }
    }

    @Override
    public void onBackPressed(){
        if(_onCompletionRouteKey == null){
            return;
        }

        finishSplashActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode != AppRouter.PERMISSION_REQUEST) { return; }

        AppRouter.onRequestPermissionsResult(this, permissions, grantResults);
    }

    @Subscribe
    public void onSplashAvailable(Splash splash) {
        // EventBus's default posting mode delivers this on the repository's background thread,
        // which is why the visibility change and the timer below are posted to the main thread.
        _onCompletionRouteKey = splash.OnCompletionRouteKey;

        if(splash.FirstTimeOnly) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The flag is written by finishSplashActivity on every exit, so a splash left by touch
            // also counts as shown.
            boolean alreadyShown = sharedPreferences.getBoolean(SINGLE_TIME_PREFIX + _splashKey, false);
            if(alreadyShown) {
                finishSplashActivity();
                return;
            }
        }

        // Apply settings to main container
        View splashContainer = findViewById(android.R.id.content);

        GraphicElement.applyLayoutKeepEmpty(this, splashContainer, R.id.activity_splash, splash.Background);
        GraphicElement.applyLayout(this, splashContainer, R.id.splash_header, splash.Header);

        if (splash.SplashVideo == null) {
            showStillImage(splash);
        } else {
            showVideo(splash);
        }
    }

    private void showStillImage(final Splash splash){
        final VideoView videoView = findViewById(R.id.splash_video);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(VideoView.GONE);
            }
        });

        try {
            // A zero duration, including one absent from the JSON, becomes 2000 ms.
            if(splash.DisplayDuration == 0){
                splash.DisplayDuration = 2000;
            }

            // Bound to the main looper because this method can run on the repository thread, which
            // has no Looper of its own.
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishSplashActivity();
                }
            }, splash.DisplayDuration);

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showVideo(final Splash splash){
        final VideoView videoView = findViewById(R.id.splash_video);
        final Activity context = this;

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishSplashActivity();
            }
        });

        AssetRepository.getAssetContentAsync(this, splash.SplashVideo.Asset, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVideoPath(splash.SplashVideo.Asset.getVideoPath());
                    }
                });
            }

            @Override
            public void onFailure(String statusText) {

            }
        });
    }

    private void finishSplashActivity() {
        if(_alreadyFinished) {
            return;
        }

        _alreadyFinished = true;

        // Unregistering stops any later Splash event from restarting the screen after it has begun
        // finishing.
        EventBus.getDefault().unregister(this);

        // Marks this key as shown for every splash, not only first-time-only ones; apply writes
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean(SINGLE_TIME_PREFIX + _splashKey, true)
                .apply();

        AppRouter.routeTo(this, _onCompletionRouteKey);
        finish();
    }
}
