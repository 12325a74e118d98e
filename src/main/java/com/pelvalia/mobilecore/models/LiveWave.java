package com.pelvalia.mobilecore.models;

/**
 * LiveWave config file name.
 */
public class LiveWave {
    // The name of the PList file that contains the LiveWave configuration data
    public String ConfigPList;
}
