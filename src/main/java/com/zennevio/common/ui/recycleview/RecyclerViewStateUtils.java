/*
 * Static helpers that find the HeaderAndFooterRecyclerViewAdapter set on a list and read or set
 * the state of its first footer when that is a MyCommentLoadingFooter. Lists with any other
 * adapter are left alone, and reads then return Normal.
 */
package com.zennevio.common.ui.recycleview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerViewUtils for lists whose footer is a MyCommentLoadingFooter.
 */
public class RecyclerViewStateUtils {

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter, or none, gives null, and callers then do nothing.
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    public static MyCommentLoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null && adapter.getFooterView() instanceof MyCommentLoadingFooter) {
            return ((MyCommentLoadingFooter) adapter.getFooterView()).getState();
        }
        // A missing footer reads as Normal, the same as not loading.
        return MyCommentLoadingFooter.State.Normal;
    }

    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          MyCommentLoadingFooter.State state, View.OnClickListener errorListener) {
        // pageSize and errorListener are not read; the footer is created on the first call and
        // reused after.
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter == null) {
            return;
        }
        if (!(adapter.getFooterView() instanceof MyCommentLoadingFooter)) {
            adapter.addFooterView(new MyCommentLoadingFooter(activity));
        }
        ((MyCommentLoadingFooter) adapter.getFooterView()).setState(state);
        // Scrolls to the last position so the footer comes into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static void setFooterState(RecyclerView recyclerView, MyCommentLoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null && adapter.getFooterView() instanceof MyCommentLoadingFooter) {
            ((MyCommentLoadingFooter) adapter.getFooterView()).setState(state);
        }
    }
}
