/*
 * Checks how ApiHostChooser picks the host after a named one: setUp installs three hosts before
 * each test, and the test expects the next name in list order, a wrap from the last back to the
 * first, and the first host for a name not in the list.
 */
package com.pelvalia.mobilecore;

import static org.junit.Assert.assertEquals;

import com.pelvalia.mobilecore.models.ApiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiHostChooserTest {

    @Before
    public void setUp() {
        // All three hosts share StubServer's base URL, so only their names tell them apart.
        ApiHostChooser.initialize(new ApiHost[] {
                new ApiHost("A", StubServer.BASE_URL),
                new ApiHost("B", StubServer.BASE_URL),
                new ApiHost("C", StubServer.BASE_URL) });
    }

    @Test
    public void nextHostFollowsTheListAndWrapsAround() {
        assertEquals("B", ApiHostChooser.getNextApiHostName(null, "A"));
        assertEquals("A", ApiHostChooser.getNextApiHostName(null, "C"));
        assertEquals("A", ApiHostChooser.getNextApiHostName(null, "unknown"));
    }
}
