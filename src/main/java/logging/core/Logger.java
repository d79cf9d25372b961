/*
 * A static front for Timber. Each level method passes the format and arguments straight to the
 * matching Timber call.
 */
package logging.core;

import timber.log.Timber;

/**
 * App logger; hands every call on to Timber.
 */
public final class Logger {

    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void verbose(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void warn(String format, Object... args) {
        Timber.w(format, args);
    }

    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    /**
     * Logs the throwable at error level without a message.
     */
    public static void exception(Throwable t) {
        Timber.e(t);
    }
}
