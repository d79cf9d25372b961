package com.landetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The red light is switched by writing 1 or 0 to the LED rail file through the shell.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalRedLightTest {

    @Test
    public void lightKeepsTheStateWritten() throws Exception {
        assertEquals(AdditionalRedLight.RESULT_SUCCESS, AdditionalRedLight.lightOn(true));
        assertTrue(ShadowAdditionalRedLight.isLightOn());
        assertEquals(AdditionalRedLight.RESULT_SUCCESS, AdditionalRedLight.lightOn(false));
        assertFalse(ShadowAdditionalRedLight.isLightOn());
    }
}
