// Stand-in: replaces the Sunmi printer library's com.sunmi.peripheral.printer.InnerPrinterException.
package com.sunmi.peripheral.printer;

/** Thrown when the printer service cannot be bound. */
public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
