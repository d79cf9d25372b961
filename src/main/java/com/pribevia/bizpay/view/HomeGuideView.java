/*
 * Shows a four-image onboarding overlay on the home screen. The constructor inflates the layout,
 * binds the four images, and picks the Chinese or English image set based on the locale. Tapping
 * an image hides that image; tapping the fourth also hides the whole overlay.
 */
package com.pribevia.bizpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.util.CommonUtils;

/**
 * 首页引导自定义View
 */
public class HomeGuideView extends RelativeLayout {


    @BindView(R.id.iv_guide_4)
    ImageView ivGuide4;
    @BindView(R.id.iv_guide_3)
    ImageView ivGuide3;
    @BindView(R.id.iv_guide_2)
    ImageView ivGuide2;
    @BindView(R.id.iv_guide_1)
    ImageView ivGuide1;

    public HomeGuideView(Context context) {
        this(context, null);
    }

    public HomeGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_guide_home, this, true);
        // Must run before the locale branch, because that branch uses the bound image fields.
        ButterKnife.bind(this);

        // The image choice is made only here in the constructor. A locale change later does not
        // swap the images until a new view is created.
        if (CommonUtils.isChineseLocale()) {
            ivGuide1.setImageResource(R.mipmap.img_guide1);
            ivGuide2.setImageResource(R.mipmap.img_guide2);
            ivGuide3.setImageResource(R.mipmap.img_guide3);
            ivGuide4.setImageResource(R.mipmap.img_guide4);
        } else {
            ivGuide1.setImageResource(R.mipmap.img_guide_en_1);
            ivGuide2.setImageResource(R.mipmap.img_guide_en_2);
            ivGuide3.setImageResource(R.mipmap.img_guide_en_3);
            ivGuide4.setImageResource(R.mipmap.img_guide_en_4);
        }
    }

    /**
     * One handler serves all four images and tells them apart by view id.
     */
    @OnClick({R.id.iv_guide_4, R.id.iv_guide_3, R.id.iv_guide_2, R.id.iv_guide_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the fourth image dismisses the whole guide. Tapping the first three hides just
            // the tapped image, and the overlay stays visible.
            case R.id.iv_guide_4:
                //隐藏引导
                ivGuide4.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case R.id.iv_guide_3:
                ivGuide3.setVisibility(GONE);
                break;
            case R.id.iv_guide_2:
                ivGuide2.setVisibility(GONE);
                break;
            case R.id.iv_guide_1:
                ivGuide1.setVisibility(GONE);
                break;
        }
    }
}
