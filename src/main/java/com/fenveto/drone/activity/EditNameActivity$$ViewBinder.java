/*
 * Binds EditNameActivity's back icon, title, right-hand action text and nickname field to their
 * layout views by id, with the nickname field taken from the mydata_edit_txt_nickname view. unbind
 * sets the same four fields back to null so the activity stops referencing those views.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class EditNameActivity$$ViewBinder<T extends EditNameActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.mydata_edit_txt_nickname, "field 'edit_nickname'");
    target.edit_nickname = finder.castView(view, R.id.mydata_edit_txt_nickname, "field 'edit_nickname'");
  }

  @Override public void unbind(T target) {
    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.edit_nickname = null;
  }
}
