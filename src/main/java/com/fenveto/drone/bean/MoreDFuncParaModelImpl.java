/*
 * Forwards an angle value to the application's uavParaManager. The value -45 only switches
 * stabilization off; any other value is sent as the video angle, then stabilization is switched on
 * 200 ms later through a Handler.
 */
package com.fenveto.drone.bean;

import android.os.Handler;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.presenter2.MoreFuncPresenter;
import com.fenveto.drone.utils.LogUtils;

public class MoreDFuncParaModelImpl implements MoreDFuncParaModel{
    private final MoreFuncPresenter mPresenter;
    private final MyApplication mApplication;

    public MoreDFuncParaModelImpl(MyApplication application, MoreFuncPresenter mCuziPresenter) {
        this.mApplication = application;
        this.mPresenter = mCuziPresenter;
    }

    @Override
    public void setTenVideoAnglePara(float f) {
        LogUtils.log("稳像开关 ==  "+f);
        // Exact float comparison: -45.0f matches, while -44.9f is sent as an angle.
        if (f == -45)
            mApplication.uavParaManager.setStabilizationSwitch((byte) 0);
        else {
            mApplication.uavParaManager.setVideoAnglePara(f);
            // Re-enable stabilization shortly after the angle has been sent
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mApplication.uavParaManager.setStabilizationSwitch((byte) 1);
                }
            },200);

        }
    }

}
