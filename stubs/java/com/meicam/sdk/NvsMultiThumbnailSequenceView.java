// Stand-in for the video engine's NvsMultiThumbnailSequenceView: a horizontal strip with one
// block per clip, sized by the clip's span on the timeline, between a start and an end padding.
// The stand-in draws plain blocks instead of decoded thumbnails.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long trimIn;
        public long trimOut;
        public long inPoint;
        public long outPoint;
        public boolean stillImageHint;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldx);
    }

    private final LinearLayout content;
    private ArrayList<ThumbnailSequenceDesc> descArray = new ArrayList<>();
    private double pixelPerMicrosecond = 720.0 / 15000000;
    private int startPadding;
    private int endPadding;
    private float thumbnailAspectRatio = 9f / 16;
    private OnScrollChangeListener scrollChangeListener;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void rebuild() {
        content.removeAllViews();
        content.addView(new View(getContext()), new LinearLayout.LayoutParams(startPadding, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < descArray.size(); i++) {
            ThumbnailSequenceDesc desc = descArray.get(i);
            View block = new View(getContext());
            block.setBackgroundColor(i % 2 == 0 ? Color.DKGRAY : Color.GRAY);
            int width = (int) Math.floor((desc.outPoint - desc.inPoint) * pixelPerMicrosecond + 0.5);
            content.addView(block, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        content.addView(new View(getContext()), new LinearLayout.LayoutParams(endPadding, ViewGroup.LayoutParams.MATCH_PARENT));
        requestLayout();
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> array) {
        descArray = array == null ? new ArrayList<ThumbnailSequenceDesc>() : new ArrayList<>(array);
        rebuild();
    }

    public ArrayList<ThumbnailSequenceDesc> getThumbnailSequenceDescArray() {
        return descArray;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        if (pixelPerMicrosecond > 0) {
            this.pixelPerMicrosecond = pixelPerMicrosecond;
            rebuild();
        }
    }

    public double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public void setStartPadding(int padding) {
        startPadding = Math.max(0, padding);
        rebuild();
    }

    public void setEndPadding(int padding) {
        endPadding = Math.max(0, padding);
        rebuild();
    }

    public void setThumbnailAspectRatio(float ratio) {
        // The ratio is stored but never read, so block widths come from the clip spans alone; in
        // the engine it sets the shape of each thumbnail.
        thumbnailAspectRatio = ratio;
    }

    /** Scales the strip about a view x, keeping the time under that x in place. */
    public void scaleWithAnchor(double scaleFactor, int anchorX) {
        if (scaleFactor <= 0) {
            return;
        }
        long anchorTime = mapTimelinePosFromX(anchorX);
        pixelPerMicrosecond *= scaleFactor;
        rebuild();
        scrollTo((int) Math.floor(anchorTime * pixelPerMicrosecond + startPadding - anchorX + 0.5), 0);
    }

    /** The timeline time at a view x, counting the scroll and the start padding. */
    public long mapTimelinePosFromX(int x) {
        return (long) Math.floor((x + getScrollX() - startPadding) / pixelPerMicrosecond + 0.5);
    }

    public int mapXFromTimelinePos(long timelinePos) {
        return (int) Math.floor(timelinePos * pixelPerMicrosecond + startPadding - getScrollX() + 0.5);
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }
}
