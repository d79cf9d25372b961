/*
 * Shows the home-screen payment panel: store name, selected coin name and icon, entered amount,
 * and one message line below. That line shows either the service-charge notice or a
 * receive-address prompt. Views come from a layout and are bound by ButterKnife in the
 * constructor. setAmountInfo and showAcceptAddress switch the panel between its amount mode and
 * its address mode. Both modes reuse tvServiceCharge and change its bottom margin in place.
 */
package com.pribevia.bizpay.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.util.ScreenUtils;
import com.pribevia.bizpay.widget.NumberCoinTextView;

/**
 * 首页输入交易金额页面
 */

public class HomeBizAmountView extends LinearLayout {

    @BindView(R.id.numberText)
    NumberCoinTextView numberCoinTextView;
    @BindView(R.id.tv_curr_eth)
    TextView tvCurrEth;
    /**
     * 商户名称
     */
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    /**
     * 当前币种图标
     */
    @BindView(R.id.iv_curr_eth)
    ImageView ivCurrEth;

    @BindView(R.id.linear_choice_coin)
    LinearLayout linearChoiceCoin;
    @BindView(R.id.tv_curr_unit)
    TextView tvCurrUnit;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.linear_number)
    LinearLayout linearNumber;

    public HomeBizAmountView(Context context) {
        this(context, null);
    }

    public HomeBizAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBizAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_home_amount, this, true);
        // Binding must follow the inflate call, because the bound views exist only once the layout
        // has been added as children of this view.
        ButterKnife.bind(this);

    }

    /**
     * 显示收款地址占位
     *
     * @param addressAcceptPayment
     */
    public void showAcceptAddress(String addressAcceptPayment) {
        // Address mode hides the amount and unit rows and reuses the service-charge line for the
        // address text.
        linearNumber.setVisibility(GONE);
        tvCurrUnit.setVisibility(GONE);
        tvServiceCharge.setVisibility(VISIBLE);
        tvServiceCharge.setText(String.format(getContext().getString(R.string.label_address_accept),
                addressAcceptPayment));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvServiceCharge.getLayoutParams();
        // Changes the view's existing LayoutParams object directly. setAmountInfo resets the same
        // margin to 0 when switching back.
        layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 30);
    }

    public void setCoinInfo(String coinIcon, String coinName) {
        // 只在主线程且宿主 Activity 未销毁时加载图标
        if (getContext() != null && Util.isOnMainThread() && !(getContext() instanceof Application)) {
            if (getContext() instanceof FragmentActivity) {
                if (!((FragmentActivity) getContext()).isDestroyed())
                    Glide.with(getContext()).load(coinIcon).into(ivCurrEth);
            } else if (getContext() instanceof Activity) {
                if (!((Activity) getContext()).isDestroyed())
                    Glide.with(getContext()).load(coinIcon).into(ivCurrEth);
            }
        }
        tvCurrEth.setText(coinName);
    }

    public void setAmountInfo(String coinName, String currUnit, String amount, String coinAmount) {
        // Amount mode undoes what showAcceptAddress hid. The format string takes currUnit first
        // and coinName second.
        linearNumber.setVisibility(VISIBLE);
        tvCurrUnit.setVisibility(VISIBLE);
        tvCurrUnit.setText(String.format(getContext().getString(R.string.label_home_curr_unit), currUnit, coinName));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvServiceCharge.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 0);
        //显示纯数字
        numberCoinTextView.setNumberText(amount, coinAmount);

        //显示手续费公告
        float serviceCharge = BizDataCache.getCurrentUser().getFeeRateValue();
        if (serviceCharge <= 0) {
            tvServiceCharge.setVisibility(GONE);
        } else {
            tvServiceCharge.setVisibility(VISIBLE);
            tvServiceCharge.setText(String.format(getContext().getString(R.string.label_service_charge), String.valueOf(serviceCharge)));
        }
    }

    /**
     * 提示收款地址
     *
     * @param customerAddress
     */
    public void setAddressTips(String customerAddress) {
        // Unlike showAcceptAddress, this leaves the amount and unit rows as they are and only
        // changes the message line and its 30dp margin.
        tvServiceCharge.setVisibility(VISIBLE);
        tvServiceCharge.setText(String.format(getContext().getString(R.string.label_address_accept), customerAddress));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvServiceCharge.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 30);
    }

    public void setStoreName(String storeName) {
        tvStoreName.setText(storeName);
    }
}
