/*
 * A ScrollView that forwards every scroll-position change to one optional listener, reporting the
 * new and old horizontal and vertical offsets. The superclass handles the scroll first, then the
 * listener is called with the same values.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动变化的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolled(int l, int t, int oL, int oT);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops notifications.
     */
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oL, int oT) {
        super.onScrollChanged(l, t, oL, oT);
        if (scrollListener != null)
            scrollListener.onScrolled(l, t, oL, oT);
    }


    public void setOnObservableScrollViewScrollChanged(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


}
