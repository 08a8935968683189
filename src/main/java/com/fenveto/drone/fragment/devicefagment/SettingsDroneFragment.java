/*
 * Screen for the aircraft's settings: height limit, distance limit, return height, speed level,
 * navigation light or protection cover, return on loss of link, and control mode. onCreateView
 * binds the views and registers for events, and initView then fills the widgets from UavConfig and
 * attaches the listeners. Each text field goes through snapshot, edit and validate: onTouch saves
 * all three texts on touch-down, the Done key runs a per-field handler that checks the value with
 * checkInput, and the handler then either puts the snapshot back or stores the value and calls
 * sendCmd. sendCmd resends every parameter in one frame, so a change to any setting sends them
 * all. The branch taken depends on the model string in DroneConfig.lastStatus.
 */
package com.fenveto.drone.fragment.devicefagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.DeviceSettingsActivity;
import com.fenveto.drone.adapter.SelectableStringAdapter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import java.util.HashMap;

import me.lxw.dtl.view.ViewInflater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描 述： 设备设置-飞行器设置
 **/

public class SettingsDroneFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    /**
     * Set by casting the host in onCreateView, so this fragment only works inside
     * DeviceSettingsActivity. It is used for the device type, to enable or disable views, and for
     * the page-shown callback.
     */
    private DeviceSettingsActivity mActivity;
    /**
     * This field exists to reach uavParaManager, which sends the settings, loss-return and
     * settings-request frames.
     */
    private MyApplication mApplication;

    /**
     * 飞行器速度
     */
    @Bind(R.id.spinner_speed)
    public Spinner mSpinnerSpeed;
    /**
     * 航灯
     */
    @Bind(R.id.setting_light)
    public RelativeLayout rl_setting_light;
    // 保护盖
    @Bind(R.id.setting_protection_cover)
    public RelativeLayout setting_protection_cover;
    // 保护盖提示
    @Bind(R.id.setting_protection_cover_tip )
    public LinearLayout setting_protection_cover_tip;

    /**
     * 飞行器高度输入框
     */
    @Bind(R.id.setting_et_hight)
    public EditText mEditHight;
    /**
     * 飞行器距离输入框
     */
    @Bind(R.id.setting_et_distance)
    public EditText mEditDistance;
    /**
     * 飞行器返航高度输入框
     */
    @Bind(R.id.seting_et_back_height)
    public EditText mEditBackHeight;
    /**
     * 航灯
     */
    @Bind(R.id.setting_nav_light)
    public ImageView mImageLight;
    /**
     * 失连返航
     */
    @Bind(R.id.iv_setting_disconnect_back)
    public ImageView iv_setting_disconnect_back;
    /**
     * 保护盖
     */
    @Bind(R.id.iv_setting_protection_cover)
    public ImageView mImageProtection;
    @Bind(R.id.hunter_layout)
    public LinearLayout mLayoutHunter;
    /**
     * 失连返航
     */
    @Bind(R.id.setting_unconnect_back)
    public RelativeLayout setting_unconnect_back;

    @Bind(R.id.hesper_extra_layout)
    public LinearLayout hesper_extra_layout;
    /**
     * 飞行控制设置
     */
    @Bind(R.id.setting_rc_mode)
    public RelativeLayout mLayoutSettingRcMode;
    @Bind(R.id.tv_rc_mode)
    public TextView tv_rc_mode;
    /**
     * Shows the allowed height range. initView replaces this text with "5~30m" for device type 2.
     */
    @Bind(R.id.height_limit)
    TextView height_limit;
    @Bind(R.id.distance_limit)
    TextView distance_limit;
    /**
     * Snapshots of the three edit fields, written by onTouch and put back when input is rejected
     * or empty. Each one stays null until the first touch on any edit field.
     */
    private String mStringHeight, mStringDistance, mStringBack;
    /**
     * Not final because initView lowers the range to 5..30 for device type 2. Every other device
     * keeps 20..30.
     */
    private int HEIGHT_LOW = 20;
    private int HEIGHT_HIGH = 30;
    /**
     * Accepted distances are 10..120. checkInput also accepts 0 for distance.
     */
    private int DISTANCE_LOW = 10;
    private int DISTANCE_HIGH = 120;
    /**
     * BACK_HIGH is also 120, the same as DISTANCE_HIGH. checkInput therefore takes the distance
     * branch for return height too, and a return height of 0 passes.
     */
    private final int BACK_LOW = 20;
    private final int BACK_HIGH = 120;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocaleHelper.applyUsLocale(getActivity());
        View view = ViewInflater.inflate(R.layout.fragment_settings_drone, container, false);
        // Views are bound before initView runs, because initView reads every bound field.
        ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView. Events with code 424 are delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mActivity = (DeviceSettingsActivity) getActivity();
        mApplication = (MyApplication) mActivity.getApplication();
        initView();
        return view;
    }

    private void initView() {

        int height;
        // On the DbUS2 model, a stored height above 50 is displayed as 20. For example, 80 is
        // shown as 20 and 40 is shown as 40. Only the text changes, and UavConfig keeps its value.
        if ("DbUS2".equals(DroneConfig.lastStatus)) {
          if (UavConfig.getHeight() > 50){
               height = 20;
          } else {
              height = UavConfig.getHeight();
          }

        } else {
             height = UavConfig.getHeight();
        }


        mEditHight.setText(String.valueOf(height));
        mEditDistance.setText(String.valueOf(UavConfig.getDistance()));
        mEditBackHeight.setText(String.valueOf(UavConfig.getBackHeight()));

        // A stored light value of 0 shows drawable level 2, and any other value shows level 1.
        // onClick reads this level back to decide which way to toggle.
        mImageLight.setImageLevel(UavConfig.getNavLight() == 0 ? 2 : 1);
        // The mapping is the reverse of the light's: a stored 0 shows level 1 and a non-zero value
        // shows level 2. The cover and loss-return toggles in onClick rely on this.
        mImageProtection.setImageLevel(UavConfig.getProtection() == 0 ? 1 : 2);
        iv_setting_disconnect_back.setImageLevel(UavConfig.getMarkBack() == 0 ? 1 : 2);

        // Touch listeners record the snapshot texts before the user starts editing, so a rejected
        // entry can be restored.
        mEditHight.setOnTouchListener(this);
        mEditDistance.setOnTouchListener(this);
        mEditBackHeight.setOnTouchListener(this);

        mEditHight.setOnEditorActionListener(this);
        mEditDistance.setOnEditorActionListener(this);
        mEditBackHeight.setOnEditorActionListener(this);

        mImageLight.setOnClickListener(this);
        mImageProtection.setOnClickListener(this);
        iv_setting_disconnect_back.setOnClickListener(this);
        mLayoutSettingRcMode.setOnClickListener(this);
        // Device type 2 gets a lower minimum height. checkInput reads the updated HEIGHT_LOW from
        // then on.
        if (mActivity.getDeviceType() == 2) {
            height_limit.setText("5~30m");
            HEIGHT_LOW = 5;
            HEIGHT_HIGH = 30;
        }

        // Setting the Done action makes the keyboard send IME_ACTION_DONE, which is the only
        // action onEditorAction handles.
        mEditHight.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditDistance.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditBackHeight.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Each field is limited to three characters, so the largest number that can be entered is
        // 999.
        mEditHight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mEditDistance.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mEditBackHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});


        final SelectableStringAdapter adapterSpeed = new SelectableStringAdapter(getActivity(), UiUtils.getResources().getStringArray(R.array.speed));
        mSpinnerSpeed.setAdapter(adapterSpeed);

        // The stored speed index 0..2 selects the matching entry of the speed array.
        mSpinnerSpeed.setSelection(UavConfig.getSpeed());
        LogUtils.log("speedReceive", "SpSetGetUtils.getSpeed():" + UavConfig.getSpeed());
        // 各档位上报的速度(m/s)
        // Db2  0.5           1             2
        // Hes  1             3             6


        mSpinnerSpeed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Marks the chosen row in the adapter so its list shows the selected state.
                adapterSpeed.setSelected(position);
                // Each position stores its index in UavConfig and logs an analytics event with
                // that model's speed figure. For any model other than DbUS2 and HESPER, the event
                // map is empty.
                switch (position) {
                    case 0:
                        UavConfig.setSpeed(0);
                        HashMap<String, String> map = new HashMap<String, String>();
                        if (DroneConfig.lastStatus.equals("DbUS2")) {
                            map.put("speed", "0.5");
                            UmengAnalytics.onEventWithMap("69setspeed", map);

                        } else if (DroneConfig.lastStatus.equals("HESPER")) {
                            map.put("speed", "1");
                            UmengAnalytics.onEventWithMap("69setspeed", map);
                        } else
                            UmengAnalytics.onEventWithMap("69setspeed", map);
                        break;
                    case 1:
                        UavConfig.setSpeed(1);
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        if (DroneConfig.lastStatus.equals("DbUS2")) {
                            map1.put("speed", "1");
                            UmengAnalytics.onEventWithMap("69setspeed", map1);

                        } else if (DroneConfig.lastStatus.equals("HESPER")) {
                            map1.put("speed", "3");
                            UmengAnalytics.onEventWithMap("69setspeed", map1);
                        } else
                            UmengAnalytics.onEventWithMap("69setspeed", map1);

                        break;
                    case 2:
                        UavConfig.setSpeed(2);
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        if (DroneConfig.lastStatus.equals("DbUS2")) {
                            map2.put("speed", "2");
                            UmengAnalytics.onEventWithMap("69setspeed", map2);

                        } else if (DroneConfig.lastStatus.equals("HESPER")) {
                            map2.put("speed", "6");
                            UmengAnalytics.onEventWithMap("69setspeed", map2);
                        } else
                            UmengAnalytics.onEventWithMap("69setspeed", map2);

                        break;
                }
                // Called after UavConfig.setSpeed, so the frame carries the new index.
                sendCmd();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        LogUtils.log("setting", "settingsDroneFragment.onCreateVeiw");
        // 设置模式的选中状态
        int rcMode = UavConfig.getRockerMode();
        // Mode values 1, 2 and 3 each pick a label. Any other value leaves the label text as it
        // came from the layout.
        if (rcMode==1){
            tv_rc_mode.setText(getResources().getString(R.string.fly_control_sensor));
        }else if (rcMode==2){
            tv_rc_mode.setText(getResources().getString(R.string.rocker_fly));
        } else if (rcMode==3) {
            tv_rc_mode.setText(getResources().getString(R.string.safety_rocker_fly));
        }
        // 连接状态使用相应的提示内容和界面样式
        if (AppConstants.isConnected) {
            tv_rc_mode.setText(getResources().getString(R.string.rocker_fly));

            mActivity.setViewActive(mSpinnerSpeed,false);
        }
    }
    /**
     * 校验用户输入数据是否合法
     *
     * @param input    用户输入
     * @param LowData  输入数据允许的最小值
     * @param HighData 输入数据允许的最大值
     * @return 输入合法时返回 true
     */
    private boolean checkInput(int input, int LowData, int HighData) {
        // HighData is compared with DISTANCE_HIGH to tell which range is being checked. With the
        // defaults, a distance of 0 passes, 5 fails and 50 passes, while a height of 0 fails and
        // 25 passes. Return height also matches 120 and so follows the distance rules.
        if (HighData == DISTANCE_HIGH) {
            if (input == 0) {
                return (true);
            } else {
                return (input >= LowData && input <= HighData);
            }
        } else {
            if (input == 0) {
                return (false);
            } else {
                return (input >= LowData && input <= HighData);
            }
        }

    }

    /*
    将高度、距离、速度、返航高度等参数发送给飞行器
     */
    private void sendCmd() {
        // Speed stays 0 for any model other than HESPER or DbUS2, or for an index outside 0..2.
        int speed = 0;
        int speedtemp = UavConfig.getSpeed();
        // HESPER sends 1, 3 or 6, the same figures it logs. DbUS2 sends 5, 10 or 20, which are ten
        // times the 0.5, 1 and 2 it logs.
        if (DroneConfig.lastStatus.equals("HESPER")) {
            if (speedtemp == 0) {
                speed = 1;
            } else if (speedtemp == 1) {
                speed = 3;
            } else if (speedtemp == 2) {
                speed = 6;
            }
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            if (speedtemp == 0) {
                speed = 5;
            } else if (speedtemp == 1) {
                speed = 10;
            } else if (speedtemp == 2) {
                speed = 20;
            }
        }


        LogUtils.print("Jorin", "height = " + UavConfig.getHeight() + " distance = " + UavConfig.getDistance() +
                " speed = " + speed + " backHeight = " + UavConfig.getBackHeight() + " navLight = " + UavConfig.getNavLight());

        // The fifth argument is the protection cover value for DbUS2 and the navigation light
        // value for every other model. The frame never carries both.
        if (DroneConfig.lastStatus.equals("DbUS2")) {
            mApplication.uavParaManager.sendRcFrame64(UavConfig.getHeight(), UavConfig.getDistance(), speed, UavConfig.getBackHeight(),
                    UavConfig.getProtection());// 保护盖
        } else {
            mApplication.uavParaManager.sendRcFrame64(UavConfig.getHeight(), UavConfig.getDistance(), speed, UavConfig.getBackHeight(),
                    UavConfig.getNavLight());// 航灯
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 飞行模式
            case R.id.setting_rc_mode: {
                // The control mode screen stays closed while frontCameraEnabled is set.
                if (AppConstants.frontCameraEnabled) {
                    return;
                }
                ((DeviceSettingsActivity) getActivity()).showRcModeFragment();
                break;
            }
            // 航灯
            case R.id.setting_nav_light: {
                // Level 0 or 1 counts as on, so a click turns the light off: level 2, stored 0 and
                // an "off" label. Any other level turns it on: level 1 and stored 43.
                if (mImageLight.getDrawable().getLevel() == 1 || mImageLight.getDrawable().getLevel() == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("courselight", "关");
                    UmengAnalytics.onEventWithMap("71courselight", map);
                    mImageLight.setImageLevel(2);
                    UavConfig.setNavLight(0);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("courselight", "开");
                    UmengAnalytics.onEventWithMap("71courselight", map);
                    mImageLight.setImageLevel(1);
                    UavConfig.setNavLight(43);
                }
                sendCmd();
                break;
            }
            //保护盖安装
            case R.id.iv_setting_protection_cover :
                // Level 0 or 1 switches to level 2 and stores 43, and level 2 switches back to
                // level 1 and stores 0. This matches initView's mapping, where non-zero shows
                // level 2.
                if(mImageProtection.getDrawable().getLevel()==1||mImageProtection.getDrawable().getLevel()==0){
                    mImageProtection.setImageLevel(2);
                    UavConfig.setProtection(43);
                }else{
                    mImageProtection.setImageLevel(1);
                    UavConfig.setProtection(0);
                }
                // The cover value reaches the aircraft only on DbUS2. For other models, sendCmd
                // puts the light value in that slot instead.
                sendCmd();

                break;
            case R.id.iv_setting_disconnect_back:
                // The loss-return flag is not stored in UavConfig, so the icon level alone holds
                // the current state. The flag is sent three times, 100 ms apart, which holds the
                // clicking thread for about 200 ms.
                if(iv_setting_disconnect_back.getDrawable().getLevel()==1||iv_setting_disconnect_back.getDrawable().getLevel()==0){
                    iv_setting_disconnect_back.setImageLevel(2);
                    setLossAndReturn((byte)1);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLossAndReturn((byte)1);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLossAndReturn((byte)1);

                }else{
                    iv_setting_disconnect_back.setImageLevel(1);
                    setLossAndReturn((byte)0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLossAndReturn((byte)0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLossAndReturn((byte)0);
                }
                break;
            case R.id.setting_et_hight:
                mStringHeight = mEditHight.getText().toString();
                break;
            default:
        }
    }

    /**
     * Sends the loss-return flag, 1 to enable and 0 to disable, through sendTimeStamp74.
     */
    private void setLossAndReturn(byte i) {
        mApplication.uavParaManager.sendTimeStamp74(i);
    }

    /**
     * 输入框发起回车返回键时的
     *
     * @return 始终返回 false，事件继续传递
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled. The return value is always false, so the editor's
        // default Done handling still runs afterwards.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            switch (v.getId()) {
                case R.id.setting_et_hight: {
                    editHeightDone();
                    break;
                }
                case R.id.setting_et_distance: {
                    editDistanceDone();
                    break;
                }
                case R.id.seting_et_back_height:
                    editBackDone();
                    break;
            }
        }
        return false;
    }

    /**
     * Empty text puts the snapshot back and returns without an analytics event. Text outside the
     * range puts the snapshot back, and text in range is stored, sent and rewritten in normal
     * form, so for device type 2 "007" becomes "7". The analytics event logs whatever text the
     * field shows after this. The return value is not used by onEditorAction.
     */
    private boolean editHeightDone() {
        String strHeight = mEditHight.getText() == null ? "" : mEditHight.getText().toString();

        if (strHeight == null || strHeight.length() == 0) {
            mEditHight.setText(mStringHeight);
            return true;
        } else {
            int tmpHeight = Integer.parseInt(strHeight);
            if (!checkInput(tmpHeight, HEIGHT_LOW, HEIGHT_HIGH)) {
                mEditHight.setText(mStringHeight);
                LogUtils.log("setting", "mStringHeight = "+mStringHeight);
            } else {
                mEditHight.setText(String.valueOf(tmpHeight));
                UavConfig.setHeight(tmpHeight);
                sendCmd();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("height", mEditHight.getText().toString());
            UmengAnalytics.onEventWithMap("67setheight", map);
            return false;
        }
    }

    /**
     * Unlike height, empty text displays "0" but nothing is stored or sent. A typed 0 passes
     * checkInput, so it is stored and sent.
     */
    private boolean editDistanceDone() {
        Log.i("Jorin", "距离编辑完毕");
        String strDistance = mEditDistance.getText() == null ? "" : mEditDistance.getText().toString();
        if (strDistance == null || strDistance.length() == 0) {
            mEditDistance.setText(String.valueOf(0));
            return true;
        } else {
            int tmpDistance = Integer.parseInt(strDistance);
            if (!checkInput(tmpDistance, DISTANCE_LOW, DISTANCE_HIGH)) {
                mEditDistance.setText(mStringDistance);
            } else {
                mEditDistance.setText(String.valueOf(tmpDistance));
                UavConfig.setDistance(tmpDistance);
                Log.i("Jorin", "发送编辑距离完毕命令");
                sendCmd();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("distance", mEditDistance.getText().toString());
            UmengAnalytics.onEventWithMap("68setdistance", map);
            return false;
        }
    }


     /**
      * Same flow as editHeightDone, with the range 20..120 and a typed 0 accepted. The event key
      * here is "height".
      */
     private boolean editBackDone(){
         String readBack = mEditBackHeight.getText() == null ? "" : mEditBackHeight.getText().toString();
         if (readBack == null || readBack.length() == 0) {
             mEditBackHeight.setText(mStringBack);
             return true;
         } else {
             int tmpBack = Integer.parseInt(readBack);
             if (!checkInput(tmpBack, BACK_LOW, BACK_HIGH)) {
                 mEditBackHeight.setText(mStringBack);
             } else {
                 mEditBackHeight.setText(String.valueOf(tmpBack));
                 UavConfig.setBackHeight(tmpBack);
                 sendCmd();
             }
             HashMap<String, String> map = new HashMap<String, String>();
             map.put("height", mEditBackHeight.getText().toString());
             UmengAnalytics.onEventWithMap("70setbackheight", map);
             return false;
         }
     }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The event handler checks for that before touching the
        // spinner.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event code 424 reselects the spinner from UavConfig. If the index changes, the selection
     * listener runs and resends the full frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            switch (eventCenter.getEventCode()) {
                case 424: {

                    if(mSpinnerSpeed == null){
                        return;
                    }
                    mSpinnerSpeed.setSelection(UavConfig.getSpeed());

                    break;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int rcMode = UavConfig.getRockerMode();
        if (rcMode==1){
            tv_rc_mode.setText(getResources().getString(R.string.fly_control_sensor));
        }else if (rcMode==2){
            tv_rc_mode.setText(getResources().getString(R.string.rocker_fly));
        } else if (rcMode==3) {
            tv_rc_mode.setText(getResources().getString(R.string.safety_rocker_fly));
        }
        if (AppConstants.isConnected) {
            tv_rc_mode.setText(getResources().getString(R.string.rocker_fly));
        }
        mActivity.setViewActive(mSpinnerSpeed,!AppConstants.isConnected);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        mActivity.onPageShown();
        // While connected, this requests the current settings from the aircraft and reselects the
        // speed from the stored index.
        if(AppConstants.isConnected) {
            MyApplication
                    .getInstance()
                    .uavParaManager
                    .sendFrameE();     // 获取飞行器设置
            mSpinnerSpeed.setSelection(UavConfig.getSpeed());
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Saves all three fields on touch-down, whichever field was touched. Returning false lets
        // the touch still focus the field and open the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStringHeight = mEditHight.getText().toString();
            mStringDistance = mEditDistance.getText().toString();
            mStringBack = mEditBackHeight.getText().toString();
        }
        return false;
    }
}
