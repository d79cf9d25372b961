// Stand-in for the POS printer SDK's PosPrinterInfo (com.pos.sdk.printer), which can't be had here:
// filled by PosPrinter.getPrinterInfo.
package com.pos.sdk.printer;

/**
 * What the SDK tells of one printer.
 */
public class PosPrinterInfo {
    /** Dots per line. */
    public int mPixelX;
    public int mType;
    public String mName;
    public String mAddress;
    /** 1 while paper is loaded, 0 when out of paper. */
    public int mHavePaper;
}
