// Stand-in for SuperSLiM's com.tonicartos.superslim.LayoutManager (library not served): a vertical
// grid on RecyclerView's GridLayoutManager. It takes the column count from the items'
// GridSLM.LayoutParams, and lays the first item of each section (its firstPosition) across the
// whole row, as a section header.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class LayoutManager extends GridLayoutManager {
    private final Set<Integer> sectionStarts = new HashSet<>();

    public LayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return sectionStarts.contains(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        readSectionParams();
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        sectionStarts.clear();
        super.onItemsChanged(recyclerView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        readSectionParams();
        return scrolled;
    }

    /** Picks up the params of the items laid out so far; a change lays the grid out again. */
    private void readSectionParams() {
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof GridSLM.LayoutParams)) {
                continue;
            }
            GridSLM.LayoutParams lp = (GridSLM.LayoutParams) params;
            // One span count serves the whole grid, taken from any laid-out item whose count
            // differs, while SuperSLiM's grid keeps a column count for each section.
            if (lp.numColumns > 0 && lp.numColumns != getSpanCount()) {
                setSpanCount(lp.numColumns);
                changed = true;
            }
            if (lp.firstPosition >= 0 && sectionStarts.add(lp.firstPosition)) {
                changed = true;
            }
        }
        if (changed) {
            getSpanSizeLookup().invalidateSpanIndexCache();
            // A request made during layout is dropped, so the new layout is asked for after it.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
