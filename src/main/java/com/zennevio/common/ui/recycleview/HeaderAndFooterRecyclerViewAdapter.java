/*
 * Positions run headers, then the inner adapter's items, then footers. Headers and footers get
 * view types counted up from two fixed negative bases, so onCreateViewHolder can tell them from
 * inner types and find the view by index. Other positions go to the inner adapter minus the header
 * count, and the inner adapter's changes come back shifted by that count.
 */
package com.zennevio.common.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a list adapter and shows header views before its rows and footer views after them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are MIN_VALUE + index and footer types MIN_VALUE + 1000 + index, so inner types
     * must stay outside both ranges and headers below 1000.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The cast lets holders go back to the inner adapter, which only gets holders for its own
        // positions and types.
        inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Shifted by the header count at the time: with 2 headers, inner item 0 is
                // reported as position 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }


    public void addHeaderView(View header) {
        headers.add(header);
        // Adding or removing a header or footer refreshes the whole list, since the positions and
        // view types of later rows shift.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    /**
     * List.remove matches by equals, and the list refreshes even if the view was not a header.
     */
    public void removeHeaderView(View view) {
        headers.remove(view);
        notifyDataSetChanged();
    }


    /** The first header view, or null. */
    public View getHeaderView() {
        // Only the first one; the footer helpers use this to find their loading footer.
        return headers.isEmpty() ? null : headers.get(0);
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return footers.isEmpty() ? null : footers.get(0);
    }


    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position < headers.size()) {
            // With 2 headers, 3 items and 1 footer: positions 0 and 1 give MIN_VALUE and MIN_VALUE
            // + 1, 2 to 4 the inner types, and 5 gives MIN_VALUE + 1000 + 5 - 2 - 3 = MIN_VALUE +
            // 1000.
            return TYPE_HEADER + position;
        }
        if (position < headers.size() + innerCount) {
            return inner.getItemViewType(position - headers.size());
        }
        return TYPE_FOOTER + position - headers.size() - innerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder wraps the stored view itself; a type matches only while its index is still in
        // the list.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER)) {
            };
        }
        // Anything outside both ranges is an inner type.
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are never bound; their views show as they are.
        int innerPosition = position - headers.size();
        if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }
}
