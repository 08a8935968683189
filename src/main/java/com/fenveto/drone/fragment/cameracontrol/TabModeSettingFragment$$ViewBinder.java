/*
 * Wires up the photo-mode fragment's views. bind looks up each required view by resource id, casts
 * it to its field type and stores it on the target. It also attaches debounced click listeners
 * that call the target's single_photo, multi_photo and setLlDelayPhoto handlers. unbind nulls the
 * same eight fields, so bind must have run before any handler or bound field is used.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * T is bounded by TabModeSettingFragment so the binder can assign its package-private fields and
 * call its public handlers directly.
 */
public class TabModeSettingFragment$$ViewBinder<T extends TabModeSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so a
        // missing row shows up at bind time rather than as a later null. The same view object
        // serves for both the cast and the listener.
        view = (View) finder.findRequiredView(source, R.id.single_photo, "field 'singlePhoto' and method 'single_photo'");
        target.singlePhoto = (LinearLayout) finder.castView(view, R.id.single_photo, "field 'singlePhoto'");
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.single_photo();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.multi_photo, "field 'multiPhoto' and method 'multi_photo'");
        target.multiPhoto = (LinearLayout) finder.castView(view, R.id.multi_photo, "field 'multiPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.multi_photo();
            }
        });
        // Display-only views are looked up and cast in one expression because no listener needs
        // the raw view.
        target.tvSinglePhoto = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_single_photo, "field 'tvSinglePhoto'"), R.id.tv_single_photo, "field 'tvSinglePhoto'");
        target.tvMuiltiPhoto = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_muilti_photo, "field 'tvMuiltiPhoto'"), R.id.tv_muilti_photo, "field 'tvMuiltiPhoto'");
        target.ivSinglePhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_single_photo, "field 'ivSinglePhoto'"), R.id.iv_single_photo, "field 'ivSinglePhoto'");
        target.ivMuiltiPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_muilti_photo, "field 'ivMuiltiPhoto'"), R.id.iv_muilti_photo, "field 'ivMuiltiPhoto'");
        target.imgDelayPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_delay_photo, "field 'imgDelayPhoto'"), R.id.img_delay_photo, "field 'imgDelayPhoto'");
        // The delay row gets the same field-plus-listener treatment as the two mode rows above.
        view = (View) finder.findRequiredView(source, R.id.ll_delay_photo, "field 'llDelayPhoto' and method 'setLlDelayPhoto'");
        target.llDelayPhoto = (LinearLayout) finder.castView(view, R.id.ll_delay_photo, "field 'llDelayPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setLlDelayPhoto();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind; the listeners stay attached to the views themselves.
        target.singlePhoto = null;
        target.multiPhoto = null;
        target.tvSinglePhoto = null;
        target.tvMuiltiPhoto = null;
        target.ivSinglePhoto = null;
        target.ivMuiltiPhoto = null;
        target.imgDelayPhoto = null;
        target.llDelayPhoto = null;
    }
}
