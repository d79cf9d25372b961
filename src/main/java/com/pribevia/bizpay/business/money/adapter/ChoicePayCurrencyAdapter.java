/*
 * Shows ApiNumberCurrency.CurrenciesBean entries as rows of a list on top of BaseAdapter.
 * getItemLayoutId names the row layout, newViewHolder wraps each row view in a PopupChoiceHolder,
 * and bind writes one entry into that holder. Every view type gets the same layout and holder.
 */
package com.pribevia.bizpay.business.money.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.base.recyclerview.BaseViewHolder;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

import java.util.List;

public class ChoicePayCurrencyAdapter extends BaseAdapter<ApiNumberCurrency.CurrenciesBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_choice_pay_currency;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new PopupChoiceHolder(view);
    }

    public ChoicePayCurrencyAdapter(List<ApiNumberCurrency.CurrenciesBean> data) {
        super(data);
    }


    /**
     * Holds the icon and the two text views of one row. Their fields are filled by the matching
     * _ViewBinding class.
     */
    static class PopupChoiceHolder extends BaseViewHolder<ApiNumberCurrency.CurrenciesBean> {

        public PopupChoiceHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.iv_number_coin_icon)
        ImageView ivNumberCoinIcon;
        @BindView(R.id.tv_number_coin_name)
        TextView tvNumberCoinName;
        @BindView(R.id.tv_number_coin_simple)
        TextView tvNumberCoinSimple;
        @Override
        public void bind(ApiNumberCurrency.CurrenciesBean item, int position) {
            // The name view shows getName and the "simple" view shows getFull_name, so the labels
            // are the reverse of what the field names suggest.
            tvNumberCoinName.setText(item.getName());
            tvNumberCoinSimple.setText(item.getFull_name());
            // Glide loads the icon asynchronously, tied to the image view's context, and sets it
            // into the view when ready.
            Glide.with(ivNumberCoinIcon.getContext()).load(item.getIcon()).into(ivNumberCoinIcon);
        }

    }
}
