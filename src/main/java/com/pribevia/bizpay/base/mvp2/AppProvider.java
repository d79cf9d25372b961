/*
 * Gives access to the Android Application object for code holding an AppProvider.
 */
package com.pribevia.bizpay.base.mvp2;

import android.app.Application;

public interface AppProvider {

    Application getApplication();

}
