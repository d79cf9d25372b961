package com.pribevia.bizpay.util;

/**
 * ESC/POS command bytes.
 */
public class PrinterCommands {

    /** ESC @: initialise the printer. */
    public static byte[] reset() {
        return new byte[]{0x1B, 0x40};
    }

    /** ESC a 0. */
    public static byte[] alignLeft() {
        return new byte[]{0x1B, 0x61, 0x00};
    }

    /** ESC a 1. */
    public static byte[] alignCenter() {
        return new byte[]{0x1B, 0x61, 0x01};
    }

    /** ESC a 2. */
    public static byte[] alignRight() {
        return new byte[]{0x1B, 0x61, 0x02};
    }

    /** GS ! 0x11: double width and height. */
    public static byte[] doubleSize() {
        return new byte[]{0x1D, 0x21, 0x11};
    }

    /** GS ! 0: normal size. */
    public static byte[] normalSize() {
        return new byte[]{0x1D, 0x21, 0x00};
    }

    /** ESC 3 n: line spacing of n dots. */
    public static byte[] setLineSpacing(int n) {
        return new byte[]{0x1B, 0x33, (byte) n};
    }

    /** ESC d n: print and feed n lines. */
    public static byte[] feedLines(int n) {
        return new byte[]{0x1B, 0x64, (byte) n};
    }
}
