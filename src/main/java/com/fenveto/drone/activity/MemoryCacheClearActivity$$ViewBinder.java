/*
 * Binds the cache-clearing screen's views to MemoryCacheClearActivity. It looks up four required
 * TextViews by id and casts them into the activity's fields. It then attaches a debouncing click
 * listener to the back button and to five clear buttons. Each listener passes the clicked view to
 * the activity's single onClick, which tells the buttons apart by view id.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class MemoryCacheClearActivity$$ViewBinder<T extends com.fenveto.drone.activity.MemoryCacheClearActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // ButterKnife's findRequiredView throws when the id is absent from the layout, and the
        // quoted description names the field in that error, so a renamed layout id fails at bind
        // time instead of leaving a null field.
        target.mCacheLogText = finder.castView((View) finder.findRequiredView(source, R.id.cache_log_text, "field 'mCacheLogText'"), R.id.cache_log_text, "field 'mCacheLogText'");
        target.mCachePicText = finder.castView((View) finder.findRequiredView(source, R.id.cache_pic_text, "field 'mCachePicText'"), R.id.cache_pic_text, "field 'mCachePicText'");
        target.mCacheAppText = finder.castView((View) finder.findRequiredView(source, R.id.cache_app_text, "field 'mCacheAppText'"), R.id.cache_app_text, "field 'mCacheAppText'");
        target.mtitleText = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mtitleText'"), R.id.tv_title, "field 'mtitleText'");
        // One local is reused for every button because only its listener is kept, not a field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap opens the dialog only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // All five clear buttons share onClick with the back button, so the ids here must match
        // the cases in the activity's switch.
        view = (View) finder.findRequiredView(source, R.id.clear_log_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.clear_pic_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.clear_video_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.clear_firmware_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.clear_app_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared here; the click listeners set in bind stay on their
        // views.
        target.mCacheLogText = null;
        target.mCachePicText = null;
        target.mCacheAppText = null;
        target.mtitleText = null;
    }
}
