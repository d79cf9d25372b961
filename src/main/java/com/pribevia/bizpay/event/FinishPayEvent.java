/*
 * Carries an order; BaseActivity shows a print tip for it, or a toast when null.
 */
package com.pribevia.bizpay.event;

import com.pribevia.bizpay.data.bean.PrintableOrder;

public class FinishPayEvent {
    public PrintableOrder order;

    public FinishPayEvent(PrintableOrder order) {
        this.order = order;
    }
}
