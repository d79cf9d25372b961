// Stand-in for the POS printer SDK's PosPrintStateInfo (com.pos.sdk.printer), which can't be had here:
// filled by PosPrinter.getPrintStateInfo.
package com.pos.sdk.printer;

/**
 * The printer's state: 0 idle, 1 done, 4 out of paper, 5 overheated.
 */
public class PosPrintStateInfo {
    public int mState;
}
