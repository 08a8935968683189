/*
 * Lets the user pick one of six gimbal angles, sends the choice to the hosting
 * MoreFunParaActivity, and preselects the angle reported by the first status event. onCreateView
 * binds the views, registers with EventBus, disables Next and stores the activity.
 * onEventMainThread keeps the latest state from code 107 events, but only the first such event
 * calls refreshView, which goes through updateSelectedAngel and selectCurrentAngle to highlight a
 * button. Taps reach onClick: an angle index goes through selectAndSend and checkArc to
 * setParameter. Next posts event 81 with true and finishes after 200 ms, while Cancel posts 81
 * with false, sends -45 and finishes at once.
 */
package com.fenveto.drone.fragment.cameracontrol;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.MoreFunParaActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabTenVideoEisSettingFragment extends Fragment {
    @Bind(R.id.tv_next)
    TextView tvNext;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.rb_0)
    ImageView rb0;
    @Bind(R.id.rb_1)
    ImageView rb1;
    @Bind(R.id.rb_2)
    ImageView rb2;
    @Bind(R.id.rb_3)
    ImageView rb3;
    @Bind(R.id.rb_4)
    ImageView rb4;
    @Bind(R.id.rb_5)
    ImageView rb5;


    private MoreFunParaActivity mActivity;
    /**
     * Positions 0 to 5 hold rb0 to rb5 and match the indexes used by checkArc and
     * selectCurrentAngle.
     */
    private ImageView[] mImageViewArry;
    /**
     * Never set back to true, so later events update eisState and eisAngle without overwriting a
     * selection the user has already made.
     */
    private boolean isFirstReceiveState = true;//第一次接收状态
    private boolean mIsNewWarning;  //是否新的报警信息
    private int mNewWarningInfo;//新的报警信息
    private int eisState;//稳像状态
    /**
     * Compared against ten times the degree values in checkArc, for example 450 for 45f.
     */
    private int eisAngle;//云台当前角度

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here pairs with the register in onCreateView, so no events reach the
        // fragment after its views are unbound.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_angle_setting_ten, null);
        ButterKnife.bind(this, view);
        // Events are delivered on the main thread, and so is this method, so no event is handled
        // until initView has filled the array and configured tvNext.
        EventBus.getDefault().register(this);
        initView();
        mActivity = (MoreFunParaActivity) getActivity();
        return view;
    }

    private void initView() {
        mImageViewArry = new ImageView[]{rb0, rb1, rb2, rb3, rb4, rb5};
        // Next stays disabled until the user taps an angle or the first event reports a non-zero
        // EIS state.
        tvNext.setEnabled(false);
        tvNext.setBackground(getResources().getDrawable(R.drawable.ten_video_next_disable_shape));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter mCenter) {
        if (mCenter != null) {
            int code = mCenter.getEventCode();
            Object data = mCenter.getData();
            // Only code 107 is acted on; any other code is ignored.
            switch (code) {
                case 107://稳像状态
                    // For this code the payload is expected to be a ZOWarningMdel; the cast fails
                    // on any other type.
                    ZOWarningMdel mdel = (ZOWarningMdel) data;
                    mIsNewWarning = mdel.length > 22;//长度大于22为新的报警数据
                    mNewWarningInfo = mdel.warning;//获取报警状态
                    //只有新的报警数据才带有稳像状态和角度
                    if (mIsNewWarning) {
                        eisState = mdel.eisState;
                        eisAngle = mdel.pztAngle;
                        LogUtils.log("TabTen-稳像状态  "+eisState+"  角度= "+eisAngle);
                    }
                    if (isFirstReceiveState) {
                        isFirstReceiveState = false;
                        refreshView();
                    }
                    break;
            }
        }
    }

    private void refreshView() {
        updateSelectedAngel(eisState, eisAngle);

    }

    @OnClick({R.id.tv_next, R.id.tv_cancel, R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Event 81 with true and the activity finish both run 200 ms after the tap, on a
                // Handler bound to this (main) thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventCenter<Object>(81, true));
                        mActivity.finish();
                    }
                }, 200);
                break;
            case R.id.tv_cancel:
                // The order is to post event 81 with false, then send -45, then finish.
                EventBus.getDefault().post(new EventCenter<Object>(81, false));
                mActivity.setParameter(-45);
                mActivity.finish();
                break;

            case R.id.rb_0:
                selectAndSend(0);
                break;

            case R.id.rb_1:
                selectAndSend(1);
                break;

            case R.id.rb_2:
                selectAndSend(2);
                break;


            case R.id.rb_3:
                selectAndSend(3);
                break;

            case R.id.rb_4:
                selectAndSend(4);
                break;

            case R.id.rb_5:
                selectAndSend(5);
                break;

        }
    }

    /**
     * The angle is sent before the UI changes. For example, index 2 sends 22.5f, marks only rb2
     * selected and enables Next.
     */
    private void selectAndSend(int index) {
        LogUtils.log("rg_angle_up-角度 " + checkArc(index));
        mActivity.setParameter(checkArc(index));

        for (int i = 0; i < mImageViewArry.length; i++) {
            if (index == i) {
                mImageViewArry[i].setSelected(true);
            } else {
                mImageViewArry[i].setSelected(false);
            }
        }

        tvNext.setEnabled(true);
        tvNext.setBackground(getResources().getDrawable(R.drawable.ten_video_next_shape));
    }


    /**
     * Indexes go up in steps of 22.5 degrees, from -22.5 at index 0 to 90 at index 5. Any other
     * index returns 0, the same as index 1.
     */
    private float checkArc(int index) {
        float arc = 0;
        switch (index) {
            case 0:
                arc = -22.5f;
                break;

            case 1:
                arc = 0f;
                break;

            case 2:
                arc = 22.5f;
                break;

            case 3:
                arc = 45f;
                break;

            case 4:
                arc = 67.5f;
                break;

            case 5:
                arc = 90f;
                break;
        }
        return arc;
    }


    /**
     * 选中当前角度
     */
    private int selectCurrentAngle(int angle) {
        // This is the inverse of checkArc at ten times the scale: -225 gives 0 and 900 gives 5.
        // Any other value, such as 300, gives -1.
        int index = -1;
        switch (angle) {
            case -225://负的角度
                index = 0;
                break;
            case 0:
                index = 1;
                break;
            case 225:
                index = 2;
                break;
            case 450:
                index = 3;
                break;
            case 675:
                index = 4;
                break;
            case 900:
                index = 5;
                break;


        }
        return index;
    }


    /**
     * An eisState of 0 returns before Next is enabled. A non-zero state enables Next even when the
     * angle matches no button, and in that case the selection is left as it was.
     */
    private void updateSelectedAngel(int eisState, int eisAnlge) {
        //关稳像不选中任何一个按钮
        if (eisState == 0) {
            return;
        }
        tvNext.setEnabled(true);
        tvNext.setBackground(getResources().getDrawable(R.drawable.ten_video_next_shape));
        int index = -1;
        //根据云台当前角度计算出那个需要选中
        index = selectCurrentAngle(eisAnlge);
        if (index != -1) {
            for (int i = 0; i < mImageViewArry.length; i++) {
                if (index == i) {
                    mImageViewArry[i].setSelected(true);
                } else {
                    mImageViewArry[i].setSelected(false);
                }
            }
        }

    }

}
