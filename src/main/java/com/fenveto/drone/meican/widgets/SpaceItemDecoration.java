/*
 * Adds spacing around RecyclerView items: every item gets a left inset. When the top value is
 * positive, items at odd adapter positions also get a top inset. Both values are given in dp and
 * converted to pixels once, in the constructor.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenveto.drone.meican.utils.PixelUtil;

/**
 * 为列表项构建左、上边距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 左边距
     */
    private int mSpace;

    /**
     *  奇数索引顶上边距
     */
    private int mTopvalue;

    /**
     * 构造间隔器
     *
     * @param space      左边距（单位DP）
     * @param topvalue  顶上边距（单位DP）
     */
    public SpaceItemDecoration(Context context, int space, int topvalue) {
        mSpace = PixelUtil.dpToPx(context, space);
        mTopvalue = PixelUtil.dpToPx(context, topvalue);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // 每个格子都设置左边距
        outRect.left = mSpace;

        // 奇数位置的格子设置顶部间距 mTopvalue
        if ( mTopvalue > 0 ) {
            // Positions 1, 3, 5 get the top inset, while 0, 2, 4 keep top 0; NO_POSITION (-1)
            // gives -1 % 2 == -1, so such a view gets none.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition % 2 == 1) {
                // 如果是单数的时候
                outRect.top = mTopvalue;
            }
        }
    }
}
