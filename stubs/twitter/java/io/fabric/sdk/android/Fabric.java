package io.fabric.sdk.android;

import android.content.Context;

/**
 * Plain stand-in for Fabric (not served): the kits need no set-up here.
 */
public class Fabric {
    public static void with(Context context, Kit... newKits) {
    }
}
