/*
 * Builds a small notice dialog entirely in code: a vertical white panel with the upgrading message
 * and a full-width confirm text that dismisses it. Sizes are set in sp and converted from dp, so
 * they scale with the device.
 */
package com.pribevia.bizpay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevia.bizpay.R;

/**
 * "Feature being upgraded" notice for home tiles that are not available yet, with one button that
 * closes it. The notice text follows the app language (string resources).
 */
public class UpgradingDialog extends Dialog {

    public UpgradingDialog(Context context) {
        super(context);
        // Has to come before setContentView at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 24 dp converted to pixels. At density 2 that is 48 px of padding, with 24 px at the
        // bottom and as the button's vertical padding.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(context);
        message.setText(R.string.msg_feature_upgrading);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.BLACK);
        root.addView(message);

        TextView button = new TextView(context);
        button.setText(R.string.btn_confirm);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding / 2, 0, padding / 2);
        // A plain TextView acts as the button; its only action is closing the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Matching the parent width makes the whole row tappable, and CENTER gravity centres the
        // label in it.
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
