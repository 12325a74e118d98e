package com.pelvalia.mobilecore;

import static org.junit.Assert.assertEquals;

import com.pelvalia.mobilecore.models.ApiHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiHostChooserTest {

    @Before
    public void setUp() {
        ApiHostChooser.initialize(new ApiHost[] {
                new ApiHost("A", "http://127.0.0.1:8089/"),
                new ApiHost("B", "http://localhost:8089/"),
                new ApiHost("C", "http://127.0.0.2:8089/") });
    }

    @Test
    public void nextHostFollowsTheListAndWrapsAround() {
        assertEquals("B", ApiHostChooser.getNextApiHostName(null, "A"));
        assertEquals("A", ApiHostChooser.getNextApiHostName(null, "C"));
        assertEquals("A", ApiHostChooser.getNextApiHostName(null, "unknown"));
    }
}
