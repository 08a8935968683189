/*
 * Pages through a list of images in a ViewPager. setupViews reads the path array, the item count
 * from sum and the start page from position. It then builds a PagerAdapter that creates one
 * NetworkImageView for a page when the pager asks for it and removes that view when the page is
 * dropped. The back button closes the screen.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.widgets.NetworkImageView;

/**
 * 图片预览页面
 */
public class PreviewActivity extends BaseFragmentActivity implements View.OnClickListener {
    public void setupViews() {

        urls = getIntent().getStringArrayExtra("array");
        count = getIntent().getIntExtra("sum", 0);
        mediaType = getIntent().getStringExtra("type");
        // Sized from sum, not from the array length. Positions run from 0 to count-1 and index
        // both arrays.
        imageViews = new NetworkImageView[count];
        viewPager = (ViewPager) this.findViewById(R.id.id_viewpager);
        backButton = (ImageView) this.findViewById(R.id.image_left);
        backButton.setOnClickListener(this);

        pagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // imageViews keeps the view made for each position, so it can be found and removed
                // here.
                container.removeView(imageViews[position]);
            }

            @Override
            public int getCount() {
                // The page count is the sum extra. With 0, the default, the pager has no pages.
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                final NetworkImageView networkImageView = new NetworkImageView(getApplicationContext());
                networkImageView.setCacheStrategy(NetworkImageView.CacheStrategy.NONE);
                networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                networkImageView.setPlaceholder(R.mipmap.grid_default, ImageView.ScaleType.FIT_CENTER);
                // With exactly one page, a missing array loads null. With more pages, the array is
                // indexed directly.
                networkImageView.loadImage(count == 1 ? (urls != null ? urls[position] : null) : urls[position]);
                container.addView(networkImageView);
                imageViews[position] = networkImageView;

                return networkImageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own view, because instantiateItem returns the view itself.
                return view == object;
            }

        };

        viewPager.setAdapter(pagerAdapter);
        // Opens at the position extra, which is 0 when absent. ViewPager clamps values outside the
        // page range.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private PagerAdapter pagerAdapter;
    private int count;
    private String mediaType;
    private String urls[];
    private ViewPager viewPager;
    private NetworkImageView[] imageViews;
    private ImageView backButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the pager's children and cached drawing on exit. This relies on onCreate
        // having set viewPager.
        viewPager.destroyDrawingCache();
        viewPager.clearAnimation();
        viewPager.removeAllViews();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
