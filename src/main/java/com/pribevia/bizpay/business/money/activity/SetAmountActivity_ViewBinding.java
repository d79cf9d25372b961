/*
 * Connects SetAmountActivity's toolbar, labels, amount field, background layout, currency row and
 * next button to views in a layout, and disconnects them later. Each field is found by id with
 * ButterKnife's Utils, which fails on a missing view or a wrong type. The currency row and the
 * next button get debouncing listeners that call the activity's single onViewClicked, which
 * branches on the clicked view's id. unbind clears the fields, then removes both listeners through
 * views held here, and throws if called a second time.
 */
package com.pribevia.bizpay.business.money.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;

public class SetAmountActivity_ViewBinding implements Unbinder {
    private SetAmountActivity target;

    /**
     * Held here so unbind can remove the currency row's listener after the activity's own field
     * has been nulled.
     */
    private View viewLinearChoiceCoin;

    private View viewBtnNext;

    public SetAmountActivity_ViewBinding(final SetAmountActivity target, View source) {
        this.target = target;

        View view;
        target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
        // The raw view is kept so the click listener can be attached to it, while the cast view
        // goes into the activity's field.
        view = Utils.findRequiredView(source, R.id.linear_choice_coin, "field 'linearChoiceCoin' and method 'onViewClicked'");
        target.linearChoiceCoin = Utils.castView(view, R.id.linear_choice_coin, "field 'linearChoiceCoin'", LinearLayout.class);
        viewLinearChoiceCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // linearBg is bound with no listener, and the activity uses it as the popup's anchor.
        target.linearBg = Utils.findRequiredViewAsType(source, R.id.linear_bg, "field 'linearBg'", LinearLayout.class);
        target.tvCurrCurrency = Utils.findRequiredViewAsType(source, R.id.tv_curr_currency, "field 'tvCurrCurrency'", TextView.class);
        target.tvCurrCurrencySimple = Utils.findRequiredViewAsType(source, R.id.tv_curr_currency_simple, "field 'tvCurrCurrencySimple'", TextView.class);
        target.etInputAmount = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'etInputAmount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SetAmountActivity target = this.target;
        // Clearing the target first makes any further unbind fail here instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defaultToolbar = null;
        target.linearChoiceCoin = null;
        target.linearBg = null;
        target.tvCurrCurrency = null;
        target.tvCurrCurrencySimple = null;
        target.etInputAmount = null;
        target.btnNext = null;

        // Removing the listeners stops clicks from reaching the activity once the binding is gone.
        viewLinearChoiceCoin.setOnClickListener(null);
        viewLinearChoiceCoin = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
