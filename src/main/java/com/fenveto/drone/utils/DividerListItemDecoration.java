/*
 * Gives each list item an empty strip one dp wide after it, which the list leaves blank.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a 1 dp gap between the rows of a vertical (or the columns of a horizontal) list.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int gap;

    public DividerListItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The gap is worked out once, here, so it uses the density at the time of construction.
        this.gap = DisplayUtils.dp2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, and every item gets the
        // gap, including the last.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, gap);
        } else {
            outRect.set(0, 0, gap, 0);
        }
    }
}
