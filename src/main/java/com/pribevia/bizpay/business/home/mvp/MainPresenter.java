/*
 * Presenter for MainActivity. Its only work is startServices, which asks ServiceLauncher to fetch
 * user info and then version info.
 */
package com.pribevia.bizpay.business.home.mvp;

import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.service.ServiceLauncher;

/**
 * @describe: 主界面请求
 */
public class MainPresenter extends MvpHolder<MainView, MainModel> {

    public MainPresenter(MainView view, MainModel model) {

        super(view, model);
    }

    /**
     * 打开后台服务
     */
    public void startServices() {

        ServiceLauncher.fetchUserInfo();
        ServiceLauncher.fetchVersionInfo();
    }
}
