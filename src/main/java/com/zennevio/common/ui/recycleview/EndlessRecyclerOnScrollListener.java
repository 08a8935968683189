/*
 * onScrolled records the first and last visible adapter positions for linear and staggered
 * layouts. When scrolling stops, onScrollStateChanged checks whether the last recorded position is
 * the final item and calls onLoadNextPage, which does nothing unless a subclass overrides it.
 */
package com.zennevio.common.ui.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadNextPage when the list comes to rest with its last row shown.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Public and refreshed on each scroll event; with any other layout manager both positions keep
     * their last values.
     */
    public int firstVisibleItemPosition;
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (manager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) manager;
            // Staggered layouts report one position per span; the minimum first and maximum last
            // cover all spans: first [4, 3] and last [9, 10] give 3 and 10.
            int[] first = grid.findFirstVisibleItemPositions(null);
            int[] last = grid.findLastVisibleItemPositions(null);
            firstVisibleItemPosition = first[0];
            lastVisibleItemPosition = last[0];
            for (int p : first) {
                firstVisibleItemPosition = Math.min(firstVisibleItemPosition, p);
            }
            for (int p : last) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, p);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Fires on every stop while the final item is shown, repeated stops included. An empty
        // list has item count 0 and last position -1, which passes the position check alone, so
        // getChildCount() > 0 blocks it.
        if (manager != null && newState == RecyclerView.SCROLL_STATE_IDLE && manager.getChildCount() > 0
                && lastVisibleItemPosition >= manager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
