package com.pribevia.bizpay.base;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scrolls contentView so that anchorView stays above the soft keyboard.
 */
public class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;
    private View anchorView;
    private int scrollOffset = 0;

    public KeyboardScrollListener(View contentView, View anchorView) {
        this.contentView = contentView;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView()
                .getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // A gap of 150 px or less counts as closed and resets the scroll.
        if (keypadHeight > 150) {
            // keyboard is opened

            int[] anchorLocation = new int[2];
            anchorView.getLocationInWindow(anchorLocation);
            // The location already reflects earlier scrolling, which is why scrollBy is added to
            // the running offset. Example: with r.bottom at 1100 and anchorBottom at 1300, the
            // offset grows by 200. On the next pass anchorBottom is 1100, so it stays at 200.
            int anchorBottom = anchorLocation[1] + anchorView.getHeight();

            int scrollBy = anchorBottom - r.bottom;
            scrollOffset += scrollBy;

            // Clamped at zero so the content is never pulled below its resting position.
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        } else {
            // keyboard is closed
            scrollOffset = 0;
        }

        contentView.scrollTo(0, scrollOffset);
    }
}
