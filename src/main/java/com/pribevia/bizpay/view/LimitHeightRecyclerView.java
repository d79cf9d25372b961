/*
 * Limits a RecyclerView to at most 30 percent of the display height. Each constructor computes the
 * limit in pixels, and onMeasure measures normally and then clamps only the height.
 */
package com.pribevia.bizpay.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LimitHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public LimitHeightRecyclerView(Context context) {
        super(context);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Computed once at construction from the display metrics. For example, a 1920-pixel-tall
        // display gives (int)(1920 * 0.3) = 576.
        maxHeight = (int) (heightPixels * 0.3d);
    }

    public LimitHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        maxHeight = (int) (heightPixels * 0.3d);
    }

    public LimitHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        maxHeight = (int) (heightPixels * 0.3d);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The list is only ever shrunk: a measured height at or below the limit is kept as is, and
        // the width is never changed.
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
