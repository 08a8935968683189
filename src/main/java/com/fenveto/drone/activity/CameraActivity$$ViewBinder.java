/*
 * Connects CameraActivity's declared view fields and click handlers to the views of its inflated
 * layout, using the ButterKnife view-binder contract. The bind method is the single entry point:
 * for each layout id it asks the supplied finder for a view that must exist, casts it to the
 * field's declared type, stores it on the target, and for some ids also attaches a debounced click
 * listener that calls a method on the same target. The unbind method later clears the stored view
 * fields. The two methods share no state of their own; everything lives on the target activity, so
 * bind must run after the layout exists and before the activity reads any of these fields.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * The type parameter lets one binder serve CameraActivity or a subclass; the fields and handler
 * methods it touches are reached directly on the target, so they must be visible from this package
 * rather than private.
 */
public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs through the ids in a fixed order and stops at the first failure, so a missing or
     * mistyped view leaves the fields after it unassigned; source is whatever the finder knows how
     * to search (for an activity, its content view).
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below is attached to the view
        // found just before it, before the next lookup overwrites it.
        View view;
        // findRequiredView throws rather than returning null when the id is absent, and the quoted
        // description string is what appears in that error, so it names the field the layout
        // failed to supply.
        view = finder.findRequiredView(source, R.id.glSurfaceView, "field 'glSurfaceView'");
        // castView converts the found View to the declared type of glSurfaceView; a type mismatch
        // is reported with the same description instead of surfacing later as an unexplained
        // ClassCastException.
        target.glSurfaceView = finder.castView(view, R.id.glSurfaceView, "field 'glSurfaceView'");
        view = finder.findRequiredView(source, R.id.main_page_bg, "field 'mainPageBg'");
        target.mainPageBg = finder.castView(view, R.id.main_page_bg, "field 'mainPageBg'");
        view = finder.findRequiredView(source, R.id.camera_left, "field 'cameraLeft'");
        target.cameraLeft = finder.castView(view, R.id.camera_left, "field 'cameraLeft'");
        view = finder.findRequiredView(source, R.id.camera_right, "field 'cameraRight'");
        target.cameraRight = finder.castView(view, R.id.camera_right, "field 'cameraRight'");
        view = finder.findRequiredView(source, R.id.camera_bottom, "field 'cameraBottom'");
        // No cast here: the field is assigned the plain View as found, so its declared type must
        // accept a View and nothing narrower.
        target.cameraBottom = view;
        // The description names both the field and the handler method, because this one view
        // supplies the field and also triggers setCameraTakePhotoOP.
        view = finder.findRequiredView(source, R.id.camera_take_photo, "field 'cameraTakePhoto' and method 'setCameraTakePhotoOP'");
        target.cameraTakePhoto = finder.castView(view, R.id.camera_take_photo, "field 'cameraTakePhoto'");
        // DebouncingOnClickListener swallows further clicks that arrive before the current one has
        // finished being handled, so a rapid double tap on the capture control reaches
        // setCameraTakePhotoOP once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it; the listener therefore
                // holds a reference to the activity for as long as the view keeps the listener.
                target.setCameraTakePhotoOP();
            }
        });
        // oneKeyTakeOff and land get fields only, with no listener from this binder; any click
        // behavior on them has to be wired by the activity itself.
        view = finder.findRequiredView(source, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
        target.oneKeyTakeOff = finder.castView(view, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
        view = finder.findRequiredView(source, R.id.land, "field 'land'");
        target.land = finder.castView(view, R.id.land, "field 'land'");
        // video_recording triggers setVideoRecording, while take_video further down triggers
        // setTakeVideo, so there are two distinct recording controls with separate handlers.
        view = finder.findRequiredView(source, R.id.video_recording, "field 'videoRecording' and method 'setVideoRecording'");
        target.videoRecording = finder.castView(view, R.id.video_recording, "field 'videoRecording'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setVideoRecording();
            }
        });
        // countNum sits inside countNumRl in the layout naming; both are bound so the activity can
        // update the text and toggle the container independently.
        view = finder.findRequiredView(source, R.id.count_num, "field 'countNum'");
        target.countNum = finder.castView(view, R.id.count_num, "field 'countNum'");
        view = finder.findRequiredView(source, R.id.count_num_rl, "field 'countNumRl'");
        target.countNumRl = finder.castView(view, R.id.count_num_rl, "field 'countNumRl'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode, "field 'rlSensorMode'");
        target.rlSensorMode = finder.castView(view, R.id.rl_sensor_mode, "field 'rlSensorMode'");
        view = finder.findRequiredView(source, R.id.rl_touch_mode, "field 'rlTouchMode'");
        target.rlTouchMode = finder.castView(view, R.id.rl_touch_mode, "field 'rlTouchMode'");
        view = finder.findRequiredView(source, R.id.sensor_mode_menu, "field 'sensorModeMenu'");
        target.sensorModeMenu = finder.castView(view, R.id.sensor_mode_menu, "field 'sensorModeMenu'");
        // The layout ids gps_num, gps_num1 and gps_num2 are stored in fields named uavLocation,
        // uavLocation1 and uavLocation2; the field names and the id names differ, so searching by
        // one will not find the other.
        view = finder.findRequiredView(source, R.id.gps_num, "field 'uavLocation'");
        target.uavLocation = finder.castView(view, R.id.gps_num, "field 'uavLocation'");
        view = finder.findRequiredView(source, R.id.gps_num1, "field 'uavLocation1'");
        target.uavLocation1 = finder.castView(view, R.id.gps_num1, "field 'uavLocation1'");
        view = finder.findRequiredView(source, R.id.gps_num2, "field 'uavLocation2'");
        target.uavLocation2 = finder.castView(view, R.id.gps_num2, "field 'uavLocation2'");
        // Battery, height, distance and GPS readouts below come in sets of three (base, 1 and 2),
        // each set bound to three separate views that the activity must keep in step itself.
        view = finder.findRequiredView(source, R.id.uav_battery, "field 'uavBattery'");
        target.uavBattery = finder.castView(view, R.id.uav_battery, "field 'uavBattery'");
        view = finder.findRequiredView(source, R.id.uav_battery1, "field 'uavBattery1'");
        target.uavBattery1 = finder.castView(view, R.id.uav_battery1, "field 'uavBattery1'");
        view = finder.findRequiredView(source, R.id.uav_battery2, "field 'uavBattery2'");
        target.uavBattery2 = finder.castView(view, R.id.uav_battery2, "field 'uavBattery2'");
        view = finder.findRequiredView(source, R.id.wifi_signal, "field 'wifiSignal'");
        target.wifiSignal = finder.castView(view, R.id.wifi_signal, "field 'wifiSignal'");
        view = finder.findRequiredView(source, R.id.camera_top, "field 'cameraTop'");
        target.cameraTop = finder.castView(view, R.id.camera_top, "field 'cameraTop'");
        // vrModeView, like cameraBottom, is kept as an untyped View with no castView call.
        view = finder.findRequiredView(source, R.id.vr_mode_view, "field 'vrModeView'");
        target.vrModeView = view;
        view = finder.findRequiredView(source, R.id.button_to_flyinfo, "field 'buttonToFlyinfoFac'");
        target.buttonToFlyinfoFac = finder.castView(view, R.id.button_to_flyinfo, "field 'buttonToFlyinfoFac'");
        // getSmallPic is both a field and a click source; a tap calls getSmallPicList on the
        // activity.
        view = finder.findRequiredView(source, R.id.get_small_pic, "field 'getSmallPic' and method 'getSmallPicList'");
        target.getSmallPic = finder.castView(view, R.id.get_small_pic, "field 'getSmallPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSmallPicList();
            }
        });
        // The sensor and touch height controls also appear in pairs (with and without the 2
        // suffix), each a separate view with its own field.
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_height, "field 'rlSensorTouchHeight'");
        target.rlSensorTouchHeight = finder.castView(view, R.id.rl_sensor_touch_height, "field 'rlSensorTouchHeight'");
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_height2, "field 'rlSensorTouchHeight2'");
        target.rlSensorTouchHeight2 = finder.castView(view, R.id.rl_sensor_touch_height2, "field 'rlSensorTouchHeight2'");
        view = finder.findRequiredView(source, R.id.sensor_mode_menu2, "field 'sensorModeMenu2'");
        target.sensorModeMenu2 = finder.castView(view, R.id.sensor_mode_menu2, "field 'sensorModeMenu2'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area, "field 'rlSensorModeMenuArea'");
        target.rlSensorModeMenuArea = finder.castView(view, R.id.rl_sensor_mode_menu_area, "field 'rlSensorModeMenuArea'");
        view = finder.findRequiredView(source, R.id.rl_sensor_mode_menu_area2, "field 'rlSensorModeMenuArea2'");
        target.rlSensorModeMenuArea2 = finder.castView(view, R.id.rl_sensor_mode_menu_area2, "field 'rlSensorModeMenuArea2'");
        // Bound under the name used in both the id and the field; the binder attaches no meaning
        // beyond storing the view.
        view = finder.findRequiredView(source, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
        target.isEnterXuanzhuan = finder.castView(view, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
        view = finder.findRequiredView(source, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
        target.rlSensorTouchArea = finder.castView(view, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
        // A tap on mainSettings is routed to gotoMainSettings through the same debounced listener
        // pattern.
        view = finder.findRequiredView(source, R.id.main_settings, "field 'mainSettings' and method 'gotoMainSettings'");
        target.mainSettings = finder.castView(view, R.id.main_settings, "field 'mainSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMainSettings();
            }
        });
        // Field and handler bound together; setTakeVideo is invoked on every accepted click
        // regardless of current recording state, so any start/stop toggling must live in the
        // activity.
        view = finder.findRequiredView(source, R.id.take_video, "field 'takeVideo' and method 'setTakeVideo'");
        target.takeVideo = finder.castView(view, R.id.take_video, "field 'takeVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTakeVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
        view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tvVideoTime'");
        target.tvVideoTime = finder.castView(view, R.id.tv_video_time, "field 'tvVideoTime'");
        view = finder.findRequiredView(source, R.id.rl_video_time, "field 'rlVideoTime'");
        target.rlVideoTime = finder.castView(view, R.id.rl_video_time, "field 'rlVideoTime'");
        // The id and field keep the spelling cameraSeeting while the handler is
        // clickCameraSetting; renaming one in the activity requires matching changes here.
        view = finder.findRequiredView(source, R.id.camera_seeting, "field 'cameraSeeting' and method 'clickCameraSetting'");
        target.cameraSeeting = finder.castView(view, R.id.camera_seeting, "field 'cameraSeeting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCameraSetting();
            }
        });
        // tvStartTrack is wired to onTracker, so the same text view serves as both display and
        // trigger.
        view = finder.findRequiredView(source, R.id.tv_start_track, "field 'tvStartTrack' and method 'onTracker'");
        target.tvStartTrack = finder.castView(view, R.id.tv_start_track, "field 'tvStartTrack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTracker();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_advance_function, "field 'ivAdvanceFunction'");
        target.ivAdvanceFunction = finder.castView(view, R.id.iv_advance_function, "field 'ivAdvanceFunction'");
        view = finder.findRequiredView(source, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
        target.tvPhotoDelayTime = finder.castView(view, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
        // tvGpsNum, tvGpsNum1 and tvGpsNum2 are text views distinct from the gps_num image-style
        // views bound above under the uavLocation names.
        view = finder.findRequiredView(source, R.id.tv_gps_num, "field 'tvGpsNum'");
        target.tvGpsNum = finder.castView(view, R.id.tv_gps_num, "field 'tvGpsNum'");
        view = finder.findRequiredView(source, R.id.tv_gps_num1, "field 'tvGpsNum1'");
        target.tvGpsNum1 = finder.castView(view, R.id.tv_gps_num1, "field 'tvGpsNum1'");
        view = finder.findRequiredView(source, R.id.tv_gps_num2, "field 'tvGpsNum2'");
        target.tvGpsNum2 = finder.castView(view, R.id.tv_gps_num2, "field 'tvGpsNum2'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery, "field 'tvUavBattery'");
        target.tvUavBattery = finder.castView(view, R.id.tv_uav_battery, "field 'tvUavBattery'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery1, "field 'tvUavBattery1'");
        target.tvUavBattery1 = finder.castView(view, R.id.tv_uav_battery1, "field 'tvUavBattery1'");
        view = finder.findRequiredView(source, R.id.tv_uav_battery2, "field 'tvUavBattery2'");
        target.tvUavBattery2 = finder.castView(view, R.id.tv_uav_battery2, "field 'tvUavBattery2'");
        // Container fields for the battery and location groups, letting the activity show or hide
        // each group as a unit rather than view by view.
        view = finder.findRequiredView(source, R.id.ll_uav_battery, "field 'llUavBattery'");
        target.llUavBattery = finder.castView(view, R.id.ll_uav_battery, "field 'llUavBattery'");
        view = finder.findRequiredView(source, R.id.ll_uav_loaction, "field 'llUavLoaction'");
        target.llUavLoaction = finder.castView(view, R.id.ll_uav_loaction, "field 'llUavLoaction'");
        view = finder.findRequiredView(source, R.id.tv_uav_height, "field 'tvUavHeight'");
        target.tvUavHeight = finder.castView(view, R.id.tv_uav_height, "field 'tvUavHeight'");
        view = finder.findRequiredView(source, R.id.tv_uav_height1, "field 'tvUavHeight1'");
        target.tvUavHeight1 = finder.castView(view, R.id.tv_uav_height1, "field 'tvUavHeight1'");
        view = finder.findRequiredView(source, R.id.tv_uav_height2, "field 'tvUavHeight2'");
        target.tvUavHeight2 = finder.castView(view, R.id.tv_uav_height2, "field 'tvUavHeight2'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis, "field 'tvUavDis'");
        target.tvUavDis = finder.castView(view, R.id.tv_uav_dis, "field 'tvUavDis'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis1, "field 'tvUavDis1'");
        target.tvUavDis1 = finder.castView(view, R.id.tv_uav_dis1, "field 'tvUavDis1'");
        view = finder.findRequiredView(source, R.id.tv_uav_dis2, "field 'tvUavDis2'");
        target.tvUavDis2 = finder.castView(view, R.id.tv_uav_dis2, "field 'tvUavDis2'");
        // ivTopUser is stored as a plain View and also wired to gotoLogIn, so it acts as a click
        // target without a cast to a narrower type.
        view = finder.findRequiredView(source, R.id.iv_top_user, "field 'ivTopUser' and method 'gotoLogIn'");
        target.ivTopUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoLogIn();
            }
        });
        // The four control views share their ids with their capitalized names; castView still
        // checks each against its field type.
        view = finder.findRequiredView(source, R.id.Rudder, "field 'mRudder'");
        target.mRudder = finder.castView(view, R.id.Rudder, "field 'mRudder'");
        view = finder.findRequiredView(source, R.id.Aileron, "field 'mAileron'");
        target.mAileron = finder.castView(view, R.id.Aileron, "field 'mAileron'");
        view = finder.findRequiredView(source, R.id.Elevator, "field 'mElevator'");
        target.mElevator = finder.castView(view, R.id.Elevator, "field 'mElevator'");
        view = finder.findRequiredView(source, R.id.Accelerator, "field 'mAccelerator'");
        target.mAccelerator = finder.castView(view, R.id.Accelerator, "field 'mAccelerator'");
        view = finder.findRequiredView(source, R.id.tv_ten, "field 'tv_ten'");
        target.tv_ten = finder.castView(view, R.id.tv_ten, "field 'tv_ten'");
        view = finder.findRequiredView(source, R.id.ll_rocker_mode, "field 'llRockerArea'");
        target.llRockerArea = finder.castView(view, R.id.ll_rocker_mode, "field 'llRockerArea'");
        view = finder.findRequiredView(source, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
        target.safeRockerArea = finder.castView(view, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
        view = finder.findRequiredView(source, R.id.emergency_hover, "field 'emergencyHover'");
        target.emergencyHover = finder.castView(view, R.id.emergency_hover, "field 'emergencyHover'");
        // The throttle views are split between rrl and rv prefixes on each side; rvThrottleLeft is
        // bound much later in the sequence, but order does not matter once bind completes without
        // error.
        view = finder.findRequiredView(source, R.id.rrl_throttle_left, "field 'rrlThrottleLeft'");
        target.rrlThrottleLeft = finder.castView(view, R.id.rrl_throttle_left, "field 'rrlThrottleLeft'");
        view = finder.findRequiredView(source, R.id.rv_throttle_right, "field 'rvThrottleRight'");
        target.rvThrottleRight = finder.castView(view, R.id.rv_throttle_right, "field 'rvThrottleRight'");
        view = finder.findRequiredView(source, R.id.rrl_throttle_right, "field 'rrlThrottleRight'");
        target.rrlThrottleRight = finder.castView(view, R.id.rrl_throttle_right, "field 'rrlThrottleRight'");
        view = finder.findRequiredView(source, R.id.top_bg_niv, "field 'top_bg_niv'");
        target.top_bg_niv = finder.castView(view, R.id.top_bg_niv, "field 'top_bg_niv'");
        view = finder.findRequiredView(source, R.id.top_bg_niv1, "field 'top_bg_niv1'");
        target.top_bg_niv1 = finder.castView(view, R.id.top_bg_niv1, "field 'top_bg_niv1'");
        view = finder.findRequiredView(source, R.id.top_bg_niv2, "field 'top_bg_niv2'");
        target.top_bg_niv2 = finder.castView(view, R.id.top_bg_niv2, "field 'top_bg_niv2'");
        view = finder.findRequiredView(source, R.id.iv_agps_check, "field 'ivAgpsCheck'");
        target.ivAgpsCheck = finder.castView(view, R.id.iv_agps_check, "field 'ivAgpsCheck'");
        view = finder.findRequiredView(source, R.id.touch_down_dialog, "field 'touchDownWarning'");
        target.touchDownWarning = finder.castView(view, R.id.touch_down_dialog, "field 'touchDownWarning'");
        view = finder.findRequiredView(source, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
        target.ivShortVideoTime = finder.castView(view, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
        view = finder.findRequiredView(source, R.id.new_shrot_video, "field 'newShrotVideo'");
        target.newShrotVideo = finder.castView(view, R.id.new_shrot_video, "field 'newShrotVideo'");
        view = finder.findRequiredView(source, R.id.drag_imgage, "field 'dragImgage'");
        target.dragImgage = finder.castView(view, R.id.drag_imgage, "field 'dragImgage'");
        view = finder.findRequiredView(source, R.id.iv_jiesuo, "field 'ivJiesuo'");
        target.ivJiesuo = finder.castView(view, R.id.iv_jiesuo, "field 'ivJiesuo'");
        view = finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
        target.ivGuide = finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
        view = finder.findRequiredView(source, R.id.iv_suo, "field 'ivSuo'");
        target.ivSuo = finder.castView(view, R.id.iv_suo, "field 'ivSuo'");
        view = finder.findRequiredView(source, R.id.single_click, "field 'singleClick'");
        target.singleClick = finder.castView(view, R.id.single_click, "field 'singleClick'");
        view = finder.findRequiredView(source, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
        target.rlLockUnlock = finder.castView(view, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
        view = finder.findRequiredView(source, R.id.rl_take_off, "field 'rlTakeOff'");
        target.rlTakeOff = finder.castView(view, R.id.rl_take_off, "field 'rlTakeOff'");
        // ivDspExit calls setIvDspExit on click; the handler takes no argument, so it cannot tell
        // which view was tapped and relies on the one-to-one wiring here.
        view = finder.findRequiredView(source, R.id.iv_dsp_exit, "field 'ivDspExit' and method 'setIvDspExit'");
        target.ivDspExit = finder.castView(view, R.id.iv_dsp_exit, "field 'ivDspExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setIvDspExit();
            }
        });
        // orbitTrackNext and stopOrbitTrack are separate handlers on separate views, so advancing
        // and stopping an orbit are two independent taps.
        view = finder.findRequiredView(source, R.id.tv_orbit_next, "field 'tvOrbitNext' and method 'orbitTrackNext'");
        target.tvOrbitNext = finder.castView(view, R.id.tv_orbit_next, "field 'tvOrbitNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.orbitTrackNext();
            }
        });
        view = finder.findRequiredView(source, R.id.stop_orbit, "field 'stopOrbit' and method 'stopOrbitTrack'");
        target.stopOrbit = finder.castView(view, R.id.stop_orbit, "field 'stopOrbit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stopOrbitTrack();
            }
        });
        // llOrbitTrackBtn holds the container for those orbit buttons, bound so the activity can
        // show or hide them together.
        view = finder.findRequiredView(source, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
        target.llOrbitTrackBtn = finder.castView(view, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
        view = finder.findRequiredView(source, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
        target.tvMeasuringDistance = finder.castView(view, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
        view = finder.findRequiredView(source, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
        target.rvThrottleLeft = finder.castView(view, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
        // take_photo triggers setCameraTakePhoto, a different method from the setCameraTakePhotoOP
        // wired to camera_take_photo earlier; the two capture controls do not share a handler.
        view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'setCameraTakePhoto'");
        target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setCameraTakePhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
        target.rlCameraTakePhoto = finder.castView(view, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
        view = finder.findRequiredView(source, R.id.iv_round_video, "field 'ivRoundVideo'");
        target.ivRoundVideo = finder.castView(view, R.id.iv_round_video, "field 'ivRoundVideo'");
        view = finder.findRequiredView(source, R.id.iv_mbzz, "field 'iv_mbzz'");
        target.iv_mbzz = finder.castView(view, R.id.iv_mbzz, "field 'iv_mbzz'");
        view = finder.findRequiredView(source, R.id.iv_yjfh, "field 'iv_yjfh'");
        target.iv_yjfh = finder.castView(view, R.id.iv_yjfh, "field 'iv_yjfh'");
        // The progress and scale views below are the last typed fields; everything after them is
        // listener-only.
        view = finder.findRequiredView(source, R.id.high_progress, "field 'highProgress'");
        target.highProgress = finder.castView(view, R.id.high_progress, "field 'highProgress'");
        view = finder.findRequiredView(source, R.id.distance_progress, "field 'distanceProgress'");
        target.distanceProgress = finder.castView(view, R.id.distance_progress, "field 'distanceProgress'");
        view = finder.findRequiredView(source, R.id.rsv_left, "field 'rsvLeft'");
        target.rsvLeft = finder.castView(view, R.id.rsv_left, "field 'rsvLeft'");
        view = finder.findRequiredView(source, R.id.rsv_right, "field 'rsvRight'");
        target.rsvRight = finder.castView(view, R.id.rsv_right, "field 'rsvRight'");
        // No field is assigned for layout_warning; the view is still required, so the layout must
        // contain it or bind fails, but the activity keeps no reference to it.
        view = finder.findRequiredView(source, R.id.layout_warning, "method 'warningClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.warningClick();
            }
        });
        // Same listener-only case as above: wifi_signal_click must exist and its clicks go to
        // initWifiClickEvent, while the separate wifi_signal view is the one stored in a field.
        view = finder.findRequiredView(source, R.id.wifi_signal_click, "method 'initWifiClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.initWifiClickEvent();
            }
        });
    }

    /**
     * Releases the activity's references to the bound views by setting each stored field to null;
     * it does not detach the click listeners set in bind, and reading any of these fields after
     * this call yields null.
     */
    @Override
    public void unbind(T target) {
        // Cleared in the same order the fields were assigned in bind, which makes it easy to check
        // the two lists against each other when a field is added or removed.
        target.glSurfaceView = null;
        target.mainPageBg = null;
        target.cameraLeft = null;
        target.cameraRight = null;
        // Fields that bind stored without a cast are cleared the same way as the typed ones.
        target.cameraBottom = null;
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
        target.uavLocation1 = null;
        target.uavLocation2 = null;
        target.uavBattery = null;
        target.uavBattery1 = null;
        target.uavBattery2 = null;
        target.wifiSignal = null;
        target.cameraTop = null;
        target.vrModeView = null;
        target.buttonToFlyinfoFac = null;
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
        target.ivAdvanceFunction = null;
        target.tvPhotoDelayTime = null;
        target.tvGpsNum = null;
        target.tvGpsNum1 = null;
        target.tvGpsNum2 = null;
        target.tvUavBattery = null;
        target.tvUavBattery1 = null;
        target.tvUavBattery2 = null;
        target.llUavBattery = null;
        target.llUavLoaction = null;
        target.tvUavHeight = null;
        target.tvUavHeight1 = null;
        target.tvUavHeight2 = null;
        target.tvUavDis = null;
        target.tvUavDis1 = null;
        target.tvUavDis2 = null;
        // ivTopUser is cleared, but its click listener stays on the view itself because unbind
        // only touches fields.
        target.ivTopUser = null;
        target.mRudder = null;
        target.mAileron = null;
        target.mElevator = null;
        target.mAccelerator = null;
        target.tv_ten = null;
        target.llRockerArea = null;
        target.safeRockerArea = null;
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
        target.ivDspExit = null;
        target.tvOrbitNext = null;
        target.stopOrbit = null;
        target.llOrbitTrackBtn = null;
        target.tvMeasuringDistance = null;
        target.rvThrottleLeft = null;
        target.takePhoto = null;
        target.rlCameraTakePhoto = null;
        target.ivRoundVideo = null;
        target.iv_mbzz = null;
        target.iv_yjfh = null;
        target.highProgress = null;
        target.distanceProgress = null;
        target.rsvLeft = null;
        // Last field cleared; the views found only for their listeners had no field, so there is
        // nothing to reset for them here.
        target.rsvRight = null;
    }
}
