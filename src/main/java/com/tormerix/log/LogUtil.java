/*
 * Static logging front end over android.util.Log. Every e, i and w overload names a source class,
 * or optionally a Fragment, and funnels into log(). log() does nothing while ifShowLog is off and
 * replaces a blank message with a warning. Otherwise it writes two entries at the matching Log
 * priority, tagged with the class name: a header holding the process name, level and timestamp,
 * then the bracketed message. The Exception overloads go through logE, which logs the message by
 * way of log() and then writes the stack trace as one error entry. process and ifShowLog are
 * unsynchronized static state shared by all callers.
 */
package com.tormerix.log;

import android.app.Fragment;
import android.util.Log;

import com.tormerix.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtil {
    /**
     * Appears in every header entry; setProcess changes it for all later calls.
     */
    private static String process = "basewinsdk" ;

    /**
     * Checked at the start of log and logE, so closeLog silences all output until openLog.
     */
    private static boolean ifShowLog = true;
    public static void closeLog() {
        ifShowLog = false;
    }
    public static void openLog() {
        ifShowLog = true;
    }

    public static  void setProcess(String process){
        LogUtil.process = process;
    }



    private static final int INFO = 1;
    private static final int WARNING = 2;
    private static final int ERROR = 3;

    /**
     * Builds the two entries. For example, the default process at INFO gives "[ basewinsdk ] [
     * info ] [ yyyy-MM-dd HH:mm:ss ]" followed by "[ msg ]". An unrecognised level keeps the label
     * "warning".
     */
    private static List<String> generateLogContent(String msg,int logLevel, String className) {
        List<String> list = new ArrayList<String>();
        String levelString = "warning";
        switch (logLevel) {
            case INFO:
                levelString = "info";
                break;
            case WARNING:
                levelString = "warning";
                break;
            case ERROR:
                levelString = "error";
                break;
        }

        StringBuffer line1 = new StringBuffer();
        line1.append("[ " + process + " ] ");
        line1.append("[ " + levelString + " ] ");
        // A new formatter is created on each call and formats the device's local time.
        line1.append("[ " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ]");

        list.add(line1.toString());
        list.add("[ " + msg + " ]");
        return list;
    }

    /**
     * Passes a null Fragment, so the tag becomes the fully qualified name of clz.
     */
    public static <T extends Class> void e(T clz, String msg) {
        e(clz, null, msg);
    }

    private static <T extends Class> void e(T clz, Fragment fragment, String msg) {
        log(clz, fragment, msg, ERROR);
    }

    public static <T extends Class> void i(T clz, String msg) {
        i(clz, null, msg);
    }

    public static <T extends Class> void i(T clz, Fragment fragment, String msg) {
        log(clz, fragment, msg, INFO);
    }

    public static <T extends Class> void w(T clz, String msg) {
        w(clz, null, msg);
    }

    public static <T extends Class> void w(T clz, Fragment fragment, String msg) {
        log(clz, fragment, msg, WARNING);
    }

    public static <T extends Class> void e(T clz, Exception e) {
        e(clz, null, e);
    }
    public static <T extends Class> void e(T clz, Fragment fragment, Exception e) {
        logE(clz, fragment, e);
    }


    private static void log(Class<?> clz, Fragment fragment, String msg, int logLevel) {
        String className = "";
        if (ifShowLog == false) {
            return;
        }


        // A message that StringUtils.isBlank accepts is replaced by fixed text and demoted to
        // WARNING, even when it came through e().
        if (StringUtils.isBlank(msg)) {
            msg = "warning: log is empty.";
            logLevel = WARNING;
        }

        // A Fragment tag uses the simple class name, while the class path uses the fully qualified
        // name, so the same code can log under two different tags.
        if (fragment != null) {
            className = fragment.getClass().getSimpleName();
        } else {
            className = clz.getName();
        }

        List<String> list = generateLogContent(msg, logLevel, className);

        // The levels are ordered INFO < WARNING < ERROR: 1 or less goes to Log.i, 3 or more goes
        // to Log.e, and 2 goes to Log.w.
        if (logLevel <= INFO) {
            for (String s : list) {
                Log.i(className, s);
            }
        } else if (logLevel >= ERROR) {
            for (String s : list) {
                Log.e(className, s);
            }
        } else {
            for (String s : list) {
                Log.w(className, s);
            }
        }
    }


    private static void logE(Class<?> clz, Fragment fragment, Exception e) {
        if (ifShowLog == false) {
            return;
        }
        String className = "";
        if (fragment != null) {
            className = fragment.getClass().getSimpleName();
        } else {
            className = clz.getName();
        }

        // A null exception is logged as a warning and nothing else is written.
        if (e == null) {
            List<String> list = generateLogContent("warning: exception is empty.", WARNING, className);
            for (String s : list) {
                Log.w(className, s);
            }
            return;
        } else {
            // The message goes through log() tagged with clz even when a Fragment was given,
            // whereas the stack trace below uses the Fragment's tag.
            LogUtil.e(clz, e.getMessage());
            StringBuffer errBuffer = new StringBuffer();
            // Frames are joined with newlines into a single Log.e entry rather than one entry per
            // frame.
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                errBuffer.append(stackTraceElement.toString() + "\n");
            }
            Log.e(className, errBuffer.toString());
        }
    }




}
