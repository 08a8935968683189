/*
 * Advances the pager to the next page on a fixed interval while it is attached, using a
 * self-reposting Runnable on the view's queue.
 */
package com.fenveto.drone.widgets.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner's pager: while attached it turns to the next page every 4 s, back to the first after
 * the last.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 4000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps the last page to the first; for example, page 2 of 3 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even with fewer than two pages, so the timer keeps running until detach.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so a later attach starts only one.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
