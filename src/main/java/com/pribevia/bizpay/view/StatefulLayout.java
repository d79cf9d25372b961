package com.pribevia.bizpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevia.bizpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows exactly one of four states: its XML children (content), a loading view, an empty view or
 * an error view. A tap on the empty or error view calls the refresh listener.
 */
public class StatefulLayout extends FrameLayout {
    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private View emptyView;
    private View errorView;
    private OnScreenClickRefreshListener refreshListener;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        loadingView = buildLoadingView();
        emptyView = buildTapView();
        errorView = buildTapView();
        showContent();
    }

    public void setOnScreenClickRefreshListener(OnScreenClickRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /** Shows the given state view, or the content when it is null, and hides everything else. */
    private void show(View state) {
        for (View content : contentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == state ? VISIBLE : GONE);
            }
        }
    }

    private View buildLoadingView() {
        LinearLayout loading = new LinearLayout(getContext());
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(R.string.sl_default_progress_text);
        loading.addView(text);
        addView(loading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return loading;
    }

    private View buildTapView() {
        TextView text = new TextView(getContext());
        text.setText(R.string.click_retry);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onScreenClick(v);
                }
            }
        });
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    /** Told of a tap on the empty or error view. */
    public interface OnScreenClickRefreshListener {
        void onScreenClick(View view);
    }
}
