// Stand-in for the POS printer SDK's PosPrinter (com.pos.sdk.printer), which can't be had here: one
// in-memory 384-dot thermal printer. Text and 1-bit BMP files are cached with the parameters in force;
// print() moves the cache to a printed log and tells the listener. Tests read the log with
// getPrinted(), make the printer fail with setNoPaper/setOverheat, and start afresh with reset().
package com.pos.sdk.printer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A printer of the POS SDK, opened by index.
 */
public class PosPrinter {
    private static final int PIXEL_X = 384;
    private static final int STATE_DONE = 1;
    private static final int STATE_NO_PAPER = 4;
    private static final int STATE_OVERHEAT = 5;
    private static final PosPrinter[] PRINTERS = {new PosPrinter(0)};
    private static boolean noPaper;
    private static boolean overheat;

    private final int index;
    private boolean open;
    private int state;
    private Parameters params = new Parameters();
    private EventListener listener;
    private final List<Printed> cache = new ArrayList<>();
    private final List<Printed> printed = new ArrayList<>();

    private PosPrinter(int index) {
        this.index = index;
    }

    public static int getNumberOfPrinters() {
        return PRINTERS.length;
    }

    /**
     * Fills info for the printer at index; an index with no printer leaves info as it is.
     */
    public static void getPrinterInfo(int index, PosPrinterInfo info) {
        if (index < 0 || index >= PRINTERS.length) {
            return;
        }
        info.mPixelX = PIXEL_X;
        info.mType = 0;
        info.mName = "POS printer " + index;
        info.mAddress = "internal:" + index;
        info.mHavePaper = noPaper ? 0 : 1;
    }

    public static PosPrinter open() {
        return open(0);
    }

    /**
     * Opens the printer at index, or returns null when there is none.
     */
    public static PosPrinter open(int index) {
        if (index < 0 || index >= PRINTERS.length) {
            return null;
        }
        PRINTERS[index].open = true;
        return PRINTERS[index];
    }

    public synchronized void release() {
        open = false;
        cache.clear();
        listener = null;
    }

    public synchronized Parameters getParameters() {
        checkOpen();
        return new Parameters(params);
    }

    public synchronized void setParameters(Parameters params) {
        checkOpen();
        this.params = new Parameters(params);
    }

    public synchronized void setOnEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void addTextToCurCache(String text) {
        checkOpen();
        cache.add(new Printed("text", text, params, 0, 0, null));
    }

