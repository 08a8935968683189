/*
 * Fills the fragment's five view fields from the source by resource id, then clears them again on
 * unbind. Each lookup goes through findRequiredView and castView, whose description string names
 * the field in the error ButterKnife raises when the view is missing or has the wrong type.
 */
package com.fenveto.drone.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.ptr.CustomPtrFrameLayout;

/**
 * Generic over MessageFragment subclasses, so the same binder also fills the fields they inherit.
 */
public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.mPtrFrame = (CustomPtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_view, "field 'mPtrFrame'"), R.id.refresh_view, "field 'mPtrFrame'");
        target.load_empty = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.load_empty, "field 'load_empty'"), R.id.load_empty, "field 'load_empty'");
        target.iv_load_again = (NetworkImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_load_again, "field 'iv_load_again'"), R.id.iv_load_again, "field 'iv_load_again'");
        target.tv_load_again = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_load_again, "field 'tv_load_again'"), R.id.tv_load_again, "field 'tv_load_again'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the destroyed view hierarchy be collected while the
        // fragment instance lives on.
        target.recyclerView = null;
        target.mPtrFrame = null;
        target.load_empty = null;
        target.iv_load_again = null;
        target.tv_load_again = null;
    }
}
