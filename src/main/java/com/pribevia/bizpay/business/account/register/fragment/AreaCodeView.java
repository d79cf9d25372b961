/*
 * Contract for a register screen that can display the selectable list of area codes.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import com.pribevia.bizpay.data.bean.ActionItem;

import java.util.List;

public interface AreaCodeView extends RegisterView {
    void showAreaCodes(List<ActionItem> areaCodes);
}
