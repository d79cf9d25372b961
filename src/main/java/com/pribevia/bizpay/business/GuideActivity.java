/*
 * Shows a three-page swipeable onboarding guide, with images picked by whether the locale is
 * Chinese, and hands completion to a LaunchPresenter. initView inflates each page from the same
 * layout, sets its background and skip icon, feeds the pages to a GuidePagerAdapter and links the
 * indicator to the pager. The guide ends either when a skip button is tapped or when a drag ends
 * idle on the last page; both call completeGuide on the presenter that createPresenter builds.
 */
package com.pribevia.bizpay.business;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp.SimplePresenter;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.widget.BannerIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    GuidePagerAdapter pagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    BannerIndicator mBannerIndicator;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        List<View> viewList = new ArrayList<>();
        // Pages are inflated with a null parent, so the layout params of the page root are not
        // applied; the pager adds the view later, in instantiateItem.
        View view = LayoutInflater.from(this).inflate(R.layout.item_guide_page, null);
        ImageView skipBtn = view.findViewById(R.id.iv_item_skip);
        ImageView guideView = view.findViewById(R.id.iv_item_guide);

        skipBtn.setOnClickListener(this);

        // Each page repeats the same steps with its own background: a Chinese locale takes the
        // plain resources, any other locale the _en ones.
        Drawable drawable;
        if (CommonUtils.isChineseLocale()) {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_1));
            drawable = getResources().getDrawable(R.mipmap.icon_skip);
        } else {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_en_1));
            drawable = getResources().getDrawable(R.mipmap.icon_skip_en);
        }

        skipBtn.setImageDrawable(drawable);
        viewList.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.item_guide_page, null);
        guideView = view.findViewById(R.id.iv_item_guide);
        skipBtn = view.findViewById(R.id.iv_item_skip);
        if (CommonUtils.isChineseLocale()) {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_2));
            drawable = getResources().getDrawable(R.mipmap.icon_skip);
        } else {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_en_2));
            drawable = getResources().getDrawable(R.mipmap.icon_skip_en);
        }
        skipBtn.setImageDrawable(drawable);
        skipBtn.setOnClickListener(this);

        viewList.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.item_guide_page, null);
        guideView = view.findViewById(R.id.iv_item_guide);
        skipBtn = view.findViewById(R.id.iv_item_skip);
        if (CommonUtils.isChineseLocale()) {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_3));
            drawable = getResources().getDrawable(R.mipmap.icon_skip);
        } else {
            guideView.setImageDrawable(getResources().getDrawable(R.mipmap.bg_guide_en_3));
            drawable = getResources().getDrawable(R.mipmap.icon_skip_en);
        }
        skipBtn.setImageDrawable(drawable);
        skipBtn.setOnClickListener(this);

        viewList.add(view);
        // List order fixes page order, so the third page is index 2, the one the idle check below
        // treats as last.
        pagerAdapter = new GuidePagerAdapter(viewList);

        mViewPager.setAdapter(pagerAdapter);
        mBannerIndicator.setUpWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isIdle is false only between a DRAGGING event and the next SETTLING or IDLE. An
                // IDLE that follows DRAGGING with no SETTLING in between finishes the guide on the
                // last page, while an IDLE after SETTLING does not.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // dragging past the last page finishes the guide
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isIdle) {
                            ((LaunchPresenter) getPresenter()).completeGuide();
                        }
                        // Setting it true here means a repeated IDLE event cannot call
                        // completeGuide a second time.
                        isIdle = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isIdle = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isIdle = true;
                        break;
                }
            }
        });
    }

    /**
     * Written only by the scroll listener above; false means a drag has started and no settle or
     * idle has followed yet.
     */
    private boolean isIdle;

    @Override
    public void initData() {

    }

    @Override
    public void onReady() {

    }

    /**
     * Every page's skip button shares this listener and the same id, so a tap on any page's skip
     * ends the guide.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_item_skip:
                ((LaunchPresenter) getPresenter()).completeGuide();
                break;
        }
    }

    /**
     * The activity is passed as the view the presenter navigates with, and a SimplePresenter is
     * passed as the model part.
     */
    public LaunchPresenter buildPresenter() {
        return new LaunchPresenter(this, new SimplePresenter());
    }
}
