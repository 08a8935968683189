/*
 * Connects a TakeCameraActivity to the views of its layout and routes their clicks to the
 * activity's methods, following ButterKnife's ViewBinder contract. bind looks up each view id in
 * source through the supplied Finder. It casts each view to the type of the matching field on
 * target and stores it there. For views that have a handler, it attaches a
 * DebouncingOnClickListener that calls the named method on target. unbind sets the same fields
 * back to null, so bind must run before the activity reads any of them, and after unbind they are
 * null again.
 */
package com.fenveto.drone.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;
import com.fenveto.drone.flight.rocker.RockerRelativeLayout;
import com.fenveto.drone.flight.rocker.RockerSafeView;
import com.fenveto.drone.flight.rocker.RockerView;
import com.fenveto.drone.flight.somatosensory.SomatosensoryView;
import com.fenveto.drone.widgets.DistanceView;
import com.fenveto.drone.widgets.DragImageViewCenter;
import com.fenveto.drone.widgets.DragImageViewShortVideo;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.WaterfallRecyclerView;

/**
 * Typed on T, so one binder serves TakeCameraActivity and any subclass of it. Every field and
 * handler it reaches is assigned or called directly from this class. They therefore have to be
 * visible from this package and cannot be private.
 */
public class TakeCameraActivity$$ViewBinder<T extends TakeCameraActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups strictly top to bottom, and findRequiredView throws as soon as an id is
     * missing from source. Fields bound before the missing id stay set, while every later field
     * stays unset and every later listener is never attached. source is whatever the Finder
     * searches, for example the activity or a root view. The quoted descriptions are used only in
     * the error messages of those failures.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused slot: each lookup overwrites it. Each listener below is therefore attached to
        // the view found just before it, never to an earlier or later one.
        View view;
        // castView hands back the found view typed as the field's declared class. If the layout's
        // view has some other class, it fails with the quoted field text in its message.
        view = finder.findRequiredView(source, R.id.glSurfaceView, "field \'glSurfaceView\'");
        target.glSurfaceView = finder.castView(view, R.id.glSurfaceView, "field \'glSurfaceView\'");
        // The only optional lookup in bind: findOptionalView yields null when main_page_bg is
        // absent, and that null is stored as it is. So mainPageBg may still be null after a
        // successful bind, and code that reads it has to allow for that. A missing main_page_bg
        // does not stop the bindings after it.
        view = finder.findOptionalView(source, R.id.main_page_bg, null);
        target.mainPageBg = finder.castView(view, R.id.main_page_bg, "field \'mainPageBg\'");
        // Stored straight from the lookup with no castView step, because the field accepts a plain
        // View. The same holds wherever a field is assigned view directly, as with view_cali_pop,
        // cameraBottom, vrModeView, buttonToFlyinfo and yuyinshibie.
        view = finder.findRequiredView(source, R.id.camera_left, "field \'cameraLeft\'");
        target.cameraLeft = view;
        view = finder.findRequiredView(source, R.id.view_cali_pop, "field \'view_cali_pop\'");
        target.view_cali_pop = view;
        // The description names both a field and a method because this one view serves both. If
        // camera_right is missing, the error mentions both. If it is found, it is first stored in
        // cameraRight and then given its click listener.
        view = finder.findRequiredView(source, R.id.camera_right, "field \'cameraRight\' and method \'clickAround\'");
        target.cameraRight = finder.castView(view, R.id.camera_right, "field \'cameraRight\'");
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posts after
        // the previous click has run. That gate is shared by all such listeners, so a quick tap on
        // a second button right after this one can be ignored. clickAround is also reached from
        // ll_base_function and ll_camera_top_bg further down.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickAround();
            }
        });
        view = finder.findRequiredView(source, R.id.camera_bottom, "field \'cameraBottom\'");
        target.cameraBottom = view;
        view = finder.findRequiredView(source, R.id.camera_top, "field \'cameraTop\'");
        target.cameraTop = finder.castView(view, R.id.camera_top, "field \'cameraTop\'");
        view = finder.findRequiredView(source, R.id.vr_mode_view, "field \'vrModeView\'");
        target.vrModeView = view;
        // Field names do not follow the ids here: uavLocation1 comes from gps_num1, and
        // uavLocation2 from gps_num2. When tracing a field to its layout view, search by the R.id
        // name used in the lookup, not by the field name.
        view = finder.findRequiredView(source, R.id.gps_num1, "field \'uavLocation1\'");
        target.uavLocation1 = finder.castView(view, R.id.gps_num1, "field \'uavLocation1\'");
        view = finder.findRequiredView(source, R.id.gps_num2, "field \'uavLocation2\'");
        target.uavLocation2 = finder.castView(view, R.id.gps_num2, "field \'uavLocation2\'");
        view = finder.findRequiredView(source, R.id.uav_battery1, "field \'uavBattery1\'");
        target.uavBattery1 = finder.castView(view, R.id.uav_battery1, "field \'uavBattery1\'");
        view = finder.findRequiredView(source, R.id.uav_battery2, "field \'uavBattery2\'");
        target.uavBattery2 = finder.castView(view, R.id.uav_battery2, "field \'uavBattery2\'");
        view = finder.findRequiredView(source, R.id.low_batter_warning, "field \'low_batter_warning\'");
        target.low_batter_warning = finder.castView(view, R.id.low_batter_warning, "field \'low_batter_warning\'");
        // Each numbered tv_ id has its own field, and the unnumbered tv_gps_num, tv_uav_battery,
        // tv_uav_height and tv_uav_dis are bound separately further down. Setting one of them
        // leaves its numbered or unnumbered counterpart untouched.
        view = finder.findRequiredView(source, R.id.tv_gps_num1, "field \'tvGpsNum1\'");
        target.tvGpsNum1 = finder.castView(view, R.id.tv_gps_num1, "field \'tvGpsNum1\'");
        view = finder.findRequiredView(source, R.id.tv_gps_num2, "field \'tvGpsNum2\'");
        target.tvGpsNum2 = finder.castView(view, R.id.tv_gps_num2, "field \'tvGpsNum2\'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery1, "field \'tvUavBattery1\'");
        target.tvUavBattery1 = finder.castView(view, R.id.tv_uav_battery1, "field \'tvUavBattery1\'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery2, "field \'tvUavBattery2\'");
        target.tvUavBattery2 = finder.castView(view, R.id.tv_uav_battery2, "field \'tvUavBattery2\'");
        view = finder.findRequiredView(source, R.id.tv_uav_height1, "field \'tvUavHeight1\'");
        target.tvUavHeight1 = finder.castView(view, R.id.tv_uav_height1, "field \'tvUavHeight1\'");
        view = finder.findRequiredView(source, R.id.tv_uav_height2, "field \'tvUavHeight2\'");
        target.tvUavHeight2 = finder.castView(view, R.id.tv_uav_height2, "field \'tvUavHeight2\'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis1, "field \'tvUavDis1\'");
        target.tvUavDis1 = finder.castView(view, R.id.tv_uav_dis1, "field \'tvUavDis1\'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis2, "field \'tvUavDis2\'");
        target.tvUavDis2 = finder.castView(view, R.id.tv_uav_dis2, "field \'tvUavDis2\'");
        // Bound to setCameraTakePhotoOP. take_photo further down is a different view bound to
        // setCameraTakePhoto, so the two buttons call different methods.
        view = finder.findRequiredView(source, R.id.camera_take_photo, "field \'cameraTakePhoto\' and method \'setCameraTakePhotoOP\'");
        target.cameraTakePhoto = finder.castView(view, R.id.camera_take_photo, "field \'cameraTakePhoto\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.setCameraTakePhotoOP();
            }
        });
        // oneKeyTakeOff and land are bound as fields only. This binder attaches no click listener
        // to either, unlike takeVideo or takePhoto.
        view = finder.findRequiredView(source, R.id.one_key_take_off, "field \'oneKeyTakeOff\'");
        target.oneKeyTakeOff = finder.castView(view, R.id.one_key_take_off, "field \'oneKeyTakeOff\'");
        view = finder.findRequiredView(source, R.id.land, "field \'land\'");
        target.land = finder.castView(view, R.id.land, "field \'land\'");
        // video_recording calls setVideoRecording, while take_video further down calls
        // setTakeVideo. They are two separate views with two separate handlers.
        view = finder.findRequiredView(source, R.id.video_recording, "field \'videoRecording\' and method \'setVideoRecording\'");
        target.videoRecording = finder.castView(view, R.id.video_recording, "field \'videoRecording\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.setVideoRecording();
            }
        });
        view = finder.findRequiredView(source, R.id.count_num, "field \'countNum\'");
        target.countNum = finder.castView(view, R.id.count_num, "field \'countNum\'");
        view = finder.findRequiredView(source, R.id.count_num_rl, "field \'countNumRl\'");
        target.countNumRl = finder.castView(view, R.id.count_num_rl, "field \'countNumRl\'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode, "field \'rlSensorMode\'");
        target.rlSensorMode = finder.castView(view, R.id.rl_sensor_mode, "field \'rlSensorMode\'");
        view = finder.findRequiredView(source, R.id.rl_touch_mode, "field \'rlTouchMode\'");
        target.rlTouchMode = finder.castView(view, R.id.rl_touch_mode, "field \'rlTouchMode\'");
        view = finder.findRequiredView(source, R.id.sensor_mode_menu, "field \'sensorModeMenu\'");
        target.sensorModeMenu = finder.castView(view, R.id.sensor_mode_menu, "field \'sensorModeMenu\'");
        // The unnumbered gps_num and uav_battery ids feed uavLocation and uavBattery. These are
        // fields distinct from the numbered uavLocation1/2 and uavBattery1/2 bound above.
        view = finder.findRequiredView(source, R.id.gps_num, "field \'uavLocation\'");
        target.uavLocation = finder.castView(view, R.id.gps_num, "field \'uavLocation\'");
        view = finder.findRequiredView(source, R.id.uav_battery, "field \'uavBattery\'");
        target.uavBattery = finder.castView(view, R.id.uav_battery, "field \'uavBattery\'");
        view = finder.findRequiredView(source, R.id.wifi_signal, "field \'wifiSignal\'");
        target.wifiSignal = finder.castView(view, R.id.wifi_signal, "field \'wifiSignal\'");
        // The field holds the view as a plain View, and the same view then receives the
        // gotoFlyInfo listener. Clearing the field in unbind does not remove that listener.
        view = finder.findRequiredView(source, R.id.button_to_flyinfo, "field \'buttonToFlyinfo\' and method \'gotoFlyInfo\'");
        target.buttonToFlyinfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoFlyInfo();
            }
        });
        // The field getSmallPic holds the view, and clicks go to the method getSmallPicList. The
        // similar names refer to a field and a method, not to one member.
        view = finder.findRequiredView(source, R.id.get_small_pic, "field \'getSmallPic\' and method \'getSmallPicList\'");
        target.getSmallPic = finder.castView(view, R.id.get_small_pic, "field \'getSmallPic\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.getSmallPicList();
            }
        });
        // Each numbered and unnumbered sensor id is a separate required lookup. A layout lacking
        // rl_sensor_touch_height2, sensor_mode_menu2 or rl_sensor_mode_menu_area2 makes bind throw
        // here, even if the unnumbered ones exist.
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_height, "field \'rlSensorTouchHeight\'");
        target.rlSensorTouchHeight = finder.castView(view, R.id.rl_sensor_touch_height, "field \'rlSensorTouchHeight\'");
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_height2, "field \'rlSensorTouchHeight2\'");
        target.rlSensorTouchHeight2 = finder.castView(view, R.id.rl_sensor_touch_height2, "field \'rlSensorTouchHeight2\'");
        view = finder.findRequiredView(source, R.id.sensor_mode_menu2, "field \'sensorModeMenu2\'");
        target.sensorModeMenu2 = finder.castView(view, R.id.sensor_mode_menu2, "field \'sensorModeMenu2\'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area, "field \'rlSensorModeMenuArea\'");
        target.rlSensorModeMenuArea = finder.castView(view, R.id.rl_sensor_mode_menu_area, "field \'rlSensorModeMenuArea\'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area2, "field \'rlSensorModeMenuArea2\'");
        target.rlSensorModeMenuArea2 = finder.castView(view, R.id.rl_sensor_mode_menu_area2, "field \'rlSensorModeMenuArea2\'");
        view = finder.findRequiredView(source, R.id.is_enter_xuanzhuan, "field \'isEnterXuanzhuan\'");
        target.isEnterXuanzhuan = finder.castView(view, R.id.is_enter_xuanzhuan, "field \'isEnterXuanzhuan\'");
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_area, "field \'rlSensorTouchArea\'");
        target.rlSensorTouchArea = finder.castView(view, R.id.rl_sensor_touch_area, "field \'rlSensorTouchArea\'");
        // gotoMainSettings has three entry points: this view, and the field-less main_settings1
        // and main_settings2 bound near the end of bind.
        view = finder.findRequiredView(source, R.id.main_settings, "field \'mainSettings\' and method \'gotoMainSettings\'");
        target.mainSettings = finder.castView(view, R.id.main_settings, "field \'mainSettings\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoMainSettings();
            }
        });
        // take_video is stored in takeVideo and wired to setTakeVideo. The recording indicators
        // redDot, tvVideoTime and rlVideoTime below are bound as fields only.
        view = finder.findRequiredView(source, R.id.take_video, "field \'takeVideo\' and method \'setTakeVideo\'");
        target.takeVideo = finder.castView(view, R.id.take_video, "field \'takeVideo\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.setTakeVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.red_dot, "field \'redDot\'");
        target.redDot = finder.castView(view, R.id.red_dot, "field \'redDot\'");
        view = finder.findRequiredView(source, R.id.tv_video_time, "field \'tvVideoTime\'");
        target.tvVideoTime = finder.castView(view, R.id.tv_video_time, "field \'tvVideoTime\'");
        view = finder.findRequiredView(source, R.id.rl_video_time, "field \'rlVideoTime\'");
        target.rlVideoTime = finder.castView(view, R.id.rl_video_time, "field \'rlVideoTime\'");
        // The id and field keep the spelling camera_seeting / cameraSeeting, while the handler is
        // clickCameraSetting. R.id must use the layout's spelling exactly, or this line will not
        // compile.
        view = finder.findRequiredView(source, R.id.camera_seeting, "field \'cameraSeeting\' and method \'clickCameraSetting\'");
        target.cameraSeeting = finder.castView(view, R.id.camera_seeting, "field \'cameraSeeting\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickCameraSetting();
            }
        });
        // Starting and leaving tracking are two views with two handlers, onTracker and
        // exitTrackClick. Neither click calls the other.
        view = finder.findRequiredView(source, R.id.tv_start_track, "field \'tvStartTrack\' and method \'onTracker\'");
        target.tvStartTrack = finder.castView(view, R.id.tv_start_track, "field \'tvStartTrack\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onTracker();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_exit_track, "field \'tvExitTrack\' and method \'exitTrackClick\'");
        target.tvExitTrack = finder.castView(view, R.id.tv_exit_track, "field \'tvExitTrack\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.exitTrackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_safe_rocker_area, "field \'safeRockerArea\'");
        target.safeRockerArea = finder.castView(view, R.id.ll_safe_rocker_area, "field \'safeRockerArea\'");
        // Clicking this view calls enterAdvanceMode. Its counterpart exitAdvanceMode is reached
        // from two views bound near the end, exit_advance_view and iv_dsp_exit.
        view = finder.findRequiredView(source, R.id.iv_advance_function, "field \'ivAdvanceFunction\' and method \'enterAdvanceMode\'");
        target.ivAdvanceFunction = finder.castView(view, R.id.iv_advance_function, "field \'ivAdvanceFunction\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.enterAdvanceMode();
            }
        });
        // llAdvanceFunction is stored as a plain View with no listener. llBaseFunction just below
        // is both stored and wired to clickAround.
        view = finder.findRequiredView(source, R.id.ll_advance_function, "field \'llAdvanceFunction\'");
        target.llAdvanceFunction = view;
        view = finder.findRequiredView(source, R.id.ll_base_function, "field \'llBaseFunction\' and method \'clickAround\'");
        target.llBaseFunction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickAround();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_photo_delay_time, "field \'tvPhotoDelayTime\'");
        target.tvPhotoDelayTime = finder.castView(view, R.id.tv_photo_delay_time, "field \'tvPhotoDelayTime\'");
        view = finder.findRequiredView(source, R.id.tv_gps_num, "field \'tvGpsNum\'");
        target.tvGpsNum = finder.castView(view, R.id.tv_gps_num, "field \'tvGpsNum\'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery, "field \'tvUavBattery\'");
        target.tvUavBattery = finder.castView(view, R.id.tv_uav_battery, "field \'tvUavBattery\'");
        // ll_uav_loaction keeps that spelling in both the id and the llUavLoaction field. Searches
        // for location in the layout will not find it under the usual spelling.
        view = finder.findRequiredView(source, R.id.ll_uav_battery, "field \'llUavBattery\'");
        target.llUavBattery = finder.castView(view, R.id.ll_uav_battery, "field \'llUavBattery\'");
        view = finder.findRequiredView(source, R.id.ll_uav_loaction, "field \'llUavLoaction\'");
        target.llUavLoaction = finder.castView(view, R.id.ll_uav_loaction, "field \'llUavLoaction\'");
        view = finder.findRequiredView(source, R.id.tv_uav_height, "field \'tvUavHeight\'");
        target.tvUavHeight = finder.castView(view, R.id.tv_uav_height, "field \'tvUavHeight\'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis, "field \'tvUavDis\'");
        target.tvUavDis = finder.castView(view, R.id.tv_uav_dis, "field \'tvUavDis\'");
        // highProgress and distanceProgress take whatever types their fields declare. castView
        // fails at this point if the layout places a view of another class under these ids.
        view = finder.findRequiredView(source, R.id.high_progress, "field \'highProgress\'");
        target.highProgress = finder.castView(view, R.id.high_progress, "field \'highProgress\'");
        view = finder.findRequiredView(source, R.id.distance_progress, "field \'distanceProgress\'");
        target.distanceProgress = finder.castView(view, R.id.distance_progress, "field \'distanceProgress\'");
        // gotoLogIn has three entry points: this view, stored in ivTopUser, and the field-less
        // exit_tenvideo1 and exit_tenvideo2 bound near the end.
        view = finder.findRequiredView(source, R.id.iv_top_user, "field \'ivTopUser\' and method \'gotoLogIn\'");
        target.ivTopUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoLogIn();
            }
        });
        // These ids are capitalised in R.id as Rudder, Aileron, Elevator and Accelerator. The
        // lookup has to match that case exactly. Each one is cast to the type its field declares.
        view = finder.findRequiredView(source, R.id.Rudder, "field \'mRudder\'");
        target.mRudder = finder.castView(view, R.id.Rudder, "field \'mRudder\'");
        view = finder.findRequiredView(source, R.id.Aileron, "field \'mAileron\'");
        target.mAileron = finder.castView(view, R.id.Aileron, "field \'mAileron\'");
        view = finder.findRequiredView(source, R.id.Elevator, "field \'mElevator\'");
        target.mElevator = finder.castView(view, R.id.Elevator, "field \'mElevator\'");
        view = finder.findRequiredView(source, R.id.Accelerator, "field \'mAccelerator\'");
        target.mAccelerator = finder.castView(view, R.id.Accelerator, "field \'mAccelerator\'");
        view = finder.findRequiredView(source, R.id.tv_ten, "field \'tv_ten\'");
        target.tv_ten = finder.castView(view, R.id.tv_ten, "field \'tv_ten\'");
        view = finder.findRequiredView(source, R.id.ll_rocker_mode, "field \'llRockerMode\'");
        target.llRockerMode = finder.castView(view, R.id.ll_rocker_mode, "field \'llRockerMode\'");
        view = finder.findRequiredView(source, R.id.emergency_hover, "field \'emergencyHover\'");
        target.emergencyHover = finder.castView(view, R.id.emergency_hover, "field \'emergencyHover\'");
        // rrl_throttle_left and rv_throttle_right are bound here, but rv_throttle_left is bound
        // much further down, after tvMeasuringDistance. The order matters only for which fields
        // are already set when an earlier lookup throws.
        view = finder.findRequiredView(source, R.id.rrl_throttle_left, "field \'rrlThrottleLeft\'");
        target.rrlThrottleLeft = finder.castView(view, R.id.rrl_throttle_left, "field \'rrlThrottleLeft\'");
        view = finder.findRequiredView(source, R.id.rv_throttle_right, "field \'rvThrottleRight\'");
        target.rvThrottleRight = finder.castView(view, R.id.rv_throttle_right, "field \'rvThrottleRight\'");
        view = finder.findRequiredView(source, R.id.rrl_throttle_right, "field \'rrlThrottleRight\'");
        target.rrlThrottleRight = finder.castView(view, R.id.rrl_throttle_right, "field \'rrlThrottleRight\'");
        // Three separate ids feed three separate fields, top_bg_niv, top_bg_niv1 and top_bg_niv2.
        // Each one is required.
        view = finder.findRequiredView(source, R.id.top_bg_niv, "field \'top_bg_niv\'");
        target.top_bg_niv = finder.castView(view, R.id.top_bg_niv, "field \'top_bg_niv\'");
        view = finder.findRequiredView(source, R.id.top_bg_niv1, "field \'top_bg_niv1\'");
        target.top_bg_niv1 = finder.castView(view, R.id.top_bg_niv1, "field \'top_bg_niv1\'");
        view = finder.findRequiredView(source, R.id.top_bg_niv2, "field \'top_bg_niv2\'");
        target.top_bg_niv2 = finder.castView(view, R.id.top_bg_niv2, "field \'top_bg_niv2\'");
        view = finder.findRequiredView(source, R.id.iv_agps_check, "field \'ivAgpsCheck\'");
        target.ivAgpsCheck = finder.castView(view, R.id.iv_agps_check, "field \'ivAgpsCheck\'");
        // The id touch_down_dialog is stored in the field touchDownWarning. Look it up in the
        // layout by the id, not the field name.
        view = finder.findRequiredView(source, R.id.touch_down_dialog, "field \'touchDownWarning\'");
        target.touchDownWarning = finder.castView(view, R.id.touch_down_dialog, "field \'touchDownWarning\'");
        view = finder.findRequiredView(source, R.id.iv_short_video_time, "field \'ivShortVideoTime\'");
        target.ivShortVideoTime = finder.castView(view, R.id.iv_short_video_time, "field \'ivShortVideoTime\'");
        // The id and field both use the spelling new_shrot_video / newShrotVideo, and drag_imgage
        // / dragImgage below does the same. Both spellings must stay matched to the layout's ids.
        view = finder.findRequiredView(source, R.id.new_shrot_video, "field \'newShrotVideo\'");
        target.newShrotVideo = finder.castView(view, R.id.new_shrot_video, "field \'newShrotVideo\'");
        view = finder.findRequiredView(source, R.id.drag_imgage, "field \'dragImgage\'");
        target.dragImgage = finder.castView(view, R.id.drag_imgage, "field \'dragImgage\'");
        view = finder.findRequiredView(source, R.id.iv_jiesuo, "field \'ivJiesuo\'");
        target.ivJiesuo = finder.castView(view, R.id.iv_jiesuo, "field \'ivJiesuo\'");
        view = finder.findRequiredView(source, R.id.iv_guide, "field \'ivGuide\'");
        target.ivGuide = finder.castView(view, R.id.iv_guide, "field \'ivGuide\'");
        view = finder.findRequiredView(source, R.id.iv_suo, "field \'ivSuo\'");
        target.ivSuo = finder.castView(view, R.id.iv_suo, "field \'ivSuo\'");
        view = finder.findRequiredView(source, R.id.single_click, "field \'singleClick\'");
        target.singleClick = finder.castView(view, R.id.single_click, "field \'singleClick\'");
        view = finder.findRequiredView(source, R.id.rl_lock_unlock, "field \'rlLockUnlock\'");
        target.rlLockUnlock = finder.castView(view, R.id.rl_lock_unlock, "field \'rlLockUnlock\'");
        view = finder.findRequiredView(source, R.id.rl_take_off, "field \'rlTakeOff\'");
        target.rlTakeOff = finder.castView(view, R.id.rl_take_off, "field \'rlTakeOff\'");
        // Orbit tracking has two handlers, orbitTrackNext and stopOrbitTrack. Their container
        // llOrbitTrackBtn is bound just after them as a field only.
        view = finder.findRequiredView(source, R.id.tv_orbit_next, "field \'tvOrbitNext\' and method \'orbitTrackNext\'");
        target.tvOrbitNext = finder.castView(view, R.id.tv_orbit_next, "field \'tvOrbitNext\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.orbitTrackNext();
            }
        });
        view = finder.findRequiredView(source, R.id.stop_orbit, "field \'stopOrbit\' and method \'stopOrbitTrack\'");
        target.stopOrbit = finder.castView(view, R.id.stop_orbit, "field \'stopOrbit\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.stopOrbitTrack();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_orbit_track_btn, "field \'llOrbitTrackBtn\'");
        target.llOrbitTrackBtn = finder.castView(view, R.id.ll_orbit_track_btn, "field \'llOrbitTrackBtn\'");
        view = finder.findRequiredView(source, R.id.tv_measuring_distance, "field \'tvMeasuringDistance\'");
        target.tvMeasuringDistance = finder.castView(view, R.id.tv_measuring_distance, "field \'tvMeasuringDistance\'");
        view = finder.findRequiredView(source, R.id.rv_throttle_left, "field \'rvThrottleLeft\'");
        target.rvThrottleLeft = finder.castView(view, R.id.rv_throttle_left, "field \'rvThrottleLeft\'");
        // take_photo calls setCameraTakePhoto, which is not the setCameraTakePhotoOP reached from
        // camera_take_photo above.
        view = finder.findRequiredView(source, R.id.take_photo, "field \'takePhoto\' and method \'setCameraTakePhoto\'");
        target.takePhoto = finder.castView(view, R.id.take_photo, "field \'takePhoto\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.setCameraTakePhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_camera_take_photo, "field \'rlCameraTakePhoto\'");
        target.rlCameraTakePhoto = finder.castView(view, R.id.rl_camera_take_photo, "field \'rlCameraTakePhoto\'");
        // rsv_left and rsv_right each bind their own field. Both are required, so a layout with
        // only one of them fails at the missing one.
        view = finder.findRequiredView(source, R.id.rsv_left, "field \'rsvLeft\'");
        target.rsvLeft = finder.castView(view, R.id.rsv_left, "field \'rsvLeft\'");
        view = finder.findRequiredView(source, R.id.rsv_right, "field \'rsvRight\'");
        target.rsvRight = finder.castView(view, R.id.rsv_right, "field \'rsvRight\'");
        view = finder.findRequiredView(source, R.id.iv_round_video, "field \'ivRoundVideo\'");
        target.ivRoundVideo = finder.castView(view, R.id.iv_round_video, "field \'ivRoundVideo\'");
        view = finder.findRequiredView(source, R.id.iv_mbzz, "field \'iv_mbzz\'");
        target.iv_mbzz = finder.castView(view, R.id.iv_mbzz, "field \'iv_mbzz\'");
        view = finder.findRequiredView(source, R.id.iv_yjfh, "field \'iv_yjfh\'");
        target.iv_yjfh = finder.castView(view, R.id.iv_yjfh, "field \'iv_yjfh\'");
        view = finder.findRequiredView(source, R.id.myRecyclerView, "field \'mRecyclerVIew\'");
        target.mRecyclerVIew = finder.castView(view, R.id.myRecyclerView, "field \'mRecyclerVIew\'");
        view = finder.findRequiredView(source, R.id.iv_white_circle_center, "field \'iv_white_circle_center\'");
        target.iv_white_circle_center = finder.castView(view, R.id.iv_white_circle_center, "field \'iv_white_circle_center\'");
        view = finder.findRequiredView(source, R.id.sv_controll_left, "field \'svControllLeft\'");
        target.svControllLeft = finder.castView(view, R.id.sv_controll_left, "field \'svControllLeft\'");
        view = finder.findRequiredView(source, R.id.yuyinshibie, "field \'yuyinshibie\'");
        target.yuyinshibie = view;
        // video_content is stored in mFrameVideo and frame_menu in mFrameMenu. These are the last
        // field bindings, and every lookup after them only attaches a listener.
        view = finder.findRequiredView(source, R.id.video_content, "field \'mFrameVideo\'");
        target.mFrameVideo = finder.castView(view, R.id.video_content, "field \'mFrameVideo\'");
        view = finder.findRequiredView(source, R.id.frame_menu, "field \'mFrameMenu\'");
        target.mFrameMenu = finder.castView(view, R.id.frame_menu, "field \'mFrameMenu\'");
        // From here on, views are bound for clicks only, and no field keeps them. unbind therefore
        // has nothing to clear for these views, and their listeners stay attached.
        view = finder.findRequiredView(source, R.id.wifi_signal_click, "method \'initWifiClickEvent\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.initWifiClickEvent();
            }
        });
        // exitAdvanceMode is reached from two views, exit_advance_view and iv_dsp_exit. Either
        // click leads to the same method with no argument.
        view = finder.findRequiredView(source, R.id.exit_advance_view, "method \'exitAdvanceMode\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.exitAdvanceMode();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_dsp_exit, "method \'exitAdvanceMode\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.exitAdvanceMode();
            }
        });
        // The second of three routes to gotoMainSettings. Because the debounce gate is shared,
        // tapping two of these views in quick succession can yield one call.
        view = finder.findRequiredView(source, R.id.main_settings1, "method \'gotoMainSettings\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoMainSettings();
            }
        });
        view = finder.findRequiredView(source, R.id.main_settings2, "method \'gotoMainSettings\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoMainSettings();
            }
        });
        // One of three routes to gotoLogIn, alongside ivTopUser and exit_tenvideo2.
        view = finder.findRequiredView(source, R.id.exit_tenvideo1, "method \'gotoLogIn\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoLogIn();
            }
        });
        view = finder.findRequiredView(source, R.id.exit_tenvideo2, "method \'gotoLogIn\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoLogIn();
            }
        });
        // The third route to clickAround, after camera_right and ll_base_function. All three views
        // lead to the same method with no argument.
        view = finder.findRequiredView(source, R.id.ll_camera_top_bg, "method \'clickAround\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickAround();
            }
        });
        // The only handler that receives the clicked view. warningClick is passed v, which is the
        // layout_warning view itself, while every other handler here is called with no argument.
        view = finder.findRequiredView(source, R.id.layout_warning, "method \'warningClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.warningClick(v);
            }
        });
    }

    /**
     * Clears every field that bind assigns, in the same order, including mainPageBg even when it
     * was never found. Views bound only for clicks have no field and are left untouched. No
     * listener is removed, so each anonymous listener keeps its reference to target for as long as
     * its view lives.
     */
    @Override public void unbind(T target) {
        target.glSurfaceView = null;
        target.mainPageBg = null;
        target.cameraLeft = null;
        target.view_cali_pop = null;
        target.cameraRight = null;
        target.cameraBottom = null;
        target.cameraTop = null;
        target.vrModeView = null;
        target.uavLocation1 = null;
        target.uavLocation2 = null;
        target.uavBattery1 = null;
        target.uavBattery2 = null;
        target.low_batter_warning = null;
        target.tvGpsNum1 = null;
        target.tvGpsNum2 = null;
        target.tvUavBattery1 = null;
        target.tvUavBattery2 = null;
        target.tvUavHeight1 = null;
        target.tvUavHeight2 = null;
        target.tvUavDis1 = null;
        target.tvUavDis2 = null;
        target.cameraTakePhoto = null;
        target.oneKeyTakeOff = null;
        target.land = null;
        target.videoRecording = null;
        target.countNum = null;
        target.countNumRl = null;
        target.rlSensorMode = null;
        target.rlTouchMode = null;
        target.sensorModeMenu = null;
        target.uavLocation = null;
        target.uavBattery = null;
        target.wifiSignal = null;
        target.buttonToFlyinfo = null;
        target.getSmallPic = null;
        target.rlSensorTouchHeight = null;
        target.rlSensorTouchHeight2 = null;
        target.sensorModeMenu2 = null;
        target.rlSensorModeMenuArea = null;
        target.rlSensorModeMenuArea2 = null;
        target.isEnterXuanzhuan = null;
        target.rlSensorTouchArea = null;
        target.mainSettings = null;
        target.takeVideo = null;
        target.redDot = null;
        target.tvVideoTime = null;
        target.rlVideoTime = null;
        target.cameraSeeting = null;
        target.tvStartTrack = null;
        target.tvExitTrack = null;
        target.safeRockerArea = null;
        target.ivAdvanceFunction = null;
        target.llAdvanceFunction = null;
        target.llBaseFunction = null;
        target.tvPhotoDelayTime = null;
        target.tvGpsNum = null;
        target.tvUavBattery = null;
        target.llUavBattery = null;
        target.llUavLoaction = null;
        target.tvUavHeight = null;
        target.tvUavDis = null;
        target.highProgress = null;
        target.distanceProgress = null;
        target.ivTopUser = null;
        target.mRudder = null;
        target.mAileron = null;
        target.mElevator = null;
        target.mAccelerator = null;
        target.tv_ten = null;
        target.llRockerMode = null;
        target.emergencyHover = null;
        target.rrlThrottleLeft = null;
        target.rvThrottleRight = null;
        target.rrlThrottleRight = null;
        target.top_bg_niv = null;
        target.top_bg_niv1 = null;
        target.top_bg_niv2 = null;
        target.ivAgpsCheck = null;
        target.touchDownWarning = null;
        target.ivShortVideoTime = null;
        target.newShrotVideo = null;
        target.dragImgage = null;
        target.ivJiesuo = null;
        target.ivGuide = null;
        target.ivSuo = null;
        target.singleClick = null;
        target.rlLockUnlock = null;
        target.rlTakeOff = null;
        target.tvOrbitNext = null;
        target.stopOrbit = null;
        target.llOrbitTrackBtn = null;
        target.tvMeasuringDistance = null;
        target.rvThrottleLeft = null;
        target.takePhoto = null;
        target.rlCameraTakePhoto = null;
        target.rsvLeft = null;
        target.rsvRight = null;
        target.ivRoundVideo = null;
        target.iv_mbzz = null;
        target.iv_yjfh = null;
        target.mRecyclerVIew = null;
        target.iv_white_circle_center = null;
        target.svControllLeft = null;
        target.yuyinshibie = null;
        target.mFrameVideo = null;
        // mFrameMenu is the last field bind assigns, so it is also the last one cleared. A field
        // added to bind needs a matching null assignment here, or it keeps its view after unbind.
        target.mFrameMenu = null;
    }
}
