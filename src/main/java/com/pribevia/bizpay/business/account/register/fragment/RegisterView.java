package com.pribevia.bizpay.business.account.register.fragment;

import com.pribevia.bizpay.base.mvp.BaseView;

/**
 * Common base for every registration screen view the presenter drives.
 */
public interface RegisterView extends BaseView {
}
