/*
 * Binds the views of a MarkCameraActivity layout to the activity's fields and wires click handlers
 * to its methods, then clears those fields again. For each id, bind asks the Finder for the view
 * inside source and converts it to the field's declared type. It then stores the view on target,
 * and for clickable ids it attaches a debounced listener that calls back into target. unbind is
 * the counterpart: it nulls the fields bind filled and must come after it. The activity and this
 * binder share those fields, so the fields must stay reachable from this package and match the
 * view types the layout produces.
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
import com.fenveto.drone.widgets.DragImageViewShortVideo;
import com.fenveto.drone.widgets.FaceDetectView;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.WaterfallRecyclerView;

/**
 * T is bounded by MarkCameraActivity, so a subclass of the activity can use this binder. The field
 * and method accesses below need nothing beyond that bound.
 */
public class MarkCameraActivity$$ViewBinder<T extends MarkCameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, and the Finder decides how an id is resolved within
   * it. target is final so each anonymous listener can capture it. Lookups run strictly in the
   * listed order. If a required id is missing, the method throws part way, leaving the fields
   * before it assigned and the ones after it untouched.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException that quotes this description when the id is
    // absent, so the layout must hold a view with this id before the screen can bind at all.
    view = finder.findRequiredView(source, R.id.glSurfaceView, "field 'glSurfaceView'");
    // The returned view is treated as the declared type of glSurfaceView. A layout view of another
    // class makes binding fail at this assignment instead of at some later use.
    target.glSurfaceView = finder.castView(view, R.id.glSurfaceView, "field 'glSurfaceView'");
    // This is the only optional lookup in the method. Because the description is null, a layout
    // without main_page_bg yields null instead of an exception.
    view = finder.findOptionalView(source, R.id.main_page_bg, null);
    // A null view passes through the cast unchanged, so mainPageBg is left null when the layout
    // lacks it. Code that reads it must check for null, unlike the required fields.
    target.mainPageBg = finder.castView(view, R.id.main_page_bg, "field 'mainPageBg'");
    view = finder.findRequiredView(source, R.id.camera_left, "field 'cameraLeft'");
    target.cameraLeft = finder.castView(view, R.id.camera_left, "field 'cameraLeft'");
    // view_cali_pop is assigned with no cast. That compiles only because the field is typed as
    // View or a supertype, and the same holds for cameraBottom, vrModeView and the other uncast
    // assignments below.
    view = finder.findRequiredView(source, R.id.view_cali_pop, "field 'view_cali_pop'");
    target.view_cali_pop = view;
    // When one id backs both a field and a handler, its description names both, so a missing view
    // reports every use in one message.
    view = finder.findRequiredView(source, R.id.camera_right, "field 'cameraRight' and method 'clickAround'");
    target.cameraRight = finder.castView(view, R.id.camera_right, "field 'cameraRight'");
    // DebouncingOnClickListener keeps one static enabled flag shared by all its instances. A click
    // clears the flag, posts a task on the view to set it again, then calls doClick. Any further
    // tap on this or another debounced view before that posted task runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick receives the tapped view as v. Most handlers here ignore it and call a no-argument
      // method on target.
      @Override public void doClick(
        View v
      ) {
        // clickAround is the shared handler for five ids in this method: camera_right,
        // ll_advance_function, ll_base_function, ll_route_select and ll_camera_top_bg. Changing
        // its behaviour changes all of them.
        target.clickAround();
      }
    });
    // cameraBottom receives the uncast View, so only View methods are available on it without a
    // cast in the activity.
    view = finder.findRequiredView(source, R.id.camera_bottom, "field 'cameraBottom'");
    target.cameraBottom = view;
    view = finder.findRequiredView(source, R.id.camera_top, "field 'cameraTop'");
    target.cameraTop = finder.castView(view, R.id.camera_top, "field 'cameraTop'");
    view = finder.findRequiredView(source, R.id.vr_mode_view, "field 'vrModeView'");
    target.vrModeView = view;
    // The fields suffixed 1 and 2 come in pairs bound from ids with the same suffix, for example
    // gps_num1 and gps_num2. Every lookup is required, so both ids of each pair must exist.
    view = finder.findRequiredView(source, R.id.gps_num1, "field 'uavLocation1'");
    target.uavLocation1 = finder.castView(view, R.id.gps_num1, "field 'uavLocation1'");
    view = finder.findRequiredView(source, R.id.gps_num2, "field 'uavLocation2'");
    target.uavLocation2 = finder.castView(view, R.id.gps_num2, "field 'uavLocation2'");
    view = finder.findRequiredView(source, R.id.uav_battery1, "field 'uavBattery1'");
    target.uavBattery1 = finder.castView(view, R.id.uav_battery1, "field 'uavBattery1'");
    view = finder.findRequiredView(source, R.id.uav_battery2, "field 'uavBattery2'");
    target.uavBattery2 = finder.castView(view, R.id.uav_battery2, "field 'uavBattery2'");
    view = finder.findRequiredView(source, R.id.tv_gps_num1, "field 'tvGpsNum1'");
    target.tvGpsNum1 = finder.castView(view, R.id.tv_gps_num1, "field 'tvGpsNum1'");
    view = finder.findRequiredView(source, R.id.tv_gps_num2, "field 'tvGpsNum2'");
    target.tvGpsNum2 = finder.castView(view, R.id.tv_gps_num2, "field 'tvGpsNum2'");
    view = finder.findRequiredView(source, R.id.tv_uav_battery1, "field 'tvUavBattery1'");
    target.tvUavBattery1 = finder.castView(view, R.id.tv_uav_battery1, "field 'tvUavBattery1'");
    view = finder.findRequiredView(source, R.id.tv_uav_battery2, "field 'tvUavBattery2'");
    target.tvUavBattery2 = finder.castView(view, R.id.tv_uav_battery2, "field 'tvUavBattery2'");
    view = finder.findRequiredView(source, R.id.tv_uav_height1, "field 'tvUavHeight1'");
    target.tvUavHeight1 = finder.castView(view, R.id.tv_uav_height1, "field 'tvUavHeight1'");
    view = finder.findRequiredView(source, R.id.tv_uav_height2, "field 'tvUavHeight2'");
    target.tvUavHeight2 = finder.castView(view, R.id.tv_uav_height2, "field 'tvUavHeight2'");
    view = finder.findRequiredView(source, R.id.tv_uav_dis1, "field 'tvUavDis1'");
    target.tvUavDis1 = finder.castView(view, R.id.tv_uav_dis1, "field 'tvUavDis1'");
    view = finder.findRequiredView(source, R.id.tv_uav_dis2, "field 'tvUavDis2'");
    target.tvUavDis2 = finder.castView(view, R.id.tv_uav_dis2, "field 'tvUavDis2'");
    // camera_take_photo calls setCameraTakePhotoOP, while take_photo further down calls
    // setCameraTakePhoto. These are two separate handler methods.
    view = finder.findRequiredView(source, R.id.camera_take_photo, "field 'cameraTakePhoto' and method 'setCameraTakePhotoOP'");
    target.cameraTakePhoto = finder.castView(view, R.id.camera_take_photo, "field 'cameraTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setCameraTakePhotoOP();
      }
    });
    // oneKeyTakeOff and land are bound as fields only. No listener is set on them here, so any
    // click handling for them has to be attached elsewhere.
    view = finder.findRequiredView(source, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
    target.oneKeyTakeOff = finder.castView(view, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
    view = finder.findRequiredView(source, R.id.land, "field 'land'");
    target.land = finder.castView(view, R.id.land, "field 'land'");
    // The field iv_landAdvance comes from the id land_advance, so search by the id when tracing
    // this view in the layout.
    view = finder.findRequiredView(source, R.id.land_advance, "field 'iv_landAdvance' and method 'advancingLand'");
    target.iv_landAdvance = finder.castView(view, R.id.land_advance, "field 'iv_landAdvance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.advancingLand();
      }
    });
    // videoRecording and takeVideo, further down, have their own handlers, setVideoRecording and
    // setTakeVideo, so the two ids are wired independently.
    view = finder.findRequiredView(source, R.id.video_recording, "field 'videoRecording' and method 'setVideoRecording'");
    target.videoRecording = finder.castView(view, R.id.video_recording, "field 'videoRecording'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setVideoRecording();
      }
    });
    // countNum and countNumRl are field-only bindings with no click handler.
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
    // gps_num fills uavLocation, not a field named after the id. These unsuffixed fields sit
    // beside the 1 and 2 variants bound earlier.
    view = finder.findRequiredView(source, R.id.gps_num, "field 'uavLocation'");
    target.uavLocation = finder.castView(view, R.id.gps_num, "field 'uavLocation'");
    view = finder.findRequiredView(source, R.id.uav_battery, "field 'uavBattery'");
    target.uavBattery = finder.castView(view, R.id.uav_battery, "field 'uavBattery'");
    view = finder.findRequiredView(source, R.id.wifi_signal, "field 'wifiSignal'");
    target.wifiSignal = finder.castView(view, R.id.wifi_signal, "field 'wifiSignal'");
    // buttonToFlyinfo is stored as a plain View yet still gets a listener. Storing the view and
    // listening on it are independent steps on the same lookup.
    view = finder.findRequiredView(source, R.id.button_to_flyinfo, "field 'buttonToFlyinfo' and method 'gotoFlyInfo'");
    target.buttonToFlyinfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoFlyInfo();
      }
    });
    // A single get_small_pic lookup supplies both the getSmallPic field and the getSmallPicList
    // handler.
    view = finder.findRequiredView(source, R.id.get_small_pic, "field 'getSmallPic' and method 'getSmallPicList'");
    target.getSmallPic = finder.castView(view, R.id.get_small_pic, "field 'getSmallPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.getSmallPicList();
      }
    });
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
    // Field names such as isEnterXuanzhuan are bound exactly as written. Renaming one means
    // changing it here, in unbind and in the activity together.
    view = finder.findRequiredView(source, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
    target.isEnterXuanzhuan = finder.castView(view, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
    view = finder.findRequiredView(source, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
    target.rlSensorTouchArea = finder.castView(view, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
    // main_settings is the only one of the three gotoMainSettings ids whose view is also kept in a
    // field. main_settings1 and main_settings2 further down are listener-only.
    view = finder.findRequiredView(source, R.id.main_settings, "field 'mainSettings' and method 'gotoMainSettings'");
    target.mainSettings = finder.castView(view, R.id.main_settings, "field 'mainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoMainSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.take_video, "field 'takeVideo' and method 'setTakeVideo'");
    target.takeVideo = finder.castView(view, R.id.take_video, "field 'takeVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setTakeVideo();
      }
    });
    // redDot and tvVideoTime are field-only. Nothing here changes their visibility or text.
    view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tvVideoTime'");
    target.tvVideoTime = finder.castView(view, R.id.tv_video_time, "field 'tvVideoTime'");
    // Ids and fields diverge here: tv_record_route fills tv_record and tv_record_time fills
    // tv_time_route. The same shift repeats for the variants suffixed 1.
    view = finder.findRequiredView(source, R.id.tv_record_route, "field 'tv_record'");
    target.tv_record = finder.castView(view, R.id.tv_record_route, "field 'tv_record'");
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'");
    target.tv_tuichu = finder.castView(view, R.id.tv_tuichu, "field 'tv_tuichu'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_time_route'");
    target.tv_time_route = finder.castView(view, R.id.tv_record_time, "field 'tv_time_route'");
    view = finder.findRequiredView(source, R.id.tv_record_route1, "field 'tv_record1'");
    target.tv_record1 = finder.castView(view, R.id.tv_record_route1, "field 'tv_record1'");
    view = finder.findRequiredView(source, R.id.tv_tuichu1, "field 'tv_tuichu1'");
    target.tv_tuichu1 = finder.castView(view, R.id.tv_tuichu1, "field 'tv_tuichu1'");
    view = finder.findRequiredView(source, R.id.tv_record_time1, "field 'tv_time_route1'");
    target.tv_time_route1 = finder.castView(view, R.id.tv_record_time1, "field 'tv_time_route1'");
    view = finder.findRequiredView(source, R.id.rl_video_time, "field 'rlVideoTime'");
    target.rlVideoTime = finder.castView(view, R.id.rl_video_time, "field 'rlVideoTime'");
    // The id and field both read cameraSeeting, while the handler is clickCameraSetting. All three
    // names must be matched exactly as written.
    view = finder.findRequiredView(source, R.id.camera_seeting, "field 'cameraSeeting' and method 'clickCameraSetting'");
    target.cameraSeeting = finder.castView(view, R.id.camera_seeting, "field 'cameraSeeting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickCameraSetting();
      }
    });
    // Starting and exiting tracking use separate views with separate handlers, onTracker and
    // exitTrackClick. Nothing in this binder links their states.
    view = finder.findRequiredView(source, R.id.tv_start_track, "field 'tvStartTrack' and method 'onTracker'");
    target.tvStartTrack = finder.castView(view, R.id.tv_start_track, "field 'tvStartTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onTracker();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit_track, "field 'tvExitTrack' and method 'exitTrackClick'");
    target.tvExitTrack = finder.castView(view, R.id.tv_exit_track, "field 'tvExitTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitTrackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
    target.safeRockerArea = finder.castView(view, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
    // llAdvanceFunction and llBaseFunction are plain View fields whose clicks also go to
    // clickAround. A tap on either container therefore reaches the same handler as camera_right.
    view = finder.findRequiredView(source, R.id.ll_advance_function, "field 'llAdvanceFunction' and method 'clickAround'");
    target.llAdvanceFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickAround();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_base_function, "field 'llBaseFunction' and method 'clickAround'");
    target.llBaseFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickAround();
      }
    });
    // Unlike the two containers above, llRouteSelect is cast to its declared type, yet it shares
    // the same clickAround handler.
    view = finder.findRequiredView(source, R.id.ll_route_select, "field 'llRouteSelect' and method 'clickAround'");
    target.llRouteSelect = finder.castView(view, R.id.ll_route_select, "field 'llRouteSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickAround();
      }
    });
    // ll_video_select is field-only. The exit_video_view on the next lookup, kept as a plain View,
    // is the one that calls exitVideoSelect.
    view = finder.findRequiredView(source, R.id.ll_video_select, "field 'll_video_select'");
    target.ll_video_select = finder.castView(view, R.id.ll_video_select, "field 'll_video_select'");
    view = finder.findRequiredView(source, R.id.exit_video_view, "field 'exit_video_view' and method 'exitVideoSelect'");
    target.exit_video_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitVideoSelect();
      }
    });
    // tvGpsNum, tvUavBattery, tvUavHeight and tvUavDis below are the unsuffixed counterparts of
    // the 1 and 2 pairs, each read from its own required id.
    view = finder.findRequiredView(source, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
    target.tvPhotoDelayTime = finder.castView(view, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
    view = finder.findRequiredView(source, R.id.tv_gps_num, "field 'tvGpsNum'");
    target.tvGpsNum = finder.castView(view, R.id.tv_gps_num, "field 'tvGpsNum'");
    view = finder.findRequiredView(source, R.id.tv_uav_battery, "field 'tvUavBattery'");
    target.tvUavBattery = finder.castView(view, R.id.tv_uav_battery, "field 'tvUavBattery'");
    view = finder.findRequiredView(source, R.id.ll_uav_battery, "field 'llUavBattery'");
    target.llUavBattery = finder.castView(view, R.id.ll_uav_battery, "field 'llUavBattery'");
    // llUavLoaction keeps the spelling of its id ll_uav_loaction, so the two must stay in step if
    // either changes.
    view = finder.findRequiredView(source, R.id.ll_uav_loaction, "field 'llUavLoaction'");
    target.llUavLoaction = finder.castView(view, R.id.ll_uav_loaction, "field 'llUavLoaction'");
    view = finder.findRequiredView(source, R.id.tv_uav_height, "field 'tvUavHeight'");
    target.tvUavHeight = finder.castView(view, R.id.tv_uav_height, "field 'tvUavHeight'");
    view = finder.findRequiredView(source, R.id.tv_uav_dis, "field 'tvUavDis'");
    target.tvUavDis = finder.castView(view, R.id.tv_uav_dis, "field 'tvUavDis'");
    // highProgress and distanceProgress take their field types from this cast, so the layout views
    // must be of those classes or binding fails here.
    view = finder.findRequiredView(source, R.id.high_progress, "field 'highProgress'");
    target.highProgress = finder.castView(view, R.id.high_progress, "field 'highProgress'");
    view = finder.findRequiredView(source, R.id.distance_progress, "field 'distanceProgress'");
    target.distanceProgress = finder.castView(view, R.id.distance_progress, "field 'distanceProgress'");
    // ivTopUser is one of three ids wired to gotoLogIn, together with exit_tenvideo1 and
    // exit_tenvideo2 below.
    view = finder.findRequiredView(source, R.id.iv_top_user, "field 'ivTopUser' and method 'gotoLogIn'");
    target.ivTopUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoLogIn();
      }
    });
    // mRudder, mAileron, mElevator and mAccelerator come from the capitalised ids Rudder, Aileron,
    // Elevator and Accelerator. The R.id constant must match the layout id's case exactly.
    view = finder.findRequiredView(source, R.id.Rudder, "field 'mRudder'");
    target.mRudder = finder.castView(view, R.id.Rudder, "field 'mRudder'");
    // buttonAttack is bound between mRudder and mAileron. The order matters only in deciding which
    // fields stay unset when an earlier required lookup throws.
    view = finder.findRequiredView(source, R.id.button_to_attack, "field 'buttonAttack' and method 'attackButton'");
    target.buttonAttack = finder.castView(view, R.id.button_to_attack, "field 'buttonAttack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.attackButton();
      }
    });
    view = finder.findRequiredView(source, R.id.Aileron, "field 'mAileron'");
    target.mAileron = finder.castView(view, R.id.Aileron, "field 'mAileron'");
    view = finder.findRequiredView(source, R.id.Elevator, "field 'mElevator'");
    target.mElevator = finder.castView(view, R.id.Elevator, "field 'mElevator'");
    view = finder.findRequiredView(source, R.id.Accelerator, "field 'mAccelerator'");
    target.mAccelerator = finder.castView(view, R.id.Accelerator, "field 'mAccelerator'");
    view = finder.findRequiredView(source, R.id.tv_ten, "field 'tv_ten'");
    target.tv_ten = finder.castView(view, R.id.tv_ten, "field 'tv_ten'");
    view = finder.findRequiredView(source, R.id.ll_rocker_mode, "field 'llRockerMode'");
    target.llRockerMode = finder.castView(view, R.id.ll_rocker_mode, "field 'llRockerMode'");
    // emergencyHover is field-only, and no listener is attached to it in this method.
    view = finder.findRequiredView(source, R.id.emergency_hover, "field 'emergencyHover'");
    target.emergencyHover = finder.castView(view, R.id.emergency_hover, "field 'emergencyHover'");
    // The throttle views are looked up one by one: rrlThrottleLeft, rvThrottleRight and
    // rrlThrottleRight here, and rvThrottleLeft further down. All four ids are required.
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
    // touch_down_dialog fills touchDownWarning, so the id and the field name differ.
    view = finder.findRequiredView(source, R.id.touch_down_dialog, "field 'touchDownWarning'");
    target.touchDownWarning = finder.castView(view, R.id.touch_down_dialog, "field 'touchDownWarning'");
    view = finder.findRequiredView(source, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
    target.ivShortVideoTime = finder.castView(view, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
    view = finder.findRequiredView(source, R.id.new_shrot_video, "field 'newShrotVideo'");
    target.newShrotVideo = finder.castView(view, R.id.new_shrot_video, "field 'newShrotVideo'");
    view = finder.findRequiredView(source, R.id.iv_one_key_video, "field 'iv_one_key_video'");
    target.iv_one_key_video = finder.castView(view, R.id.iv_one_key_video, "field 'iv_one_key_video'");
    // dragImgage matches its id drag_imgage letter for letter, so the two change together.
    view = finder.findRequiredView(source, R.id.drag_imgage, "field 'dragImgage'");
    target.dragImgage = finder.castView(view, R.id.drag_imgage, "field 'dragImgage'");
    view = finder.findRequiredView(source, R.id.iv_jiesuo, "field 'ivJiesuo'");
    target.ivJiesuo = finder.castView(view, R.id.iv_jiesuo, "field 'ivJiesuo'");
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
    target.ivGuide = finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
    view = finder.findRequiredView(source, R.id.iv_suo, "field 'ivSuo'");
    target.ivSuo = finder.castView(view, R.id.iv_suo, "field 'ivSuo'");
    // singleClick is bound as a field with no listener here, so clicks on it do not go through
    // this binder.
    view = finder.findRequiredView(source, R.id.single_click, "field 'singleClick'");
    target.singleClick = finder.castView(view, R.id.single_click, "field 'singleClick'");
    view = finder.findRequiredView(source, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
    target.rlLockUnlock = finder.castView(view, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
    view = finder.findRequiredView(source, R.id.rl_take_off, "field 'rlTakeOff'");
    target.rlTakeOff = finder.castView(view, R.id.rl_take_off, "field 'rlTakeOff'");
    view = finder.findRequiredView(source, R.id.low_batter_warning, "field 'low_batter_warning'");
    target.low_batter_warning = finder.castView(view, R.id.low_batter_warning, "field 'low_batter_warning'");
    // tvOrbitNext and stopOrbit each drive one orbit action, orbitTrackNext and stopOrbitTrack.
    // llOrbitTrackBtn below is only stored.
    view = finder.findRequiredView(source, R.id.tv_orbit_next, "field 'tvOrbitNext' and method 'orbitTrackNext'");
    target.tvOrbitNext = finder.castView(view, R.id.tv_orbit_next, "field 'tvOrbitNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.orbitTrackNext();
      }
    });
    view = finder.findRequiredView(source, R.id.stop_orbit, "field 'stopOrbit' and method 'stopOrbitTrack'");
    target.stopOrbit = finder.castView(view, R.id.stop_orbit, "field 'stopOrbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.stopOrbitTrack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
    target.llOrbitTrackBtn = finder.castView(view, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
    view = finder.findRequiredView(source, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
    target.tvMeasuringDistance = finder.castView(view, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
    view = finder.findRequiredView(source, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
    target.rvThrottleLeft = finder.castView(view, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
    // take_photo calls setCameraTakePhoto, the second photo handler in this method; the first, on
    // camera_take_photo, is setCameraTakePhotoOP.
    view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'setCameraTakePhoto'");
    target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.setCameraTakePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
    target.rlCameraTakePhoto = finder.castView(view, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
    // rsvLeft and rsvRight are cast to their declared field type, so changing the view class in
    // the layout breaks binding here instead of at use.
    view = finder.findRequiredView(source, R.id.rsv_left, "field 'rsvLeft'");
    target.rsvLeft = finder.castView(view, R.id.rsv_left, "field 'rsvLeft'");
    view = finder.findRequiredView(source, R.id.rsv_right, "field 'rsvRight'");
    target.rsvRight = finder.castView(view, R.id.rsv_right, "field 'rsvRight'");
    // myRecyclerView fills mRecyclerVIew with exactly this capitalisation, and surround on the
    // next lookup fills ivRoundVideo.
    view = finder.findRequiredView(source, R.id.myRecyclerView, "field 'mRecyclerVIew'");
    target.mRecyclerVIew = finder.castView(view, R.id.myRecyclerView, "field 'mRecyclerVIew'");
    view = finder.findRequiredView(source, R.id.surround, "field 'ivRoundVideo'");
    target.ivRoundVideo = finder.castView(view, R.id.surround, "field 'ivRoundVideo'");
    // iv_luoxuan_huanrao, iv_mbzz and iv_yjfh keep the names of their ids and are field-only here.
    view = finder.findRequiredView(source, R.id.iv_luoxuan_huanrao, "field 'iv_luoxuan_huanrao'");
    target.iv_luoxuan_huanrao = finder.castView(view, R.id.iv_luoxuan_huanrao, "field 'iv_luoxuan_huanrao'");
    view = finder.findRequiredView(source, R.id.iv_mbzz, "field 'iv_mbzz'");
    target.iv_mbzz = finder.castView(view, R.id.iv_mbzz, "field 'iv_mbzz'");
    view = finder.findRequiredView(source, R.id.iv_yjfh, "field 'iv_yjfh'");
    target.iv_yjfh = finder.castView(view, R.id.iv_yjfh, "field 'iv_yjfh'");
    // exit_advance_view and exit_route_view are stored as plain Views and call exitAdvanceMode and
    // exitRouteSelect. The back icons further down call the separate methods exitAdvanceByClick
    // and exitRouteByClick.
    view = finder.findRequiredView(source, R.id.exit_advance_view, "field 'exit_advance_view' and method 'exitAdvanceMode'");
    target.exit_advance_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitAdvanceMode();
      }
    });
    view = finder.findRequiredView(source, R.id.exit_route_view, "field 'exit_route_view' and method 'exitRouteSelect'");
    target.exit_route_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitRouteSelect();
      }
    });
    // iv_indoor, iv_outdoor and iv_skyline are field-only, and none of them gets a listener in
    // this method.
    view = finder.findRequiredView(source, R.id.iv_indoor, "field 'iv_indoor'");
    target.iv_indoor = finder.castView(view, R.id.iv_indoor, "field 'iv_indoor'");
    view = finder.findRequiredView(source, R.id.iv_outdoor, "field 'iv_outdoor'");
    target.iv_outdoor = finder.castView(view, R.id.iv_outdoor, "field 'iv_outdoor'");
    view = finder.findRequiredView(source, R.id.iv_skyline, "field 'iv_skyline'");
    target.iv_skyline = finder.castView(view, R.id.iv_skyline, "field 'iv_skyline'");
    // yuyinshibie and ll_360_view are stored uncast in View fields.
    view = finder.findRequiredView(source, R.id.yuyinshibie, "field 'yuyinshibie'");
    target.yuyinshibie = view;
    view = finder.findRequiredView(source, R.id.ll_360_view, "field 'll_360_view'");
    target.ll_360_view = view;
    // ll_longLens is cast and also calls longLensChoose. ll_stretch below is listener-only and
    // calls stretchChoose.
    view = finder.findRequiredView(source, R.id.ll_longLens, "field 'll_longLens' and method 'longLensChoose'");
    target.ll_longLens = finder.castView(view, R.id.ll_longLens, "field 'll_longLens'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.longLensChoose();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_camera_bg, "field 'ivCameraBg'");
    target.ivCameraBg = finder.castView(view, R.id.iv_camera_bg, "field 'ivCameraBg'");
    view = finder.findRequiredView(source, R.id.facedetect, "field 'mFaceDetect'");
    target.mFaceDetect = finder.castView(view, R.id.facedetect, "field 'mFaceDetect'");
    // video_content fills mFrameVideo. Together with mFaceDetect and mFrameMenu, these are among
    // the last cast fields.
    view = finder.findRequiredView(source, R.id.video_content, "field 'mFrameVideo'");
    target.mFrameVideo = finder.castView(view, R.id.video_content, "field 'mFrameVideo'");
    view = finder.findRequiredView(source, R.id.frame_menu, "field 'mFrameMenu'");
    target.mFrameMenu = finder.castView(view, R.id.frame_menu, "field 'mFrameMenu'");
    view = finder.findRequiredView(source, R.id.sv_controll_left, "field 'svControllLeft'");
    target.svControllLeft = finder.castView(view, R.id.sv_controll_left, "field 'svControllLeft'");
    // From here on, each lookup only wires a listener and the view is not stored. unbind has
    // nothing to clear for these ids, the activity cannot reach them through a field, and their
    // descriptions name only the method.
    view = finder.findRequiredView(source, R.id.wifi_signal_click, "method 'initWifiClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.initWifiClickEvent();
      }
    });
    // iv_advance_function calls enterAdvanceMode, whereas the llAdvanceFunction container earlier
    // routes to clickAround, so the icon and the container react differently.
    view = finder.findRequiredView(source, R.id.iv_advance_function, "method 'enterAdvanceMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterAdvanceMode();
      }
    });
    // iv_route_back calls exitRouteByClick, which is a different method from the exitRouteSelect
    // bound to exit_route_view.
    view = finder.findRequiredView(source, R.id.iv_route_back, "method 'exitRouteByClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitRouteByClick();
      }
    });
    // iv_video_back calls exitShortVideo, while exit_video_view earlier calls exitVideoSelect.
    view = finder.findRequiredView(source, R.id.iv_video_back, "method 'exitShortVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitShortVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_advance_back, "method 'exitAdvanceByClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.exitAdvanceByClick();
      }
    });
    // one_key_video is listener-only, while iv_one_key_video earlier is field-only; these are two
    // separate views.
    view = finder.findRequiredView(source, R.id.one_key_video, "method 'oneKeyVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.oneKeyVideo();
      }
    });
    // ll_route calls memeryRoute, named as given. The create, execute and delete route ids below
    // each call their own method.
    view = finder.findRequiredView(source, R.id.ll_route, "method 'memeryRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.memeryRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_stretch, "method 'stretchChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.stretchChoose();
      }
    });
    // main_settings1 and main_settings2 reuse the handler of main_settings, so gotoMainSettings
    // can run from any of the three views.
    view = finder.findRequiredView(source, R.id.main_settings1, "method 'gotoMainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoMainSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.main_settings2, "method 'gotoMainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoMainSettings();
      }
    });
    // exit_tenvideo1 and exit_tenvideo2 both call gotoLogIn, the same handler as iv_top_user.
    view = finder.findRequiredView(source, R.id.exit_tenvideo1, "method 'gotoLogIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoLogIn();
      }
    });
    view = finder.findRequiredView(source, R.id.exit_tenvideo2, "method 'gotoLogIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.gotoLogIn();
      }
    });
    // Route actions are split across three ids. Each lookup is required, so all three views must
    // be in the layout even when route controls are not on screen.
    view = finder.findRequiredView(source, R.id.ll_create_route, "method 'createRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.createRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_execute_route, "method 'executeRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.executeRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete_route, "method 'deleteRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.deleteRoute();
      }
    });
    // warningClick is the only handler here that receives the clicked view, passed through as v,
    // so that method can tell which view raised the click.
    view = finder.findRequiredView(source, R.id.layout_warning, "method 'warningClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.warningClick(v
        );
      }
    });
    // ll_camera_top_bg is the fifth id routed to clickAround and the final lookup. Reaching it
    // means every required view above was found.
    view = finder.findRequiredView(source, R.id.ll_camera_top_bg, "method 'clickAround'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickAround();
      }
    });
  }

  /**
   * Clears each field that bind assigned, in the same order, so the activity stops holding the
   * views. Listeners are left on the views and keep their reference to target. Running it again
   * just writes nulls again.
   */
  @Override public void unbind(T target) {
    target.glSurfaceView = null;
    target.mainPageBg = null;
    target.cameraLeft = null;
    // View-typed fields such as view_cali_pop are cleared the same way as the cast fields; the
    // field type makes no difference here.
    target.view_cali_pop = null;
    target.cameraRight = null;
    target.cameraBottom = null;
    target.cameraTop = null;
    target.vrModeView = null;
    target.uavLocation1 = null;
    target.uavLocation2 = null;
    target.uavBattery1 = null;
    target.uavBattery2 = null;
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
    target.iv_landAdvance = null;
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
    target.tv_record = null;
    target.tv_tuichu = null;
    target.tv_time_route = null;
    target.tv_record1 = null;
    target.tv_tuichu1 = null;
    target.tv_time_route1 = null;
    target.rlVideoTime = null;
    target.cameraSeeting = null;
    target.tvStartTrack = null;
    target.tvExitTrack = null;
    target.safeRockerArea = null;
    // llAdvanceFunction, llBaseFunction and llRouteSelect lose their field references here, but
    // their clickAround listeners stay on the views.
    target.llAdvanceFunction = null;
    target.llBaseFunction = null;
    target.llRouteSelect = null;
    target.ll_video_select = null;
    target.exit_video_view = null;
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
    target.buttonAttack = null;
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
    target.iv_one_key_video = null;
    target.dragImgage = null;
    target.ivJiesuo = null;
    target.ivGuide = null;
    target.ivSuo = null;
    target.singleClick = null;
    target.rlLockUnlock = null;
    target.rlTakeOff = null;
    target.low_batter_warning = null;
    target.tvOrbitNext = null;
    target.stopOrbit = null;
    target.llOrbitTrackBtn = null;
    target.tvMeasuringDistance = null;
    target.rvThrottleLeft = null;
    target.takePhoto = null;
    target.rlCameraTakePhoto = null;
    target.rsvLeft = null;
    target.rsvRight = null;
    target.mRecyclerVIew = null;
    target.ivRoundVideo = null;
    target.iv_luoxuan_huanrao = null;
    target.iv_mbzz = null;
    target.iv_yjfh = null;
    target.exit_advance_view = null;
    target.exit_route_view = null;
    target.iv_indoor = null;
    target.iv_outdoor = null;
    target.iv_skyline = null;
    target.yuyinshibie = null;
    target.ll_360_view = null;
    target.ll_longLens = null;
    target.ivCameraBg = null;
    target.mFaceDetect = null;
    target.mFrameVideo = null;
    target.mFrameMenu = null;
    // svControllLeft is the last field bind sets, so after this line no field written by bind
    // still refers to a view.
    target.svControllLeft = null;
  }
}
