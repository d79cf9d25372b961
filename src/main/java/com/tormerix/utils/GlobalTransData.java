package com.tormerix.utils;

/**
 * Data of the current transaction, shared by the whole process.
 */
public class GlobalTransData {
    private static final GlobalTransData INSTANCE = new GlobalTransData();

    public final TransData vData = new TransData();

    public static GlobalTransData getInstance() {
        return INSTANCE;
    }

    /**
     * The slip being printed.
     */
    public static class TransData {
        /** Text of the slip, appended as it is added to the printer. */
        public volatile String printStr = "";

        public String toPString() {
            return printStr;
        }
    }
}
