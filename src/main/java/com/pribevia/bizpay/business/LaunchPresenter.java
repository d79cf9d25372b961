/*
 * Decides the screen after launch from a stored guide code: any value other than 6 opens the
 * guide, and 6 opens the main screen. Finishing the guide stores 6 and opens the main screen, so
 * the next launch skips the guide.
 */
package com.pribevia.bizpay.business;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.base.mvp.SimplePresenter;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.prefs.AppPreferences;

public class LaunchPresenter extends MvpHolder<BaseView, SimplePresenter> {

    public LaunchPresenter(BaseView view, SimplePresenter model) {
        super(view, model);
    }

    public void navigateAfterSplash() {
        // 6 is the value stored once the guide has been completed
        if (AppPreferences.getInstance().getGuidanceVersionCode() != 6) {
            getView().openActivityAndFinish(GuideActivity.class);
        } else {
            getView().openActivityAndFinish(MainActivity.class);
        }
    }

    public void completeGuide() {
        AppPreferences.getInstance().setGuidanceVersionCode(6);
        getView().openActivityAndFinish(MainActivity.class);
    }

}
