/*
 * Supplies ActionItem rows to a RecyclerView through BaseAdapter; every row inflates
 * view_item_wallet_select and is drawn by a WalletSelectViewHolder.
 */
package com.pribevia.bizpay.widget.adapter;

import android.view.View;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.base.recyclerview.BaseViewHolder;
import com.pribevia.bizpay.data.bean.ActionItem;

import java.util.List;

public class WalletSelectAdapter extends BaseAdapter<ActionItem> {

    public WalletSelectAdapter(List<ActionItem> dataList) {
        super(dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.view_item_wallet_select;
    }

    @Override
    public BaseViewHolder newViewHolder(View itemView, int viewType) {
        // The adapter's item count at the moment of creation is passed to the holder's base
        // constructor along with the row view.
        return new WalletSelectViewHolder(itemView, getItemCount());
    }
}
