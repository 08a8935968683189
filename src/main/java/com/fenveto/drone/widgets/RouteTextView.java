/*
 * Shows text that takes no part in touch handling, so touches are left for its parent to handle.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RouteTextView extends AppCompatTextView {


    public RouteTextView(Context context) {
        super(context);
    }

    public RouteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false without calling super skips the view's own touch processing and click
     * listeners, and reports the event as unhandled to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
