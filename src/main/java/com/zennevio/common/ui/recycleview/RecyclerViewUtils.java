/*
 * Same helpers as RecyclerViewStateUtils for LoadingFooter, under several names. getFooterState
 * and getState read through getFooterViewState; setLoadingState and the five-argument
 * setFooterState go to the setter that adds a missing footer; the two-argument setters only change
 * a footer already present.
 */
package com.zennevio.common.ui.recycleview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the LoadingFooter of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 * The footer is added the first time a state is set.
 */
public class RecyclerViewUtils {

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter gives null, and every method then returns Normal or does nothing.
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    public static LoadingFooter.LoadingState getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        // Normal when there is no wrapper or the first footer is not a LoadingFooter.
        return LoadingFooter.LoadingState.Normal;
    }

    public static LoadingFooter.LoadingState getFooterState(RecyclerView recyclerView) {
        return getFooterViewState(recyclerView);
    }

    public static LoadingFooter.LoadingState getState(RecyclerView recyclerView) {
        return getFooterViewState(recyclerView);
    }

    /**
     * Shows state in the list's footer and scrolls to it. pageSize and errorListener are not used
     * by these states.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter == null) {
            return;
        }
        // The first call adds the footer, which refreshes the whole list; later calls find it as
        // the first footer and only change its state.
        if (!(adapter.getFooterView() instanceof LoadingFooter)) {
            adapter.addFooterView(new LoadingFooter(activity));
        }
        ((LoadingFooter) adapter.getFooterView()).setState(state);
        // The last position is taken after any footer was added, so it counts the new row.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static void setLoadingState(Activity activity, RecyclerView recyclerView, int pageSize,
                                       LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        // Forwards every argument unchanged.
        setFooterViewState(activity, recyclerView, pageSize, state, errorListener);
    }

    public static void setFooterState(Activity activity, RecyclerView recyclerView, int pageSize,
                                      LoadingFooter.LoadingState state, View.OnClickListener errorListener) {
        setFooterViewState(activity, recyclerView, pageSize, state, errorListener);
    }

    /** Sets the state of a footer already there. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.LoadingState state) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        // Never adds a footer, so this does nothing until a five-argument call has added one.
        if (adapter != null && adapter.getFooterView() instanceof LoadingFooter) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    public static void setFooterState(RecyclerView recyclerView, LoadingFooter.LoadingState state) {
        setFooterViewState(recyclerView, state);
    }

    public static void updateFooterViewState(RecyclerView recyclerView, LoadingFooter.LoadingState state) {
        setFooterViewState(recyclerView, state);
    }
}