    /**
     * Reads a 1-bit BMP file into the cache; returns 0, or -1 when the file can't be read.
     */
    public synchronized int addBmpToCurCache(String path) {
        checkOpen();
        try {
            cache.add(readBmp(path));
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public synchronized void cleanCache() {
        checkOpen();
        cache.clear();
    }

    /**
     * Prints the cache unless out of paper or overheated (the cache then stays), and tells the
     * listener through onInfo; the state says which.
     */
    public void print() {
        EventListener l;
        synchronized (this) {
            checkOpen();
            state = fault();
            if (state == 0) {
                printed.addAll(cache);
                cache.clear();
                state = STATE_DONE;
            }
            l = listener;
        }
        if (l != null) {
            l.onInfo(this, 0, 0);
        }
    }

    /**
     * Prints text at once, past the cache.
     */
    public synchronized void printText(String text) {
        checkOpen();
        state = fault();
        if (state == 0) {
            printed.add(new Printed("text", text, params, 0, 0, null));
            state = STATE_DONE;
        }
    }

    public synchronized void getPrintStateInfo(PosPrintStateInfo info) {
        info.mState = state;
    }

    /** Feeds paper by steps; 0, or the fault state. */
    public int setPrintCtrlFeed(int steps) {
        return feed(String.valueOf(steps));
    }

    /** Feeds to the black mark, at most limitLength; 0, or the fault state. */
    public int setPrintCtrlFeed(int feedStyle, int limitLength) {
        return feed(feedStyle + "," + limitLength);
    }

    public int setPrintCtrlFeed(int feedStyle, int limitLength, int autoPrint) {
        return feed(feedStyle + "," + limitLength + "," + autoPrint);
    }

    private synchronized int feed(String how) {
        checkOpen();
        int f = fault();
        if (f == 0) {
            printed.add(new Printed("feed", how, params, 0, 0, null));
        }
        return f;
    }

    private static int fault() {
        return noPaper ? STATE_NO_PAPER : overheat ? STATE_OVERHEAT : 0;
    }

    private void checkOpen() {
        if (!open) {
            throw new IllegalStateException("printer " + index + " is not open");
        }
    }

    private Printed readBmp(String path) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getShort(0) != 0x4D42 || b.getShort(28) != 1) {
            throw new IOException("not a 1-bit BMP: " + path);
        }
        int data = b.getInt(10);
        int palette = 14 + b.getInt(14);
        int w = b.getInt(18);
        int h = Math.abs(b.getInt(22));
        boolean bottomUp = b.getInt(22) > 0;
        int rowSize = (w + 31) / 32 * 4;
        boolean[] dots = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            int row = data + (bottomUp ? h - 1 - y : y) * rowSize;
            for (int x = 0; x < w; x++) {
                int bit = (b.get(row + x / 8) >> (7 - x % 8)) & 1;
                int c = b.getInt(palette + 4 * bit);
                int lum = ((c >> 16 & 0xFF) * 299 + (c >> 8 & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                dots[y * w + x] = lum < 128;
            }
        }
        return new Printed("bitmap", path, params, w, h, dots);
    }

    /** The printed log of printer 0 (test hook). */
    public static List<Printed> getPrinted() {
        synchronized (PRINTERS[0]) {
            return new ArrayList<>(PRINTERS[0].printed);
        }
    }

    /** Takes the paper out or puts it back (test hook). */
    public static void setNoPaper(boolean value) {
        noPaper = value;
    }

    /** Overheats the head or cools it (test hook). */
    public static void setOverheat(boolean value) {
        overheat = value;
    }

    /** Paper in, cool, and every printer idle with default parameters and empty logs (test hook). */
    public static void reset() {
        noPaper = false;
        overheat = false;
        for (PosPrinter p : PRINTERS) {
            synchronized (p) {
                p.state = 0;
                p.params = new Parameters();
                p.cache.clear();
                p.printed.clear();
            }
        }
    }

    /**
     * One printed item: text, a bitmap (its file path, size and dots, row by row, true for black)
     * or a paper feed (its arguments), with the parameters it printed with.
     */
    public static final class Printed {
        public final String kind;
        public final String text;
        public final String style;
        public final int width;
        public final int height;
        public final boolean[] dots;

        Printed(String kind, String text, Parameters params, int width, int height, boolean[] dots) {
            this.kind = kind;
            this.text = text;
            this.style = params.toString();
            this.width = width;
            this.height = height;
            this.dots = dots;
        }
    }

    /**
     * Print parameters; getParameters hands out a copy that takes effect through setParameters.
     */
    public static class Parameters {
        private int printStep;
        private int fontSize = 24;
        private int fontEffect;
        private int align;
        private int lineSpace;
        private String fontName;
        private int gray;

        Parameters() {
        }

        Parameters(Parameters p) {
            printStep = p.printStep;
            fontSize = p.fontSize;
            fontEffect = p.fontEffect;
            align = p.align;
            lineSpace = p.lineSpace;
            fontName = p.fontName;
            gray = p.gray;
        }

        public void setPrintStepByKeyStroke(int value) {
            printStep = value;
        }

        public void setFontSize(int size) {
            fontSize = size;
        }

        /** 0 normal, 1 bold, 2 italic, 3 both. */
        public void setFontEffet(int effect) {
            fontEffect = effect;
        }

        /** 0 left, 1 center, 2 right. */
        public void setPrintAlign(int align) {
            this.align = align;
        }

        public void setLineSpace(int space) {
            lineSpace = space;
        }

        public void setFontName(String name) {
            fontName = name;
        }

        public void setPrintGray(int gray) {
            this.gray = gray;
        }

        @Override
        public String toString() {
            return "size=" + fontSize + " effect=" + fontEffect + " align=" + align + " space=" + lineSpace
                    + " gray=" + gray + " font=" + fontName + " step=" + printStep;
        }
    }

    /**
     * What the printer tells while it prints.
     */
    public interface EventListener {
        void onError(PosPrinter printer, int status, int extra);

        void onInfo(PosPrinter printer, int what, int extra);

        void onCursorChanged(PosPrinter printer, int a, int b, int c, int d);
    }
}
