/*
 * Connects each view field of FlyInfoInputActivity to the view that has the matching layout id,
 * and later disconnects them. bind looks up every id in the given source, casts the view to the
 * field's declared type and stores it on the target. unbind sets the same fields back to null.
 * bind needs the activity's layout to be inflated already, because every lookup is required. The
 * list here must stay in step with the @Bind annotations in FlyInfoInputActivity and with the ids
 * in the layout.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenveto.drone.R;

/**
 * T is limited to FlyInfoInputActivity or a subclass. That lets both methods write the activity's
 * package-private fields directly, so those fields cannot become private while this class assigns
 * them.
 */
public class FlyInfoInputActivity$$ViewBinder<T extends com.fenveto.drone.activity.FlyInfoInputActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are searched; when an activity is bound, that is the activity
   * itself. Each field takes two calls. findRequiredView fetches the view by id and fails with the
   * quoted field description in its message if the id is absent. castView then converts the view
   * to the field's type and fails with the same description if the view is of another class. A
   * failure stops bind at that field, so every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup, so after each pair of calls only the target
    // field keeps a reference.
    view = finder.findRequiredView(source, R.id.textView_SearchStarNum_Value, "field 'mTvSearchStarNum'");
    target.mTvSearchStarNum = finder.castView(view, R.id.textView_SearchStarNum_Value, "field 'mTvSearchStarNum'");
    view = finder.findRequiredView(source, R.id.textView_Longitude_Value, "field 'mTvLongitudeValue'");
    target.mTvLongitudeValue = finder.castView(view, R.id.textView_Longitude_Value, "field 'mTvLongitudeValue'");
    view = finder.findRequiredView(source, R.id.textView_Latitude_Value, "field 'mTvLatitudeValue'");
    target.mTvLatitudeValue = finder.castView(view, R.id.textView_Latitude_Value, "field 'mTvLatitudeValue'");
    view = finder.findRequiredView(source, R.id.textView_GPSVelx_Value, "field 'mTvGPSVelxValue'");
    target.mTvGPSVelxValue = finder.castView(view, R.id.textView_GPSVelx_Value, "field 'mTvGPSVelxValue'");
    view = finder.findRequiredView(source, R.id.textView_GPSVely_Value, "field 'mTvGPSVelyValue'");
    target.mTvGPSVelyValue = finder.castView(view, R.id.textView_GPSVely_Value, "field 'mTvGPSVelyValue'");
    view = finder.findRequiredView(source, R.id.textView_HeadingAngle_Value, "field 'mTvHeadingAngleValue'");
    target.mTvHeadingAngleValue = finder.castView(view, R.id.textView_HeadingAngle_Value, "field 'mTvHeadingAngleValue'");
    view = finder.findRequiredView(source, R.id.textView_HomeDistance_Value, "field 'mTvHomeDistanceValue'");
    target.mTvHomeDistanceValue = finder.castView(view, R.id.textView_HomeDistance_Value, "field 'mTvHomeDistanceValue'");
    // The three Xekf views are TextViews. In the activity, X and D receive sign-converted 16-bit
    // values while Y is shown as received, but nothing here differs between them.
    view = finder.findRequiredView(source, R.id.tv_xekf_velx, "field 'mTvXekfVelX'");
    target.mTvXekfVelX = finder.castView(view, R.id.tv_xekf_velx, "field 'mTvXekfVelX'");
    view = finder.findRequiredView(source, R.id.tv_xekf_vely, "field 'mTvXekfVelY'");
    target.mTvXekfVelY = finder.castView(view, R.id.tv_xekf_vely, "field 'mTvXekfVelY'");
    view = finder.findRequiredView(source, R.id.tv_xekf_veld, "field 'mTvXekfVelD'");
    target.mTvXekfVelD = finder.castView(view, R.id.tv_xekf_veld, "field 'mTvXekfVelD'");
    view = finder.findRequiredView(source, R.id.tv_fly_height, "field 'mTvFlyHeight'");
    target.mTvFlyHeight = finder.castView(view, R.id.tv_fly_height, "field 'mTvFlyHeight'");
    view = finder.findRequiredView(source, R.id.tv_flystate, "field 'mTvflystate'");
    target.mTvflystate = finder.castView(view, R.id.tv_flystate, "field 'mTvflystate'");
    view = finder.findRequiredView(source, R.id.uav_version_number, "field 'mUavVersionNumber'");
    target.mUavVersionNumber = finder.castView(view, R.id.uav_version_number, "field 'mUavVersionNumber'");
    view = finder.findRequiredView(source, R.id.tv_shock, "field 'mTvShock'");
    target.mTvShock = finder.castView(view, R.id.tv_shock, "field 'mTvShock'");
    view = finder.findRequiredView(source, R.id.tv_swash, "field 'mTvSwash'");
    target.mTvSwash = finder.castView(view, R.id.tv_swash, "field 'mTvSwash'");
    view = finder.findRequiredView(source, R.id.tv_voltage, "field 'mTvVoltage'");
    target.mTvVoltage = finder.castView(view, R.id.tv_voltage, "field 'mTvVoltage'");
    view = finder.findRequiredView(source, R.id.tv_takeoffTime, "field 'mTvTakeoffTime'");
    target.mTvTakeoffTime = finder.castView(view, R.id.tv_takeoffTime, "field 'mTvTakeoffTime'");
    view = finder.findRequiredView(source, R.id.tv_attitude_agnle, "field 'mTvAttitudeAgnle'");
    target.mTvAttitudeAgnle = finder.castView(view, R.id.tv_attitude_agnle, "field 'mTvAttitudeAgnle'");
    // mButtonClose is declared as an ImageView, so castView requires the button_close view to be
    // an ImageView, not merely any View.
    view = finder.findRequiredView(source, R.id.button_close, "field 'mButtonClose'");
    target.mButtonClose = finder.castView(view, R.id.button_close, "field 'mButtonClose'");
    view = finder.findRequiredView(source, R.id.uav_version_type_value, "field 'mTextVersionType'");
    target.mTextVersionType = finder.castView(view, R.id.uav_version_type_value, "field 'mTextVersionType'");
    // The nine version_type views are bound in index order 0 to 8. This matches the cases of
    // setVersionText in the activity, which picks one of them by the reserved1 value of a
    // telemetry frame.
    view = finder.findRequiredView(source, R.id.version_type_0, "field 'mVersion_type_0'");
    target.mVersion_type_0 = finder.castView(view, R.id.version_type_0, "field 'mVersion_type_0'");
    view = finder.findRequiredView(source, R.id.version_type_1, "field 'mVersion_type_1'");
    target.mVersion_type_1 = finder.castView(view, R.id.version_type_1, "field 'mVersion_type_1'");
    view = finder.findRequiredView(source, R.id.version_type_2, "field 'mVersion_type_2'");
    target.mVersion_type_2 = finder.castView(view, R.id.version_type_2, "field 'mVersion_type_2'");
    view = finder.findRequiredView(source, R.id.version_type_3, "field 'mVersion_type_3'");
    target.mVersion_type_3 = finder.castView(view, R.id.version_type_3, "field 'mVersion_type_3'");
    view = finder.findRequiredView(source, R.id.version_type_4, "field 'mVersion_type_4'");
    target.mVersion_type_4 = finder.castView(view, R.id.version_type_4, "field 'mVersion_type_4'");
    view = finder.findRequiredView(source, R.id.version_type_5, "field 'mVersion_type_5'");
    target.mVersion_type_5 = finder.castView(view, R.id.version_type_5, "field 'mVersion_type_5'");
    view = finder.findRequiredView(source, R.id.version_type_6, "field 'mVersion_type_6'");
    target.mVersion_type_6 = finder.castView(view, R.id.version_type_6, "field 'mVersion_type_6'");
    view = finder.findRequiredView(source, R.id.version_type_7, "field 'mVersion_type_7'");
    target.mVersion_type_7 = finder.castView(view, R.id.version_type_7, "field 'mVersion_type_7'");
    view = finder.findRequiredView(source, R.id.version_type_8, "field 'mVersion_type_8'");
    target.mVersion_type_8 = finder.castView(view, R.id.version_type_8, "field 'mVersion_type_8'");
    // The huangdong ids fill the three mShakingCoefficient fields, which showShakingInfo formats
    // through string resources.
    view = finder.findRequiredView(source, R.id.huangdong_x, "field 'mShakingCoefficientX'");
    target.mShakingCoefficientX = finder.castView(view, R.id.huangdong_x, "field 'mShakingCoefficientX'");
    view = finder.findRequiredView(source, R.id.huangdong_y, "field 'mShakingCoefficientY'");
    target.mShakingCoefficientY = finder.castView(view, R.id.huangdong_y, "field 'mShakingCoefficientY'");
    view = finder.findRequiredView(source, R.id.huangdong_z, "field 'mShakingCoefficientZ'");
    target.mShakingCoefficientZ = finder.castView(view, R.id.huangdong_z, "field 'mShakingCoefficientZ'");
    // The four test inputs are EditText fields that onSend reads and clears and showFacDebug
    // fills. If a layout change turns any of them into a plain TextView, the failure happens here
    // at cast time instead of later.
    view = finder.findRequiredView(source, R.id.testInput1, "field 'mTestInput1'");
    target.mTestInput1 = finder.castView(view, R.id.testInput1, "field 'mTestInput1'");
    view = finder.findRequiredView(source, R.id.testInput2, "field 'mTestInput2'");
    target.mTestInput2 = finder.castView(view, R.id.testInput2, "field 'mTestInput2'");
    view = finder.findRequiredView(source, R.id.testInput3, "field 'mTestInput3'");
    target.mTestInput3 = finder.castView(view, R.id.testInput3, "field 'mTestInput3'");
    view = finder.findRequiredView(source, R.id.testInput4, "field 'mTestInput4'");
    target.mTestInput4 = finder.castView(view, R.id.testInput4, "field 'mTestInput4'");
    // Layout containers are bound as LinearLayout or RelativeLayout, matching their declared
    // types. mControlLayout and mSomeBtn are the two whose visibility toggleControlPanel swaps.
    view = finder.findRequiredView(source, R.id.controlLayout, "field 'mControlLayout'");
    target.mControlLayout = finder.castView(view, R.id.controlLayout, "field 'mControlLayout'");
    // Both rl_sensor_touch_height ids and both sensor-mode-menu areas are still required lookups,
    // so the layout must keep them even though the activity shown only declares these fields.
    view = finder.findRequiredView(source, R.id.rl_sensor_touch_height, "field 'rlSensorTouchHeight'");
    target.rlSensorTouchHeight = finder.castView(view, R.id.rl_sensor_touch_height, "field 'rlSensorTouchHeight'");
    view = finder.findRequiredView(source, R.id.rl_sensor_touch_height2, "field 'rlSensorTouchHeight2'");
    target.rlSensorTouchHeight2 = finder.castView(view, R.id.rl_sensor_touch_height2, "field 'rlSensorTouchHeight2'");
    // sensorModeMenu2 and sensorModeMenu are cast to ImageView, so each id must refer to an
    // ImageView in the layout.
    view = finder.findRequiredView(source, R.id.sensor_mode_menu2, "field 'sensorModeMenu2'");
    target.sensorModeMenu2 = finder.castView(view, R.id.sensor_mode_menu2, "field 'sensorModeMenu2'");
    view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area, "field 'rlSensorModeMenuArea'");
    target.rlSensorModeMenuArea = finder.castView(view, R.id.rl_sensor_mode_menu_area, "field 'rlSensorModeMenuArea'");
    view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area2, "field 'rlSensorModeMenuArea2'");
    target.rlSensorModeMenuArea2 = finder.castView(view, R.id.rl_sensor_mode_menu_area2, "field 'rlSensorModeMenuArea2'");
    view = finder.findRequiredView(source, R.id.sensor_mode_menu, "field 'sensorModeMenu'");
    target.sensorModeMenu = finder.castView(view, R.id.sensor_mode_menu, "field 'sensorModeMenu'");
    // The hd_fw and zd_fw views are TextViews that showShakingInfo formats from the confines
    // values of each shaking event.
    view = finder.findRequiredView(source, R.id.hd_fw_x, "field 'mHdFwx'");
    target.mHdFwx = finder.castView(view, R.id.hd_fw_x, "field 'mHdFwx'");
    view = finder.findRequiredView(source, R.id.hd_fw_y, "field 'mHdFwY'");
    target.mHdFwY = finder.castView(view, R.id.hd_fw_y, "field 'mHdFwY'");
    view = finder.findRequiredView(source, R.id.hd_fw_z, "field 'mHdFwZ'");
    target.mHdFwZ = finder.castView(view, R.id.hd_fw_z, "field 'mHdFwZ'");
    view = finder.findRequiredView(source, R.id.zd_fw, "field 'mZdFw'");
    target.mZdFw = finder.castView(view, R.id.zd_fw, "field 'mZdFw'");
    // mSomeBtn is cast to LinearLayout and mBtnOnOff to TextView. The activity attaches the on/off
    // click listener to mBtnOnOff and reads its label as the panel state.
    view = finder.findRequiredView(source, R.id.some_btn, "field 'mSomeBtn'");
    target.mSomeBtn = finder.castView(view, R.id.some_btn, "field 'mSomeBtn'");
    // This is the last required lookup. A new @Bind field in the activity needs a matching pair of
    // calls here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.btn_on_off, "field 'mBtnOnOff'");
    target.mBtnOnOff = finder.castView(view, R.id.btn_on_off, "field 'mBtnOnOff'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target holds no view references
   * afterwards. Nothing checks that bind ran first; each assignment is unconditional.
   */
  @Override public void unbind(T target) {
    target.mTvSearchStarNum = null;
    target.mTvLongitudeValue = null;
    target.mTvLatitudeValue = null;
    target.mTvGPSVelxValue = null;
    target.mTvGPSVelyValue = null;
    target.mTvHeadingAngleValue = null;
    target.mTvHomeDistanceValue = null;
    target.mTvXekfVelX = null;
    target.mTvXekfVelY = null;
    target.mTvXekfVelD = null;
    target.mTvFlyHeight = null;
    target.mTvflystate = null;
    target.mUavVersionNumber = null;
    target.mTvShock = null;
    target.mTvSwash = null;
    target.mTvVoltage = null;
    target.mTvTakeoffTime = null;
    target.mTvAttitudeAgnle = null;
    // Only the field is dropped; the click listener that the activity set on the close view stays
    // attached to the view itself.
    target.mButtonClose = null;
    target.mTextVersionType = null;
    target.mVersion_type_0 = null;
    target.mVersion_type_1 = null;
    target.mVersion_type_2 = null;
    target.mVersion_type_3 = null;
    target.mVersion_type_4 = null;
    target.mVersion_type_5 = null;
    target.mVersion_type_6 = null;
    target.mVersion_type_7 = null;
    target.mVersion_type_8 = null;
    target.mShakingCoefficientX = null;
    target.mShakingCoefficientY = null;
    target.mShakingCoefficientZ = null;
    target.mTestInput1 = null;
    target.mTestInput2 = null;
    target.mTestInput3 = null;
    target.mTestInput4 = null;
    target.mControlLayout = null;
    target.rlSensorTouchHeight = null;
    target.rlSensorTouchHeight2 = null;
    target.sensorModeMenu2 = null;
    target.rlSensorModeMenuArea = null;
    target.rlSensorModeMenuArea2 = null;
    target.sensorModeMenu = null;
    target.mHdFwx = null;
    target.mHdFwY = null;
    target.mHdFwZ = null;
    target.mZdFw = null;
    target.mSomeBtn = null;
    // After this line, any event handler in the activity that still reaches a view field would hit
    // a null.
    target.mBtnOnOff = null;
  }
}
