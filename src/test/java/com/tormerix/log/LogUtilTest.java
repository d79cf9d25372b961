/*
 * Checks LogUtil output as captured by ShadowLog. Each call writes a header line with a level word
 * and timestamp, then the message in brackets, both tagged with the calling class's name.
 */
package com.tormerix.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * Log lines: a header and the bracketed message under the caller's class name.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private static final String TAG = LogUtilTest.class.getName();
    /**
     * The header's time part: a bracketed date and time to the second.
     */
    private static final String STAMP = "\\[ \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\]";

    @Test
    public void messagesAreWrittenAtTheirLevelBlankOnesAsWarningsAndNoneWhileClosed() {
        LogUtil.e(LogUtilTest.class, "paper jam");
        LogUtil.i(LogUtilTest.class, "  ");
        // Nothing written between closeLog and openLog is kept, so the four items are two from
        // each of the first two calls.
        LogUtil.closeLog();
        LogUtil.w(LogUtilTest.class, "hidden");
        LogUtil.openLog();

        List<LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(4, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\[ basewinsdk \\] \\[ error \\] " + STAMP));
        assertEquals("[ paper jam ]", logs.get(1).msg);
        assertEquals(Log.WARN, logs.get(2).type);
        assertTrue(logs.get(2).msg.startsWith("[ basewinsdk ] [ warning ] "));
        // A blank message is written at warning level with a fixed text in place of the blanks.
        assertEquals("[ warning: log is empty. ]", logs.get(3).msg);
    }

    @Test
    public void anExceptionIsWrittenAsItsMessageThenItsTrace() {
        // An exception gives three items: the header, its message, and its trace, whose first
        // frame is this test method.
        LogUtil.e(LogUtilTest.class, new IllegalStateException("head lifted"));

        List<LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(3, logs.size());
        assertEquals("[ head lifted ]", logs.get(1).msg);
        assertEquals(Log.ERROR, logs.get(2).type);
        assertTrue(logs.get(2).msg.startsWith(TAG + ".anExceptionIsWrittenAsItsMessageThenItsTrace("));
    }
}
