/*
 * Inflates a span layout whose inner view stays invisible until the span is selected, and reports
 * touches on an unselected span to a listener. onTouchEvent stops the parent from intercepting
 * during a gesture and releases it on ACTION_UP. It returns false, so the view does not consume
 * the event. setHasSelected keeps the selection flag and the inner view's alpha in step.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenveto.drone.R;
import com.fenveto.drone.utils.LogUtils;

public class NvsSelectTimeSpan extends RelativeLayout {

    private String TAG="NvsSelectTimeSpan";

    private int prevRawX = 0;
    private boolean mCanMoveHandle = false;
    /**
     * Timeline range in microseconds; NvsTimelineEditor's cursor test treats both ends as
     * inclusive.
     */
    public long mInPoint = 0L;
    public long mOutPoint = 0L;
    public double mPixelPerMicrosecond = 0.0;
    public int mHandleWidth = 0;
    public boolean hasSelected = false;

    public int mTotalWidth = 0;

    private long minDraggedTimeSpanDuration = 1000000;
    private int minDraggedTimeSpanPixel=0 ;

    private int originLeft = 0;
    private int originRight = 0;

    private static final int LEFT = 22;
    private static final int CENTER = 23;
    private static final int RIGHT = 24;
    private int dragDirection = 0;

    public View item_scpace;

    public NvsSelectTimeSpan(Context context) {
        super(context);
        item_scpace = LayoutInflater.from(context).inflate(R.layout.select_spane, this).findViewById(R.id.item_scpace);
        // Starts fully transparent so an unselected span shows nothing; setHasSelected flips this
        // to 1.
        item_scpace.setAlpha(0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.log("dianji","dianji++++++++++++"+event.getAction());
        // Fires for every action of the gesture (down, move, up) for as long as hasSelected stays
        // false, so the listener may run several times per touch.
        if(!hasSelected && onSelectListener!=null){
            onSelectListener.onSelect(this);
        }

        // Applied to every action first; the ACTION_UP case below then undoes it, so the parent is
        // blocked from intercepting only while the finger is down.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                int rawX = (int) event.getRawX();
                break;
        }
        return false;
    }

    public void setHasSelected(boolean hasSelected){
        // The flag and the alpha of item_scpace change together, keeping what is drawn matched to
        // the selection state.
        this.hasSelected = hasSelected;
        item_scpace.setAlpha(hasSelected?1f:0f);
    }


    public void setSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }
    private OnSelectListener onSelectListener;
    interface  OnSelectListener{
        void onSelect(NvsSelectTimeSpan nvsTimelineTimeSpan);
    }
}
