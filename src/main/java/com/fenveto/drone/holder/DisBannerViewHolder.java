/*
 * Holds a carousel banner row of the discovery list, finding its dot indicator layout and
 * auto-scrolling pager; passing true to the base constructor skips every base card view lookup.
 */
package com.fenveto.drone.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.DiscoveryItemBean;
import com.fenveto.drone.widgets.autoviewpager.AutoScrollViewPager;

/**
 * 轮播图
 */
public class DisBannerViewHolder extends DisCoveryBaseHolder {

    private LinearLayout dotLayout;
    private AutoScrollViewPager slideshowPager;
    private Context context;

    private int pageIndex = 1;

    public DisBannerViewHolder(View itemView, Context context) {
        super(itemView, true);
        this.context = context;
        dotLayout = (LinearLayout) itemView.findViewById(R.id.layout_dot);
        slideshowPager = (AutoScrollViewPager) itemView.findViewById(R.id.slideshowView);
    }

    /**
     * Empty, so the base bind, which uses the card views left null here, never runs for a banner.
     */
    @Override
    public void bind(DiscoveryItemBean item, int viewType) {
    }
}
