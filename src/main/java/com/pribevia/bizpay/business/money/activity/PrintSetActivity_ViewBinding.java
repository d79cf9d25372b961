/*
 * Connects PrintSetActivity's toolbar, its two text views and its two clickable rows to views in a
 * layout, and later disconnects them. The constructor looks up each view by id through
 * ButterKnife's Utils, which fails when a required view is missing or has the wrong type. Both
 * rows get debouncing click listeners that call the same onViewClicked, which tells the rows apart
 * by the view it receives. unbind nulls the activity's fields and removes both listeners, and it
 * can succeed only once per binding.
 */
package com.pribevia.bizpay.business.money.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;

public class PrintSetActivity_ViewBinding implements Unbinder {
    private PrintSetActivity target;

    /**
     * Keeps the number row apart from the activity's field so unbind can still detach its listener
     * after the activity's fields are cleared.
     */
    private View viewLinearPrintNumber;

    private View viewLinearPrintLanguage;

    public PrintSetActivity_ViewBinding(final PrintSetActivity target, View source) {
        this.target = target;

        View view;
        target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
        target.tvPrintNumber = Utils.findRequiredViewAsType(source, R.id.tv_print_number, "field 'tvPrintNumber'", TextView.class);
        // The lookup and the cast are split so the raw view can be kept for the listener and the
        // typed view handed to the activity.
        view = Utils.findRequiredView(source, R.id.linear_print_number, "field 'linearPrintNumber' and method 'onViewClicked'");
        target.linearPrintNumber = Utils.castView(view, R.id.linear_print_number, "field 'linearPrintNumber'", LinearLayout.class);
        viewLinearPrintNumber = view;
        // A debouncing listener passes the clicked view on, so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvPrintLanguage = Utils.findRequiredViewAsType(source, R.id.tv_print_language, "field 'tvPrintLanguage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_print_language, "field 'linearPrintLanguage' and method 'onViewClicked'");
        target.linearPrintLanguage = Utils.castView(view, R.id.linear_print_language, "field 'linearPrintLanguage'", LinearLayout.class);
        viewLinearPrintLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrintSetActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defaultToolbar = null;
        target.tvPrintNumber = null;
        target.linearPrintNumber = null;
        target.tvPrintLanguage = null;
        target.linearPrintLanguage = null;

        // Listeners are removed only after the activity's fields are cleared, through the views
        // kept in this class.
        viewLinearPrintNumber.setOnClickListener(null);
        viewLinearPrintNumber = null;
        viewLinearPrintLanguage.setOnClickListener(null);
        viewLinearPrintLanguage = null;
    }
}
