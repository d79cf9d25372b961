/*
 * Checks that CashDrawer.open returns true and that ShadowUposNative counts exactly one drawer
 * open.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashDrawerTest {

    /**
     * The counter is static and outlives a test, so it is reset first.
     */
    @Before
    public void setUp() {
        ShadowUposNative.reset();
    }

    @Test
    public void opensTheDrawer() {
        assertTrue(new CashDrawer().open());
        assertEquals(1, ShadowUposNative.drawerOpens);
    }
}
