/*
 * Backs a swipeable list of followed entries. onCreateViewHolder inflates the item layout into an
 * AttentionViewHolder, which finds its SwipeLayout and wires the cancel-follow view to a listener
 * that closes that same row's SwipeLayout. onBindViewHolder casts every holder back to
 * AttentionViewHolder, so only holders made by onCreateViewHolder may reach it.
 */
package com.fenveto.drone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.MyAttentionModel;
import com.zennevio.common.ui.swipelayout.SwipeLayout;
import com.zennevio.common.ui.swipelayout.adapters.RecyclerSwipeAdapter;

import java.util.List;

/**
 * 我关注列表
 *
 */
public class MyAttentionAdapter extends RecyclerSwipeAdapter {
    private List<MyAttentionModel> attentionList;
    /**
     * Returns R.id.swipe for every position, the same id bindViews uses to find the SwipeLayout in
     * each row.
     */
    @Override
    public int a(int position) {
        return R.id.swipe;
    }
    public AttentionViewHolder createAttentionViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myattention_item, parent, false);
        return new AttentionViewHolder(view);
    }

    public void bindAttentionViewHolder(AttentionViewHolder holder, int pos) {

    }

    @Override
    public int getItemCount() {
        // Reports 0 rows while the list is null instead of throwing.
        return attentionList!=null?attentionList.size():0;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAttentionViewHolder((AttentionViewHolder)holder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttentionViewHolder(parent,viewType);
    }
    /**
     * Holds the holder it was built for, so a click closes the SwipeLayout of that row and no
     * other.
     */
    class CancelClickListener implements View.OnClickListener{
        AttentionViewHolder holder;
        public CancelClickListener(AttentionViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.swipeLayout.close(false);
        }
    }
    class AttentionViewHolder extends RecyclerView.ViewHolder{

        /**
         * 带有滑动操作的条目
         */
        SwipeLayout swipeLayout;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            //查找swipeLayout
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            //设置滑动方式为PullOut
            swipeLayout.setShowMode(SwipeLayout.e.PullOut);
            //为SwipeLayout添加右侧滑动，并设置滑动布局
            swipeLayout.a(SwipeLayout.b.Right, swipeLayout.findViewWithTag("slide_menu_fans2"));
            // Built once per holder at construction, so it follows the holder as it is recycled
            // rather than a data position.
            CancelClickListener listener = new CancelClickListener(this);
            // The cancel view is searched inside the SwipeLayout, so the layout must place that id
            // within it; if the id is absent, findViewById returns null and the next line throws
            // NullPointerException.
            View deleteView = swipeLayout.findViewById(R.id.tv_menu_attention_cancel_attention);
            deleteView.setOnClickListener(listener);
        }
    }
}
