/*
 * A PtrFrameLayout whose constructors all chain to the three-argument one, which installs the
 * library's classic pull header.
 */
package com.fenveto.drone.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The lists' pull-to-refresh frame with the classic header. c() and canRefresh() tell whether a
 * refresh is running, d() ends it.
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {

    public CustomPtrFrameLayout(Context context) {
        this(context, null);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is both the header view and a UI handler, so it is shown and also follows the
        // pull and refresh states.
        addPtrUIHandler(header);
    }

    public boolean c() {
        return isRefreshing();
    }

    public boolean canRefresh() {
        return isRefreshing();
    }

    public void d() {
        // Ends the running refresh so that the header returns.
        refreshComplete();
    }
}
