package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit's consumer key and secret (the kit is not served).
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
