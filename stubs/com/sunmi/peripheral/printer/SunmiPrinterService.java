// Stand-in: replaces the Sunmi printer library's com.sunmi.peripheral.printer.SunmiPrinterService
// (the inner printer service of Sunmi devices) with an in-memory printer.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * An in-memory printer. It keeps an ordered log of the calls ("align 1", "bitmap 384x120",
 * "lineWrap 1", "raw 312") and a text transcript of the raw ESC/POS stream: GBK text, with line
 * feeds and ESC d n as new lines and the other commands (ESC @, ESC a n, ESC 3 n, GS ! n, ...)
 * consumed.
 */
public class SunmiPrinterService {
    private static final Charset GBK = Charset.forName("GBK");

    private final List<String> log = new ArrayList<>();
    private final StringBuilder transcript = new StringBuilder();
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    SunmiPrinterService() {
    }

    public synchronized void setAlignment(int alignment, ICallback callback) throws RemoteException {
        log.add("align " + alignment);
    }

    public synchronized void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        log.add(bitmap == null ? "bitmap null" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public synchronized void lineWrap(int n, ICallback callback) throws RemoteException {
        log.add("lineWrap " + n);
    }

    public synchronized void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        log.add("raw " + (data == null ? 0 : data.length));
        if (data == null) {
            return;
        }
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            if (b == 0x0A) {
                newLines(1);
                i++;
            } else if (b == 0x1B && i + 1 < data.length) {
                int cmd = data[i + 1] & 0xFF;
                if (cmd == '@') {
                    i += 2;
                } else if (cmd == 'd' && i + 2 < data.length) {
                    newLines(data[i + 2] & 0xFF);
                    i += 3;
                } else if (cmd == 'D') {
                    i += 2;
                    while (i < data.length && data[i] != 0) {
                        i++;
                    }
                    i++;
                } else {
                    i += 3;
                }
            } else if (b == 0x1D && i + 1 < data.length) {
                int cmd = data[i + 1] & 0xFF;
                i += cmd == 'V' && i + 2 < data.length && (data[i + 2] & 0xFF) >= 65 ? 4 : 3;
            } else if (b == 0x0D) {
                i++;
            } else {
                line.write(b);
                i++;
            }
        }
    }

    private void newLines(int n) {
        for (int k = 0; k < n; k++) {
            transcript.append(new String(line.toByteArray(), GBK)).append('\n');
            line.reset();
        }
    }

    /** Test hook: the calls made, in order. */
    public synchronized List<String> getLog() {
        return new ArrayList<>(log);
    }

    /** Test hook: the text printed so far, a line not yet fed included. */
    public synchronized String getTranscript() {
        return transcript + new String(line.toByteArray(), GBK);
    }

    /** Test hook: forgets everything printed. */
    public synchronized void reset() {
        log.clear();
        transcript.setLength(0);
        line.reset();
    }
}
