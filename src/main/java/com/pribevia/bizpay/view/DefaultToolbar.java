/*
 * Provides a reusable title bar: a back button, a centre title, a right-hand subtitle, a
 * right-hand icon button and a bottom divider, all inflated from one layout. After the views are
 * looked up, each clickable view forwards its clicks to a single OnTitleClickListener held in a
 * field. The public setters change the text, image, colour or visibility of one child each.
 * Setters that supply content also make that child visible, so callers need no separate show call.
 */
package com.pribevia.bizpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;

public class DefaultToolbar extends RelativeLayout {
    private ImageButton rightButton;
    private ImageButton backButton;
    private TextView titleView;
    private TextView subTitleView;
    /**
     * Read on every click rather than captured when the listeners are attached, so a listener set
     * or replaced later still receives clicks. While it is null, clicks do nothing.
     */
    private OnTitleClickListener clickListener;
    private View bottomLine;

    public DefaultToolbar(Context context) {
        this(context, null);
    }

    public DefaultToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the parent with attachToRoot true adds the layout's children
        // directly to this toolbar. initViews depends on that, because its findViewById calls run
        // against this view's own children.
        LayoutInflater.from(context).inflate(R.layout.toolbar_default, this, true);
        initViews();
    }

    /**
     * Looks up all five children and attaches one click handler to each of the four clickable
     * ones. Each handler calls a different method on the listener: back, title, subtitle or right
     * icon.
     */
    private void initViews() {
        backButton = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.toolbar_title);
        subTitleView = findViewById(R.id.toolbar_right_title);
        rightButton = findViewById(R.id.toolbar_right_icon);
        bottomLine = findViewById(R.id.view_line);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onBackClick(view);
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onTitleClick(view);
                }
            }
        });
        subTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onSubTitleClick(view);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onRightClick(view);
                }
            }
        });
    }

    /**
     * 设置左边的返回图片
     * @param resId
     */
    public void setBackImg(int resId) {
        // The null checks guard against a layout that lacks the expected id. Setting an image also
        // makes the button visible, even if setBackIsShow(false) hid it earlier.
        if(backButton != null) {
            backButton.setVisibility(VISIBLE);
            backButton.setImageResource(resId);
        }
    }

    /**
     * 设置左边返回图标是否可见
     * @param isShow
     */
    public void setBackIsShow(boolean isShow) {
        if(backButton != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the
            // RelativeLayout.
            backButton.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置底部的线是否显示
     * @param isShow
     */
    public void setBottomLineIsShow(boolean isShow) {
        if(bottomLine != null) {
            bottomLine.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置标题栏各按键点击的监听
     * @param listener
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        // Passing null turns off click forwarding for all four buttons.
        this.clickListener = listener;
    }

    /**
     * 设置右边的图片并显示
     * @param res
     */
    public void setRightImage(int res) {
        // Visibility is forced before the image is set, so a single call both shows the icon and
        // changes it.
        if(rightButton != null) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setImageResource(res);
        }
    }

    /**
     * 设置右边副标题的文字
     * @param title
     */
    public void setSubTitle(String title) {
        // The same pattern applies to the title setters below: setting text always makes the view
        // visible. Use the IsShow setters to hide it again.
        if(subTitleView != null) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(title);
        }
    }

    /**
     * 设置中间标题的文字
     * @param title
     */
    public void setTitle(String title) {
        if(titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 设置标题文字显示和隐藏
     * @param isShow
     */
    public void setTitleIsShow(boolean isShow) {
        if(titleView != null) {
            titleView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
    /**
     * 设置副标题文字显示和隐藏
     * @param isShow
     */
    public void setSubTitleIsShow(boolean isShow) {
        if(subTitleView != null) {
            subTitleView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置中间标题的文字
     * @param textResId
     */
    public void setTitle(int textResId) {
        // getText, unlike getString, keeps any styling markup in the string resource.
        if(titleView != null && getResources() != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(getResources().getText(textResId));
        }
    }

    /**
     * 设置右边副标题的文字
     * @param textResId
     */
    public void setSubTitle(int textResId) {
        if(subTitleView != null && getResources() != null) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(getResources().getText(textResId));
        }
    }

    /**
     * 设置标题字体颜色
     *
     * @param textColor
     */
    public void setTitleColor(int textColor) {
        // textColor is a resolved colour value, not a resource id.
        if(titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    /**
     * 设置副标题字体颜色
     *
     * @param textColor
     */
    public void setSubTitleColor(int textColor) {
        if(subTitleView != null) {
            subTitleView.setTextColor(textColor);
        }
    }

    /**
     * 设置右边图标的显示和隐藏
     * @param isShow
     */
    public void setSubImageIsShow(boolean isShow) {
        // The name says sub image, but this toggles the right icon button, the same view that
        // setRightImage fills.
        if(rightButton != null) {
            rightButton.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
