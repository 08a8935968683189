/*
 * Binds the multi-shot fragment's single RadioGroup by id on bind and clears it on unbind; the
 * fragment registers its own listeners.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

public class TabMultiPhotoSettingFragment$$ViewBinder<T extends TabMultiPhotoSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rgMultiPhoto = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_multi_photo, "field 'rgMultiPhoto'"), R.id.rg_multi_photo, "field 'rgMultiPhoto'");
    }

    @Override
    public void unbind(T target) {
        target.rgMultiPhoto = null;
    }
}
