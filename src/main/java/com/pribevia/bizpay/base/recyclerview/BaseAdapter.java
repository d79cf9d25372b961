/*
 * Generic RecyclerView adapter over a list of items: subclasses give a layout id and a holder for
 * each view type, and the adapter inflates the layout, binds items by position and forwards holder
 * clicks to one item listener. onCreateViewHolder goes through buildViewHolder, and
 * onBindViewHolder goes through bindData, which calls the holder's bind with the item at that
 * position.
 */
package com.pribevia.bizpay.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;

    private BaseViewHolder<T> currentHolder;

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract BaseViewHolder newViewHolder(View itemView, int viewType);

    private OnItemClickListener<T> listener = null;

    /**
     * The click callback keeps the viewType from when this holder was created, but looks the item
     * up in the list at click time, so the listener gets the item at the holder's current adapter
     * position.
     */
    public BaseViewHolder<T> buildViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        currentHolder = newViewHolder(view, viewType);
        currentHolder.setClickListener(new BaseViewHolder.ViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, viewType, items.get(position), position);
                }
            }
        });
        return currentHolder;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void bindData(BaseViewHolder<T> holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind is asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindData((BaseViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int viewType, T item, int position);
    }

}
