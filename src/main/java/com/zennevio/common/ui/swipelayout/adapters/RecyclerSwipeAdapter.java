/*
 * Base for adapters whose rows hold a SwipeLayout, keeping rows closed across binding and data
 * changes. The inner manager finds each row's SwipeLayout by the id the subclass gives for its
 * position. It closes a bound row at once, or every row on screen with animation. It reaches the
 * list through the RecyclerView saved on attach, so closing all rows does nothing before the
 * adapter is attached.
 */
package com.zennevio.common.ui.swipelayout.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennevio.common.ui.swipelayout.SwipeLayout;

/**
 * A list adapter whose rows hold a SwipeLayout (id given by a(position)). The field's a.a() closes
 * the open rows, a() also redraws the list after its data changed; a.a(row, position) is called as
 * a row is bound.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * There is one per adapter; as an inner class it reads this adapter's recyclerView and
     * a(position).
     */
    public final ItemManager a = new ItemManager();
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    private RecyclerView recyclerView;

    /** The id of the SwipeLayout in the row at position. */
    public abstract int a(int position);

    /** Closes every open row and shows the data anew. */
    public void a() {
        // Rows are closed before the list rebinds, while their adapter positions still match the
        // child views.
        a.a();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public class ItemManager {
        /** A row is bound to position: a SwipeLayout left open by its former item is closed. */
        public void a(View row, int position) {
            // If the id finds no view, or finds one that is not a SwipeLayout, nothing happens;
            // close(false) shows the reused row closed without a slide.
            View swipe = row.findViewById(RecyclerSwipeAdapter.this.a(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).close(false);
            }
        }

        /** Closes every open row. */
        public void a() {
            if (recyclerView == null) {
                return;
            }
            // Only child views currently in the list are visited.
            for (int n = 0; n < recyclerView.getChildCount(); n++) {
                View row = recyclerView.getChildAt(n);
                int position = recyclerView.getChildAdapterPosition(row);
                // A row with no adapter position, such as one being removed, is skipped.
                View swipe = position == RecyclerView.NO_POSITION ? null : row.findViewById(RecyclerSwipeAdapter.this.a(position));
                if (swipe instanceof SwipeLayout) {
                    ((SwipeLayout) swipe).close(true);
                }
            }
        }
    }
}
