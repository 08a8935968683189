/*
 * Pages through a fixed list of views the caller has already built: instantiateItem adds the view
 * at a position to the container and returns that same view as the page key, destroyItem removes
 * it again.
 */
package com.fenveto.drone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DevViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public DevViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));//add新的需要显示的内容
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The page key is the view itself, so identity is the match.
        return v == obj;
    }
}
