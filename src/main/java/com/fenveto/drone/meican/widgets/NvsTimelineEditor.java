/*
 * Builds a scrollable thumbnail timeline on NvsMultiThumbnailSequenceView, with two overlay layers
 * on top of it: one holds NvsTimelineTimeSpan views, the other holds dark masks.
 * initTimelineEditor must run before addTimeSpan. It resets all layouts, derives the pixel scale
 * from the level and installs the scroll listener. addTimeSpan validates a range, builds the
 * overlays on first use, places the span in pixels and records it. On each scroll the overlays
 * move with the thumbnails, spans are clipped to the visible range and attached or detached, and
 * the span under the cursor at x = m_padding is marked selected.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenveto.drone.utils.LogUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

public class NvsTimelineEditor extends RelativeLayout {

    private String TAG="TimelineEditor";
    private Context m_context;

    /**
     * Every added span stays here in insertion order, including spans currently detached from the
     * layout because they are scrolled out of view.
     */
    private ArrayList<NvsTimelineTimeSpan> m_timelineTimeSpanArray;
    private double m_minPixelPerMicrosecond = 0.0;
    private double m_maxPixelPerMicrosecond = 0.0;
    private long m_timelineDuration = 0L;
    private int m_padding = 0;
    private float m_thumbnailAspectRatio = 0.5625f;
    /**
     * Pixels per microsecond. For a 1080 px screen at level 10, 1080/20 = 54, then 54/1e6 gives
     * 5.4e-5, so one second of timeline is 54 px.
     */
    private double m_pixelPerMicrosecond = 0.0;
    private int m_level = 10;
    private static final float TIMEBASE = 1e6f;

    /**
     * m_timeSpanRelativeLayout (span views) sits inside m_sequenceLinearLayout, and
     * m_timeSpanBGRelativeLayout (masks) sits inside mBgsequenceLinearLayout; both linear layouts
     * are scrolled to match the thumbnails.
     */
    private RelativeLayout m_timeSpanRelativeLayout;
    private RelativeLayout m_timeSpanBGRelativeLayout;
    private LinearLayout m_sequenceLinearLayout;
    private LinearLayout mBgsequenceLinearLayout;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private NvsTimelineEditor.OnScrollChangeListener m_scrollchangeListener;
    /**
     * Divides scroll offsets and multiplies the sequence width; it is 1 in this code, so both are
     * unchanged.
     */
    private int scale=1;
    long scrollXX=0;

    private long timePosition;

    boolean isClickMode=true;
    private boolean isMove;

    /**
     * Only creates the child views; none is attached until initTimelineEditor and
     * addTimeSpanLayout add them.
     */
    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        m_timeSpanRelativeLayout = new RelativeLayout(m_context);
        m_timeSpanBGRelativeLayout = new RelativeLayout(m_context);
        m_sequenceLinearLayout = new LinearLayout(m_context);
        m_sequenceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        mBgsequenceLinearLayout = new LinearLayout(m_context);
        mBgsequenceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        m_multiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(m_context);
        init();
    }


    /**
     * Puts a leading spacer of the given width into each overlay row, so span margins are measured
     * from the same start as the thumbnail view's start padding.
     */
    private void addPadding(int padding) {
        LinearLayout.LayoutParams sequenceLinearLayoutParams = new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout sequenceStartTouchLinearLayout = new LinearLayout(m_context);
        m_sequenceLinearLayout.addView(sequenceStartTouchLinearLayout, sequenceLinearLayoutParams);

        LinearLayout.LayoutParams sequenceLinearLayoutParams2 = new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout sequenceStartTouchLinearLayout2 = new LinearLayout(m_context);
        mBgsequenceLinearLayout.addView(sequenceStartTouchLinearLayout2, sequenceLinearLayoutParams);


    }

    /**
     * Runs once per layout cycle: after the first call the row has a parent, and only
     * removeAllLayout detaches it again.
     */
    private void addTimeSpanLayout(int handleWidth) {
        if (m_sequenceLinearLayout.getParent() != null)
            return;
        // Padding minus one handle width moves the span layer left by a handle, so a span's left
        // handle sits just before its in point.
        addPadding(m_padding - handleWidth);
        // Example: a 10 s timeline at 5.4e-5 px/µs is 540 px; with 20 px handles the layer is 580
        // px wide.
        int width = (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5) + 2 * handleWidth;

        LayoutParams timeSpanRelativeLayoutParams = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        mBgsequenceLinearLayout.addView(m_timeSpanBGRelativeLayout, timeSpanRelativeLayoutParams);

        m_sequenceLinearLayout.addView(m_timeSpanRelativeLayout, timeSpanRelativeLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Added after the thumbnail view, so the masks draw over the thumbnails and the spans draw
        // over the masks.
        addView(mBgsequenceLinearLayout, layoutParams);
        addView(m_sequenceLinearLayout, layoutParams);

    }


    /**
     * Collects every span whose inclusive range contains cursorPos, in list order.
     */
    private ArrayList<NvsTimelineTimeSpan> getTimeSpanArrayByCursorPos(long cursorPos) {
        ArrayList<NvsTimelineTimeSpan> selectedTimeSpan = new ArrayList<>();
        int size = m_timelineTimeSpanArray.size();
        for (int i = 0; i < size; ++i) {
            NvsTimelineTimeSpan timeSpanView = m_timelineTimeSpanArray.get(i);
            if (isSelectTimeSpanByCursorPos(timeSpanView, cursorPos)) {
                selectedTimeSpan.add(timeSpanView);
            }
        }
        return selectedTimeSpan;
    }

    /**
     * screenWidth must be set here before any pixel scale is derived from it.
     */
    private void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Integer division runs first: a 1079 px screen gives 1079/20 = 53, not 53.95.
        m_pixelPerMicrosecond = screenWidth / 20 / TIMEBASE;
        m_minPixelPerMicrosecond = 1 / TIMEBASE;
        m_maxPixelPerMicrosecond = screenWidth / 2 / TIMEBASE;
        // Half the screen width as start and end padding, e.g. 540 px on a 1080 px screen, so at
        // scroll 0 timeline time 0 sits at the screen center.
        m_padding = (int) Math.floor(screenWidth / 2 + 0.5);
        m_timelineTimeSpanArray = new ArrayList<>();
    }



    private boolean isSelectTimeSpanByCursorPos(NvsSelectTimeSpan timeSpanView, long cursorPos) {
        if ((timeSpanView.mInPoint <= cursorPos) && (cursorPos <= timeSpanView.mOutPoint)) {
            return true;
        }
        return false;
    }

    /**
     * Both ends are inclusive, so a span ending at exactly cursorPos still counts as under the
     * cursor.
     */
    private boolean isSelectTimeSpanByCursorPos(NvsTimelineTimeSpan timeSpanView, long cursorPos) {
        if ((timeSpanView.mInPoint <= cursorPos) && (cursorPos <= timeSpanView.mOutPoint)) {
            return true;
        }
        return false;
    }

    /**
     * Spans and masks are cleared first, then the overlay rows and every direct child, including
     * the thumbnail view. This lets addTimeSpanLayout's parent check pass again.
     */
    private void removeAllLayout() {
        deleteAllTimeSpan();
        if (m_sequenceLinearLayout.getChildCount() > 0) {
            m_sequenceLinearLayout.removeAllViews();
        }
        if (mBgsequenceLinearLayout.getChildCount() > 0) {
            mBgsequenceLinearLayout.removeAllViews();
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    /**
     * Only the flags change; no relayout is requested here, unlike in selectTimeSpan.
     */
    private void unSelectAllTimeSpan() {
        for (int i = 0; i < m_timelineTimeSpanArray.size(); i++) {
            NvsTimelineTimeSpan nvsTimelineTimeSpan = m_timelineTimeSpanArray.get(i);
            if (nvsTimelineTimeSpan.hasSelected) {
                nvsTimelineTimeSpan.hasSelected = false;
            }
        }
    }

    /**
     * Pixel left and right edges of the most recently added span, used to place the selection
     * masks.
     */
    int timeSpanLeftMargin, timeSpanRightMargin;
    /**
     * Extremes reached by setLeftWidth and setRightWidth since the last addTimeSpan; they define
     * how far the masks stretch.
     */
    int blackLeftMargin, blackRightMargin;
    boolean isLimit;
    View leftView, rightView;
    View unselectLeftView, unselectRightView;
    /**
     * Copied from the most recently added span.
     */
    int mHandleWidth;
    int screenWidth;


    /**
     * Each mask is created once and reused until deleteAllTimeSpan nulls it. The left mask runs
     * from one handle width in to the span's left edge. The right mask starts one handle before
     * the span's right edge and fills the rest of the layer except a trailing handle width.
     */
    public void addSelectBackground() {

        if (unselectLeftView == null) {
            unselectLeftView = new View(getContext());
            unselectLeftView.setBackgroundColor(Color.parseColor("#55000000"));
            LayoutParams blackParam = new LayoutParams(timeSpanLeftMargin, ViewGroup.LayoutParams.MATCH_PARENT);
            blackParam.setMargins(mHandleWidth, 0, 0, 0);
            unselectLeftView.setLayoutParams(blackParam);
            m_timeSpanBGRelativeLayout.addView(unselectLeftView);
        }
        if (unselectRightView == null) {
            unselectRightView = new View(getContext());

            unselectRightView.setBackgroundColor(Color.parseColor("#55000000"));
            LayoutParams blackParam1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            blackParam1.setMargins(timeSpanRightMargin - mHandleWidth, 0, mHandleWidth, 0);
            unselectRightView.setLayoutParams(blackParam1);
            m_timeSpanBGRelativeLayout.addView(unselectRightView);
            LogUtils.log("SelectBackground",timeSpanRightMargin+"    "+
                    m_multiThumbnailSequenceView.getChildAt(m_multiThumbnailSequenceView.getChildCount()-1).getLeft());
        }


    }

    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint, boolean isMove, boolean isLimit, long minInPoint) {
        // Empty or reversed ranges return null, as do ranges outside [0, m_timelineDuration].
        if (inPoint >= outPoint) {
            return null;
        }
        if (inPoint < 0 || outPoint > m_timelineDuration)
            return null;

        this.isLimit = isLimit;
        this.isMove = isMove;

        // The constructor receives minInPoint, but the span's minInPoint and maxOutPosition fields
        // are then set to the requested range itself.
        NvsTimelineTimeSpan nvsTimelineTimeSpan = new NvsTimelineTimeSpan(m_context, isMove,minInPoint);
        nvsTimelineTimeSpan.mInPoint = inPoint;
        nvsTimelineTimeSpan.mOutPoint = outPoint;
        nvsTimelineTimeSpan.minInPoint = inPoint;
        nvsTimelineTimeSpan.maxOutPosition = outPoint;
        nvsTimelineTimeSpan.isLimit=isLimit;

        mHandleWidth = nvsTimelineTimeSpan.mHandleWidth;
        nvsTimelineTimeSpan.mPixelPerMicrosecond = m_pixelPerMicrosecond;
        // With scale 1, this equals the span layer width built in addTimeSpanLayout.
        nvsTimelineTimeSpan.mTotalWidth = getSequenceWidth() + 2 * nvsTimelineTimeSpan.mHandleWidth;

        // Must come before the visible-range mapping below, because it builds the layers on the
        // first call.
        addTimeSpanLayout(nvsTimelineTimeSpan.mHandleWidth);

        // clip the span to the currently visible part of the timeline
        long timelineVisibleStartTimestamp = m_multiThumbnailSequenceView.mapTimelinePosFromX(0);
        long timelineVisibleEndTimestamp = m_multiThumbnailSequenceView.mapTimelinePosFromX(m_multiThumbnailSequenceView.getWidth());
        long visibleInPoint = inPoint;
        if (inPoint < timelineVisibleStartTimestamp) {
            visibleInPoint = timelineVisibleStartTimestamp;
        }
        long visibleOutPoint = outPoint;
        if (outPoint > timelineVisibleEndTimestamp) {
            visibleOutPoint = timelineVisibleEndTimestamp;
        }
        // Example at 5.4e-5 px/µs with 20 px handles, span from 2 s to 5 s fully visible: left =
        // floor(108 + 0.5) = 108 px, and width = floor(162 + 40 + 0.5) = 202 px.
        int timeSpanViewLeft = (int) Math.floor(visibleInPoint * m_pixelPerMicrosecond + 0.5);
        int timeSpanViewWidth = (int) Math.floor((visibleOutPoint - visibleInPoint) * m_pixelPerMicrosecond + 2 * nvsTimelineTimeSpan.mHandleWidth + 0.5);

        timeSpanLeftMargin = timeSpanViewLeft;
        timeSpanRightMargin = timeSpanViewLeft + timeSpanViewWidth;

        RelativeLayout.LayoutParams timeSpanViewLayoutParams =
                new RelativeLayout.LayoutParams(timeSpanViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        timeSpanViewLayoutParams.setMargins(timeSpanViewLeft, -1, 0, 0);
        nvsTimelineTimeSpan.setLayoutParams(timeSpanViewLayoutParams);

        // Sentinel values: MAX_VALUE lets the first setLeftWidth value become the minimum, and 0
        // lets the first setRightWidth value become the maximum, so both masks start 0 px wide.
        blackLeftMargin = Integer.MAX_VALUE;
        blackRightMargin = 0;
        boolean isInCurrentVisibleRange = true;
        // A span counts as visible only if it overlaps the visible window; a span ending exactly
        // at the window start is treated as off-screen.
        if (outPoint <= m_multiThumbnailSequenceView.mapTimelinePosFromX(0)) {
            isInCurrentVisibleRange = false;
        } else if (inPoint >= m_multiThumbnailSequenceView.mapTimelinePosFromX(m_multiThumbnailSequenceView.getWidth())) {
            isInCurrentVisibleRange = false;
        }

        // Masks are built only when the span is both limited and movable. leftView and rightView
        // start at 0×0 and are sized later by setLeftWidth and setRightWidth. Each such call adds
        // a new pair and repoints the fields to it.
        if (isLimit&&isMove) {
            leftView = new View(getContext());
            leftView.setBackgroundColor(Color.parseColor("#CC000000"));

            rightView = new View(getContext());
            rightView.setBackgroundColor(Color.parseColor("#CC000000"));
            LayoutParams sdf = new LayoutParams(0, 0);

            leftView.setLayoutParams(sdf);
            rightView.setLayoutParams(sdf);

            m_timeSpanBGRelativeLayout.addView(leftView);
            m_timeSpanBGRelativeLayout.addView(rightView);
            addSelectBackground();
        }



        // Off-screen spans are recorded but not attached; the scroll listener attaches them once
        // they come into view.
        if (isInCurrentVisibleRange) {
            m_timeSpanRelativeLayout.addView(nvsTimelineTimeSpan);
        }

        m_timelineTimeSpanArray.add(nvsTimelineTimeSpan);

        // The cursor is the timeline position at x = m_padding. If more than one span covers it,
        // all of them are deselected and relaid out.
        ArrayList<NvsTimelineTimeSpan> timeSpanArrayByCursorPos = getTimeSpanArrayByCursorPos(m_multiThumbnailSequenceView.mapTimelinePosFromX(m_padding));
        int timeSpanArrayByCursorPosSize = timeSpanArrayByCursorPos.size();
        if (timeSpanArrayByCursorPosSize > 1) {
            for (int i = 0; i < timeSpanArrayByCursorPosSize; i++) {
                if (timeSpanArrayByCursorPos.get(i).hasSelected) {
                    timeSpanArrayByCursorPos.get(i).hasSelected = false;
                    timeSpanArrayByCursorPos.get(i).requestLayout();
                }
            }
        }


        return nvsTimelineTimeSpan;
    }

    /**
     * Nulling the masks makes the next addSelectBackground create fresh ones, since their old
     * parent was just emptied.
     */
    public void deleteAllTimeSpan() {
        if (m_timeSpanRelativeLayout.getChildCount() > 0) {
            m_timeSpanRelativeLayout.removeAllViews();
        }
        if (m_timelineTimeSpanArray.size() > 0) {
            m_timelineTimeSpanArray.clear();
        }
        if (m_timeSpanBGRelativeLayout.getChildCount() > 0) {
            m_timeSpanBGRelativeLayout.removeAllViews();
        }
        unselectLeftView = null;
        unselectRightView = null;
    }

    public void deleteSelectedTimeSpan(NvsTimelineTimeSpan timeSpanView) {
        // Removal from both the layer and the list happens only while some span view is attached;
        // with every span scrolled off-screen, the list keeps this span.
        if (m_timeSpanRelativeLayout.getChildCount() > 0) {
            m_timeSpanRelativeLayout.removeView(timeSpanView);
            m_timelineTimeSpanArray.remove(timeSpanView);
        }
    }

    public int getM_level() {
        return m_level;
    }

    private boolean isEditCaptionMode = false;

    public boolean isEditCaptionMode() {
        return isEditCaptionMode;
    }

    public void setEditCaptionMode(boolean editCaptionMode) {
        isEditCaptionMode = editCaptionMode;
    }

    public double getM_pixelPerMicrosecond() {
        return m_pixelPerMicrosecond;
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return m_multiThumbnailSequenceView;
    }

    public long getScrollXX() {
        return scrollXX;
    }

    public int getSequenceWidth() {
        // Rounds before multiplying by scale, e.g. 10 s at 5.4e-5 px/µs gives 540 px.
        return (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5)*scale;
    }

    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long timelineDuration, int level) {
        // An empty description list returns at once and leaves the previous timeline and spans in
        // place.
        if (thumbnailSequenceDescArray.size() == 0) {
            return;
        }
        timePosition=0;
        removeAllLayout();
        m_level = level;
        // The scale grows linearly with level. On a 1080 px screen, level 10 gives 5.4e-5 px/µs,
        // level 20 gives 1.08e-4 and level 5 gives 2.7e-5.
        m_pixelPerMicrosecond = (screenWidth /20/ TIMEBASE )*level/10;
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setStartPadding(m_padding);
        m_multiThumbnailSequenceView.setEndPadding(m_padding);
        m_multiThumbnailSequenceView.scaleWithAnchor(scale, 1);
        // The thumbnail aspect ratio grows with level in the same way, e.g. level 20 doubles
        // 0.5625 to 1.125.
        m_multiThumbnailSequenceView.setThumbnailAspectRatio(m_thumbnailAspectRatio*level/10);
        // Must be set before addTimeSpan, which both range-checks and sizes the span layer from
        // it.
        m_timelineDuration = timelineDuration;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,5,0,5);
        addView(m_multiThumbnailSequenceView, layoutParams);
        // Each call replaces the previous listener, so only the latest pixel scale and span list
        // drive scrolling.
        m_multiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView multiThumbnailSequenceView, int scrollX, int scrollY) {
                scrollXX = scrollX/scale;
                // Both overlay rows scroll by the same offset as the thumbnails, keeping spans and
                // masks aligned with the frames beneath them.
                m_sequenceLinearLayout.scrollTo(scrollX/scale, 0);
                mBgsequenceLinearLayout.scrollTo(scrollX/scale, 0);

                if (m_scrollchangeListener != null) {
                    // Because the start padding equals m_padding, a scroll offset in pixels
                    // converts directly into the time under the cursor. Example: 540 px at 5.4e-5
                    // px/µs gives 10,000,000 µs, i.e. 10 s.
                    long scrollXTimestamp = (long) Math.floor(scrollX / m_pixelPerMicrosecond + 0.5);
                    timePosition = (long) Math.floor(scrollXTimestamp/ scale);
                    m_scrollchangeListener.onScrollX(timePosition);
                }
                for (int i = 0; i < m_timelineTimeSpanArray.size(); ++i) {
                    NvsTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(i);

                    boolean isInCurrentVisibleRange = true;
                    // Uses the same overlap test as addTimeSpan, so spans touching the window edge
                    // exactly are detached.
                    if (timeSpan.mOutPoint <= m_multiThumbnailSequenceView.mapTimelinePosFromX(0)) {
                        isInCurrentVisibleRange = false;
                    } else if (timeSpan.mInPoint >= m_multiThumbnailSequenceView.mapTimelinePosFromX(m_multiThumbnailSequenceView.getWidth())) {
                        isInCurrentVisibleRange = false;
                    }
                    if (isInCurrentVisibleRange) {
                        if (timeSpan.getParent() == null) {
                            m_timeSpanRelativeLayout.addView(timeSpan);
                        }
                        long inPoint = timeSpan.mInPoint;
                        long outPoint = timeSpan.mOutPoint;
                        long inPoint1 = 0;
                        long outPoint1 = 0;

                        long timelineVisibleStartTimestamp = m_multiThumbnailSequenceView.mapTimelinePosFromX(0);
                        long timelineVisibleEndTimestamp = m_multiThumbnailSequenceView.mapTimelinePosFromX(m_multiThumbnailSequenceView.getWidth());
                        inPoint1 = timeSpan.mInPoint;
                        outPoint1 = timeSpan.mOutPoint;
                        if (timeSpan.mInPoint >= timelineVisibleStartTimestamp) {

                        } else {
                            inPoint1 = timelineVisibleStartTimestamp;
                        }
                        if (timeSpan.mOutPoint <= timelineVisibleEndTimestamp) {

                        } else {
                            outPoint1 = timelineVisibleEndTimestamp;
                        }
                        // Same clipping and rounding as in addTimeSpan; the existing layout params
                        // are resized in place rather than replaced.
                        int timeSpanViewLeft = (int) Math.floor(inPoint1 * m_pixelPerMicrosecond + 0.5);
                        int timeSpanViewWidth = (int) Math.floor((outPoint1 - inPoint1) * m_pixelPerMicrosecond + 2 * timeSpan.mHandleWidth + 0.5);

                        RelativeLayout.LayoutParams timeSpanViewLayoutParams =
                                (RelativeLayout.LayoutParams) timeSpan.getLayoutParams();
                        timeSpanViewLayoutParams.width = timeSpanViewWidth;
                        timeSpanViewLayoutParams.setMargins(timeSpanViewLeft, -1, 0, 0);
                        timeSpan.setLayoutParams(timeSpanViewLayoutParams);
                    } else {
                        // Spans that leave the window are detached but stay in
                        // m_timelineTimeSpanArray so they can be re-attached later.
                        if (timeSpan.getParent() != null) {
                            m_timeSpanRelativeLayout.removeView(timeSpan);
                        }
                    }
                }
                long cursorPos = m_multiThumbnailSequenceView.mapTimelinePosFromX(m_padding);
                ArrayList<NvsTimelineTimeSpan> timeSpanArrayByCursorPos = getTimeSpanArrayByCursorPos(cursorPos);
                int timeSpanArrayByCursorPosSize = timeSpanArrayByCursorPos.size();

                // Several overlapping spans under the cursor leave every selection flag untouched.
                // Exactly one gets selected. None clears all flags, unless the most recent
                // addTimeSpan set both isLimit and isMove.
                if (timeSpanArrayByCursorPosSize > 1) {
                    return;
                } else if (timeSpanArrayByCursorPosSize == 1) {
                    // The filter already applied this same test, so the single span found is
                    // always marked selected; only the flag is set, with no relayout.
                    if (isSelectTimeSpanByCursorPos(timeSpanArrayByCursorPos.get(0), cursorPos)) {
                        timeSpanArrayByCursorPos.get(0).hasSelected = true;
                    }
                } else {
                    if (!isLimit || !isMove)
                        unSelectAllTimeSpan();
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.log("even", event.getAction() + "   ");
        return super.onTouchEvent(event);
    }

    /**
     * Receives the timeline position under the cursor, in microseconds.
     */
    public interface OnScrollChangeListener {
        void onScrollX(long timestamp);
    }

    /**
     * Deselects every other span first, then relays out this one and brings it to the front so it
     * draws above overlapping spans.
     */
    public void selectTimeSpan(NvsTimelineTimeSpan timeSpanView) {
        unSelectAllTimeSpan();
        timeSpanView.hasSelected = true;
        timeSpanView.requestLayout();
        timeSpanView.bringToFront();
    }

    /**
     * blackLeftMargin keeps the smallest left margin seen, so the mask covers the area the left
     * handle has moved away from. Example: a call with 100 gives width 0; a later call with 150
     * gives a 50 px mask starting at 100 plus the handle width.
     */
    public void setLeftWidth(int marginLeft) {
        if (isLimit&&isMove&&leftView!=null) {
            if (marginLeft < blackLeftMargin) {
                blackLeftMargin = marginLeft;
            }
            LayoutParams blackParam = new LayoutParams(marginLeft - blackLeftMargin, ViewGroup.LayoutParams.MATCH_PARENT);
            blackParam.setMargins(blackLeftMargin + mHandleWidth, -1, 0, 0);
            leftView.setLayoutParams(blackParam);
        }
    }

    public void setM_level(int m_level) {
        this.m_level = m_level;
    }

    public void setM_pixelPerMicrosecond(double m_pixelPerMicrosecond) {
        this.m_pixelPerMicrosecond = m_pixelPerMicrosecond;
    }

    public void setOnScrollListener(NvsTimelineEditor.OnScrollChangeListener listener) {
        m_scrollchangeListener = listener;
    }

    /**
     * blackRightMargin keeps the largest right margin seen. Example: 400 then 350 yields a 50 px
     * mask starting at 350 minus the handle width.
     */
    public void setRightWidth(int marginRight) {
        if (isLimit&&isMove&&rightView!=null) {
            if (blackRightMargin < marginRight) {
                blackRightMargin = marginRight;
            }
            LayoutParams blackParam = new LayoutParams(blackRightMargin - marginRight, ViewGroup.LayoutParams.MATCH_PARENT);
            blackParam.setMargins(marginRight - mHandleWidth, -1, 0, 0);
            rightView.setLayoutParams(blackParam);
        }
    }

    public void setScrollXX(long scrollXX) {
        this.scrollXX = scrollXX;
    }

    /**
     * Counts only attached span views, so spans scrolled off-screen are not included.
     */
    public int timeSpanCount(){
        return m_timeSpanRelativeLayout.getChildCount();
    }

}
