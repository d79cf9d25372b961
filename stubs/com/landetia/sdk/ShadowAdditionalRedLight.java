// Stand-in: replaces the device's shell and its LED power-rail file under /sys, which
// AdditionalRedLight writes through "sh -c", under Robolectric.
package com.landetia.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of {@link AdditionalRedLight} (listed in robolectric.properties): runs the
 * "echo VALUE > FILE" commands the class builds against device files kept in memory, so the red
 * light keeps its state. Any other command fails, as a shell would.
 */
@Implements(AdditionalRedLight.class)
public class ShadowAdditionalRedLight {
    private static final Pattern ECHO = Pattern.compile("echo (\\S+) > (/sys/\\S+)");

    /** The device files written so far, by path. */
    public static final Map<String, String> files = new HashMap<>();

    @Implementation
    protected static int execCommand(String command) {
        Matcher m = ECHO.matcher(command);
        if (!m.matches()) {
            return AdditionalRedLight.RESULT_FAIL;
        }
        files.put(m.group(2), m.group(1));
        return AdditionalRedLight.RESULT_SUCCESS;
    }

    /** True while the red light's rail holds 1. */
    public static boolean isLightOn() {
        return "1".equals(files.get("/sys/devices/platform/mt-pmic/LDO_VGP1_STATUS"));
    }
}
