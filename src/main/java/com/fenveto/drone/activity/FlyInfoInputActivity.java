/*
 * Shows live flight-controller telemetry on a debug screen and lets the user send four factory
 * test values or request clearing of flight info. Views are bound in onCreate. After that,
 * handleEvent dispatches each incoming event by code: telemetry goes to updateFlyInfo, shaking
 * data to showShakingInfo, clear results to a toast, and factory debug values to showFacDebug.
 * flyState is shared between two handlers: showShakingInfo stores it and updateFlyInfo displays
 * it. The shown state therefore lags until a shaking event arrives, and it reads 0 before the
 * first one. Outgoing requests go through app.uavParaManager, so initApp must have set app before
 * onClear or onSend runs.
 */
package com.fenveto.drone.activity;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FacDebugBean;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.flight.SomatosensoryController;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

public class FlyInfoInputActivity extends BaseActivity {
    @Bind(R.id.textView_SearchStarNum_Value)
    TextView mTvSearchStarNum;
    @Bind(R.id.textView_Longitude_Value)
    TextView mTvLongitudeValue;
    @Bind(R.id.textView_Latitude_Value)
    TextView mTvLatitudeValue;
    @Bind(R.id.textView_GPSVelx_Value)
    TextView mTvGPSVelxValue;
    @Bind(R.id.textView_GPSVely_Value)
    TextView mTvGPSVelyValue;
    @Bind(R.id.textView_HeadingAngle_Value)
    TextView mTvHeadingAngleValue;
    @Bind(R.id.textView_HomeDistance_Value)
    TextView mTvHomeDistanceValue;
    @Bind(R.id.tv_xekf_velx)
    TextView mTvXekfVelX;
    @Bind(R.id.tv_xekf_vely)
    TextView mTvXekfVelY;
    @Bind(R.id.tv_xekf_veld)
    TextView mTvXekfVelD;
    @Bind(R.id.tv_fly_height)
    TextView mTvFlyHeight;
    @Bind(R.id.tv_flystate)
    TextView mTvflystate;
    @Bind(R.id.uav_version_number)
    TextView mUavVersionNumber;
    @Bind(R.id.tv_shock)
    TextView mTvShock;
    @Bind(R.id.tv_swash)
    TextView mTvSwash;
    @Bind(R.id.tv_voltage)
    TextView mTvVoltage;
    @Bind(R.id.tv_takeoffTime)
    TextView mTvTakeoffTime;
    @Bind(R.id.tv_attitude_agnle)
    TextView mTvAttitudeAgnle;
    @Bind(R.id.button_close)
    ImageView mButtonClose;
    @Bind(R.id.uav_version_type_value)
    TextView mTextVersionType;
    @Bind(R.id.version_type_0)
    TextView mVersion_type_0;
    @Bind(R.id.version_type_1)
    TextView mVersion_type_1;
    @Bind(R.id.version_type_2)
    TextView mVersion_type_2;
    @Bind(R.id.version_type_3)
    TextView mVersion_type_3;
    @Bind(R.id.version_type_4)
    TextView mVersion_type_4;
    @Bind(R.id.version_type_5)
    TextView mVersion_type_5;
    @Bind(R.id.version_type_6)
    TextView mVersion_type_6;
    @Bind(R.id.version_type_7)
    TextView mVersion_type_7;
    @Bind(R.id.version_type_8)
    TextView mVersion_type_8;
    @Bind(R.id.huangdong_x)
    TextView mShakingCoefficientX;
    @Bind(R.id.huangdong_y)
    TextView mShakingCoefficientY;
    @Bind(R.id.huangdong_z)
    TextView mShakingCoefficientZ;
    @Bind(R.id.testInput1)
    EditText mTestInput1;
    @Bind(R.id.testInput2)
    EditText mTestInput2;
    @Bind(R.id.testInput3)
    EditText mTestInput3;
    @Bind(R.id.testInput4)
    EditText mTestInput4;
    @Bind(R.id.controlLayout)
    LinearLayout mControlLayout;
    @Bind(R.id.rl_sensor_touch_height)
    RelativeLayout rlSensorTouchHeight;
    @Bind(R.id.rl_sensor_touch_height2)
    RelativeLayout rlSensorTouchHeight2;
    @Bind(R.id.sensor_mode_menu2)
    ImageView sensorModeMenu2;
    @Bind(R.id.rl_sensor_mode_menu_area)
    RelativeLayout rlSensorModeMenuArea;
    @Bind(R.id.rl_sensor_mode_menu_area2)
    RelativeLayout rlSensorModeMenuArea2;
    public SensorManager sensorManager;
    @Bind(R.id.sensor_mode_menu)
    ImageView sensorModeMenu;
    @Bind(R.id.hd_fw_x)
    TextView mHdFwx;
    @Bind(R.id.hd_fw_y)
    TextView mHdFwY;
    @Bind(R.id.hd_fw_z)
    TextView mHdFwZ;
    @Bind(R.id.zd_fw)
    TextView mZdFw;
    @Bind(R.id.some_btn)
    LinearLayout mSomeBtn;
    @Bind(R.id.btn_on_off)
    TextView mBtnOnOff;
    /**
     * releaseSensor stops this monitor and sets it to null; onDestroy stops it again if it is
     * present.
     */
    private SomatosensoryController flyMonitor;

