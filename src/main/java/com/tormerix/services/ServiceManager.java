package com.tormerix.services;

import android.content.Context;

import com.tormerix.language.LanguageUtils;
import com.tormerix.log.LogUtil;
import com.tormerix.utils.StringUtils;

/**
 * Entry to the module's services; init(Context) must run first (the app does it at start).
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private Context context;
    private PrinterBinder printer;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and sets up the language of the service's messages. */
    public synchronized void init(Context context) {
        this.context = context;
        LanguageUtils.getInstance().init(context);
    }

    /** The printer service, made on first use. */
    public synchronized PrinterBinder getPrinter() {
        if (printer == null) {
            if (context == null) {
                throw new IllegalStateException("ServiceManager.init(context) was not called");
            }
            printer = new PrinterBinder(context);
        }
        return printer;
    }

    /** Checks a slip before it prints: false (and a warning) when it has nothing to print. */
    public boolean verifyPrint(String printStr) {
        if (StringUtils.isBlank(printStr)) {
            LogUtil.w(getClass(), "打印验证: empty slip");
            return false;
        }
        LogUtil.i(getClass(), "打印验证: " + printStr.length() + " chars");
        return true;
    }
}
