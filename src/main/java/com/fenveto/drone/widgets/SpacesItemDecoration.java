/*
 * Sets spacing around RecyclerView items. Mode 1 treats the list as three columns, with doubled
 * outer margins and a doubled top on the first row; any other mode only adds top spacing.
 */
package com.fenveto.drone.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;
	private int mode;

	public SpacesItemDecoration(int spacing, int mode) {
		this.spacing = spacing;
		this.mode = mode;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mode == 1) {
			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = spacing;
			outRect.top = spacing;

			// For example, with spacing 10, position 3 has 3 % 3 = 0, giving left 20 and right 10.
			// Position 1 is in the first row, so its top becomes 20.
			if (parent.getChildLayoutPosition(view) % 3 == 0) {
				outRect.left = spacing * 2;
			}
			if (parent.getChildLayoutPosition(view) % 3 == 2) {
				outRect.right = spacing * 2;
			}

			if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 2) {
				outRect.top = spacing * 2;
			}
		} else {
			outRect.top = spacing;
		}
	}
}
