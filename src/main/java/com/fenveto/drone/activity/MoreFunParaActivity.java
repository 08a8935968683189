/*
 * Hosts the video EIS settings fragment in a full-screen container. onCreate creates the
 * MoreFuncPresenter, binds the views, and commits a TabTenVideoEisSettingFragment into
 * more_setting_fragment_container. The fragment-facing setParameter passes video angles on to the
 * presenter. The hardware back key is consumed, and pausing clears the global tracking flag.
 */
package com.fenveto.drone.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.presenter.ContextProvider;
import com.fenveto.drone.presenter2.MoreFuncPresenter;
import com.fenveto.drone.fragment.cameracontrol.TabTenVideoEisSettingFragment;

/**
 * Implements ContextProvider by returning itself, so the presenter gets the activity as its
 * context.
 */
public class MoreFunParaActivity extends BaseActivity implements ContextProvider {

    /**
     * Created in onCreate; setParameter dereferences it, so it must not be called before onCreate
     * has run.
     */
    private MoreFuncPresenter presenter;

    @Bind(R.id.activity_title)
    RelativeLayout activityTitle;
    @Bind(R.id.more_setting_fragment_container)
    FrameLayout moreSettingFragmentContainer;
    @Bind(R.id.camera_setting_full_container)
    RelativeLayout cameraSettingFullContainer;


    private void showEisSettingFragment(FragmentManager fragmentManager) {
        TabTenVideoEisSettingFragment fragment = new TabTenVideoEisSettingFragment();
        replaceFragment(fragmentManager, fragment);
    }

    /**
     * replace removes whatever fragment is already in the container before adding the new one.
     * commit schedules the change rather than applying it at once.
     */
    private void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.more_setting_fragment_container, fragment);
        ft.commit();
    }

    private void showDefaultEisFragment() {
        showEisSettingFragment(getFragmentManager());
    }

    /**
     * Passes the angle straight to the presenter's setVideoAngle without any range check here.
     */
    public void setParameter(float angle) {
        presenter.setVideoAngle(angle);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_more_para);
        // The presenter exists before the fragment is committed, so the fragment can reach it
        // through setParameter once it attaches.
        presenter = new MoreFuncPresenter(this);
        ButterKnife.bind(this);
        showDefaultEisFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields after the activity is torn down.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the hardware back button never closes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The shared tracking flag is cleared every time this screen pauses, before the base class
        // handles onPause.
        DroneConfig.isTracking = false;
        super.onPause();
    }
}
