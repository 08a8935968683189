/*
 * Binds six views of a MyPersonDataFragment to its fields: bind looks up each id in source and
 * casts the view to the field's type, and unbind clears the same six fields. bind can run only
 * once the layout exists, and the fields are null again after unbind.
 */
package com.fenveto.drone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class MyPersonDataFragment$$ViewBinder<T extends MyPersonDataFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field name only feeds that
        // error message. Ids and field names differ, e.g. mydata_tv_txt_sex fills tv_txt_sex.
        view = finder.findRequiredView(source, R.id.myzero_person_bg, "field 'myzero_person_bg'");
        target.myzero_person_bg = finder.castView(view, R.id.myzero_person_bg, "field 'myzero_person_bg'");
        view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
        target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
        view = finder.findRequiredView(source, R.id.mydata_tv_txt_sex, "field 'tv_txt_sex'");
        target.tv_txt_sex = finder.castView(view, R.id.mydata_tv_txt_sex, "field 'tv_txt_sex'");
        view = finder.findRequiredView(source, R.id.mydata_edit_txt_nickname, "field 'edit_data_nickname'");
        target.edit_data_nickname = finder.castView(view, R.id.mydata_edit_txt_nickname, "field 'edit_data_nickname'");
        view = finder.findRequiredView(source, R.id.mydata_edit_txt_tel, "field 'edit_data_tel'");
        target.edit_data_tel = finder.castView(view, R.id.mydata_edit_txt_tel, "field 'edit_data_tel'");
        view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
        target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the fragment drop its view references once its view is gone.
        target.myzero_person_bg = null;
        target.iv_head_icon = null;
        target.tv_txt_sex = null;
        target.edit_data_nickname = null;
        target.edit_data_tel = null;
        target.tv_country = null;
    }
}
