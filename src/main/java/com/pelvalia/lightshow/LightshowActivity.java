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
 * each heard tone picks a colour from the selected team's palette, and a beat flashes it to full
 * brightness while the energy between beats dims it.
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
    private int _color = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int team = getIntent().getIntExtra("selectedTeam", 0);
        _colors = TEAM_COLORS[(team >= 0 && team < TEAM_COLORS.length) ? team : 0];

        _light = new View(this);
        _light.setBackgroundColor(_color);
        setContentView(_light);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AcousticControllerObject controller = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
        if (controller != null) {
            controller.setOnSoundCodeInteractionListener(this);
        }
    }

    @Override
    protected void onPause() {
        AcousticControllerObject controller = PelvaliaApplication.getCurrentApplication().getLiveWaveListener();
        if (controller != null) {
            controller.setOnSoundCodeInteractionListener(null);
        }
        super.onPause();
    }

    @Override
    public void OnSoundCodeInteractionTone(int tone) {
        _color = _colors[Math.abs(tone) % _colors.length];
        _light.setBackgroundColor(_color);
    }

    @Override
    public void OnSoundCodeInteractionBeat(Double energyLevel, boolean isBeat) {
        // Energy runs 0..1; a beat shows the colour at full strength.
        float level = isBeat ? 1f : (float) Math.max(0.0, Math.min(1.0, energyLevel));
        _light.setBackgroundColor(Color.rgb((int) (Color.red(_color) * level),
                (int) (Color.green(_color) * level), (int) (Color.blue(_color) * level)));
    }

    @Override
    public void OnSoundCodeInteractionFreq(Double energyLevel) {
    }

    @Override
    public void OnSoundCodeInteractionMsg(int channel, String msg) {
    }
}
