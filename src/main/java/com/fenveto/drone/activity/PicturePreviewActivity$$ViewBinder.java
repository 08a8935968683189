/*
 * Connects the picture preview's six views to the activity and routes taps on the original-picture
 * label to setTvCheckOriginPic. Each view is looked up by id and cast to its field type, failing
 * with the quoted description when it is missing. unbind clears all six fields, so callbacks that
 * run later must check them for null.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

import lib.lhh.fiv.library.FrescoZoomImageView;

import uk.co.senab.photoview.PhotoView;

public class PicturePreviewActivity$$ViewBinder<T extends PicturePreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.networkImageView = (FrescoZoomImageView) finder.castView((View) finder.findRequiredView(source, R.id.sdv_content,
                "field 'networkImageView'"), R.id.sdv_content, "field 'networkImageView'");
        target.networkImageView2 = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.sdv_content2,
                "field 'networkImageView2'"), R.id.sdv_content2, "field 'networkImageView2'");
        target.fail_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fail_tv,
                "field 'fail_tv'"), R.id.fail_tv, "field 'fail_tv'");
        target.cover_view = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.cover_view,
                "field 'cover_view'"), R.id.cover_view, "field 'cover_view'");
        View view;
        // This view is fetched once and used both for the field and for the click listener, which
        // is why the description names both.
        view = (View) finder.findRequiredView(source, R.id.tv_check_origin_pic,
                "field 'tvCheckOriginPic' and method 'setTvCheckOriginPic'");
        target.tvCheckOriginPic = (TextView) finder.castView(view, R.id.tv_check_origin_pic, "field 'tvCheckOriginPic'");
        // The debouncing listener filters rapid repeat taps before calling into the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.setTvCheckOriginPic();
            }
        });
        target.ffContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ff_container,
                "field 'ffContainer'"), R.id.ff_container, "field 'ffContainer'");
    }

    @Override
    public void unbind(T target) {
        target.networkImageView = null;
        target.networkImageView2 = null;
        target.fail_tv = null;
        target.cover_view = null;
        target.tvCheckOriginPic = null;
        target.ffContainer = null;
    }
}
