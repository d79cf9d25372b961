/*
 * Checks that CommonFunc.readPSN returns the device serial, which the test sets on Build.SERIAL
 * through reflection because that field is final.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonFuncTest {

    @Test
    public void readsTheDeviceSerial() {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "PSN0042");
        assertEquals("PSN0042", CommonFunc.readPSN());
    }
}
