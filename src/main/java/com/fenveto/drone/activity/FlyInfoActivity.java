/*
 * Shows a live debug readout of flight-controller telemetry and version data, and sends factory
 * debug values and clear requests through the application's uavParaManager. onCreate sets the
 * layout, isTranslucent looks up the views and wires the close button, and clearFixedOrientation
 * caches the MyApplication. Bus events drive the display: code 35 passes a FlyControllerEntity to
 * updateFlyInfo, code 107 stores flyState and shows remaining time and distance, and code 210
 * shows a toast for a clear result. flyState is the one value that passes from the code 107 path
 * to the code 35 path.
 */
package com.fenveto.drone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FacDebugBean;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.UiUtils;

public class FlyInfoActivity extends BaseActivity {
    MyApplication app;
    private LinearLayout some_btn;
    private TextView searchStarNumText;
    private TextView longitudeText;
    private TextView latitudeText;

    private TextView gpsVelXText;
    private TextView gpsVelYText;
    private TextView headingAngleText;
    private TextView homeDistanceText;
    private TextView xekfVelXText;
    private TextView xekfVelYText;
    private TextView xekfVelDText;
    private TextView flyHeightText;
    private TextView flyStateText;
    private TextView uavVersionText;
    private TextView shockText;
    private TextView swashText;
    private TextView voltageText;
    private TextView takeoffTimeText;
    private TextView attitudeAngleText;
    private TextView closeButton;
    private TextView uavVersionTypeText;

    private TextView versionType0Text;
    private TextView versionType1Text;
    private TextView versionType2Text;
    private TextView versionType3Text;
    private TextView versionType4Text;
    private TextView versionType5Text;
    private TextView versionType6Text;
    private TextView versionType7Text;
    private TextView versionType8Text;
    private TextView ztwVersionText;
    private TextView batteryVersionText;
    private TextView shortCircuitCountText;
    private TextView restTimeText;
    private TextView restDistanceText;

