package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric (not served): keeps the kits it was set up with.
 */
public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... newKits) {
        kits.clear();
        kits.addAll(Arrays.asList(newKits));
    }
}
