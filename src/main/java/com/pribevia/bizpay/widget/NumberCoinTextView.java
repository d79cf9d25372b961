package com.pribevia.bizpay.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a digital amount with its coin, e.g. "0.0123 BTC": the amount at the view's text size,
 * the coin name smaller.
 */
public class NumberCoinTextView extends TextView {

    public NumberCoinTextView(Context context) {
        super(context);
    }

    public NumberCoinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberText(String amount, String coinName) {
        String number = amount == null ? "" : amount;
        String coin = coinName == null ? "" : coinName;
        SpannableString text = new SpannableString(number + " " + coin);
        text.setSpan(new RelativeSizeSpan(0.5f), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
