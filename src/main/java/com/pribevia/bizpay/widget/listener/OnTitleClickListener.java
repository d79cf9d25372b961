package com.pribevia.bizpay.widget.listener;

import android.view.View;

/**
 * Click callbacks of DefaultToolbar: back arrow, title, subtitle and right icon. All four are
 * empty hooks; a screen overrides the ones it needs.
 */
public abstract class OnTitleClickListener {

    public void onBackClick(View view) {
    }

    public void onTitleClick(View view) {
    }

    public void onSubTitleClick(View view) {
    }

    public void onRightClick(View view) {
    }
}
