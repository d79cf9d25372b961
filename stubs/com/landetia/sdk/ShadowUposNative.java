// Stand-in: replaces the device's native library "tcz" (the natives of UposNative) under Robolectric.
// Each device keeps what the SDK sends it, so a run can read what was printed or shown, and a test
// can queue the bytes a card or a port sends.
package com.landetia.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of {@link UposNative} (listed in robolectric.properties): the ESC printer, the
 * second LCD, the dot-matrix LCD, the cash drawer, the card readers and the serial ports as plain
 * state. {@link #reset()} gives a fresh device.
 */
@Implements(UposNative.class)
public class ShadowUposNative {
    static final Charset GBK = Charset.forName("GBK");

    /** What the ESC printer was sent, in order. */
    public static List<Chunk> printed;
    /** Paper status the printer answers: 0 paper present, -1 out of paper. */
    public static int paperStatus;
    public static boolean printerOpen;
    public static Lcd secondLcd;
    public static Lcd dotMatrixLcd;
    public static int drawerOpens;
    public static Port magnetics;
    public static Port rfid;
    public static Port idCard;
    public static Port serialPort;
    public static Port misPos;
    /** Command codes written to the ID card reader. */
    public static List<Integer> idCardCommands;

    static {
        reset();
    }

    /** Clears every device: nothing sent, nothing queued, all closed, paper present. */
    public static void reset() {
        printed = new ArrayList<>();
        paperStatus = 0;
        printerOpen = false;
        secondLcd = new Lcd();
        dotMatrixLcd = new Lcd();
        drawerOpens = 0;
        magnetics = new Port();
        rfid = new Port();
        idCard = new Port();
        serialPort = new Port();
        misPos = new Port();
        idCardCommands = new ArrayList<>();
    }

    /**
     * The printout as text: text chunks as GBK, LF as a new line, 3-byte ESC / GS formatting
     * commands dropped, other command bytes tagged as [XX] and bitmaps as [bitmap WxH].
     */
    public static String transcript() {
        StringBuilder out = new StringBuilder();
        for (Chunk c : printed) {
            if (c.kind.equals("text")) {
                out.append(new String(c.data, GBK));
            } else if (c.kind.equals("bitmap")) {
                out.append("[bitmap ").append(c.width).append('x').append(c.height).append("]\n");
            } else {
                for (int i = 0; i < c.data.length; i++) {
                    if (c.data[i] == 0x0A) {
                        out.append('\n');
                    } else if (c.data[i] == 0x1B || c.data[i] == 0x1D) {
                        i += 2;
                    } else {
                        out.append(String.format("[%02X]", c.data[i]));
                    }
                }
            }
        }
        return out.toString();
    }

    /** One thing the printer was sent: "cmd" bytes, "text" as GBK bytes, or a "bitmap". */
    public static final class Chunk {
        public final String kind;
        public final byte[] data;
        public final int type;
        public final int width;
        public final int height;

        Chunk(String kind, byte[] data, int type, int width, int height) {
            this.kind = kind;
            this.data = data.clone();
            this.type = type;
            this.width = width;
            this.height = height;
        }
    }

    /** A bitmap written to an LCD: x, y, the two ints after them (PrintManager passes w, h), raw bytes. */
    public static final class Frame {
        public final int x;
        public final int y;
        public final int w;
        public final int h;
        public final byte[] data;

        Frame(int x, int y, int w, int h, byte[] data) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.data = data.clone();
        }
    }

    /** A display: strings written ("x,y:text"), frames, displays, clear modes, settings, open state. */
    public static final class Lcd {
        public final List<String> strings = new ArrayList<>();
        public final List<Frame> frames = new ArrayList<>();
        public final List<Integer> clears = new ArrayList<>();
        /** What open answers; a negative value is a failed open. */
        public int openResult;
        public int displays;
        public int skippedLines;
        public int brightness;
        public int backlight;
        public boolean open;
        public boolean closed;

        int open() {
            open = openResult >= 0;
            return openResult;
        }

        int close() {
            open = false;
            closed = true;
            return 0;
        }

        int display() {
            displays++;
            return 0;
        }

        int clear(int mode) {
            clears.add(mode);
            return 0;
        }

        int setBrightness(int level) {
            brightness = level;
            return 0;
        }

        int writeString(String str, int x, int y) {
            strings.add(x + "," + y + ":" + str);
            return 0;
        }

        int writeBitmap(int x, int y, int w, int h, byte[] data) {
            frames.add(new Frame(x, y, w, h, data));
            return 0;
        }
    }

    /** A card reader or serial port: bytes written to it, bytes queued for reading, open state. */
    public static final class Port {
        public final ByteArrayOutputStream written = new ByteArrayOutputStream();
        private final ArrayDeque<Byte> queued = new ArrayDeque<>();
        public boolean open;

        /** Queues bytes the device sends (a card read, a port answering). */
        public void feed(byte... bytes) {
            for (byte b : bytes) {
                queued.add(b);
            }
        }

        int open() {
            open = true;
            return 0;
        }

        int close() {
            open = false;
            return 0;
        }

        int write(byte[] data, int len) {
            written.write(data, 0, len);
            return 0;
        }

        /** Moves queued bytes into buf, as many as fit; their count, or -1 when nothing is queued. */
        int read(byte[] buf) {
            if (queued.isEmpty()) {
                return -1;
            }
            int n = Math.min(buf.length, queued.size());
            for (int i = 0; i < n; i++) {
                buf[i] = queued.poll();
            }
            return n;
        }
    }

    // ESCPrinter
    @Implementation
    protected static int native_ESCPrinter_open() {
        printerOpen = true;
        return 0;
    }

    @Implementation
    protected static int native_ESCPrinter_open(String path) {
        // The device path is ignored; every open overload opens the same in-memory printer.
        return native_ESCPrinter_open();
    }

    @Implementation
    protected static int native_ESCPrinter_close() {
        printerOpen = false;
        return 0;
    }

    @Implementation
    protected static int native_ESCPrinter_sendBitmap(int type, int width, int height, byte[] data) {
        return print(new Chunk("bitmap", data, type, width, height));
    }

    @Implementation
    protected static int native_ESCPrinter_Escposcmd(byte[] cmd) {
        return print(new Chunk("cmd", cmd, 0, 0, 0));
    }

    @Implementation
    protected static int native_ESCPrinter_Escpos_stringcmd(String cmd) {
        return print(new Chunk("text", cmd.getBytes(GBK), 0, 0, 0));
    }

    @Implementation
    protected static int native_ESCPrinter_getPaperStatus() {
        return paperStatus;
    }

    /** Puts the paper status into sta[0]. */
    @Implementation
    protected static int native_ESCPrinter_getprinterstatus(byte[] sta) {
        // Only sta[0] is written; any other bytes of sta keep whatever the caller put there.
        sta[0] = (byte) paperStatus;
        return 0;
    }

    private static int print(Chunk chunk) {
        printed.add(chunk);
        return 0;
    }

    // DotMatrixLCD
    @Implementation
    protected static int native_DotMatrixLCD_open() { return dotMatrixLcd.open(); }

    /**
     * The font path here and the font size in the next overload are ignored, so all three open
     * overloads act the same and answer openResult, which is 0 unless a test sets it.
     */
    @Implementation
    protected static int native_DotMatrixLCD_open(String fontPath) { return dotMatrixLcd.open(); }

    @Implementation
    protected static int native_DotMatrixLCD_open(int fontSize) { return dotMatrixLcd.open(); }

    @Implementation
    protected static int native_DotMatrixLCD_close() { return dotMatrixLcd.close(); }

    @Implementation
    protected static int native_DotMatrixLCD_display() { return dotMatrixLcd.display(); }

    @Implementation
    protected static int native_DotMatrixLCD_clear(int mode) { return dotMatrixLcd.clear(mode); }

    @Implementation
    protected static int native_DotMatrixLCD_writeBitmap(int x, int y, int logoType, int fontType, byte[] data) {
        return dotMatrixLcd.writeBitmap(x, y, logoType, fontType, data);
    }

    @Implementation
    protected static int native_DotMatrixLCD_writeString(String str, int x, int y, int fontSize, int fontType,
            int formatMode) {
        // Only the text and its position are kept: font size, font type and format mode are
        // ignored.
        return dotMatrixLcd.writeString(str, x, y);
    }

    @Implementation
    protected static int native_DotMatrixLCD_skipLine() {
        dotMatrixLcd.skippedLines++;
        return 0;
    }

    @Implementation
    protected static int native_DotMatrixLCD_setBrightness(int level) { return dotMatrixLcd.setBrightness(level); }

    @Implementation
    protected static int native_DotMatrixLCD_setBacklight(int flag) {
        dotMatrixLcd.backlight = flag;
        return 0;
    }

    // SecondLCD
    @Implementation
    protected static int native_SecondLCD_open() { return secondLcd.open(); }

    @Implementation
    protected static int native_SecondLCD_open(String fontPath) { return secondLcd.open(); }

    @Implementation
    protected static int native_SecondLCD_open(int fontSize) { return secondLcd.open(); }

    @Implementation
    protected static int native_SecondLCD_close() { return secondLcd.close(); }

    @Implementation
    protected static int native_SecondLCD_display() { return secondLcd.display(); }

    @Implementation
    protected static int native_SecondLCD_clear(int mode) { return secondLcd.clear(mode); }

    @Implementation
    protected static int native_SecondLCD_writeBitmap(int x, int y, int logoType, int fontType, byte[] data) {
        return secondLcd.writeBitmap(x, y, logoType, fontType, data);
    }

    @Implementation
    protected static int native_SecondLCD_writeString(String str, int x, int y, int fontSize, int fontType,
            int formatMode, int conform) {
        // As on the dot-matrix display, font size, font type, format mode and conform are ignored;
        // only the text and position are recorded.
        return secondLcd.writeString(str, x, y);
    }

    @Implementation
    protected static int native_SecondLCD_setBrightness(int level) { return secondLcd.setBrightness(level); }

    // CashDrawer
    @Implementation
    protected static boolean native_CashDrawer_open() {
        // Opening the drawer only counts the call and always answers true.
        drawerOpens++;
        return true;
    }

    // Magnetics
    @Implementation
    protected static int native_Magnetics_open() { return magnetics.open(); }

    @Implementation
    protected static int native_Magnetics_open(String path) { return magnetics.open(); }

    @Implementation
    protected static int native_Magnetics_close() { return magnetics.close(); }

    @Implementation
    protected static int native_Magnetics_write(byte[] msgData, int len) { return magnetics.write(msgData, len); }

    /**
     * This read, like every read in this shadow, ignores its timeout: queued bytes come back at
     * once, or -1 when none are queued, with no waiting.
     */
    @Implementation
    protected static int native_Magnetics_read(byte[] msgData, int timeout) { return magnetics.read(msgData); }

    // RFID
    @Implementation
    protected static int native_RFID_open() { return rfid.open(); }

    @Implementation
    protected static int native_RFID_open(String path) { return rfid.open(); }

    @Implementation
    protected static int native_RFID_close() { return rfid.close(); }

    @Implementation
    protected static int native_RFID_write(byte[] msgData, int len) { return rfid.write(msgData, len); }

    @Implementation
    protected static int native_RFID_read(byte[] msgData, int timeout) { return rfid.read(msgData); }

    @Implementation
    protected static int native_RFID_Read(byte[] msgData, int timeout) { return rfid.read(msgData); }

    // UniversalSerialPort
    @Implementation
    protected static int native_UniversalSerialPort_open() { return serialPort.open(); }

    @Implementation
    protected static int native_UniversalSerialPort_open(String path, int baudRate, int dataBit, int stopBit,
            int parity) {
        // Path, baud rate, data bits, stop bits and parity are ignored; the port just opens and
        // answers 0.
        return serialPort.open();
    }

    @Implementation
    protected static int native_UniversalSerialPort_close() { return serialPort.close(); }

    @Implementation
    protected static int native_UniversalSerialPort_write(byte[] msgData, int len) {
        return serialPort.write(msgData, len);
    }

    @Implementation
    protected static int native_UniversalSerialPort_read(byte[] msgData, int timeout) {
        return serialPort.read(msgData);
    }

    // MisPos
    @Implementation
    protected static int native_MisPos_open() { return misPos.open(); }

    @Implementation
    protected static int native_MisPos_open(String path, int baudRate, int dataBit, int stopBit, int parity) {
        return misPos.open();
    }

    @Implementation
    protected static int native_MisPos_close() { return misPos.close(); }

    @Implementation
    protected static int native_MisPos_write(byte[] msgData, int len) { return misPos.write(msgData, len); }

    @Implementation
    protected static int native_MisPos_read(byte[] msgData, int timeout) { return misPos.read(msgData); }

    @Implementation
    protected static int native_MisPos_Read(byte[] msgData, int timeout) { return misPos.read(msgData); }

    // IDCardReader
    @Implementation
    protected static int native_IDCardReader_open() { return idCard.open(); }

    @Implementation
    protected static int native_IDCardReader_open(String path) { return idCard.open(); }

    @Implementation
    protected static int native_IDCardReader_close() { return idCard.close(); }

    @Implementation
    protected static int native_IDCardReader_write(int cmd) {
        // Only the command code is recorded; nothing is queued in answer, so a test feeds idCard
        // with the reply bytes that the reads then return.
        idCardCommands.add(cmd);
        return 0;
    }

    @Implementation
    protected static int native_IDCardReader_read(byte[] msgData, int timeout) { return idCard.read(msgData); }

    @Implementation
    protected static int native_IDCardReader_Read(byte[] msgData, int timeout) { return idCard.read(msgData); }
}
