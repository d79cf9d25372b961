/*
 * Draws one wallet selection row. bind writes the wallet name, hides the divider on the final row,
 * and switches between an unchecked and a checked look from the item's checked flag. The three
 * view fields are assigned by WalletSelectViewHolder_ViewBinding.
 */
package com.pribevia.bizpay.widget.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.recyclerview.BaseViewHolder;
import com.pribevia.bizpay.data.bean.ActionItem;

public class WalletSelectViewHolder extends BaseViewHolder<ActionItem> {
    @BindView(R.id.tv_wallet_name)
    TextView tvWalletName;
    @BindView(R.id.view_line_divider)
    View viewLineDivider;
    @BindView(R.id.mItemView)
    LinearLayout mItemView;


    /**
     * count is the adapter's item count when this holder was made, forwarded unchanged to
     * BaseViewHolder.
     */
    public WalletSelectViewHolder(View itemView, int count) {
        super(itemView, count);
    }

    @Override
    public void bind(ActionItem item, int position) {
        tvWalletName.setText(item.getItemName());
        // the last item shows no divider below it
        if (position == getInitialPosition() - 1) {
            viewLineDivider.setVisibility(View.INVISIBLE);
        } else {
            // Holders are recycled, so the divider must be shown again here or a reused former
            // last-row holder would keep it hidden.
            viewLineDivider.setVisibility(View.VISIBLE);
        }

        // Zero means unchecked and gets the tip colour with no background; any other value gets
        // the highlight colour and the confirm drawable.
        if (item.getItemChecked() == 0) {
            tvWalletName.setTextColor(ContextCompat.getColor(ActivityManager.getInstance().getApplication(), R.color.textColorTip));
            // The background is cleared explicitly so a recycled holder that was checked does not
            // keep its drawable.
            tvWalletName.setBackground(null);
        } else {
            tvWalletName.setTextColor(ContextCompat.getColor(ActivityManager.getInstance().getApplication(), R.color.colorWalletOutText));
            tvWalletName.setBackground(ContextCompat.getDrawable(ActivityManager.getInstance().getApplication(), R.drawable.shape_wallet_changeout_confirm));
        }
    }
}
