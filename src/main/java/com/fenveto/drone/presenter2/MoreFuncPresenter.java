/*
 * Passes a video angle value from the UI to a MoreDFuncParaModelImpl, which it builds from the
 * application and this presenter.
 */
package com.fenveto.drone.presenter2;

import android.app.Activity;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.MoreDFuncParaModel;
import com.fenveto.drone.bean.MoreDFuncParaModelImpl;
import com.fenveto.drone.presenter.ContextProvider;

public class MoreFuncPresenter {

    private ContextProvider view;
    private MyApplication app;
    private MoreDFuncParaModel model;

    public MoreFuncPresenter(ContextProvider callback) {
        this.view = callback;
        // The provider's context must be an Activity, or the cast throws ClassCastException.
        this.app = (MyApplication) ((Activity) this.view.getContext()).getApplication();
        this.model = new MoreDFuncParaModelImpl(this.app, this);
    }

    public void setVideoAngle(float value) {
        this.model.setTenVideoAnglePara(value);
    }

}