    /**
     * Last flight state taken from a code 107 event. updateFlyInfo only displays it, so it reads 0
     * until such an event arrives, and a new value appears on the next code 35 update.
     */
    private int flyState;
    private EditText testInput1, testInput2, testInput3, testInput4;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before isTranslucent runs, because findViewById returns null
        // before setContentView and the close button listener call would then fail.
        setContentView(R.layout.activity_flight_info);
        isTranslucent();
        clearFixedOrientation();
    }

    /**
     * Looks up each view in activity_flight_info into its field and attaches the close handler.
     * Every update method writes into these fields, which stay null until this runs.
     */
    private void isTranslucent() {
        some_btn = (LinearLayout) findViewById(R.id.some_btn);
        xekfVelXText = (TextView) findViewById(R.id.tv_xekf_velx);
        xekfVelYText = (TextView) findViewById(R.id.tv_xekf_vely);
        xekfVelDText = (TextView) findViewById(R.id.tv_xekf_veld);
        searchStarNumText = (TextView) findViewById(R.id.textView_SearchStarNum_Value);
        longitudeText = (TextView) findViewById(R.id.textView_Longitude_Value);
        latitudeText = (TextView) findViewById(R.id.textView_Latitude_Value);
        gpsVelXText = (TextView) findViewById(R.id.textView_GPSVelx_Value);
        gpsVelYText = (TextView) findViewById(R.id.textView_GPSVely_Value);
        uavVersionText = (TextView) findViewById(R.id.uav_version_number);
        ztwVersionText = (TextView) findViewById(R.id.ztw_version_number);
        batteryVersionText = (TextView) findViewById(R.id.tv_battery_version);
        shortCircuitCountText = (TextView) findViewById(R.id.short_circuit_count);
        restTimeText = (TextView) findViewById(R.id.tv_rest_time);
        restDistanceText = (TextView) findViewById(R.id.tv_rest_distance);
        headingAngleText = (TextView) findViewById(R.id.textView_HeadingAngle_Value);
        attitudeAngleText = (TextView) findViewById(R.id.tv_attitude_agnle);
        homeDistanceText = (TextView) findViewById(R.id.textView_HomeDistance_Value);
        flyHeightText = (TextView) findViewById(R.id.tv_fly_height);
        flyStateText = (TextView) findViewById(R.id.tv_flystate);
        takeoffTimeText = (TextView) findViewById(R.id.tv_takeoffTime);
        voltageText = (TextView) findViewById(R.id.tv_voltage);
        shockText = (TextView) findViewById(R.id.tv_shock);
        swashText = (TextView) findViewById(R.id.tv_swash);

        closeButton = (TextView) findViewById(R.id.button_close);
        // Close goes through ActivityStack's finishTopActivity rather than finish(), so it closes
        // whichever activity that stack holds on top.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishTopActivity();
            }
        });

        uavVersionTypeText = (TextView) findViewById(R.id.uav_version_type_value);
        versionType0Text = (TextView) findViewById(R.id.version_type_0);
        versionType1Text = (TextView) findViewById(R.id.version_type_1);
        versionType2Text = (TextView) findViewById(R.id.version_type_2);
        versionType3Text = (TextView) findViewById(R.id.version_type_3);
        versionType4Text = (TextView) findViewById(R.id.version_type_4);
        versionType5Text = (TextView) findViewById(R.id.version_type_5);
        versionType6Text = (TextView) findViewById(R.id.version_type_6);
        versionType7Text = (TextView) findViewById(R.id.version_type_7);
        versionType8Text = (TextView) findViewById(R.id.version_type_8);

        testInput1 = (EditText)findViewById(R.id.testInput1);
        testInput2 = (EditText)findViewById(R.id.testInput2);
        testInput3 = (EditText)findViewById(R.id.testInput3);
        testInput4 = (EditText)findViewById(R.id.testInput4);
    }

    private void clearFixedOrientation() {
        // onClear and onSend reach uavParaManager through this cached application object.
        app = (MyApplication) getApplication();
    }

    @Override
    protected void handleEvent(EventCenter event) {
        // Each case casts getData() to the type that its code carries, so a code arriving with
        // other data would throw ClassCastException.
        switch (event.getEventCode()) {
            case 35:
                FlyControllerEntity entity = (FlyControllerEntity) event.getData();
                updateFlyInfo(entity);
                break;
            case 107:
                ZOWarningMdel model = (ZOWarningMdel) event.getData();
                // The converted state is only stored here. updateFlyInfo shows it the next time
                // telemetry arrives.
                flyState = ByteUtils.toInt(model.flyState);
                restTimeText.setText(model.restTime + "s");
                restDistanceText.setText(model.restDistance + "m");
                break;
            case 210:
                ResultModel result = (ResultModel) event.getData();
                // The result flag chooses between the success toast and the failure toast for
                // clearing flight info.
                if (result.result) {
                    UiUtils.showToastById(R.string.fly_info_clear_succ);
                } else {
                    UiUtils.showToastById(R.string.fly_info_clear_fail);
                }
                break;
            default:
                break;
        }
    }

    public void updateFlyInfo(FlyControllerEntity entity) {
        // high and low bytes form a signed 16-bit value
        int xekfVelX = entity.speedXHighBit * 256 + entity.speedXLowBit;
        // Values above 32767 have the sign bit set, so subtracting 65536 gives the
        // two's-complement value: high 255, low 254 gives 65534, which becomes -2.
        if (xekfVelX > 32767) {
            xekfVelX = xekfVelX - 65536;
        }
        xekfVelXText.setText(String.valueOf(xekfVelX));

        // Y speed comes in a single field and is shown as it is, without the byte-pair rebuild
        // used for X and D.
        int xekfVelY = entity.speedY;
        xekfVelYText.setText(String.valueOf(xekfVelY));

        // D speed uses the same signed 16-bit rebuild as X: high 0, low 100 stays 100, while high
        // 255, low 156 gives 65436, which becomes -100.
        int xekfVelD = entity.speedDHeightBit * 256 + entity.speedDLowBit;
        if (xekfVelD > 32767) {
            xekfVelD = xekfVelD - 65536;
        }
        xekfVelDText.setText(String.valueOf(xekfVelD));

        int searchStarNumber = entity.gpsNumber;
        searchStarNumText.setText(String.valueOf(searchStarNumber));

        float longitude = entity.uavLng;
        longitudeText.setText(String.valueOf(longitude));

        float latitude = entity.uavLat;
        latitudeText.setText(String.valueOf(latitude));

        int uavGpsVelX = entity.speedGpsX;
        gpsVelXText.setText(String.valueOf(uavGpsVelX));

        int uavGpsVelY = entity.speedGpsY;
        gpsVelYText.setText(String.valueOf(uavGpsVelY));

        // The view named for the UAV version shows the entity's temperature field.
        int uavVersion = entity.temperature;
        uavVersionText.setText(String.valueOf(uavVersion));

        // The heading view shows the entity's direction field.
        float attitudeAngle = entity.direction;
        headingAngleText.setText(String.valueOf(attitudeAngle));

        // Home distance joins the bytes as low + high * 256 with no sign step: high 1, low 44
        // gives 300, and a set top bit stays positive.
        int homeDistance = entity.distanceFromStartPointLowBit + entity.distanceFromStartPointHighBit * 256;
        homeDistanceText.setText(String.valueOf(homeDistance));

        int height = entity.height;
        flyHeightText.setText(String.valueOf(height));

        // Shows whatever the last code 107 event stored, not a value from this entity.
        flyStateText.setText(String.valueOf(flyState));

        long takeoffTime = entity.flyTime;
        takeoffTimeText.setText(String.valueOf(takeoffTime));

        // The raw voltage is scaled as raw / 4096 * 20 and formatted to two decimals in the
        // default locale, so a raw value of 2048 shows as 10.00.
        double voltage = (double) (entity.flyControlVoltage) / 4096 * 20;
        String voltageStr = String.format("%.2f", voltage);
        voltageText.setText(voltageStr);

        int shock = entity.shockCoefficient;
        shockText.setText(String.valueOf(shock));

        int swash = entity.shakingCoefficient;
        swashText.setText(String.valueOf(swash));

        // A pitch below zero takes the front label, otherwise back. A roll above zero takes left,
        // otherwise right. A value of zero therefore maps to back and to right.
        String pitchAngleStr = UiUtils.getStringById(entity.pitchAngle < 0 ? R.string.front : R.string.back) + entity.pitchAngle;
        String rollAngleStr = UiUtils.getStringById(entity.rollAngle > 0 ? R.string.left : R.string.right) + entity.rollAngle;
        // Removing every '-' drops the sign, because the label already gives the direction: pitch
        // -5 and roll 3 become the front label followed by 5, then the left label followed by 3.
        String attitudeAngleStr = pitchAngleStr.replace("-", "") + " " + rollAngleStr.replace("-", "");
        attitudeAngleText.setText(attitudeAngleStr);

        // reserved1 picks which row receives the version. The 20150000 offset is added here and is
        // taken off again for type 11.
        setVersionText(entity.reserved1, String.valueOf(entity.version + 20150000));
        // Types outside 0 to 8 get an empty name, so types 9, 10 and 11 blank this label.
        uavVersionTypeText.setText(getVersionTypeName(entity.reserved1));
    }

    /**
     * Routes the text by type code: 0 to 8 go to the version rows, 9 to the ztw row, 10 to the
     * battery row and 11 to the short-circuit count. Any other code is ignored.
     */
    private void setVersionText(int versionType, String content) {
        switch (versionType) {
            case 0:
                versionType0Text.setText(content);
                break;
            case 1:
                versionType1Text.setText(content);
                break;
            case 2:
                versionType2Text.setText(content);
                break;
            case 3:
                versionType3Text.setText(content);
                break;
            case 4:
                versionType4Text.setText(content);
                break;
            case 5:
                versionType5Text.setText(content);
                break;
            case 6:
                versionType6Text.setText(content);
                break;
            case 7:
                versionType7Text.setText(content);
                break;
            case 8:
                versionType8Text.setText(content);
                break;
            case 9:
                ztwVersionText.setText(content);
                break;
            case 10:
                batteryVersionText.setText(content);
                break;
            case 11:
                // content was built as version + 20150000, so subtracting the offset gets back the
                // raw count: version 7 becomes "20150007" and then 7.
                shortCircuitCountText.setText(String.valueOf(Long.parseLong(content) - 20150000));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the localized name for types 0 to 8. Any other type returns an empty string without
     * reading resources.
     */
    private String getVersionTypeName(int versionType) {
        int res;
        switch (versionType) {
            case 0:
                res = R.string.version_type_0;
                break;
            case 1:
                res = R.string.version_type_1;
                break;
            case 2:
                res = R.string.version_type_2;
                break;
            case 3:
                res = R.string.version_type_3;
                break;
            case 4:
                res = R.string.version_type_4;
                break;
            case 5:
                res = R.string.version_type_5;
                break;
            case 6:
                res = R.string.version_type_6;
                break;
            case 7:
                res = R.string.version_type_7;
                break;
            case 8:
                res = R.string.version_type_8;
                break;
            default:
                return "";
        }
        return UiUtils.getStringById(res);
    }

    /**
     * Sends three clear requests with arguments 0, 1 and 2, in that order, and reads no result
     * here. A later code 210 event is what shows a toast.
     */
    public void onClear(View view){
        app.uavParaManager.clearFlyInfo((byte)0);
        app.uavParaManager.clearFlyInfo((byte)1);
        app.uavParaManager.clearFlyInfo((byte)2);
    }

    public void onSend(View view) {
        String testEditText1 = testInput1.getText().toString();
        String testEditText2 = testInput2.getText().toString();
        String testEditText3 = testInput3.getText().toString();
        String testCharText = testInput4.getText().toString();
        // If any of the four fields is empty, the method shows a toast and stops before any
        // parsing.
        if("".equals(testEditText1) || "".equals(testEditText2) || "".equals(testEditText3) || "".equals(testCharText)){
            UiUtils.showToast("请输入测试数据");
            return;
        }
        int charInputInt;
        FacDebugBean facDebugBean = new FacDebugBean();
        // Integer.parseInt and Float.valueOf both throw NumberFormatException on bad text, so one
        // catch covers all four fields. The half-filled bean is dropped on failure.
        try {
            charInputInt = Integer.parseInt(testCharText);
            facDebugBean.factoryDebugF1 = Float.valueOf(testEditText1);
            facDebugBean.factoryDebugF2 = Float.valueOf(testEditText2);
            facDebugBean.factoryDebugF3 = Float.valueOf(testEditText3);
        } catch (NumberFormatException e) {
            UiUtils.showToast("请输入测试数据");
            return;
        }
        // The fourth value must fit in one unsigned byte, 0 to 255. For example, 256 is rejected
        // and 65 becomes char 'A'.
        if(charInputInt < 0 || charInputInt > 255){
            UiUtils.showToast("最后一位测试数据超出范围");
            return;
        }

        facDebugBean.factoryDebugC4 = (char)charInputInt;
        app.uavParaManager.sendFactoryDebug(facDebugBean);
        // The inputs are cleared only after sendFactoryDebug has been called, so input that was
        // rejected stays in place for correction.
        clearDebugInputs();
    }

    private void clearDebugInputs(){
        testInput1.setText("");
        testInput2.setText("");
        testInput3.setText("");
        testInput4.setText("");
    }

    public void onShow(View view){
        // Each call flips some_btn between VISIBLE and GONE. An INVISIBLE state also counts as not
        // visible, so the call turns it VISIBLE.
        some_btn.setVisibility(some_btn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
