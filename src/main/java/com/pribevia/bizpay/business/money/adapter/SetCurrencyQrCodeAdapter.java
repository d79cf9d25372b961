/*
 * Shows ApiNumberCurrency.CurrenciesBean entries as rows built from item_set_currency_qrcode, each
 * with an icon, two labels and a check mark. newViewHolder gives every row a PopupChoiceHolder,
 * and bind copies one entry into it. Row content matches ChoicePayCurrencyAdapter, with the
 * addition of the selection mark.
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

public class SetCurrencyQrCodeAdapter extends BaseAdapter<ApiNumberCurrency.CurrenciesBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_set_currency_qrcode;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new PopupChoiceHolder(view);
    }

    public SetCurrencyQrCodeAdapter(List<ApiNumberCurrency.CurrenciesBean> data) {
        super(data);
    }


    /**
     * Holds the four views of one row. Its fields are filled by the matching _ViewBinding class,
     * and the fields must be set before bind runs.
     */
    static class PopupChoiceHolder extends BaseViewHolder<ApiNumberCurrency.CurrenciesBean> {

        public PopupChoiceHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.iv_number_coin_icon)
        ImageView ivNumberCoinIcon;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_number_coin_name)
        TextView tvNumberCoinName;
        @BindView(R.id.tv_number_coin_simple)
        TextView tvNumberCoinSimple;

        @Override
        public void bind(ApiNumberCurrency.CurrenciesBean item, int position) {
            // As in ChoicePayCurrencyAdapter, the name view gets getName and the simple view gets
            // getFull_name.
            tvNumberCoinName.setText(item.getName());
            tvNumberCoinSimple.setText(item.getFull_name());
            // Glide fetches the icon off the main thread and sets it when loaded, tied to the
            // image view's context.
            Glide.with(ivNumberCoinIcon.getContext()).load(item.getIcon()).into(ivNumberCoinIcon);
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up. Because every
            // bind sets the visibility, a recycled row drops a stale check.
            ivSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
