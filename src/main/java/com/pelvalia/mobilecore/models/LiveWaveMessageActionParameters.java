package com.pelvalia.mobilecore.models;

import java.util.Map;

/**
 * A LiveWave message parameter set used by the platform.
 */
public class LiveWaveMessageActionParameters {
    /**
     * Plain data holder; params stays null until it is assigned.
     */
    public int chan;
    public String msg;
    public Map<String, String> params;
}
