/*
 * Lets the user choose left-hand or right-hand gesture mode. The choice is saved in UavConfig and
 * posted on the default EventBus as code 102, with true meaning left. onCreate binds views through
 * ButterKnife, and isTranslucent then attaches the two row click handlers and shows the check mark
 * for the stored mode. onDestroy unbinds the views. Event delivery is enabled, but handleEvent
 * does nothing.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

public class GestureSwitchAcitivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.iv_left_hand)
    ImageView ivLeftHand;
    @Bind(R.id.rl_left_hand)
    RelativeLayout rlLeftHand;
    @Bind(R.id.iv_right_hand)
    ImageView ivRightHand;
    @Bind(R.id.rl_right_hand)
    RelativeLayout rlRightHand;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @OnClick(R.id.back)
    public void back2SettingActivity() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        // bind must come after setContentView and before isTranslucent, which uses the bound
        // fields.
        ButterKnife.bind(this);
        isTranslucent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void isTranslucent() {
        rlLeftHand.setOnClickListener(this);
        rlRightHand.setOnClickListener(this);
        // true means left hand, the same value that onClick saves when rl_left_hand is tapped.
        if (UavConfig.getGestureValues()) {
            ivLeftHand.setVisibility(View.VISIBLE);
            ivRightHand.setVisibility(View.GONE);
        } else {
            ivLeftHand.setVisibility(View.GONE);
            ivRightHand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleEvent(EventCenter event) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_hand:
                ivLeftHand.setVisibility(View.VISIBLE);
                ivRightHand.setVisibility(View.GONE);
                UavConfig.setGestureValues(true);
                EventBus.getDefault().post(new EventCenter<>(102, true));
                break;
            case R.id.rl_right_hand:
                ivLeftHand.setVisibility(View.GONE);
                ivRightHand.setVisibility(View.VISIBLE);
                UavConfig.setGestureValues(false);
                EventBus.getDefault().post(new EventCenter<>(102, false));
                break;
            default:
                // An unknown id returns early, so the success toast follows only a real change of
                // mode.
                return;
        }
        UiUtils.showToastById(R.string.set_gesture_success);
    }
}
