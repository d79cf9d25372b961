package com.pribevia.bizpay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pribevia.bizpay.base.recyclerview.BaseAdapter;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.widget.adapter.WalletSelectAdapter;

import java.util.List;

/**
 * A list of choices at the bottom of the screen. The row at the selected index is marked; a tap on
 * a row tells the listener its name and position and closes the dialog.
 */
public class BottomSelectActionDialog extends Dialog {
    private final OnActionSelectListener listener;
    private final RecyclerView recyclerView;

    public BottomSelectActionDialog(Context context, OnActionSelectListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        setContentView(recyclerView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows these rows, marking the one at selectedIndex as checked. */
    public void setItems(List<ActionItem> items, int selectedIndex) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setItemChecked(i == selectedIndex ? 1 : 0);
        }
        WalletSelectAdapter adapter = new WalletSelectAdapter(items);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ActionItem>() {
            @Override
            public void onItemClick(View view, int viewType, ActionItem item, int position) {
                if (listener != null) {
                    listener.onActionSelected(item.getItemName(), position);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** Told the name and position of the row tapped. */
    public interface OnActionSelectListener {
        void onActionSelected(String itemName, int position);
    }
}
