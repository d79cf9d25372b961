// Stand-in: replaces the Sunmi printer library's com.sunmi.peripheral.printer.ICallback.
package com.sunmi.peripheral.printer;

/** Result callback of a print call; the app passes none. */
public interface ICallback {
}
