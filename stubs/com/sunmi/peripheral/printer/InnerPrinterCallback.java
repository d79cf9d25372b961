// Stand-in: replaces the Sunmi printer library's com.sunmi.peripheral.printer.InnerPrinterCallback.
package com.sunmi.peripheral.printer;

/** Told when the inner printer service connects and disconnects. */
public abstract class InnerPrinterCallback {
    public InnerPrinterCallback() {
    }

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