    private MyApplication app;

    /**
     * Holds the latest shaking event's state as an int and is written only by showShakingInfo.
     */
    private int flyState;

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true unconditionally; every display update on this screen arrives through
        // handleEvent.
        return true;
    }

    /**
     * Maps a version type from 0 to 8 to its string resource. Any other value, including a
     * negative one, gives an empty string, which blanks the type label instead of leaving the old
     * text.
     */
    private String getVersionTypeName(int type) {
        int id;
        switch (type) {
            case 0:
                id = R.string.version_type_0;
                break;
            case 1:
                id = R.string.version_type_1;
                break;
            case 2:
                id = R.string.version_type_2;
                break;
            case 3:
                id = R.string.version_type_3;
                break;
            case 4:
                id = R.string.version_type_4;
                break;
            case 5:
                id = R.string.version_type_5;
                break;
            case 6:
                id = R.string.version_type_6;
                break;
            case 7:
                id = R.string.version_type_7;
                break;
            case 8:
                id = R.string.version_type_8;
                break;
            default:
                return "";
        }
        return UiUtils.getStringById(id);
    }

    /**
     * Writes text into the version_type view whose index equals type. For a type outside 0 to 8 it
     * returns without touching any view, so the old text there remains.
     */
    private void setVersionText(int type, String text) {
        TextView textView;
        switch (type) {
            case 0:
                textView = mVersion_type_0;
                break;
            case 1:
                textView = mVersion_type_1;
                break;
            case 2:
                textView = mVersion_type_2;
                break;
            case 3:
                textView = mVersion_type_3;
                break;
            case 4:
                textView = mVersion_type_4;
                break;
            case 5:
                textView = mVersion_type_5;
                break;
            case 6:
                textView = mVersion_type_6;
                break;
            case 7:
                textView = mVersion_type_7;
                break;
            case 8:
                textView = mVersion_type_8;
                break;
            default:
                return;
        }
        textView.setText(text);
    }

    /**
     * Shows received factory debug values in the same inputs the user types into, so an arriving
     * frame overwrites anything being edited.
     */
    private void showFacDebug(FacDebugBean faceDebugBean) {
        mTestInput1.setText(String.valueOf(faceDebugBean.factoryDebugF1));
        mTestInput2.setText(String.valueOf(faceDebugBean.factoryDebugF2));
        mTestInput3.setText(String.valueOf(faceDebugBean.factoryDebugF3));
        mTestInput4.setText(String.valueOf(faceDebugBean.factoryDebugC4));
        LogUtils.debug("factoryTest", "debug.factoryDebugF1 =" + faceDebugBean.factoryDebugF1);
    }

    /**
     * Each text comes from a format string resource that takes one model value as its argument.
     * The flyState stored here appears only on the next telemetry frame.
     */
    private void showShakingInfo(ZOWarningMdel model) {
        flyState = ByteUtils.toInt(model.flyState);
        mShakingCoefficientX.setText(getString(R.string.hd_x, model.shakingCoefficientX));
        mShakingCoefficientY.setText(getString(R.string.hd_y, model.shakingCoefficientY));
        mShakingCoefficientZ.setText(getString(R.string.hd_z, model.shakingCoefficientZ));

        mHdFwx.setText(getString(R.string.hd_fw_x, model.shakingConfinesX));
        mHdFwY.setText(getString(R.string.hd_fw_y, model.shakingConfinesY));
        mHdFwZ.setText(getString(R.string.hd_fw_z, model.shakingConfinesZ));
        mZdFw.setText(getString(R.string.zd_fw, model.Confines));
        LogUtils.log("facTest" + model.shakingCoefficientX + " " + model.shakingCoefficientY + " " + model.shakingCoefficientZ);
    }

    private void setupClickListeners() {
        // The starting state is the panel shown and mSomeBtn hidden, which is the same state the
        // first branch of toggleControlPanel produces.
        mSomeBtn.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.VISIBLE);

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through ActivityStack, so it finishes whatever activity that stack
                // holds on top.
                ActivityStack.getInstance().finishTopActivity();
            }
        });


        mBtnOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlPanel();
            }
        });
    }

    private void initApp() {
        app = (MyApplication) getApplication();
    }

    private void initSensor() {
        //停止融合
        releaseSensor();
    }

    /**
     * Fetches the sensor service on every call, then stops the monitor if one exists and drops it
     * so a later call does not stop it twice.
     */
    private void releaseSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (flyMonitor != null) {
            flyMonitor.stop();
            flyMonitor = null;
        }
    }

    private void clearTestInputs() {
        mTestInput1.setText("");
        mTestInput2.setText("");
        mTestInput3.setText("");
        mTestInput4.setText("");
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {
        // Each case casts the data to the type its code carries. Data of another type throws
        // ClassCastException, and a null payload fails in the handler it reaches. Unknown codes
        // are ignored.
        int eventCode = eventCenter.getEventCode();
        Object eventData = eventCenter.getData();
        switch (eventCode) {
            case 35:
                FlyControllerEntity flyController = (FlyControllerEntity) eventData;
                updateFlyInfo(flyController);
                break;
            case 107:
                ZOWarningMdel shakingInfo = (ZOWarningMdel) eventData;
                showShakingInfo(shakingInfo);
                break;
            case 210:
                ResultModel resultModel = (ResultModel) eventData;
                if (resultModel.result) {
                    UiUtils.showToastById(R.string.fly_info_clear_succ);
                } else {
                    UiUtils.showToastById(R.string.fly_info_clear_fail);
                }
                break;
            case 225:
                LogUtils.debug("factoryTest", "debug.factoryDebugF1 =1");
                FacDebugBean faceDebugBean = (FacDebugBean) eventData;
                showFacDebug(faceDebugBean);
                break;
            default:
                break;
        }
    }

    public void updateFlyInfo(FlyControllerEntity flyController) {
        // values are sent as unsigned 16-bit; convert to signed
        int xekfVelX = flyController.speedXHighBit * 256 + flyController.speedXLowBit;
        // For a high part of 0xFF and a low part of 0xFE the sum is 65534, which is above 0x7fff,
        // so subtracting 0x10000 gives -2.
        if (xekfVelX > 0x7fff) {
            xekfVelX -= 0x10000;
        }
        mTvXekfVelX.setText(String.valueOf(xekfVelX));

        // speedY is shown exactly as received, with no 16-bit sign step.
        mTvXekfVelY.setText(String.valueOf(flyController.speedY));
        // Uses the same conversion as X, with the high part read from speedDHeightBit.
        int xekfVelD = flyController.speedDHeightBit * 256 + flyController.speedDLowBit;
        if (xekfVelD > 0x7fff) {
            xekfVelD -= 0x10000;
        }
        mTvXekfVelD.setText(String.valueOf(xekfVelD));
        mTvSearchStarNum.setText(String.valueOf(flyController.gpsNumber));
        mTvLongitudeValue.setText(String.valueOf(flyController.uavLng));
        mTvLatitudeValue.setText(String.valueOf(flyController.uavLat));
        mTvGPSVelxValue.setText(String.valueOf(flyController.speedGpsX));
        mTvGPSVelyValue.setText(String.valueOf(flyController.speedGpsY));
        mUavVersionNumber.setText(String.valueOf(flyController.temperature));
        mTvHeadingAngleValue.setText(String.valueOf(flyController.direction));
        int distanceFromStartPointLowBit = flyController.distanceFromStartPointLowBit;
        int distanceFromStartPointHighBit = flyController.distanceFromStartPointHighBit;
        // Combined as unsigned with no sign step: a low part of 16 and a high part of 1 give 272.
        int homeDistance = distanceFromStartPointLowBit + distanceFromStartPointHighBit * 256;
        mTvHomeDistanceValue.setText(String.valueOf(homeDistance));
        int height = flyController.height;
        mTvFlyHeight.setText(String.valueOf(height));
        mTvflystate.setText(String.valueOf(flyState));
        mTvTakeoffTime.setText(String.valueOf(flyController.flyTime));
        // Scales a raw reading against 4096 with a factor of 20, so a reading of 2048 shows 10.00.
        // String.format uses the default locale, so the decimal separator can be a comma.
        String strVol = String.format("%.2f", (flyController.flyControlVoltage / 4096.0) * 20.0);// 测量电压
        mTvVoltage.setText(strVol);
        mTvShock.setText(String.valueOf(flyController.shockCoefficient));
        mTvSwash.setText(String.valueOf(flyController.shakingCoefficient));
        // The direction word is chosen from the sign, and then every minus sign in the joined text
        // is removed. A pitch of -5 gives the front word followed by 5, and a pitch of 5 gives the
        // back word and 5. A zero pitch counts as back, and a zero roll counts as right.
        String pitchAngle = UiUtils.getStringById(flyController.pitchAngle < 0 ? R.string.front : R.string.back) + flyController.pitchAngle;
        String rollAngle = UiUtils.getStringById(flyController.rollAngle > 0 ? R.string.left : R.string.right) + flyController.rollAngle;
        mTvAttitudeAgnle.setText(pitchAngle.replace("-", "") + " " + rollAngle.replace("-", ""));
        // reserved1 selects both the version view and the type label. The shown version is version
        // plus 20150000, so a version of 12 appears as 20150012.
        setVersionText(flyController.reserved1, String.valueOf(flyController.version + 20150000));
        mTextVersionType.setText(getVersionTypeName(flyController.reserved1));

    }

    public void toggleControlPanel() {
        // The panel state lives only in the button label. A label equal to fly_info_on opens the
        // panel. Any other label, including text that matches neither string, closes it.
        if (mBtnOnOff.getText().equals(getString(R.string.fly_info_on))) {
            mControlLayout.setVisibility(View.VISIBLE);
            mBtnOnOff.setText(getString(R.string.fly_info_off));
            mSomeBtn.setVisibility(View.GONE);
        } else {
            mControlLayout.setVisibility(View.GONE);
            mBtnOnOff.setText(getString(R.string.fly_info_on));
            mSomeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends three clear requests in the order 0, 1, 2; the view argument is not read.
     */
    public void onClear(View view) {
        app.uavParaManager.clearFlyInfo((byte) 0);
        app.uavParaManager.clearFlyInfo((byte) 1);
        app.uavParaManager.clearFlyInfo((byte) 2);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before bind, because every lookup is required.
        // setupClickListeners reads bound views, so it must follow bind.
        setContentView(R.layout.activity_flight_info_input);
        ButterKnife.bind(this);
        setupClickListeners();
        initApp();
        initSensor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flyMonitor != null) {
            // Stops the monitor if one exists, without clearing the field.
            flyMonitor.stop();
        }
    }

    public void onSend(View view) {
        String testInput1Value = mTestInput1.getText().toString();
        String testInput2Value = mTestInput2.getText().toString();
        String testInput3Value = mTestInput3.getText().toString();
        String testInput4Value = mTestInput4.getText().toString();
        // Sends only when all four inputs are non-empty and the fourth parses as an integer from 0
        // to 255. Text such as 12a in any field raises NumberFormatException and gets the same
        // toast as an empty field. A value of 300 in the fourth field gets the range toast.
        if ("".equals(testInput1Value) || "".equals(testInput2Value) || "".equals(testInput3Value) || "".equals(testInput4Value)) {
            UiUtils.showToast("请输入测试数据");
        } else {
            try {
                int testValue4 = Integer.parseInt(testInput4Value);
                if (testValue4 >= 0 && testValue4 <= 255) {
                    FacDebugBean uavParaEntity = new FacDebugBean();
                    uavParaEntity.factoryDebugF1 = Float.valueOf(testInput1Value);
                    uavParaEntity.factoryDebugF2 = Float.valueOf(testInput2Value);
                    uavParaEntity.factoryDebugF3 = Float.valueOf(testInput3Value);
                    // The range check keeps the value within one unsigned byte before it is
                    // narrowed to char.
                    uavParaEntity.factoryDebugC4 = (char) testValue4;
                    app.uavParaManager.sendFacDebug(uavParaEntity);
                    // Inputs are cleared only after the send. On any rejected input they keep
                    // their text so the user can correct it.
                    clearTestInputs();
                } else {
                    UiUtils.showToast("最后一位测试数据超出范围");
                }
            } catch (NumberFormatException e) {
                UiUtils.showToast("请输入测试数据");
            }
        }
    }

}
