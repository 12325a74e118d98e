package com.pelvalia.EAPlay;

import android.provider.Settings;

import com.pelvalia.AppTestCase;
import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The app running on a device with an id, its default event loaded. */
public abstract class StartedAppTestCase extends AppTestCase {

    protected static final String DEVICE_ID = "device-7";

    @Before
    public void deviceAndDefaultEvent() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        waitFor("the default event", () -> CurrentUser.getCurrentPlatformEvent() != null);
    }
}
