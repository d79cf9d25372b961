/*
 * Builds a no-title dialog from a layout, adds the order's amounts to the layout's success text,
 * and wires two buttons. Complete only dismisses. Print passes the order to the shared
 * PrintManager with no listener and then dismisses. amountText puts together the amount line from
 * whichever order fields are non-null.
 */
package com.pribevia.bizpay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.util.PrintManager;

/**
 * "Payment received" tip for one order: shows the fiat amount and the digital amount paid.
 * Complete closes it; Print prints the order receipt and closes it.
 */
public class TipDialog extends Dialog {

    public TipDialog(final Context context, final PrintableOrder order) {
        super(context);
        // The no-title feature has to be requested before setContentView adds the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_notice);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background and shape show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tips = findViewById(R.id.tv_pay_success_tips);
        // Keeps the layout's existing text and adds the amounts on a new line below it.
        tips.setText(tips.getText() + "\n" + amountText(order));
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null means nothing reports back how the print goes. The dialog closes
                // right after the call.
                PrintManager.getInstance().print(context, order, null);
                dismiss();
            }
        });
    }

    /** e.g. "100 CNY ≈ 0.0123 BTC"; parts the order lacks are left out. */
    private static String amountText(PrintableOrder order) {
        // For example, money 100, currency CNY, asset 0.0123 and code BTC give "100 CNY ≈ 0.0123
        // BTC". With money null, the result starts " CNY", and trim removes the leading space. The
        // asset code is added only after an asset amount.
        StringBuilder text = new StringBuilder();
        if (order.getMoney() != null) {
            text.append(order.getMoney());
        }
        if (order.getCurrency() != null) {
            text.append(' ').append(order.getCurrency());
        }
        if (order.getAsset_amount() != null) {
            text.append(" \u2248 ").append(order.getAsset_amount());
            if (order.getAsset_code() != null) {
                text.append(' ').append(order.getAsset_code());
            }
        }
        return text.toString().trim();
    }
}
