package com.tormerix.aidl;

/**
 * Told how a print job goes.
 */
public interface OnPrinterListener {
    void onStart();

    void onFinish();

    void onError(int code, String msg);
}
