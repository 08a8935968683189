/*
 * Supplies banner pages to a ViewPager, one page per BannerData entry. instantiateItem inflates a
 * fresh image page, adds it to the container and returns that view as the page key.
 * isViewFromObject checks that key by identity, and destroyItem removes it. Each page loads the
 * entry's getIurl image over a placeholder and, on tap, opens the entry's getUrl in
 * WebViewActivity if it is not empty.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.WebViewActivity;
import com.fenveto.drone.bean.BannerListBean;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.List;

/**
 * 轮播图图片适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerListBean.BannerData> banners;
    private Context context;

    public BannerPagerAdapter(Context context, List<BannerListBean.BannerData> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return banners == null ? 0 : banners.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtils.debug("!!@@:imageIdList = " + banners.size());
        BannerPageHolder mHolder = new BannerPageHolder();
        // Inflated without a parent and then added by hand, since the pager expects
        // instantiateItem to attach the page to the container itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_img, null);
        container.addView(layout);

        mHolder.image = (NetworkImageView) layout.findViewById(R.id.img);
        mHolder.image.setPlaceholderResource(R.mipmap.icon_default_holder);
        mHolder.image.loadImage(banners.get(position).getIurl());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when tapped, from the list entry at this page's position.
                String url = banners.get(position).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    LogUtils.debug("!!@@:judge_url = " + url);
                    WebViewActivity.startWebViewSimple(context, url, true);
                }
            }
        });
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static class BannerPageHolder {
        NetworkImageView image;
    }
}
