// Stand-in for SuperSLiM's com.tonicartos.superslim.GridSLM (library not served): the grid
// section layout's id and the per-item params (columns, margins, section start) that
// com.tonicartos.superslim.LayoutManager reads.
package com.tonicartos.superslim;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

public class GridSLM {
    public static final String ID = "grid";

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        String slm;
        int numColumns = -1;
        int firstPosition = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (other instanceof LayoutParams) {
                LayoutParams copy = new LayoutParams((ViewGroup.MarginLayoutParams) other);
                copy.slm = ((LayoutParams) other).slm;
                copy.numColumns = ((LayoutParams) other).numColumns;
                copy.firstPosition = ((LayoutParams) other).firstPosition;
                return copy;
            }
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        /**
         * The section layout id is stored, but this stub's LayoutManager never reads it, whereas
         * SuperSLiM chooses each section's layout by this id.
         */
        public void setSlm(String slm) {
            this.slm = slm;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
