/*
 * Wires the views of an AboutActivity instance. bind looks up each id in the given source and
 * casts it into the matching target field. For clickable ids, it attaches a listener that calls
 * the target's handler, and unbind later clears the fields. Both methods use package-private
 * fields and methods of the target, so the field names, types and handler names here must match
 * AboutActivity, and the two classes must share a package. bind must run before any field is read,
 * and after unbind the fields are null.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class AboutActivity$$ViewBinder<T extends com.fenveto.drone.activity.AboutActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'aboutBack' and method 'back2CameraActivity'");
        target.aboutBack = finder.castView(view, R.id.iv_left, "field 'aboutBack'");
        // The debouncing listener drops a click that comes too soon after an earlier one, so the
        // handler is not called twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back2CameraActivity();
            }
        });
        // Views with no handler are looked up and cast in one expression, so the local view
        // variable is not reused for them.
        target.aboutMain = finder.castView(finder.findRequiredView(source, R.id.about_main, "field 'aboutMain'"), R.id.about_main, "field 'aboutMain'");
        view = finder.findRequiredView(source, R.id.rl_app_update, "field 'rlAppUpdate' and method 'gotoUPdateApp'");
        target.rlAppUpdate = finder.castView(view, R.id.rl_app_update, "field 'rlAppUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoUPdateApp();
            }
        });
        target.gujianVersion = finder.castView(finder.findRequiredView(source, R.id.gujianVersion, "field 'gujianVersion'"), R.id.gujianVersion, "field 'gujianVersion'");
        view = finder.findRequiredView(source, R.id.tv_version_time, "field 'tvVersionTime' and method 'setTvVersionTime'");
        target.tvVersionTime = finder.castView(view, R.id.tv_version_time, "field 'tvVersionTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTvVersionTime();
            }
        });
        target.aboutUpdateRedDot = finder.castView(finder.findRequiredView(source, R.id.about_update_red_dot, "field 'aboutUpdateRedDot'"), R.id.about_update_red_dot, "field 'aboutUpdateRedDot'");
        target.ivAppUpdate = finder.castView(finder.findRequiredView(source, R.id.iv_app_update, "field 'ivAppUpdate'"), R.id.iv_app_update, "field 'ivAppUpdate'");
        target.tvOtaVersion = finder.castView(finder.findRequiredView(source, R.id.tv_ota_version, "field 'tvOtaVersion'"), R.id.tv_ota_version, "field 'tvOtaVersion'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvAboutTitle' and method 'tvAboutTitle'");
        target.tvAboutTitle = finder.castView(view, R.id.tv_title, "field 'tvAboutTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvAboutTitle();
            }
        });
        view = finder.findRequiredView(source, R.id.ibt_app_icon, "field 'ibtAppIcon' and method 'onClickIcon'");
        target.ibtAppIcon = finder.castView(view, R.id.ibt_app_icon, "field 'ibtAppIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIcon();
            }
        });
        // These two ids have handlers but no field, so only a listener is attached and unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.zetotech_web, "method 'gotoZerotecWeb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoZerotecWeb();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_goto_service_clause, "method 'gotoServiceClause'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoServiceClause();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind are not removed
        // here.
        target.aboutBack = null;
        target.aboutMain = null;
        target.rlAppUpdate = null;
        target.gujianVersion = null;
        target.tvVersionTime = null;
        target.aboutUpdateRedDot = null;
        target.ivAppUpdate = null;
        target.tvOtaVersion = null;
        target.tvAboutTitle = null;
        target.ibtAppIcon = null;
    }
}
