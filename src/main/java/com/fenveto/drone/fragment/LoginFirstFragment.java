/*
 * Shows a sign-in prompt screen with a background image, a login button that opens LogInActivity
 * and a settings icon that opens SettingActivity for a result. A RESULT_OK coming back shows a
 * gesture-setup success toast. onResume and onPause report page start and end to Umeng under the
 * same page label.
 */
package com.fenveto.drone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.SettingActivity;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import org.greenrobot.eventbus.Subscribe;

public class LoginFirstFragment extends BaseFragment implements View.OnClickListener{

    private Context mContext;

    @Override
    protected int getLayoutResId() {
        return R.layout.login_first_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Both views send their clicks to onClick in this fragment; the background image is scaled to
     * fill its view.
     */
    private void initViews(View view) {
        view.findViewById(R.id.btn_jump_login).setOnClickListener(this);
        view.findViewById(R.id.iv_navigation_seting).setOnClickListener(this);
        ((NetworkImageView) view.findViewById(R.id.myzero_person_bg)).setDefaultScaleType(ImageView.ScaleType.FIT_XY).loadImageRes(R.drawable.login_first_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jump_login:
                startActivity(new Intent(getContext(), LogInActivity.class));
                break;
            case R.id.iv_navigation_seting:
                Intent intentToSet = new Intent(getContext(), SettingActivity.class);
                // Only request code 1 is ever used, and onActivityResult does not check it.
                startActivityForResult(intentToSet, 1);//1 is typeCode
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            UiUtils.showToast(getString(R.string.set_gesture_success));
        }
    }

    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
    }
    /**
     * The page-start call here pairs with the page-end call in onPause under the same label.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart("MineFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd("MineFragment");
    }
}
