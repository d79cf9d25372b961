// Stand-in: replaces the Sunmi printer library's com.sunmi.peripheral.printer.InnerPrinterManager;
// the "service" is the in-memory printer SunmiPrinterService.
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds callers to the device's inner printer, connecting them on the main looper as a service
 * connection would.
 */
public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    private final SunmiPrinterService service = new SunmiPrinterService();
    private final List<InnerPrinterCallback> bound = new CopyOnWriteArrayList<>();

    private InnerPrinterManager() {
    }

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    /** Binds the callback; its onConnected runs on the main looper with the printer service. */
    public boolean bindService(Context context, final InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must not be null!");
        }
        bound.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bound.contains(callback)) {
                callback.onConnected(service);
            }
        });
        return true;
    }

    /** Test hook: the printer service, with what it printed. */
    public SunmiPrinterService getService() {
        return service;
    }

    /** Test hook: unbinds everyone (without telling them) and clears what was printed. */
    public void reset() {
        bound.clear();
        service.reset();
    }
}
