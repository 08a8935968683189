/*
 * Connects the drone settings fragment's layout views to its fields, and later releases them. bind
 * looks up each view id in the source, casts the view to the type of the matching field on the
 * target and assigns it. unbind sets the same seventeen fields back to null. The fragment calls
 * bind before it reads any of these fields and calls unbind when its view is destroyed.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * The type parameter lets the same binder fill any subclass of the fragment, because it assigns
 * each field through the target reference.
 */
public class SettingsDroneFragment$$ViewBinder<T extends SettingsDroneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with the quoted field description in its message, when the id
        // is not in the inflated layout, so every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.spinner_speed, "field 'mSpinnerSpeed'");
        // castView converts the found view to the field's declared type, such as Spinner here, and
        // a type mismatch fails at this point.
        target.mSpinnerSpeed = finder.castView(view, R.id.spinner_speed, "field 'mSpinnerSpeed'");
        view = finder.findRequiredView(source, R.id.setting_light, "field 'rl_setting_light'");
        target.rl_setting_light = finder.castView(view, R.id.setting_light, "field 'rl_setting_light'");

        // The protection cover row and its tip panel are bound as a pair, and the fragment code
        // never reads either of them directly.
        view = finder.findRequiredView(source, R.id.setting_protection_cover, "field 'setting_protection_cover'");
        target.setting_protection_cover = finder.castView(view, R.id.setting_protection_cover, "field 'setting_protection_cover'" );
        view = finder.findRequiredView(source, R.id.setting_protection_cover_tip, "field 'setting_protection_cover_tip'");
        target.setting_protection_cover_tip = finder.castView(view, R.id.setting_protection_cover_tip, "field 'setting_protection_cover_tip'");

        // These three edit fields hold height, distance and return height. The fragment fills them
        // from stored config and validates what the user types into them.
        view = finder.findRequiredView(source, R.id.setting_et_hight, "field 'mEditHight'");
        target.mEditHight = finder.castView(view, R.id.setting_et_hight, "field 'mEditHight'");
        view = finder.findRequiredView(source, R.id.setting_et_distance, "field 'mEditDistance'");
        target.mEditDistance = finder.castView(view, R.id.setting_et_distance, "field 'mEditDistance'");
        view = finder.findRequiredView(source, R.id.seting_et_back_height, "field 'mEditBackHeight'");
        target.mEditBackHeight = finder.castView(view, R.id.seting_et_back_height, "field 'mEditBackHeight'");
        view = finder.findRequiredView(source, R.id.setting_nav_light, "field 'mImageLight'");
        target.mImageLight= finder.castView(view, R.id.setting_nav_light, "field 'mImageLight'");
        view = finder.findRequiredView(source, R.id.iv_setting_disconnect_back, "field 'iv_setting_disconnect_back'");
        target.iv_setting_disconnect_back= finder.castView(view, R.id.iv_setting_disconnect_back, "field 'iv_setting_disconnect_back'");
        view = finder.findRequiredView(source, R.id.iv_setting_protection_cover, "field 'mImageProtection'");
        target.mImageProtection= finder.castView(view, R.id.iv_setting_protection_cover, "field 'mImageProtection'");
        // The extra layouts for the other drone models are bound like every other field even
        // though nothing else refers to them.
        view = finder.findRequiredView(source, R.id.hunter_layout, "field 'mLayoutHunter'");
        target.mLayoutHunter = finder.castView(view, R.id.hunter_layout, "field 'mLayoutHunter'");

        view = finder.findRequiredView(source, R.id.setting_unconnect_back, "field 'setting_unconnect_back'");
        target.setting_unconnect_back = finder.castView(view, R.id.setting_unconnect_back, "field 'setting_unconnect_back'");

        view = finder.findRequiredView(source, R.id.hesper_extra_layout, "field 'hesper_extra_layout'");
        target.hesper_extra_layout = finder.castView(view, R.id.hesper_extra_layout, "field 'hesper_extra_layout'");

        // The control mode row, together with its label and the two limit captions bound after it,
        // is shown or updated when the fragment is created and when it is hidden or shown.
        view = finder.findRequiredView(source, R.id.setting_rc_mode, "field 'mLayoutSettingRcMode'");
        target.mLayoutSettingRcMode = finder.castView(view, R.id.setting_rc_mode, "field 'mLayoutSettingRcMode'");
        view = finder.findRequiredView(source, R.id.tv_rc_mode, "field 'tv_rc_mode'");
        target.tv_rc_mode = finder.castView(view, R.id.tv_rc_mode, "field 'tv_rc_mode'");
        view = finder.findRequiredView(source, R.id.height_limit, "field 'height_limit'");
        target.height_limit = finder.castView(view, R.id.height_limit, "field 'height_limit'");
        view = finder.findRequiredView(source, R.id.distance_limit, "field 'distance_limit'");
        target.distance_limit = finder.castView(view, R.id.distance_limit, "field 'distance_limit'");
    }

    @Override
    public void unbind(T target) {
        target.mSpinnerSpeed = null;
        target.rl_setting_light = null;

        target.setting_protection_cover = null;
        target.setting_protection_cover_tip = null;

        target.mEditHight = null;
        target.mEditDistance = null;
        target.mEditBackHeight = null;
        target.mImageLight = null;
        target.iv_setting_disconnect_back = null;
        target.mImageProtection = null;
        target.mLayoutHunter = null;
        target.setting_unconnect_back = null;
        target.hesper_extra_layout = null;
        target.mLayoutSettingRcMode = null;
        target.tv_rc_mode = null;
        target.height_limit = null;
        target.distance_limit = null;
    }
}
