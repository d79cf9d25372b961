/*
 * Connects SetCurrencyQrCodeActivity's toolbar, list and state layout to views in a layout by id,
 * and clears them in unbind. No click listeners are set here, because the activity wires its own
 * listeners in initData.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.view.StatefulLayout;

public class SetCurrencyQrCodeActivity_ViewBinding implements Unbinder {
    private SetCurrencyQrCodeActivity target;

    public SetCurrencyQrCodeActivity_ViewBinding(SetCurrencyQrCodeActivity target, View source) {
        this.target = target;

        target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.statefulLayout = Utils.findRequiredViewAsType(source, R.id.statefulLayout, "field 'statefulLayout'", StatefulLayout.class);
    }

    @Override
    public void unbind() {
        SetCurrencyQrCodeActivity target = this.target;
        // Calling unbind a second time throws, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defaultToolbar = null;
        target.mRecyclerView = null;
        target.statefulLayout = null;
    }
}
