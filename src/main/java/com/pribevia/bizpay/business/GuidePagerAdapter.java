/*
 * PagerAdapter over a fixed list of prebuilt page views: each page is added to the pager container
 * when needed and removed when dropped, and the view itself serves as the page key.
 */
package com.pribevia.bizpay.business;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<View> views;

    public GuidePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the same view it added.
        return view == object;
    }

}
