package com.pribevia.bizpay.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds a PopupWindow step by step; the built object is the popup itself. While shown it can dim
 * the host window (setBackgroundAlpha), and dismissing it restores the window and calls the
 * dismiss listener.
 */
public class PopupBuilder {
    /** show(): drop down below the anchor. */
    private static final int POSITION_BELOW = 2;

    private final Context context;
    private final PopupWindow popupWindow;
    private View anchorView;
    private float backgroundAlpha = 1f;
    private PopupWindow.OnDismissListener dismissListener;

    public PopupBuilder(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public PopupBuilder setContentView(View contentView, int width, int height) {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        return this;
    }

    public PopupBuilder setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
        return this;
    }

    public PopupBuilder setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public PopupBuilder setAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
        return this;
    }

    /** Alpha of the host window while the popup is shown (1 = not dimmed). */
    public PopupBuilder setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
        return this;
    }

    /** Default anchor for show() when it is given none. */
    public PopupBuilder setAnchorView(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    public PopupBuilder setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public PopupBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public PopupBuilder build() {
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backgroundAlpha);
    }

    /**
     * Shows the popup at the anchor (or the anchor set at build time): position 2 drops it down
     * below the anchor with the offsets; any other position places it in the anchor's window with
     * the gravity.
     */
    public void show(View anchor, int position, int gravity, int x, int y) {
        View target = anchor != null ? anchor : anchorView;
        if (position == POSITION_BELOW) {
            popupWindow.showAsDropDown(target, x, y);
        } else {
            popupWindow.showAtLocation(target, gravity, x, y);
        }
        setWindowAlpha(backgroundAlpha);
    }

    /** Closes the popup; the dismiss listener runs. */
    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
