/*
 * Builds one equal-width text tab per ViewPager page and keeps the selected flag on the tab of the
 * current page. A tap moves the pager and notifies the click listener; a repeated tap on the same
 * tab within 300 ms first notifies the double-click listener as well.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager, titled by the adapter's page titles. A tap shows
 * the page and tells the click listener; a second tap on the same tab within 300 ms tells the
 * double-click listener.
 */
public class PagerIndicator extends LinearLayout {

    public interface OnClickTabListener {
        void onClickTab(View v, int pos);
    }

    public interface OnDoubleClickTabListener {
        void onDoubleClickTab(View v, int pos);
    }

    private ViewPager viewPager;
    private OnClickTabListener clickListener;
    private OnDoubleClickTabListener doubleClickListener;
    private long lastClickTime;
    /**
     * -1 matches no tab, so the first tap never counts as a double.
     */
    private int lastClickPos = -1;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        clickListener = listener;
    }

    public void setOnDoubleClickTabListener(OnDoubleClickTabListener listener) {
        doubleClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int pos = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, pos);
                }
            });
            // Width 0 with weight 1 splits the row evenly between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Each call registers one more page listener; earlier ones stay on the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the starting tab, since onPageSelected only fires on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state lets state-list backgrounds or text colours mark the tab.
            getChildAt(i).setSelected(i == position);
        }
    }

    private void onTabClick(View v, int pos) {
        long now = System.currentTimeMillis();
        // The time is measured from the previous tap, so taps at 0, 200 and 400 ms on one tab give
        // two doubles.
        if (pos == lastClickPos && now - lastClickTime < 300 && doubleClickListener != null) {
            doubleClickListener.onDoubleClickTab(v, pos);
        }
        lastClickTime = now;
        lastClickPos = pos;
        // If pos is already the current page, no page event fires and the highlight stays as it
        // is.
        viewPager.setCurrentItem(pos);
        if (clickListener != null) {
            clickListener.onClickTab(v, pos);
        }
    }
}
