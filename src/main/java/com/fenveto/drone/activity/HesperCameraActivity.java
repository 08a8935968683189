package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.presenter.ListContract;
import com.fenveto.drone.presenter2.HesperCameraPresenter;

/**
 * The Hesper model's camera screen: the DbUS2 (Mark) screen, whose views and controls it shares.
 */
public class HesperCameraActivity extends MarkCameraActivity implements ListContract.ListPresenter {
    @Bind(R.id.iv_advance_function)
    View ivAdvanceFunction;
    @Bind(R.id.iv_jiangao)
    View iv_jiangao;
    @Bind(R.id.iv_white_circle_center)
    View iv_white_circle_center;
    @Bind(R.id.btn_gohome)
    View mBtnGoHOme;
    @Bind(R.id.tv_location)
    View tv_location;
    @Bind(R.id.tv_location1)
    View tv_location1;
    @Bind(R.id.tv_exit_home)
    View tv_exitHome;
    private ListContract.ListView2 hesperPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HesperCameraPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hesperPresenter.onDestroy();
    }

    @Override
    public void setPresenter(ListContract.ListView2 presenter) {
        hesperPresenter = presenter;
    }

    @OnClick(R.id.ll_lianjia)
    public void goHome() {
        application.uavParaManager.goHome();
    }

    @OnClick(R.id.tv_exit_home)
    public void exitHomeMode() {
        application.uavParaManager.stopReturnHome();
    }
}
