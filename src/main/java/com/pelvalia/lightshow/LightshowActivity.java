package com.pelvalia.lightshow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pelvalia.livewaveacoustic.AcousticControllerObject;
import com.pelvalia.mobilecore.PelvaliaApplication;

/**
 * Turns the whole screen into a light for the crowd. The app's LiveWave controller drives it:
 * each heard tone picks a colour from the selected team's palette.
 */
public class LightshowActivity extends Activity implements AcousticControllerObject.OnSoundCodeInteractionListener {

    /**
     * Palettes by team; "selectedTeam" picks one, any other value uses team 0's.
     */
    private static final int[][] TEAM_COLORS = {
            {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA},
            {Color.WHITE, Color.RED, Color.rgb(255, 128, 0), Color.YELLOW},
            {Color.WHITE, Color.BLUE, Color.CYAN, Color.rgb(0, 200, 120)},
    };

    private View _light;
    private int[] _colors;

    /** LiveWave may start after the light show opened (once the microphone is granted): wait for it. */
    private final Runnable _attach = new Runnable() {
        @Override
        public void run() {
            AcousticControllerObject controller = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
            if (controller != null) {
                controller.setOnSoundCodeInteractionListener(LightshowActivity.this);
            } else {
                _light.postDelayed(this, 250);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int team = getIntent().getIntExtra("selectedTeam", 0);
        _colors = TEAM_COLORS[(team >= 0 && team < TEAM_COLORS.length) ? team : 0];

        _light = new View(this);
        _light.setBackgroundColor(Color.BLACK);
        setContentView(_light);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _attach.run();
    }

    @Override
    protected void onPause() {
        _light.removeCallbacks(_attach);
        AcousticControllerObject controller = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
        if (controller != null) {
            controller.setOnSoundCodeInteractionListener(null);
        }
        super.onPause();
    }

    @Override
    public void OnSoundCodeInteractionTone(int tone) {
        _light.setBackgroundColor(_colors[Math.abs(tone) % _colors.length]);
    }

    @Override
    public void OnSoundCodeInteractionBeat(Double energyLevel, boolean isBeat) {
    }

    @Override
    public void OnSoundCodeInteractionFreq(Double energyLevel) {
    }

    @Override
    public void OnSoundCodeInteractionMsg(int channel, String msg) {
    }
}
