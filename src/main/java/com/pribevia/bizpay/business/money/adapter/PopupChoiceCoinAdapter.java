/*
 * Shows ApiCurrency.CurrenciesBean entries as one-line text rows built from
 * item_popup_choice_coin. bind writes each entry's label and uses color to mark whether the entry
 * is selected. The select flag is read from the entry on every bind, so the entries' isSelect
 * values decide which row stands out.
 */
package com.pribevia.bizpay.business.money.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.base.recyclerview.BaseViewHolder;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;

import java.util.List;

/**
 * Adapter for a coin choice popup. The no-argument form starts with no data, passed as null to
 * BaseAdapter.
 */
public class PopupChoiceCoinAdapter extends BaseAdapter<ApiCurrency.CurrenciesBean> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_popup_choice_coin;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new PopupChoiceHolder(view);
    }

    /**
     * Being protected, this constructor is open only to subclasses and to this package.
     */
    protected PopupChoiceCoinAdapter() {
        super(null);
    }

    public PopupChoiceCoinAdapter(List<ApiCurrency.CurrenciesBean> currencies) {
        super(currencies);
    }


    static class PopupChoiceHolder extends BaseViewHolder<ApiCurrency.CurrenciesBean> {

        public PopupChoiceHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.tv_coin_type)
        TextView item;
        @Override
        public void bind(ApiCurrency.CurrenciesBean currency, int position) {
            // The label is the full name followed by the short name in parentheses, for example
            // "Bitcoin" and "BTC" give "Bitcoin(BTC)".
            item.setText(currency.getFull_name() + "(" + currency.getName() + ")");
            // Both branches set a color, so a recycled row never keeps the highlight from an
            // earlier entry. Selected rows get colorHomeTitle and all others get colorText333.
            item.setTextColor(currency.isSelect() ? ContextCompat.getColor(item.getContext(),R.color.colorHomeTitle) : ContextCompat.getColor(item.getContext(),R.color.colorText333));

        }

    }
}
