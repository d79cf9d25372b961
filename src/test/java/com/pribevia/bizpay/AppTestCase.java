package com.pribevia.bizpay;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the device prepared before each test, the run ended after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void prepareDevice() {
        Host.prepareDevice();
    }

    @After
    public void finishRun() throws Exception {
        Host.finish();
    }
}
