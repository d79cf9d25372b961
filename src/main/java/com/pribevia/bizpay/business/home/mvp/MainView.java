/*
 * Contract for MainActivity; it adds nothing to BaseView.
 */
package com.pribevia.bizpay.business.home.mvp;

import com.pribevia.bizpay.base.mvp.BaseView;

public interface MainView extends BaseView {
}
