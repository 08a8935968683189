/*
 * Attaches the seven views of the media selection screen to the activity's fields and detaches
 * them again. bind looks each view up by its layout id in the given source and casts it to the
 * field's type. The quoted field name goes into the error when a view is missing or has the wrong
 * type. unbind sets the same seven fields to null, so any code that touches them after unbind has
 * to check for null first.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class PhotoVideoSelectPublishActivity$$ViewBinder<T extends PhotoVideoSelectPublishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent, so once bind
        // returns, every field set here is non-null.
        target.imageViewLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_left,
                "field 'imageViewLeft'"), R.id.image_left, "field 'imageViewLeft'");
        target.imageViewRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_right,
                "field 'imageViewRight'"), R.id.image_right, "field 'imageViewRight'");
        target.text_center = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_center,
                "field 'text_center'"), R.id.text_center, "field 'text_center'");
        target.mGirdView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.id_gridView,
                "field 'mGirdView'"), R.id.id_gridView, "field 'mGirdView'");
        target.txt_preview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_preview,
                "field 'txt_preview'"), R.id.txt_preview, "field 'txt_preview'");
        target.txt_use = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_use,
                "field 'txt_use'"), R.id.txt_use, "field 'txt_use'");
        target.rl_bottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom,
                "field 'rl_bottom'"), R.id.rl_bottom, "field 'rl_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.imageViewLeft = null;
        target.imageViewRight = null;
        target.text_center = null;
        target.mGirdView = null;
        target.txt_preview = null;
        target.txt_use = null;
        target.rl_bottom = null;
    }
}
