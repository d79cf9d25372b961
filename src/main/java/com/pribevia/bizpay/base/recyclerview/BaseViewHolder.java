/*
 * Base RecyclerView holder that scales its item view with AutoUtils, binds annotated fields with
 * ButterKnife, and turns taps on the whole item view into position callbacks. The holder is its
 * own click listener; the adapter supplies a ViewClickListener, and subclasses fill their views in
 * bind.
 */
package com.pribevia.bizpay.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Null until the adapter sets one; until then taps do nothing.
     */
    private ViewClickListener clickListener = null;

    private int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        AutoUtils.autoSize(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The position given here is kept only for getInitialPosition and is not used for click
     * callbacks.
     */
    public BaseViewHolder(View itemView, int position) {
        super(itemView);
        this.position = position;
        itemView.setOnClickListener(this);
        AutoUtils.autoSize(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item, int position);

    public int getInitialPosition() {
        return position;
    }

    public interface ViewClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Read at click time from the adapter, so a change not yet laid out is counted; a
            // holder whose item is gone has no position and sends nothing.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) clickListener.onItemClick(v, position);
        }
    }

}
