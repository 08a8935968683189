/*
 * Binds the ten view fields of the profile screen to views in the inflated layout, and clears them
 * again. bind looks up each id in the source through the finder and then casts the view to the
 * field's declared type. The quoted text names the field, so a missing or wrongly typed view can
 * be reported by field name. unbind nulls the same fields so the activity stops referring to its
 * views.
 */
package com.fenveto.drone.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.widgets.NetworkImageView;

/**
 * T is bounded by the activity type so that every field assigned below exists on it with the
 * matching type.
 */
public class HiGreatOtherListActivity$$ViewBinder<T extends HiGreatOtherListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Some field names differ from their ids: btn_follow comes from btn_attention_or_cancel
        // and img_back from iv_navigation_left.
        view = finder.findRequiredView(source, R.id.btn_attention_or_cancel, "field 'btn_follow'");
        target.btn_follow = finder.castView(view, R.id.btn_attention_or_cancel, "field 'btn_follow'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.main_abl_app_bar, "field 'mAblBar'");
        target.mAblBar = finder.castView(view, R.id.main_abl_app_bar, "field 'mAblBar'");
        view = finder.findRequiredView(source, R.id.main_tv_toolbar_title, "field 'title'");
        target.title = finder.castView(view, R.id.main_tv_toolbar_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.other_person_bg, "field 'other_person_bg'");
        target.other_person_bg = finder.castView(view, R.id.other_person_bg, "field 'other_person_bg'");
        view = finder.findRequiredView(source, R.id.txt_username, "field 'txt_username'");
        target.txt_username = finder.castView(view, R.id.txt_username, "field 'txt_username'");
        view = finder.findRequiredView(source, R.id.txt_cityname, "field 'txt_cityname'");
        target.txt_cityname = finder.castView(view, R.id.txt_cityname, "field 'txt_cityname'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
        target.tab_layout = finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.iv_navigation_left, "field 'img_back'");
        target.img_back = finder.castView(view, R.id.iv_navigation_left, "field 'img_back'");
    }

    @Override
    public void unbind(T target) {
        // This list mirrors bind field for field, so a field added to bind must also be cleared
        // here.
        target.btn_follow = null;
        target.toolbar = null;
        target.mAblBar = null;
        target.title = null;
        target.other_person_bg = null;
        target.txt_username = null;
        target.txt_cityname = null;
        target.tab_layout = null;
        target.viewpager = null;
        target.img_back = null;
    }
}
