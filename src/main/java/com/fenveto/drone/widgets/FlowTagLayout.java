/*
 * Places one child per adapter item in left-to-right rows that wrap before a tag passes the right
 * padding, and tracks which positions are selected. setAdapter builds the children through reload,
 * which the data set observer reruns on every change, clearing the selection each time. onTagClick
 * relies on child index matching adapter position, which holds because reload adds views in order.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tags out in rows, wrapping at the right edge. In checked mode 1 one tag can
 * be selected, in mode 2 several; a tap on a selectable tag toggles it and tells the listener the
 * selected positions.
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * Any mode other than these two lets several tags be selected at once.
     */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    public interface TagSelectable {
        boolean isSelectable(int position);
    }

    public interface OnTagSelectListener {
        void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
    }

    private ListAdapter adapter;
    private int checkedMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener listener;
    /**
     * Holds the positions of the selected tags in the order they were picked.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes stop rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null.
        adapter.registerDataSetObserver(observer);
        reload();
    }

    private void reload() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so every reload asks the adapter for fresh tag views.
            final View tag = adapter.getView(i, null, this);
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(tag, position);
                }
            });
        }
    }

    private void onTagClick(View tag, int position) {
        if (checkedMode == FLOW_TAG_CHECKED_NONE
                || (adapter instanceof TagSelectable && !((TagSelectable) adapter).isSelectable(position))) {
            return;
        }
        if (selected.contains(position)) {
            // Integer.valueOf makes this remove the value rather than the element at index
            // position.
            selected.remove(Integer.valueOf(position));
            tag.setSelected(false);
        } else {
            if (checkedMode == FLOW_TAG_CHECKED_SINGLE) {
                for (int p : selected) {
                    // Child index equals adapter position here, so this clears the previously
                    // chosen view.
                    getChildAt(p).setSelected(false);
                }
                selected.clear();
            }
            selected.add(position);
            tag.setSelected(true);
        }
        if (listener != null) {
            // The listener gets a copy, so keeping or changing it does not touch the internal
            // list.
            listener.onTagSelected(this, new ArrayList<>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check stops a tag wider than the row from leaving an empty row before it;
            // such a tag gets a row of its own. For example, with maxWidth 300 and three tags of
            // 120, the third starts a second row.
            if (x + child.getMeasuredWidth() > maxWidth && x > 0) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the full spec size. The height is the sum of the row heights plus
        // vertical padding, resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here maxWidth is the right limit in local coordinates, because x starts at the left
        // padding.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
