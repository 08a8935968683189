/*
 * A RecyclerView that adds no behaviour; its constructors only pass their arguments on, so it can
 * be created in code or from layout XML, with or without a style attribute.
 */
package com.fenveto.drone.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The camera screens' notice list.
 */
public class WaterfallRecyclerView extends RecyclerView {

    public WaterfallRecyclerView(Context context) {
        super(context);
    }

    public WaterfallRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterfallRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
