/*
 * Connects the views of the HesperCameraActivity layout to the activity's fields and routes their
 * taps to its handler methods. A ButterKnife Finder searches the source object for each view id
 * and assigns the result to a field, casting it where needed. Some views also get a
 * DebouncingOnClickListener that calls back into the target. The pairing with the activity
 * lifecycle is simple: bind must run before the activity touches any of these fields, and unbind
 * clears them again. Each step first lets MarkCameraActivity$$ViewBinder do its own part through
 * super.
 */
package com.fenveto.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * Binds the views of HesperCameraActivity's layout to its fields and click handlers through
 * ButterKnife. Every field and handler is reached directly as target.name, so each must stay
 * non-private and visible from this package. T may also be a subclass of HesperCameraActivity,
 * which inherits these bindings. The superclass's bindings run first, so the fields
 * HesperCameraActivity inherits from MarkCameraActivity are bound as well.
 */
public class HesperCameraActivity$$ViewBinder<T extends HesperCameraActivity> extends MarkCameraActivity$$ViewBinder<T> {
  /**
   * Walks the layout from top to bottom, so the target's fields fill in exactly in this order. The
   * finder decides how source is searched. ButterKnife's finders search an Activity, a View or a
   * Dialog, so source must be the kind of object the chosen finder expects. The method returns
   * nothing; all results land in target's fields or in listeners attached to the found views. If a
   * required view is missing, bind stops at that point with an exception, and every field after it
   * keeps its previous value.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Running the superclass binding first means the MarkCameraActivity fields are already set by
    // the time any handler below can fire, and a failure there stops this method before it binds
    // anything.
    super.bind(finder, target, source);
    // One local is reused for every lookup. Each setOnClickListener call must therefore come
    // straight after its findRequiredView, before the local is overwritten by the next lookup.
    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // absent. castView then casts to the field's declared type and throws, also naming the field,
    // if the layout's view class does not fit it.
    view = finder.findRequiredView(source, R.id.glSurfaceView, "field 'glSurfaceView'");
    target.glSurfaceView = finder.castView(view, R.id.glSurfaceView, "field 'glSurfaceView'");
    // This is the first of only two optional lookups. A layout without main_page_bg yields null
    // rather than an exception, so mainPageBg can be null after bind and code reading it has to
    // allow for that.
    view = finder.findOptionalView(source, R.id.main_page_bg, null);
    target.mainPageBg = finder.castView(view, R.id.main_page_bg, "field 'mainPageBg'");
    // For example, if the layout lacks camera_left, the throw happens here and view_cali_pop,
    // cameraRight and every later field stay unassigned for this bind.
    view = finder.findRequiredView(source, R.id.camera_left, "field 'cameraLeft'");
    target.cameraLeft = finder.castView(view, R.id.camera_left, "field 'cameraLeft'");
    // The assignment has no castView, so view_cali_pop is declared as a plain View (or a
    // supertype). Changing its type to a subclass would need a cast here.
    view = finder.findRequiredView(source, R.id.view_cali_pop, "field 'view_cali_pop'");
    target.view_cali_pop = view;
    // The description names both a field and a method because this one view fills cameraRight and
    // also receives the clickAround listener below.
    view = finder.findRequiredView(source, R.id.camera_right, "field 'cameraRight' and method 'clickAround'");
    target.cameraRight = finder.castView(view, R.id.camera_right, "field 'cameraRight'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click it ignores further clicks on any debounced view until a re-enable task it
    // posts to the view has run, so two quick taps on different buttons here call at most one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // The listener captures target, not the view, which is why target is a final parameter.
        // clickAround is also wired to ll_base_function and ll_camera_top_bg further down, so it
        // receives taps from three views and cannot tell which one was tapped.
        target.clickAround();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_bottom, "field 'cameraBottom'");
    target.cameraBottom = view;
    view = finder.findRequiredView(source, R.id.camera_top, "field 'cameraTop'");
    target.cameraTop = finder.castView(view, R.id.camera_top, "field 'cameraTop'");
    view = finder.findRequiredView(source, R.id.vr_mode_view, "field 'vrModeView'");
    target.vrModeView = view;
    // Field names and view ids differ here: gps_num1 fills uavLocation1 and gps_num2 fills
    // uavLocation2. A rename on either side has to be matched in both the id and the description
    // string.
    view = finder.findRequiredView(source, R.id.gps_num1, "field 'uavLocation1'");
    target.uavLocation1 = finder.castView(view, R.id.gps_num1, "field 'uavLocation1'");
    view = finder.findRequiredView(source, R.id.gps_num2, "field 'uavLocation2'");
    target.uavLocation2 = finder.castView(view, R.id.gps_num2, "field 'uavLocation2'");
    // The uavBattery1/2 views follow the same numbered pattern as the location views. Their
    // unnumbered counterparts are bound separately at uav_battery further down.
    view = finder.findRequiredView(source, R.id.uav_battery1, "field 'uavBattery1'");
    target.uavBattery1 = finder.castView(view, R.id.uav_battery1, "field 'uavBattery1'");
    view = finder.findRequiredView(source, R.id.uav_battery2, "field 'uavBattery2'");
    target.uavBattery2 = finder.castView(view, R.id.uav_battery2, "field 'uavBattery2'");
    // The numbered text views tv_gps_num1/2, tv_uav_battery1/2, tv_uav_height1/2 and tv_uav_dis1/2
    // each have an unnumbered twin bound later (tv_gps_num, tv_uav_battery, tv_uav_height,
    // tv_uav_dis). Both sets must exist in the layout.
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
    // camera_take_photo calls setCameraTakePhotoOP, while take_photo, bound much later, calls
    // setCameraTakePhoto. The two photo buttons therefore reach different handlers.
    view = finder.findRequiredView(source, R.id.camera_take_photo, "field 'cameraTakePhoto' and method 'setCameraTakePhotoOP'");
    target.cameraTakePhoto = finder.castView(view, R.id.camera_take_photo, "field 'cameraTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.setCameraTakePhotoOP();
      }
    });
    // oneKeyTakeOff and land are stored as fields only. No listener is set on them here, so any
    // tap handling for them is attached elsewhere.
    view = finder.findRequiredView(source, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
    target.oneKeyTakeOff = finder.castView(view, R.id.one_key_take_off, "field 'oneKeyTakeOff'");
    view = finder.findRequiredView(source, R.id.land, "field 'land'");
    target.land = finder.castView(view, R.id.land, "field 'land'");
    // video_recording calls setVideoRecording, and take_video further down calls setTakeVideo.
    // These are two separate recording handlers on two separate views.
    view = finder.findRequiredView(source, R.id.video_recording, "field 'videoRecording' and method 'setVideoRecording'");
    target.videoRecording = finder.castView(view, R.id.video_recording, "field 'videoRecording'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.setVideoRecording();
      }
    });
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
    // gps_num fills uavLocation, the unnumbered twin of uavLocation1/2. The same id-to-field
    // rename pattern applies.
    view = finder.findRequiredView(source, R.id.gps_num, "field 'uavLocation'");
    target.uavLocation = finder.castView(view, R.id.gps_num, "field 'uavLocation'");
    view = finder.findRequiredView(source, R.id.uav_battery, "field 'uavBattery'");
    target.uavBattery = finder.castView(view, R.id.uav_battery, "field 'uavBattery'");
    view = finder.findRequiredView(source, R.id.wifi_signal, "field 'wifiSignal'");
    target.wifiSignal = finder.castView(view, R.id.wifi_signal, "field 'wifiSignal'");
    // The field keeps the id's spelling, low_batter_warning, and the reflection-free binding
    // requires the field name to match exactly what is written here.
    view = finder.findRequiredView(source, R.id.low_batter_warning, "field 'low_batter_warning'");
    target.low_batter_warning = finder.castView(view, R.id.low_batter_warning, "field 'low_batter_warning'");
    // buttonToFlyinfo is assigned without a cast, so it is held as a plain View even though it
    // also carries the gotoFlyInfo listener.
    view = finder.findRequiredView(source, R.id.button_to_flyinfo, "field 'buttonToFlyinfo' and method 'gotoFlyInfo'");
    target.buttonToFlyinfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoFlyInfo();
      }
    });
    // The view's id, get_small_pic, and its handler, getSmallPicList, differ. The description
    // string lists both so a lookup failure names the field and the method.
    view = finder.findRequiredView(source, R.id.get_small_pic, "field 'getSmallPic' and method 'getSmallPicList'");
    target.getSmallPic = finder.castView(view, R.id.get_small_pic, "field 'getSmallPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.getSmallPicList();
      }
    });
    // The sensor/touch views come in unnumbered and "2" variants. All of rl_sensor_touch_height,
    // rl_sensor_touch_height2, sensor_mode_menu2 and both menu areas are required.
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
    view = finder.findRequiredView(source, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
    target.isEnterXuanzhuan = finder.castView(view, R.id.is_enter_xuanzhuan, "field 'isEnterXuanzhuan'");
    view = finder.findRequiredView(source, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
    target.rlSensorTouchArea = finder.castView(view, R.id.rl_sensor_touch_area, "field 'rlSensorTouchArea'");
    // gotoMainSettings is reached from main_settings here and also from main_settings1 and
    // main_settings2 near the end. Only this view is also stored in a field.
    view = finder.findRequiredView(source, R.id.main_settings, "field 'mainSettings' and method 'gotoMainSettings'");
    target.mainSettings = finder.castView(view, R.id.main_settings, "field 'mainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoMainSettings();
      }
    });
    // setTakeVideo is distinct from setVideoRecording wired above. Changing one handler leaves the
    // other button unaffected.
    view = finder.findRequiredView(source, R.id.take_video, "field 'takeVideo' and method 'setTakeVideo'");
    target.takeVideo = finder.castView(view, R.id.take_video, "field 'takeVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.setTakeVideo();
      }
    });
    // redDot, tvVideoTime and rlVideoTime are bound as fields only, with no listeners here.
    view = finder.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.redDot = finder.castView(view, R.id.red_dot, "field 'redDot'");
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tvVideoTime'");
    target.tvVideoTime = finder.castView(view, R.id.tv_video_time, "field 'tvVideoTime'");
    view = finder.findRequiredView(source, R.id.rl_video_time, "field 'rlVideoTime'");
    target.rlVideoTime = finder.castView(view, R.id.rl_video_time, "field 'rlVideoTime'");
    // The id and field are both spelled camera_seeting / cameraSeeting. The handler name,
    // clickCameraSetting, uses a different spelling, and all three must be kept as they are to
    // match the layout and the activity.
    view = finder.findRequiredView(source, R.id.camera_seeting, "field 'cameraSeeting' and method 'clickCameraSetting'");
    target.cameraSeeting = finder.castView(view, R.id.camera_seeting, "field 'cameraSeeting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickCameraSetting();
      }
    });
    // tv_start_track and tv_exit_track form a pair, calling onTracker and exitTrackClick
    // respectively.
    view = finder.findRequiredView(source, R.id.tv_start_track, "field 'tvStartTrack' and method 'onTracker'");
    target.tvStartTrack = finder.castView(view, R.id.tv_start_track, "field 'tvStartTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onTracker();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit_track, "field 'tvExitTrack' and method 'exitTrackClick'");
    target.tvExitTrack = finder.castView(view, R.id.tv_exit_track, "field 'tvExitTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.exitTrackClick();
      }
    });
    // ll_safe_rocker_area fills safeRockerArea; the "ll_" prefix of the id is dropped in the field
    // name.
    view = finder.findRequiredView(source, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
    target.safeRockerArea = finder.castView(view, R.id.ll_safe_rocker_area, "field 'safeRockerArea'");
    // ivAdvanceFunction calls enterAdvanceMode. The matching exitAdvanceMode is reached from two
    // method-only views, exit_advance_view and iv_dsp_exit, bound near the end.
    view = finder.findRequiredView(source, R.id.iv_advance_function, "field 'ivAdvanceFunction' and method 'enterAdvanceMode'");
    target.ivAdvanceFunction = finder.castView(view, R.id.iv_advance_function, "field 'ivAdvanceFunction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.enterAdvanceMode();
      }
    });
    // llAdvanceFunction is assigned without a cast, so it is a plain View field.
    view = finder.findRequiredView(source, R.id.ll_advance_function, "field 'llAdvanceFunction'");
    target.llAdvanceFunction = view;
    // ll_base_function is the second of the three views sending taps to clickAround, and it is
    // stored as a plain View.
    view = finder.findRequiredView(source, R.id.ll_base_function, "field 'llBaseFunction' and method 'clickAround'");
    target.llBaseFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickAround();
      }
    });
    // Ids and fields are crossed here: tv_record_route fills tv_record, and tv_record_time fills
    // tv_time_route. A maintainer renaming these must follow the id, not the field name.
    view = finder.findRequiredView(source, R.id.tv_record_route, "field 'tv_record'");
    target.tv_record = finder.castView(view, R.id.tv_record_route, "field 'tv_record'");
    // The field tv_tuichu keeps the id's name unchanged.
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu'");
    target.tv_tuichu = finder.castView(view, R.id.tv_tuichu, "field 'tv_tuichu'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_time_route'");
    target.tv_time_route = finder.castView(view, R.id.tv_record_time, "field 'tv_time_route'");
    view = finder.findRequiredView(source, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
    target.tvPhotoDelayTime = finder.castView(view, R.id.tv_photo_delay_time, "field 'tvPhotoDelayTime'");
    view = finder.findRequiredView(source, R.id.tv_gps_num, "field 'tvGpsNum'");
    target.tvGpsNum = finder.castView(view, R.id.tv_gps_num, "field 'tvGpsNum'");
    view = finder.findRequiredView(source, R.id.tv_uav_battery, "field 'tvUavBattery'");
    target.tvUavBattery = finder.castView(view, R.id.tv_uav_battery, "field 'tvUavBattery'");
    // The id ll_uav_loaction and the field llUavLoaction share the same spelling, which must be
    // preserved on both sides.
    view = finder.findRequiredView(source, R.id.ll_uav_battery, "field 'llUavBattery'");
    target.llUavBattery = finder.castView(view, R.id.ll_uav_battery, "field 'llUavBattery'");
    view = finder.findRequiredView(source, R.id.ll_uav_loaction, "field 'llUavLoaction'");
    target.llUavLoaction = finder.castView(view, R.id.ll_uav_loaction, "field 'llUavLoaction'");
    view = finder.findRequiredView(source, R.id.tv_uav_height, "field 'tvUavHeight'");
    target.tvUavHeight = finder.castView(view, R.id.tv_uav_height, "field 'tvUavHeight'");
    view = finder.findRequiredView(source, R.id.tv_uav_dis, "field 'tvUavDis'");
    target.tvUavDis = finder.castView(view, R.id.tv_uav_dis, "field 'tvUavDis'");
    // highProgress and distanceProgress are cast to their field types. If a progress widget in the
    // layout is swapped for another class, castView fails here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.high_progress, "field 'highProgress'");
    target.highProgress = finder.castView(view, R.id.high_progress, "field 'highProgress'");
    view = finder.findRequiredView(source, R.id.distance_progress, "field 'distanceProgress'");
    target.distanceProgress = finder.castView(view, R.id.distance_progress, "field 'distanceProgress'");
    // ivTopUser is a plain View that calls gotoLogIn. exit_tenvideo1 and exit_tenvideo2 below call
    // the same method without storing a field.
    view = finder.findRequiredView(source, R.id.iv_top_user, "field 'ivTopUser' and method 'gotoLogIn'");
    target.ivTopUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoLogIn();
      }
    });
    // These four ids start with a capital letter (Rudder, Aileron, Elevator, Accelerator) and map
    // to m-prefixed fields.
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
    view = finder.findRequiredView(source, R.id.iv_jiangao, "field 'iv_jiangao'");
    target.iv_jiangao = finder.castView(view, R.id.iv_jiangao, "field 'iv_jiangao'");
    view = finder.findRequiredView(source, R.id.ll_rocker_mode, "field 'llRockerMode'");
    target.llRockerMode = finder.castView(view, R.id.ll_rocker_mode, "field 'llRockerMode'");
    view = finder.findRequiredView(source, R.id.emergency_hover, "field 'emergencyHover'");
    target.emergencyHover = finder.castView(view, R.id.emergency_hover, "field 'emergencyHover'");
    // The throttle views are split: rrl_throttle_left, rv_throttle_right and rrl_throttle_right
    // are bound here, but rv_throttle_left is bound much later, so a missing rv_throttle_left
    // fails only after everything in between is set.
    view = finder.findRequiredView(source, R.id.rrl_throttle_left, "field 'rrlThrottleLeft'");
    target.rrlThrottleLeft = finder.castView(view, R.id.rrl_throttle_left, "field 'rrlThrottleLeft'");
    view = finder.findRequiredView(source, R.id.rv_throttle_right, "field 'rvThrottleRight'");
    target.rvThrottleRight = finder.castView(view, R.id.rv_throttle_right, "field 'rvThrottleRight'");
    view = finder.findRequiredView(source, R.id.rrl_throttle_right, "field 'rrlThrottleRight'");
    target.rrlThrottleRight = finder.castView(view, R.id.rrl_throttle_right, "field 'rrlThrottleRight'");
    // top_bg_niv, top_bg_niv1 and top_bg_niv2 keep the ids' names as field names.
    view = finder.findRequiredView(source, R.id.top_bg_niv, "field 'top_bg_niv'");
    target.top_bg_niv = finder.castView(view, R.id.top_bg_niv, "field 'top_bg_niv'");
    view = finder.findRequiredView(source, R.id.top_bg_niv1, "field 'top_bg_niv1'");
    target.top_bg_niv1 = finder.castView(view, R.id.top_bg_niv1, "field 'top_bg_niv1'");
    view = finder.findRequiredView(source, R.id.top_bg_niv2, "field 'top_bg_niv2'");
    target.top_bg_niv2 = finder.castView(view, R.id.top_bg_niv2, "field 'top_bg_niv2'");
    view = finder.findRequiredView(source, R.id.iv_agps_check, "field 'ivAgpsCheck'");
    target.ivAgpsCheck = finder.castView(view, R.id.iv_agps_check, "field 'ivAgpsCheck'");
    // touch_down_dialog fills touchDownWarning, another place where id and field name diverge.
    view = finder.findRequiredView(source, R.id.touch_down_dialog, "field 'touchDownWarning'");
    target.touchDownWarning = finder.castView(view, R.id.touch_down_dialog, "field 'touchDownWarning'");
    view = finder.findRequiredView(source, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
    target.ivShortVideoTime = finder.castView(view, R.id.iv_short_video_time, "field 'ivShortVideoTime'");
    // The field spellings newShrotVideo and dragImgage follow the ids new_shrot_video and
    // drag_imgage exactly.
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
    // singleClick is only a field here. Its name does not mean a listener is attached in this
    // method.
    view = finder.findRequiredView(source, R.id.single_click, "field 'singleClick'");
    target.singleClick = finder.castView(view, R.id.single_click, "field 'singleClick'");
    view = finder.findRequiredView(source, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
    target.rlLockUnlock = finder.castView(view, R.id.rl_lock_unlock, "field 'rlLockUnlock'");
    view = finder.findRequiredView(source, R.id.rl_take_off, "field 'rlTakeOff'");
    target.rlTakeOff = finder.castView(view, R.id.rl_take_off, "field 'rlTakeOff'");
    // tv_orbit_next and stop_orbit call orbitTrackNext and stopOrbitTrack. Their container,
    // ll_orbit_track_btn, is bound right after as a field only.
    view = finder.findRequiredView(source, R.id.tv_orbit_next, "field 'tvOrbitNext' and method 'orbitTrackNext'");
    target.tvOrbitNext = finder.castView(view, R.id.tv_orbit_next, "field 'tvOrbitNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.orbitTrackNext();
      }
    });
    view = finder.findRequiredView(source, R.id.stop_orbit, "field 'stopOrbit' and method 'stopOrbitTrack'");
    target.stopOrbit = finder.castView(view, R.id.stop_orbit, "field 'stopOrbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.stopOrbitTrack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
    target.llOrbitTrackBtn = finder.castView(view, R.id.ll_orbit_track_btn, "field 'llOrbitTrackBtn'");
    view = finder.findRequiredView(source, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
    target.tvMeasuringDistance = finder.castView(view, R.id.tv_measuring_distance, "field 'tvMeasuringDistance'");
    // rvThrottleLeft, the last throttle view, is bound here, far from its three siblings.
    view = finder.findRequiredView(source, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
    target.rvThrottleLeft = finder.castView(view, R.id.rv_throttle_left, "field 'rvThrottleLeft'");
    // takePhoto calls setCameraTakePhoto, not the setCameraTakePhotoOP used by camera_take_photo
    // above.
    view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'setCameraTakePhoto'");
    target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.setCameraTakePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
    target.rlCameraTakePhoto = finder.castView(view, R.id.rl_camera_take_photo, "field 'rlCameraTakePhoto'");
    // rsvLeft and rsvRight are cast to their declared field types like the other widgets.
    view = finder.findRequiredView(source, R.id.rsv_left, "field 'rsvLeft'");
    target.rsvLeft = finder.castView(view, R.id.rsv_left, "field 'rsvLeft'");
    view = finder.findRequiredView(source, R.id.rsv_right, "field 'rsvRight'");
    target.rsvRight = finder.castView(view, R.id.rsv_right, "field 'rsvRight'");
    view = finder.findRequiredView(source, R.id.iv_round_video, "field 'ivRoundVideo'");
    target.ivRoundVideo = finder.castView(view, R.id.iv_round_video, "field 'ivRoundVideo'");
    view = finder.findRequiredView(source, R.id.iv_mbzz, "field 'iv_mbzz'");
    target.iv_mbzz = finder.castView(view, R.id.iv_mbzz, "field 'iv_mbzz'");
    view = finder.findRequiredView(source, R.id.iv_yjfh, "field 'iv_yjfh'");
    target.iv_yjfh = finder.castView(view, R.id.iv_yjfh, "field 'iv_yjfh'");
    view = finder.findRequiredView(source, R.id.myRecyclerView, "field 'mRecyclerVIew'");
    target.mRecyclerVIew = finder.castView(view, R.id.myRecyclerView, "field 'mRecyclerVIew'");
    view = finder.findRequiredView(source, R.id.iv_white_circle_center, "field 'iv_white_circle_center'");
    target.iv_white_circle_center = finder.castView(view, R.id.iv_white_circle_center, "field 'iv_white_circle_center'");
    // This is the second optional lookup, and its result is stored with no cast. yuyinshibie is a
    // plain View that is null whenever the layout has no such id.
    view = finder.findOptionalView(source, R.id.yuyinshibie, null);
    target.yuyinshibie = view;
    // btn_gohome fills mBtnGoHOme with that exact capitalization. The goHome handler is reached
    // from a different view, ll_lianjia, at the end.
    view = finder.findRequiredView(source, R.id.btn_gohome, "field 'mBtnGoHOme'");
    target.mBtnGoHOme = finder.castView(view, R.id.btn_gohome, "field 'mBtnGoHOme'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_location1, "field 'tv_location1'");
    target.tv_location1 = finder.castView(view, R.id.tv_location1, "field 'tv_location1'");
    // tv_exit_home fills tv_exitHome and calls exitHomeMode.
    view = finder.findRequiredView(source, R.id.tv_exit_home, "field 'tv_exitHome' and method 'exitHomeMode'");
    target.tv_exitHome = finder.castView(view, R.id.tv_exit_home, "field 'tv_exitHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.exitHomeMode();
      }
    });
    view = finder.findRequiredView(source, R.id.sv_controll_left, "field 'svControllLeft'");
    target.svControllLeft = finder.castView(view, R.id.sv_controll_left, "field 'svControllLeft'");
    // video_content fills mFrameVideo, frame_menu fills mFrameMenu and facedetect fills
    // mFaceDetect. These three are the last field bindings before the method-only views.
    view = finder.findRequiredView(source, R.id.video_content, "field 'mFrameVideo'");
    target.mFrameVideo = finder.castView(view, R.id.video_content, "field 'mFrameVideo'");
    view = finder.findRequiredView(source, R.id.frame_menu, "field 'mFrameMenu'");
    target.mFrameMenu = finder.castView(view, R.id.frame_menu, "field 'mFrameMenu'");
    view = finder.findRequiredView(source, R.id.facedetect, "field 'mFaceDetect'");
    target.mFaceDetect = finder.castView(view, R.id.facedetect, "field 'mFaceDetect'");
    // From here on, views are only looked up to receive a listener and are not stored. They are
    // still required, so a missing id throws just like a missing field.
    view = finder.findRequiredView(source, R.id.wifi_signal_click, "method 'initWifiClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.initWifiClickEvent();
      }
    });
    // exitAdvanceMode is wired to both exit_advance_view and iv_dsp_exit. Either view undoes what
    // ivAdvanceFunction's enterAdvanceMode does, as far as the two handlers pair up.
    view = finder.findRequiredView(source, R.id.exit_advance_view, "method 'exitAdvanceMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.exitAdvanceMode();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_dsp_exit, "method 'exitAdvanceMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.exitAdvanceMode();
      }
    });
    // main_settings1 and main_settings2 repeat the gotoMainSettings wiring of main_settings, but
    // without fields.
    view = finder.findRequiredView(source, R.id.main_settings1, "method 'gotoMainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoMainSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.main_settings2, "method 'gotoMainSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoMainSettings();
      }
    });
    // Both exit_tenvideo views call gotoLogIn, the same handler as ivTopUser.
    view = finder.findRequiredView(source, R.id.exit_tenvideo1, "method 'gotoLogIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoLogIn();
      }
    });
    view = finder.findRequiredView(source, R.id.exit_tenvideo2, "method 'gotoLogIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.gotoLogIn();
      }
    });
    // ll_camera_top_bg is the third clickAround source, after camera_right and ll_base_function.
    view = finder.findRequiredView(source, R.id.ll_camera_top_bg, "method 'clickAround'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickAround();
      }
    });
    // warningClick is the only handler here that receives an argument.
    view = finder.findRequiredView(source, R.id.layout_warning, "method 'warningClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // clickedView is the layout_warning view itself, since this listener is attached to no
        // other view.
        target.warningClick(clickedView);
      }
    });
    // ll_stretch calls stretchChoose and is not stored.
    view = finder.findRequiredView(source, R.id.ll_stretch, "method 'stretchChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.stretchChoose();
      }
    });
    // ll_lianjia is the only view calling goHome. It is the last binding, so it is attached only
    // if every earlier required lookup succeeded.
    view = finder.findRequiredView(source, R.id.ll_lianjia, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.goHome();
      }
    });
  }

  /**
   * Clears the references bind stored, so the views can be released with the activity's layout.
   * Every field bind assigns is set back to null, in the same order as bind. The click listeners
   * attached in bind are not removed; they stay on their views and still refer to target.
   */
  @Override public void unbind(T target) {
    // The superclass clears the fields inherited from MarkCameraActivity first, mirroring the
    // order used in bind.
    super.unbind(target);
    // A new field added to bind needs a matching line here, or it keeps its view after unbind.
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
    target.low_batter_warning = null;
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
    target.tv_record = null;
    target.tv_tuichu = null;
    target.tv_time_route = null;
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
    target.iv_jiangao = null;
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
    // Nulling yuyinshibie is harmless even when the optional lookup found nothing and it was
    // already null.
    target.yuyinshibie = null;
    target.mBtnGoHOme = null;
    target.tv_location = null;
    target.tv_location1 = null;
    target.tv_exitHome = null;
    target.svControllLeft = null;
    target.mFrameVideo = null;
    target.mFrameMenu = null;
    // mFaceDetect is the last field set in bind and the last one cleared. None of the method-only
    // views appear in this list, because bind never stored them in fields.
    target.mFaceDetect = null;
  }
}
