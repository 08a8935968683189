/*
 * Runs the drone camera-and-flight screen: live video, photo and video capture, telemetry,
 * warnings, orbit and target tracking, and an optional Bluetooth LE remote. EventBus events enter
 * through handleEvent(EventCenter), which does connection bookkeeping first. It then passes the
 * code to the handleEvent(int, Object) switch only when checkControlState accepts the chosen
 * remote for the linked device. A MarkCameraPresenter built in onCreate registers itself through
 * setPresenter and takes most camera and notice-list work, while application.uavParaManager sends
 * commands to the drone. State is shared through static DroneConfig flags, and delayed UI steps
 * run on the static mainHandler, which onCreate creates and releaseAll clears.
 */
package com.fenveto.drone.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.adapter.RecycleViewAdapter;
import com.fenveto.drone.base.BaseCameraActivity;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlightBaseInfoModel;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.bean.camera.ZOWarningResponseInfo;
import com.fenveto.drone.bluetooth.BleGattAttributes;
import com.fenveto.drone.bluetooth.BluetoothLeService;
import com.fenveto.drone.config.AppFlags;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.Degree360ViewPop;
import com.fenveto.drone.dialog.MarkMenuController;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.ShortVideoNotePopup;
import com.fenveto.drone.dialog.TrackAngleNotePop;
import com.fenveto.drone.flight.FlightState;
import com.fenveto.drone.flight.RockerController;
import com.fenveto.drone.flight.RockerController2;
import com.fenveto.drone.flight.RouteRecordController;
import com.fenveto.drone.flight.ShortVideoController2;
import com.fenveto.drone.flight.SomatosensoryController;
import com.fenveto.drone.flight.TakeoffController;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.flight.orbitfly.OrbitPreparePop;
import com.fenveto.drone.flight.orbitfly.OrbitRotatePop;
import com.fenveto.drone.flight.rocker.RockerRelativeLayout;
import com.fenveto.drone.flight.rocker.RockerSafeView;
import com.fenveto.drone.flight.rocker.RockerView;
import com.fenveto.drone.flight.rocker.ViewAlphaAnimator;
import com.fenveto.drone.flight.somatosensory.SomatosensoryView;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.otaupgrade.DroneOTAUpdateUtils;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpdateUtils;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UavParaGetAndSendManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.presenter.DataListener;
import com.fenveto.drone.presenter.ListContract2;
import com.fenveto.drone.presenter.WarningCallback;
import com.fenveto.drone.presenter2.MarkCameraPresenter;
import com.fenveto.drone.utils.BlinkIndicator;
import com.fenveto.drone.utils.CleanUtils;
import com.fenveto.drone.utils.CountDownView;
import com.fenveto.drone.utils.DividerListItemDecoration;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.MyItemAnimator;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RecordTimer;
import com.fenveto.drone.utils.RemoteLanguageLoader;
import com.fenveto.drone.utils.ShowServerMessageUtil;
import com.fenveto.drone.utils.SoundPoolUtil;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.StatusBarIndicator;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.VibratorUtils;
import com.fenveto.drone.utils.WarningUtil;
import com.fenveto.drone.video.GLFrameRenderer;
import com.fenveto.drone.video.RtpVideoDecode;
import com.fenveto.drone.video.hw.IGLRenderer;
import com.fenveto.drone.widgets.DistanceView;
import com.fenveto.drone.widgets.DragImageViewShortVideo;
import com.fenveto.drone.widgets.FaceDetectView;
import com.fenveto.drone.widgets.GuideHelper;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.Overlay;
import com.fenveto.drone.widgets.WaterfallRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarkCameraActivity extends BaseCameraActivity implements SurfaceHolder.Callback, ListContract2.ListPresenter2, WarningCallback {
    /**
     * Static handler created in onCreate as a WeakActivityHandler and set to null in releaseAll.
     * Most delayed UI steps are posted to it, and so is the low-battery countdown as message 10.
     * Many callers use it without a null check, so they depend on running between onCreate and
     * onDestroy.
     */
    private static Handler mainHandler;
    /**
     * Set while a 500 ms menu slide runs. Each show, hide and exit menu method ignores calls while
     * it is set, and clears it in the runnable it posts when the slide ends.
     */
    boolean transitionBusy;
    /**
     * Time of the last shutter press in milliseconds. switchToVideoMode refuses to switch within
     * 3000 ms of it, and onPhotoSaved sets it back to 0, which lifts that block once a photo
     * result arrives.
     */
    long lastShutterTime;
    /**
     * Bound Bluetooth LE service. It is set in onServiceConnected and cleared on service loss, on
     * a GATT disconnect and in onDestroy, so null means no binding.
     */
    BluetoothLeService bluetoothService;
    /**
     * Address of the remote picked through event 160. onServiceConnected connects to it once the
     * first bind completes.
     */
    String bluetoothAddress;
    /**
     * Last link state sent by attackButton, so that each press alternates between setLinkState(1)
     * and setLinkState(0).
     */
    boolean attackToggled;
    /**
     * Created on first use by the route click handlers and released in onDestroy. While isBusy()
     * is true it blocks advance mode, one-key video and new routes.
     */
    RouteRecordController routeController;
    /**
     * Countdown shown during a delayed photo. finishTakePhoto and finishBurstShot hide it when the
     * delay ends.
     */
    private CountDownView photoCountdown;
    /**
     * Recording clock. start takes a mode: 1 for a normal recording, and 2, 3 or 4 from event 132
     * depending on the short video length.
     */
    private RecordTimer recordTimer;
    private StatusBarIndicator statusIconManager;
    private MarkCameraActivity activityRef;
    /**
     * Handles take-off, landing and hover buttons. initOneKeyFlyController unregisters any
     * previous instance before building a new one.
     */
    private TakeoffController oneKeyFlyController;
    private SomatosensoryController sensorModeController;
    private RockerController throttleController;
    /**
     * Full GL surface rectangle, passed to startTargetTrack together with trackRect. It is
     * refilled from the surface size right before each call, so a resize is picked up.
     */
    private Rect touchRect;
    private TextView warningText;
    private TextView warningText1;
    public MyApplication application;
    private MaterialDialog confirmDialog;
    private String lastVideoPath;
    private MaterialDialog lowBatteryDialog;
    private TextView lowBatteryCountdownText;
    /**
     * Makes the remote-mismatch dialog in checkControlState appear only once per activity. Later
     * mismatches just return false.
     */
    private boolean modeCheckShown;
    private DividerListItemDecoration listDivider;
    private AnimatorSet animatorSet;
    /**
     * Screen and small-video sizes read by playVideoExpandAnimation for its start offsets. The
     * video click listener also compares the surface width with videoWidth.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoWidth;
    private int videoHeight;
    private RockerController2 safeRockerController;
    /**
     * Edge flags for handleWarningData, so that each flight-state notice is scheduled once per
     * transition and not on every warning packet.
     */
    private boolean followStarted;
    private boolean backHomeActive;
    private boolean landingWarningActive;
    /**
     * Level from the last onWarningInfo call, handed to updateStatusText when no warning is
     * active.
     */
    private int warningLevel;
    /**
     * Characteristic whose notifications are on. discoverCharacteristics turns it off before
     * reading again from a readable one.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private ViewAlphaAnimator initialModeViews;
    private ViewAlphaAnimator rightRockerState;
    private TextView warningText2;
    private LinearLayout warningLayout;
    /**
     * Draws the target rectangle and face boxes. It is set to null in onDestroy, so tracking code
     * must not run after that.
     */
    private Overlay trackOverlay;
    /**
     * Menu icon controller built in onCreate. setFlightControlsEnabled and stopFaceTracking update
     * it, so it must exist before either runs.
     */
    private MarkMenuController functionPanel;
    /**
     * Rebuilt each time stretchChoose or longLensChoose pass their checks. The old instance is
     * released first.
     */
    private ShortVideoController2 videoTrackController;
    private OrbitPreparePop orbitPreparePop;
    /**
     * Latest warning packet. Event 94 and initWarningState resend it with its warning bits cleared
     * to empty the warning bar.
     */
    private ZOWarningMdel lastWarning;
    /**
     * Forbidden-area distance from the previous packet. The dialog opens only on a crossing from
     * above 100 to 100 or below: 120 then 95 opens it, 95 then 90 does not.
     */
    private int lastForbidDistance;
    /**
     * Set by event 110 before showAdvanceMode, which compares it with fixed action names to choose
     * the flow.
     */
    private String pendingAction;
    /**
     * Bit 4 of the status byte from event 126, passed to updateSignalState.
     */
    private int statusFlagOne;
    private ListContract2.Presenter presenter;
    private OrbitRotatePop orbitRotatePop;
    public SensorManager sensorManager;
    @Bind(R.id.button_to_attack)
    TextView buttonAttack;
    @Bind(R.id.button_to_flyinfo)
    View buttonToFlyinfo;
    public PowerManager.WakeLock wakeLock;
    @Bind(R.id.camera_bottom)
    View cameraBottom;
    @Bind(R.id.camera_left)
    RelativeLayout cameraLeft;
    @Bind(R.id.camera_right)
    LinearLayout cameraRight;
    @Bind(R.id.camera_seeting)
    ImageView cameraSeeting;
    @Bind(R.id.camera_take_photo)
    ImageView cameraTakePhoto;
    @Bind(R.id.camera_top)
    FrameLayout cameraTop;
    @Bind(R.id.count_num)
    TextView countNum;
    @Bind(R.id.count_num_rl)
    RelativeLayout countNumRl;
    /**
     * Dialog from showTwoGcsDialog. showConnectDialog builds one only while this is null, and
     * onConnected dismisses it and clears it.
     */
    public MaterialDialog dialog;
    @Bind(R.id.distance_progress)
    DistanceView distanceProgress;
    @Bind(R.id.drag_imgage)
    DragImageViewShortVideo dragImgage;
    /**
     * Shared decoder taken from the application object. The surface callbacks, onPause and
     * onResume turn its surface state on and off.
     */
    public RtpVideoDecode videoDecoder;
    @Bind(R.id.emergency_hover)
    ImageView emergencyHover;
    @Bind(R.id.exit_advance_view)
    View exit_advance_view;
    @Bind(R.id.exit_route_view)
    View exit_route_view;
    @Bind(R.id.exit_video_view)
    View exit_video_view;
    /**
     * Height from the last telemetry packet. checkTrackCondition requires at least 3.0, and
     * handleWarningData compares it with 1.0.
     */
    public double heightMeters;
    /**
     * Battery percentage from telemetry. It is sent in the Bluetooth heartbeat and checked before
     * tracking; below 10 it cancels a visible track.
     */
    public int batteryPercent;
    @Bind(R.id.get_small_pic)
    NetworkImageView getSmallPic;
    @Bind(R.id.glSurfaceView)
    GLSurfaceView glSurfaceView;
    public int flyVoltage;
    @Bind(R.id.high_progress)
    DistanceView highProgress;
    /**
     * Current flight mode from telemetry. Value 16 is the mode in which onConnected re-enters
     * short video and scheduleShortVideoStop stops it.
     */
    public int flyMode;
    @Bind(R.id.is_enter_xuanzhuan)
    ImageView isEnterXuanzhuan;
    @Bind(R.id.iv_agps_check)
    ImageView ivAgpsCheck;
    @Bind(R.id.iv_camera_bg)
    ImageView ivCameraBg;
    @Bind(R.id.iv_guide)
    ImageView ivGuide;
    @Bind(R.id.iv_jiesuo)
    ImageView ivJiesuo;
    @Bind(R.id.surround)
    ImageView ivRoundVideo;
    @Bind(R.id.iv_short_video_time)
    RadioGroup ivShortVideoTime;
    @Bind(R.id.iv_suo)
    ImageView ivSuo;
    @Bind(R.id.iv_top_user)
    View ivTopUser;
    @Bind(R.id.iv_indoor)
    ImageView iv_indoor;
    @Bind(R.id.land_advance)
    ImageView iv_landAdvance;
    @Bind(R.id.iv_luoxuan_huanrao)
    ImageView iv_luoxuan_huanrao;
    @Bind(R.id.iv_mbzz)
    ImageView iv_mbzz;
    @Bind(R.id.iv_one_key_video)
    ImageView iv_one_key_video;
    @Bind(R.id.iv_outdoor)
    ImageView iv_outdoor;
    @Bind(R.id.iv_skyline)
    ImageView iv_skyline;
    @Bind(R.id.iv_yjfh)
    ImageView iv_yjfh;
    /**
     * Return-home state from the warning packet. Value 2 starts the return-home notices, and bit 7
     * drives the orbit rotation popup.
     */
    public byte backState;
    /**
     * Target orbit radius from the warning packet. showMeasuringTip reads it while orbitState is
     * 2.
     */
    public int orbitRadius;
    @Bind(R.id.land)
    ImageView land;
    @Bind(R.id.ll_advance_function)
    View llAdvanceFunction;
    @Bind(R.id.ll_base_function)
    View llBaseFunction;
    @Bind(R.id.ll_orbit_track_btn)
    LinearLayout llOrbitTrackBtn;
    @Bind(R.id.ll_rocker_mode)
    LinearLayout llRockerMode;
    @Bind(R.id.ll_route_select)
    LinearLayout llRouteSelect;
    @Bind(R.id.ll_uav_battery)
    LinearLayout llUavBattery;
    @Bind(R.id.ll_uav_loaction)
    LinearLayout llUavLoaction;
    @Bind(R.id.ll_360_view)
    View ll_360_view;
    @Bind(R.id.ll_longLens)
    LinearLayout ll_longLens;
    @Bind(R.id.ll_video_select)
    LinearLayout ll_video_select;
    @Bind(R.id.low_batter_warning)
    ImageView low_batter_warning;
    IGLRenderer renderer;
    @Bind(R.id.Accelerator)
    TextView mAccelerator;
    @Bind(R.id.Aileron)
    TextView mAileron;
    @Bind(R.id.Elevator)
    TextView mElevator;
    @Bind(R.id.facedetect)
    FaceDetectView mFaceDetect;
    @Bind(R.id.frame_menu)
    FrameLayout mFrameMenu;
    @Bind(R.id.video_content)
    FrameLayout mFrameVideo;
    @Bind(R.id.myRecyclerView)
    WaterfallRecyclerView mRecyclerVIew;
    @Bind(R.id.Rudder)
    TextView mRudder;
    @Nullable
    @Bind(R.id.main_page_bg)
    RelativeLayout mainPageBg;
    @Bind(R.id.main_settings)
    ImageView mainSettings;
    @Bind(R.id.new_shrot_video)
    RelativeLayout newShrotVideo;
    @Bind(R.id.one_key_take_off)
    ImageView oneKeyTakeOff;
    @Bind(R.id.red_dot)
    ImageView redDot;
    @Bind(R.id.rl_camera_take_photo)
    RelativeLayout rlCameraTakePhoto;
    @Bind(R.id.rl_lock_unlock)
    RelativeLayout rlLockUnlock;
    @Bind(R.id.rl_sensor_mode)
    LinearLayout rlSensorMode;
    @Bind(R.id.rl_sensor_mode_menu_area)
    RelativeLayout rlSensorModeMenuArea;
    @Bind(R.id.rl_sensor_mode_menu_area2)
    RelativeLayout rlSensorModeMenuArea2;
    @Bind(R.id.rl_sensor_touch_area)
    RelativeLayout rlSensorTouchArea;
    @Bind(R.id.rl_sensor_touch_height)
    RelativeLayout rlSensorTouchHeight;
    @Bind(R.id.rl_sensor_touch_height2)
    RelativeLayout rlSensorTouchHeight2;
    @Bind(R.id.rl_take_off)
    LinearLayout rlTakeOff;
    @Bind(R.id.rl_touch_mode)
    RelativeLayout rlTouchMode;
    @Bind(R.id.rl_video_time)
    LinearLayout rlVideoTime;
    @Bind(R.id.rrl_throttle_left)
    RockerRelativeLayout rrlThrottleLeft;
    @Bind(R.id.rrl_throttle_right)
    RockerRelativeLayout rrlThrottleRight;
    @Bind(R.id.rsv_left)
    RockerSafeView rsvLeft;
    @Bind(R.id.rsv_right)
    RockerSafeView rsvRight;
    @Bind(R.id.rv_throttle_left)
    RockerView rvThrottleLeft;
    @Bind(R.id.rv_throttle_right)
    RockerView rvThrottleRight;
    /**
     * Flight state from the warning packet. Value 4 is required by checkTrackCondition,
     * stretchChoose and longLensChoose, and value 0 gates the forbidden-area dialog.
     */
    public byte flyState;
    @Bind(R.id.ll_safe_rocker_area)
    LinearLayout safeRockerArea;
    @Bind(R.id.sensor_mode_menu)
    ImageView sensorModeMenu;
    @Bind(R.id.sensor_mode_menu2)
    ImageView sensorModeMenu2;
    @Bind(R.id.single_click)
    ImageView singleClick;
    @Bind(R.id.stop_orbit)
    TextView stopOrbit;
    @Bind(R.id.sv_controll_left)
    SomatosensoryView svControllLeft;
    @Bind(R.id.take_photo)
    ImageView takePhoto;
    @Bind(R.id.take_video)
    ImageView takeVideo;
    @Bind(R.id.top_bg_niv)
    NetworkImageView top_bg_niv;
    @Bind(R.id.top_bg_niv1)
    NetworkImageView top_bg_niv1;
    @Bind(R.id.top_bg_niv2)
    NetworkImageView top_bg_niv2;
    @Bind(R.id.touch_down_dialog)
    RelativeLayout touchDownWarning;
    @Bind(R.id.tv_exit_track)
    TextView tvExitTrack;
    @Bind(R.id.tv_gps_num)
    TextView tvGpsNum;
    @Bind(R.id.tv_gps_num1)
    TextView tvGpsNum1;
    @Bind(R.id.tv_gps_num2)
    TextView tvGpsNum2;
    @Bind(R.id.tv_measuring_distance)
    TextView tvMeasuringDistance;
    @Bind(R.id.tv_orbit_next)
    TextView tvOrbitNext;
    @Bind(R.id.tv_photo_delay_time)
    TextView tvPhotoDelayTime;
    @Bind(R.id.tv_start_track)
    TextView tvStartTrack;
    @Bind(R.id.tv_uav_battery)
    TextView tvUavBattery;
    @Bind(R.id.tv_uav_battery1)
    TextView tvUavBattery1;
    @Bind(R.id.tv_uav_battery2)
    TextView tvUavBattery2;
    @Bind(R.id.tv_uav_dis)
    TextView tvUavDis;
    @Bind(R.id.tv_uav_dis1)
    TextView tvUavDis1;
    @Bind(R.id.tv_uav_dis2)
    TextView tvUavDis2;
    @Bind(R.id.tv_uav_height)
    TextView tvUavHeight;
    @Bind(R.id.tv_uav_height1)
    TextView tvUavHeight1;
    @Bind(R.id.tv_uav_height2)
    TextView tvUavHeight2;
    @Bind(R.id.tv_video_time)
    TextView tvVideoTime;
    @Bind(R.id.tv_record_route)
    TextView tv_record;
    @Bind(R.id.tv_record_route1)
    TextView tv_record1;
    @Bind(R.id.tv_ten)
    TextView tv_ten;
    @Bind(R.id.tv_record_time)
    TextView tv_time_route;
    @Bind(R.id.tv_record_time1)
    TextView tv_time_route1;
    @Bind(R.id.tv_tuichu)
    TextView tv_tuichu;
    @Bind(R.id.tv_tuichu1)
    TextView tv_tuichu1;
    /**
     * Notice list shared with the presenter, which adds and removes entries through
     * checkItemsAndSchedule and removeItemValue.
     */
    List<String> itemList;
    @Bind(R.id.uav_battery)
    ImageView uavBattery;
    @Bind(R.id.uav_battery1)
    ImageView uavBattery1;
    @Bind(R.id.uav_battery2)
    ImageView uavBattery2;
    @Bind(R.id.gps_num)
    ImageView uavLocation;
    @Bind(R.id.gps_num1)
    ImageView uavLocation1;
    @Bind(R.id.gps_num2)
    ImageView uavLocation2;
    RecycleViewAdapter itemAdapter;
    @Bind(R.id.video_recording)
    ImageView videoRecording;
    @Bind(R.id.view_cali_pop)
    View view_cali_pop;
    @Bind(R.id.vr_mode_view)
    View vrModeView;
    MyItemAnimator itemAnimator;
    @Bind(R.id.wifi_signal)
    ImageView wifiSignal;
    /**
     * Optical-flow value from the warning packet. Below 10 it replaces the status text with
     * vio_bad and schedules notice 58.
     */
    int opticalFlowState;
    @Bind(R.id.yuyinshibie)
    View yuyinshibie;
    /**
     * Keeps notice 58 to one post per spell of low optical flow. It is cleared once the value
     * rises to 10 or more.
     */
    boolean warningShown;
    /**
     * Short video length in seconds: 10, 30 or 60. It picks the recorder mode in event 132 and the
     * analytics event in recordShortVideoEvent.
     */
    public int shortVideoSeconds = 10;
    /**
     * Target rectangle in view coordinates. It stays null until one is drawn or a track starts,
     * and then defaults to 0,0,1,1.
     */
    private Rect trackRect = null;
    /**
     * Lets low-voltage code 3 post its notice once per connection. Event 8 clears it.
     */
    boolean lowVoltageShown = false;
    /**
     * Network name seen in the last onStart. Event 80 is posted only when it changes or is empty.
     */
    private String processTag = null;
    /**
     * Together with pauseStateB, makes events 2 and 8 alternate in handleEvent(int, Object): a
     * connect is handled only after a disconnect, and the other way round. A starts true, so the
     * first connect runs.
     */
    private boolean pauseStateA = true;
    private boolean pauseStateB = true;
    /**
     * True between startTracking or startOrbitTrack and the matching stop. onTracker toggles on
     * it, and code 2 stops tracking when it is set.
     */
    private boolean tracking = false;
    /**
     * Whether the guide is still pending. While true, onConnected skips the parameter query and
     * onDisconnected skips the 20 s notice timer.
     */
    private boolean firstStart = false;
    private boolean resumeFlagB = false;
    /**
     * Set in onCreate so that schedulePendingHide posts hideTrackRunnable only once.
     * resetFlightFlags clears it.
     */
    private boolean pendingResume = false;
    /**
     * Ensures showStartupDialogs creates the server message helper and the first language loader
     * only once.
     */
    private boolean firstRun = true;
    /**
     * connectFlag and disconnectFlag alternate in handleEvent(EventCenter). A disconnect is acted
     * on once per connection, and that is also where lowVoltageShown is cleared.
     */
    private boolean connectFlag = true;
    private boolean disconnectFlag = true;
    boolean stateFlagA = false;
    boolean stateFlagB = false;
    boolean stateFlagC = false;
    /**
     * Mode from event 108, mirrored into FlightState.status. onDisconnected resets both to 0.
     */
    public int selectedMode = 0;
    /**
     * Control layout: 1 is the sensor layout, 3 the safe-rocker layout, anything else the touch
     * sticks. It stays -1 until initControllers reads the stored value.
     */
    private int operateMode = -1;
    /**
     * Posted 20 s after start by schedulePendingHide. onConnected removes it, so the no-drone
     * notice is not shown if a drone connects in time.
     */
    Runnable hideTrackRunnable = new Runnable() {
        @Override
        public void run() {
            if (MarkCameraActivity.this.presenter != null) {
                MarkCameraActivity.this.presenter.showBlackphoneNotice();
            }
        }
    };
    /**
     * Edge flag for handleOrbitRotation. The popup opens only when the rotate bit turns on.
     */
    private boolean orbitRotationActive = false;
    private final int defaultMode;
    /**
     * Toggled by events 400 and 401 in handleEvent(int, Object). checkControlState and
     * handleBaseInfo read it when they decide whether to drop a DbUS1 link.
     */
    private boolean modeLocked;
    /**
     * Toggled by events 400 and 401 in handleEvent(EventCenter). While set, event 160 refuses a
     * new Bluetooth device with a toast.
     */
    private boolean bluetoothRcActive;
    private boolean pausedFlag;
    /**
     * Blocks playVideoExpandAnimation from starting a second run once set.
     */
    private boolean videoAnimating;
    /**
     * Handler kept apart from mainHandler. It hides the face boxes 400 ms after event 227.
     */
    Handler faceHandler;
    /**
     * Seconds left before the automatic return home. It runs 10 down to 0, and each reset puts it
     * back to 10.
     */
    private int lowBatteryCountdown;
    /**
     * Service connection used by bindService in event 160, and again by unbindService on GATT
     * disconnect and in onDestroy.
     */
    private final ServiceConnection bluetoothConnection;
    /**
     * Fixed values 0 to 7 set in the constructor. onBatteryState maps a state equal to slotIndexN
     * to notice 115 + N.
     */
    int slotIndex0;
    int slotIndex1;
    int slotIndex2;
    int slotIndex3;
    int slotIndex4;
    int slotIndex5;
    int slotIndex6;
    int slotIndex7;

    public MarkCameraActivity() {
        defaultMode = 0;
        modeLocked = false;
        bluetoothRcActive = false;
        pausedFlag = false;
        videoAnimating = false;
        faceHandler = new Handler();
        lowBatteryCountdown = 10;
        // On bind, initialises the service and connects to bluetoothAddress, which event 160 sets
        // before binding. Service loss clears the field, so the next device pick binds again.
        bluetoothConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                LogUtils.d("bluedata", "\u521b\u5efa\u7ed1\u5b9a\u670d\u52a1");
                MarkCameraActivity.this.bluetoothService = ((BluetoothLeService.BleBinder) binder).getService();
                MarkCameraActivity.this.bluetoothService.initialize();
                MarkCameraActivity.this.bluetoothService.connect(MarkCameraActivity.this.bluetoothAddress);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                MarkCameraActivity.this.bluetoothService = null;
            }
        };
        slotIndex0 = 0;
        slotIndex1 = 1;
        slotIndex2 = 2;
        slotIndex3 = 3;
        slotIndex4 = 4;
        slotIndex5 = 5;
        slotIndex6 = 6;
        slotIndex7 = 7;
    }

    /**
     * Checks whether the selected remote control matches the connected device type.
     */
    private boolean checkControlState() {
        // A null status or "none" means no remote has been chosen yet; onDestroy writes "none". In
        // both cases every event skips the per-code switch.
        if (DroneConfig.lastStatus == null) {
            return false;
        }
        if ("none".equals(DroneConfig.lastStatus)) {
            return false;
        }
        // Pairs each status with a deviceType: empty or DbUS1 with 1, HESPER with 2, DbUS2 with 3.
        // A mismatch returns false, so handleEvent(EventCenter) stops after its own cases. The
        // first mismatch also shows an error dialog and disconnects.
        switch (DroneConfig.lastStatus) {
            case "":
            case "DbUS1":
                if (!modeCheckShown && LsDevChooseFragment.deviceType != 1) {
                    modeCheckShown = true;
                    presenter.showErrorDialog(R.string.check_take_control, 0);
                    disconnectDevice();
                    return false;
                }
                // With modeLocked set, isEnabledFlag off and isDroneLinked on, a DbUS1 link is
                // dropped. isDroneLinked is cleared first, so this branch fires once.
                if (!DroneConfig.isEnabledFlag && modeLocked && LsDevChooseFragment.deviceType == 1 && DroneConfig.isDroneLinked) {
                    DroneConfig.isDroneLinked = false;
                    disconnectDevice();
                    return false;
                }
                if (LsDevChooseFragment.deviceType != 1) {
                    return false;
                }
                break;
            case "HESPER":
                if (!modeCheckShown && LsDevChooseFragment.deviceType != 2) {
                    modeCheckShown = true;
                    presenter.showErrorDialog(R.string.check_hesper_control, 1);
                    disconnectDevice();
                    return false;
                }
                if (LsDevChooseFragment.deviceType != 2) {
                    return false;
                }
                // HESPER without modeLocked returns early. When linked it leaves the calibration
                // popup shown, instead of reaching the code at the end that hides it.
                if (!modeLocked) {
                    if (DroneConfig.isDroneLinked && view_cali_pop.getVisibility() == View.GONE) {
                        view_cali_pop.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                break;
            case "DbUS2":
                if (!modeCheckShown && LsDevChooseFragment.deviceType != 3) {
                    modeCheckShown = true;
                    presenter.showErrorDialog(R.string.check_mark_control, 2);
                    disconnectDevice();
                    return false;
                }
                if (LsDevChooseFragment.deviceType != 3) {
                    return false;
                }
                break;
            // Any other status value lets every event through unchanged.
            default:
                return true;
        }
        // Reached for a matching remote. It hides the calibration popup in case an earlier HESPER
        // pass had shown it.
        if (view_cali_pop.getVisibility() == View.VISIBLE) {
            view_cali_pop.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Posts event 162 with no data. postRemoteTriggerState posts the same code with a Boolean.
     */
    private void postRemoteTriggerEvent() {
        EventBus.getDefault().post(new EventCenter<>(162));
    }

    /**
     * Runs only while isCameraReady is off. The first call also creates the server message helper
     * and a language loader with true; every call, including the first, creates a loader with
     * false.
     */
    private void showStartupDialogs() {
        if (!DroneConfig.isCameraReady) {
            if (firstRun) {
                new RemoteLanguageLoader(this, true);
                new ShowServerMessageUtil(this);
                firstRun = false;
            }
            new RemoteLanguageLoader(this, false);
        }
    }

    /**
     * Puts the short video panel into its running state after a reconnect in flyMode 16. Unlike
     * showShortVideoPanel, the lock row and duration picker stay hidden and the single-click icon
     * shows level 2.
     */
    private void enterShortVideoMode() {
        DroneConfig.isSettingsOpen = true;
        DroneConfig.isHovering = true;
        newShrotVideo.setVisibility(View.VISIBLE);
        cameraTakePhoto.setVisibility(View.GONE);
        rlVideoTime.setVisibility(View.VISIBLE);
        ivShortVideoTime.setVisibility(View.INVISIBLE);
        rlLockUnlock.setVisibility(View.INVISIBLE);
        singleClick.setVisibility(View.VISIBLE);
        singleClick.setImageLevel(2);
        rlTakeOff.setVisibility(View.INVISIBLE);
        tvVideoTime.setText("00.0");
        UiUtils.animateOut(cameraLeft, cameraRight, cameraBottom);
    }

    /**
     * Called for event 78. It shows the surface at once and waits 2 s before enabling flight
     * controls, hiding the start background and loading the newest thumbnail.
     */
    private void showPreviewAfterDelay() {
        glSurfaceView.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can fire after the activity has closed, so it checks activityRef
                // for destroyed or finishing first.
                if (activityRef != null && !activityRef.isDestroyed()) {
                    if (activityRef.isFinishing()) {
                        return;
                    }
                    setFlightControlsEnabled(true);
                    if (mainPageBg != null) {
                        mainPageBg.setVisibility(View.GONE);
                    }
                    FileUtils.loadLatestThumbnail(getSmallPic);
                }
            }
        }, 2000L);
    }

    /**
     * One-shot, because pendingResume is cleared on first use. The first call after onCreate posts
     * hideTrackRunnable for 20 s, and later calls do nothing until onCreate sets the flag again.
     */
    private void schedulePendingHide() {
        if (pendingResume) {
            pendingResume = false;
            mainHandler.postDelayed(hideTrackRunnable, 20000L);
        }
    }

    /**
     * Splits the status byte: bits 0-1 go to FlightState.mode, bit 3 to frameCount, bit 4 to
     * statusFlagOne. For example 0x19 (0001 1001) gives mode 1, frameCount 1 and flag 1. Shifting
     * a negative byte sign-extends it, but the & 1 masks keep each result at 0 or 1.
     */
    private void applyStatusByte(byte b) {
        FlightState.mode = b & 3;
        statusFlagOne = b >> 4 & 1;
        DroneConfig.frameCount = b >> 3 & 1;
        presenter.updateSignalState(statusFlagOne);
    }

    /**
     * cameraBottom always copies the right panel visibility; it has no argument of its own.
     */
    private void setTopPanelVisibility(int sensorVis, int leftVis, int rightVis) {
        rlSensorTouchArea.setVisibility(sensorVis);
        cameraLeft.setVisibility(leftVis);
        cameraRight.setVisibility(rightVis);
        cameraBottom.setVisibility(rightVis);
    }

    /**
     * Runs only after handleEvent(EventCenter) has done its own cases and checkControlState has
     * returned true. Each case casts data to the type its sender posts, so a wrong type throws
     * ClassCastException.
     */
    private void handleEvent(int code, Object data) {
        switch (code) {
            case 1:
                presenter.resetAll();
                return;
            case 2:
                // Case 2 is handled only while pauseStateA is set, and it arms case 8. Repeated
                // connect events therefore reach the presenter once.
                if (pauseStateA) {
                    pauseStateA = false;
                    pauseStateB = true;
                    presenter.onNetworkConnected();
                }
                return;
            case 8:
                // Disconnect also empties the notice list and stops the low-battery blink. It then
                // arms case 2 again.
                if (pauseStateB) {
                    pauseStateB = false;
                    pauseStateA = true;
                    presenter.onNetworkDisconnected();
                    presenter.clearList();
                    BlinkIndicator.getInstance().stop();
                }
                return;
            case 18:
                presenter.onDataResult((ResultModel) data);
                return;
            case 19:
                presenter.onRecordStarted((ResultModel) data);
                return;
            case 20:
                presenter.onPhotoTimeResult(data);
                return;
            case 21:
                presenter.onStopRecordResult((ResultModel) data);
                return;
            case 23:
                return;
            case 28:
                presenter.loadPhotoNum();
                return;
            case 30:
                VibratorUtils.setEnabled((Boolean) data);
                return;
            case 35: {
                // Telemetry packet. A visible track is cancelled once the battery drops below 10,
                // before mode and voltage are stored.
                FlyControllerEntity param = (FlyControllerEntity) data;
                updateFlyInfo(param);
                batteryPercent = param.batteryPercentage;
                if (trackOverlay.getVisibility() == View.VISIBLE && batteryPercent < 10) {
                    cancelTracking();
                }
                flyVoltage = param.flyControlVoltage;//飞控电压
                flyMode = param.currentFlyMode;//飞行模式
                presenter.onFlyModeChanged(param);
                return;
            }
            case 39:
                presenter.onRecordPrepared((ResultModel) data);
                return;
            case 40:
                presenter.loadPhotoParams();
                UmengAnalytics.onPreviewResolution(CameraBaseParamModel.getInstance().FPV);
                return;
            case 41:
                videoDecoder.cleadOldStream();
                return;
            case 69:
                stopShortVideo();
                return;
            case 73:
                handleBaseInfo((ResultModel) data);
                return;
            case 78:
                AppConstants.isPreviewReady = true;
                showPreviewAfterDelay();
                return;
            case 79:
                presenter.onSignalResult((ResultModel) data);
                return;
            case 81:
                // true opens the short video panel. false returns to video or photo mode according
                // to isLogoutPending, which showVideoMode sets and showPhotoMode clears.
                if ((Boolean) data) {
                    showShortVideoPanel();
                    return;
                }
                if (DroneConfig.isLogoutPending) {
                    showVideoMode();
                    return;
                }
                showPhotoMode();
                return;
            case 82:
                onModeChanged((Byte) data);
                return;
            case 85:
                if (((ResultModel) data).result) {
                    presenter.checkStorageFull();
                }
                return;
            case 87:
                presenter.setPhotoMute(data);
                return;
            case 89:
                onRecordStopped();
                return;
            case 93:
                if (rlSensorTouchArea == null) {
                    return;
                }
                rlSensorTouchArea.setVisibility(View.VISIBLE);
                return;
            case 94:
                // Resends the last warning with its bits cleared, which lets the warning bar fall
                // back to its normal text.
                if (lastWarning != null) {
                    lastWarning.warning = 0;
                    updateWarningBar(lastWarning);
                }
                return;
            case 96:
                // Leaves the short video panel only while linked with the panel open, then leaves
                // any orbit through exitCurrentMode.
                if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
                    exitShortVideoPanel();
                }
                exitCurrentMode();
                return;
            case 97:
                FileUtils.loadLatestThumbnail(getSmallPic);
                return;
            case 107:
                handleWarningData((ZOWarningMdel) data);
                return;
            case 108:
                // The chained assignment stores the same value in selectedMode and
                // FlightState.status.
                FlightState.status = selectedMode = (Integer) data;
                return;
            case 110:
                pendingAction = (String) data;
                showAdvanceMode();
                return;
            case 114:
                // Stores the new layout mode, then rebuilds the controllers unless
                // AppConstants.isConnected is set, so the new mode picks the layout.
                operateMode = (Integer) data;
                if (!AppConstants.isConnected) {
                    initRockerControllers();
                }
                rlSensorTouchArea.setVisibility(View.VISIBLE);
                return;
            case 118:
                if (!firstStart) {
                    showStartupDialogs();
                }
                return;
            case 121:
                showOtaUpgrade(false);
                return;
            case 126:
                applyStatusByte((Byte) data);
                return;
            case 131:
                // Rereads firstStart before the startup dialogs and the one-shot 20 s timer, then
                // starts the drone parameter query.
                firstStart = UiUtils.isFirstStart(this);
                presenter.resetFlightSettings();
                showStartupDialogs();
                schedulePendingHide();
                application.uavParaManager.startQuery();
                return;
            case 132:
                // Recorder mode follows the length: 30 s gives 3, 60 s gives 4, and any other
                // value (10 s) gives 2. Nothing starts while isShortVideoEnabled is off.
                if (DroneConfig.isShortVideoEnabled) {
                    if (shortVideoSeconds == 30) {
                        recordTimer.start(3);
                        return;
                    }
                    if (shortVideoSeconds == 60) {
                        recordTimer.start(4);
                        return;
                    }
                    recordTimer.start(2);
                }
                return;
            case 133:
                // true maps to 0 (orbit preparation) and false to 1 (leave the orbit without
                // landing). Event 146 uses 2, which leaves and lands.
                handleTrackCommand(!((Boolean) data) ? 1 : 0);
                return;
            case 136:
                // Opens the orbit overlay in setMode(false) and disables the top controls until
                // finishOrbit re-enables them. isAutoSave arms the one-shot agree dialog in
                // showAgreeDialog.
                if ((Boolean) data) {
                    DroneConfig.isAutoSave = true;
                    hideCameraPanels();
                    trackOverlay.setVisibility(View.VISIBLE);
                    trackOverlay.setMode(false);
                    llOrbitTrackBtn.setVisibility(View.VISIBLE);
                    setTopControlsEnabled(false);
                }
                return;
            case 140:
                finishOrbit();
                return;
            case 145:
                // errorCode 1 marks orbit preparation. exitOrbit posts notice 112 only when it
                // still holds that value.
                DroneConfig.errorCode = 1;
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 110);
                return;
            case 146:
                handleTrackCommand(2);
                return;
            case 148:
                showOtaUpgrade(true);
                return;
            case 156:
            case 157:
                cancelTracking();
                return;
            case 160: {
                // Refused while Bluetooth remote mode is on. The first device binds the service,
                // and onServiceConnected connects. Later picks reuse the bound service and connect
                // directly.
                if (bluetoothRcActive) {
                    UiUtils.showToast(getString(R.string.blue_rc_tip1));
                    return;
                }
                BluetoothDevice device = (BluetoothDevice) data;
                bluetoothAddress = device.getAddress();
                LogUtils.d("bluedata", "\u8fde\u63a5\u5730\u5740" + bluetoothAddress);
                DroneConfig.bluetoothName = device.getName();
                if (bluetoothService == null) {
                    bindService(new Intent(this, BluetoothLeService.class), bluetoothConnection, Context.BIND_AUTO_CREATE);
                    return;
                }
                bluetoothService.connect(bluetoothAddress);
                return;
            }
            case 161: {
                Intent intent = (Intent) data;
                String action = intent.getAction();
                // Intents from the LE service are told apart by their action string.
                if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                    DroneConfig.isBluetoothConnected = true;
                    LogUtils.d("bluedata", "\u84dd\u7259\u5df2\u7ecf\u8fde\u63a5");
                    // While the LE remote is connected, all on-screen stick layouts are hidden and
                    // the heartbeat starts.
                    hideAllControlLayouts();
                    startBluetoothHeartbeat();
                    return;
                }
                if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                    // Disconnect cancels the heartbeat before closing, and rebuilds the stick
                    // controllers unless AppConstants.isConnected is set. It then unbinds, so the
                    // next device pick binds again.
                    ThreadPoolManager.getInstance().cancelSchedule();
                    DroneConfig.isBluetoothConnected = false;
                    if (bluetoothService != null) {
                        bluetoothService.disconnect();
                        bluetoothService.close();
                    }
                    LogUtils.d("bluedata", "\u84dd\u7259\u65ad\u5f00\u8fde\u63a5");
                    if (!AppConstants.isConnected) {
                        initRockerControllers();
                    }
                    if (bluetoothService != null) {
                        unbindService(bluetoothConnection);
                        bluetoothService = null;
                    }
                    return;
                }
                if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    // Discovery hands every GATT service to discoverCharacteristics to enable
                    // notifications on the notify characteristic.
                    discoverCharacteristics(bluetoothService.getSupportedGattServices());
                    return;
                }
                if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                    byte[] bytes = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                    // packets start with '$' and end with '#'
                    if (bytes != null && bytes.length > 2 && bytes[0] == 36 && bytes[bytes.length - 1] == 35) {
                        // Type 1 carries sticks: bytes 2 to 5 hold four channels in tens, so 150
                        // becomes 1500. A channel past the end of a short packet defaults to 1500;
                        // for example, a 4-byte packet gives channel1 from byte 2 and leaves the
                        // rest at 1500.
                        if (bytes[1] == 1) {
                            int channel1 = bytes.length > 3 ? (bytes[2] & 0xff) * 10 : 1500;
                            int channel2 = bytes.length > 4 ? (bytes[3] & 0xff) * 10 : 1500;
                            int channel3 = bytes.length > 5 ? (bytes[4] & 0xff) * 10 : 1500;
                            int channel4 = bytes.length > 6 ? (bytes[5] & 0xff) * 10 : 1500;
                            if (DroneConfig.isDroneLinked) {
                                // Channels 2 and 4 are mirrored around 1500 before sending, so
                                // 1200 becomes 1800 and 1500 stays 1500. Sticks are forwarded only
                                // while isDroneLinked is set.
                                application.uavParaManager.setRightRocker(channel3, 3000 - channel4);
                                application.uavParaManager.setLeftRocker(channel1, 3000 - channel2);
                            }
                            // Bytes from index 8 on may hold a second framed command, with the
                            // same start and end markers. Its type byte at index 1 is dispatched
                            // like the top-level types. Bytes 6 and 7 are not read.
                            if (bytes.length > 8) {
                                byte[] command = Arrays.copyOfRange(bytes, 8, bytes.length);
                                LogUtils.d("bluedata", "\u5176\u4ed6\u547d\u4ee4" + Arrays.toString(command));
                                if (command != null && command.length > 2 && command[0] == 36 && command[command.length - 1] == 35) {
                                    // Type 2 posts trigger state true and type 32 posts false,
                                    // only while linked.
                                    if (command[1] == 2) {
                                        if (DroneConfig.isDroneLinked) {
                                            LogUtils.d("bluedata", "\u8d77\u98de\u964d\u843d" + Arrays.toString(bytes));
                                            postRemoteTriggerState(true);
                                        }
                                    } else if (command[1] == 32) {
                                        if (DroneConfig.isDroneLinked) {
                                            LogUtils.d("bluedata", "\u8d77\u98de\u964d\u843d" + Arrays.toString(bytes));
                                            postRemoteTriggerState(false);
                                        }
                                    } else if (command[1] == 3) {
                                        // Type 3 needs a fourth byte. Value 1 switches to photo
                                        // mode and presses the shutter at most once per 2 s, and
                                        // not while isTakeoffReady is set. Value 16 switches to
                                        // video and toggles recording. Both need a linked drone
                                        // that is not paused.
                                        if (command.length > 3) {
                                            LogUtils.d("bluedata", "\u62cd\u7167\u5f55\u50cf " + Arrays.toString(bytes));
                                            if (DroneConfig.isDroneLinked && !DroneConfig.isPaused) {
                                                if (command[2] == 1) {
                                                    if (!DroneConfig.isTakeoffReady && !UiUtils.isFastClick(2000L)) {
                                                        setCameraTakePhoto();
                                                        presenter.onTakePhotoClick();
                                                    }
                                                } else if (command[2] == 16) {
                                                    setTakeVideo();
                                                    setVideoRecording();
                                                }
                                            }
                                        }
                                    } else if (command[1] == 34) {
                                        postRemoteTriggerEvent();
                                    }
                                }
                            }
                            LogUtils.d("bluedata", "\u6447\u6746\u547d\u4ee4" + Arrays.toString(bytes));
                        } else if (bytes[1] == 2) {
                            if (!DroneConfig.isDroneLinked) {
                                return;
                            }
                            postRemoteTriggerState(true);
                            LogUtils.d("bluedata", "\u8d77\u98de\u964d\u843d" + Arrays.toString(bytes));
                        } else if (bytes[1] == 32) {
                            if (!DroneConfig.isDroneLinked) {
                                return;
                            }
                            postRemoteTriggerState(false);
                            LogUtils.d("bluedata", "\u8d77\u98de\u964d\u843d" + Arrays.toString(bytes));
                        } else if (bytes[1] == 3) {
                            if (bytes.length > 3) {
                                LogUtils.d("bluedata", "\u62cd\u7167\u5f55\u50cf " + Arrays.toString(bytes));
                                if (DroneConfig.isDroneLinked && !DroneConfig.isPaused) {
                                    if (bytes[2] == 1) {
                                        if (!DroneConfig.isTakeoffReady && !UiUtils.isFastClick(2000L)) {
                                            setCameraTakePhoto();
                                            presenter.onTakePhotoClick();
                                        }
                                    } else if (bytes[2] == 16) {
                                        setTakeVideo();
                                        setVideoRecording();
                                    }
                                }
                            }
                        } else if (bytes[1] == 34) {
                            postRemoteTriggerEvent();
                        }
                    }
                }
                return;
            }
            case 163:
                // Sends the Wi-Fi details to the remote only while linked; otherwise a toast asks
                // the user to connect the drone.
                if (DroneConfig.isDroneLinked) {
                    sendWifiInfoToBluetooth();
                } else {
                    UiUtils.showToast(getString(R.string.please_connect_uav));
                }
                LogUtils.d("bluedata", "\u53d1\u9001ssid=" + getWifiSsid());
                return;
            case 164:
                LogUtils.d("bluedata", "\u4e3b\u52a8\u65ad\u5f00\u84dd\u7259\u8fde\u63a5");
                if (bluetoothService != null) {
                    bluetoothService.disconnect();
                }
                return;
            case 165:
                LogUtils.d("VRMode", "\u8bbe\u7f6eVR\u6210\u529f" + data);
                // Event 165 passes a Boolean straight to setVrMode.
                setVrMode(data);
                return;
            case 167:
                // Cases 167 and 420 apply the same checks. A photo needs a linked drone, an
                // enabled shutter and isTakeoffReady off, and it switches to photo mode before
                // pressing the shutter.
                if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled() && !DroneConfig.isTakeoffReady) {
                    setCameraTakePhoto();
                    setCameraTakePhotoOP();
                }
                return;
            case 168:
            case 169:
                // Cases 168, 169 and 421 switch to video and toggle recording while the shutter
                // button is enabled.
                if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled()) {
                    setTakeVideo();
                    setVideoRecording();
                }
                return;
            case 170:
                exitAdvanceMode();
                return;
            case 205:
                showDroneFtpUpgrade();
                return;
            case 207:
                presenter.onTrackZoneData(data, tracking);
                return;
            case 208:
                presenter.onFaceTrackData(data, tracking);
                return;
            case 209:
                buttonToFlyinfo.setVisibility(View.VISIBLE);
                return;
            case 215:
                // Restarts the decoder for a new video port in a fixed order: stop the thread,
                // reset the port, then init again.
                videoDecoder.stopThread();
                application.uavParaManager.resetVideoPort();
                videoDecoder.init(application);
                LogUtils.d("Heartbeat", "//\u91cd\u65b0\u8bbe\u7f6e\u89c6\u9891\u7aef\u53e3");
                return;
            // 400 and 401 flip modeLocked. handleEvent(EventCenter) also uses 400 to start Bluetooth RC mode, which
            // stops the on-screen stick data.
            case 400:
                if (!modeLocked) {
                    modeLocked = true;
                    showTouchOnlyLayout();
                    presenter.onActivityPaused();
                }
                return;
            case 401:
                if (modeLocked) {
                    modeLocked = false;
                    presenter.refreshCamera();
                }
                return;
            case 420:
                if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled() && !DroneConfig.isTakeoffReady) {
                    setCameraTakePhoto();
                    setCameraTakePhotoOP();
                }
                return;
            case 421:
                LogUtils.i("CODE_RC_TAKE_VIDEO", "CODE_RC_TAKE_VIDEO");
                if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled()) {
                    setTakeVideo();
                    setVideoRecording();
                }
                return;
            default:
                return;
        }
    }

    private void updateFlyInfo(FlyControllerEntity entity) {
        // Distance arrives as two bytes combined as high*256 + low; for example, high 1 and low 44
        // give 300 m. The value is stored in DroneConfig.heading, and text and bar show it only
        // with isDebugMode; otherwise they show a fixed string and 0.
        int byte1 = entity.distanceFromStartPointLowBit;
        int distance = entity.distanceFromStartPointHighBit * 256 + byte1;
        DroneConfig.heading = distance;
        if (AppFlags.isDebugMode) {
            tvUavDis.setText(String.valueOf(distance + "m"));
            tvUavDis1.setText(String.valueOf(distance + "m"));
            tvUavDis2.setText(String.valueOf(distance + "m"));
            if (distanceProgress.getProgress() != Math.abs(distance)) {
                distanceProgress.setProgress(Math.abs(distance));
            }
        } else {
            tvUavDis.setText(getString(R.string.about_uav_version));
            tvUavDis1.setText(getString(R.string.about_uav_version));
            tvUavDis2.setText(getString(R.string.about_uav_version));
            distanceProgress.setProgress(Math.abs(0));
        }
        // Heights above 120 m are shown as the fixed string and stored as altitude 0. For example,
        // 35.5 shows "35.5m" and sets the bar to 35.
        heightMeters = NetworkUtils3.formatHeight(entity.height);
        LogUtils.d("locationType", "height:" + heightMeters);
        if (heightMeters <= 120.0) {
            DroneConfig.altitude = heightMeters;
            tvUavHeight.setText(String.valueOf(heightMeters + "m"));
            tvUavHeight1.setText(String.valueOf(heightMeters + "m"));
            tvUavHeight2.setText(String.valueOf(heightMeters + "m"));
            // The bar is written only when its value changes. The early returns end the method,
            // because nothing follows.
            if (highProgress.getProgress() == Math.abs((int) heightMeters)) {
                return;
            }
            highProgress.setProgress(Math.abs((int) heightMeters));
        } else {
            DroneConfig.altitude = 0.0;
            tvUavHeight.setText(getString(R.string.about_uav_version));
            tvUavHeight1.setText(getString(R.string.about_uav_version));
            tvUavHeight2.setText(getString(R.string.about_uav_version));
            if (highProgress.getProgress() == Math.abs(0)) {
                return;
            }
            highProgress.setProgress(Math.abs(0));
        }
    }

    private void handleBaseInfo(ResultModel model) {
        // On success it parses the base info from offset 7 and stores the controller MAC under
        // "FlightID" before ensuring a flight record.
        if (model.result) {
            DroneConfig.isBaseInfoReceived = true;
            FlightBaseInfoModel.getInstance().setBaseInfo((byte[]) model.data, 7);
            SpHelper.put(MyApplication.getAppContext(), "FlightID", FlightBaseInfoModel.getInstance().MAC);
            FlightStatistics.ensureFlightRecord();
            // Same drop rule as in checkControlState for a DbUS1 remote with modeLocked on and
            // isEnabledFlag off. lastStatus is written back after disconnectDevice.
            if (!DroneConfig.isEnabledFlag && modeLocked && LsDevChooseFragment.deviceType == 1 && DroneConfig.lastStatus.equals("DbUS1")) {
                disconnectDevice();
                DroneConfig.lastStatus = "DbUS1";
            }
        }
    }

    private void handleWarningData(ZOWarningMdel warningModel) {
        // Runs for each warning packet. It stores telemetry fields, runs edge-triggered notices on
        // flyState and backState, then refreshes the warning bar, blink icon, storage mode and
        // forbidden-area check.
        lastWarning = warningModel;
        flyState = warningModel.flyState;//当前飞行状态
        opticalFlowState = warningModel.backOptiflow;//光流状态
        byte locationState = warningModel.locationState;//定位状态
        int eisState = warningModel.eisState;
        // Bit 0x20 of locationState is copied into AppConstants.isRecording.
        if ((locationState & 0x20) > 0) {
            AppConstants.isRecording = true;
        } else {
            AppConstants.isRecording = false;
        }
        int backHeight = warningModel.backHeight;//返航高度
        backState = warningModel.backState;//返航数据
        orbitRadius = warningModel.targetOrbitRadius;//环绕半径
        // motorState is bit 1 of someFlagBit and is only passed to checkAgps.
        int motorState = warningModel.someFlagBit >> 1 & 1;
        // The Wi-Fi icon is enabled only for flyState values other than 0, 2, 3 and 4.
        if (flyState != 0 && flyState != 2 && flyState != 3 && flyState != 4) {
            wifiSignal.setEnabled(true);
        } else {
            wifiSignal.setEnabled(false);
        }
        // Entering flyState 2 posts notice 100 once. Leaving it for any state other than 1 posts
        // 101 further down and re-arms this check.
        if (flyState == 2 && !followStarted) {
            followStarted = true;
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 100);
        }
        // After a landing-state spell, reaching state 1 below 1 m posts 104 unless returning home,
        // and reaching state 4 posts 105. Both clear the flag.
        if (landingWarningActive && flyState == 1 && heightMeters < 1.0) {
            landingWarningActive = false;
            if (!backHomeActive) {
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 104);
            }
        }
        if (landingWarningActive && flyState == 4) {
            landingWarningActive = false;
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 105);
        }
        if (backHomeActive && flyState == 1) {
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 107);
        }
        // States 3, 5, 6, 7 and 8 set landingWarningActive, posting 103 on entry unless returning
        // home. Any other state clears it without a notice.
        if (flyState != 3 && flyState != 5 && flyState != 6 && flyState != 7 && flyState != 8) {
            landingWarningActive = false;
        } else if (!landingWarningActive) {
            landingWarningActive = true;
            if (!backHomeActive) {
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 103);
            }
        }
        // A return-home spell ends when backState leaves 2 and flyState is neither 3 nor 1,
        // posting 108 once.
        if (backHomeActive && backState != 2 && flyState != 3 && flyState != 1) {
            backHomeActive = false;
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 108);
        }
        // backState 2 starts a spell and posts 106 once. Outside state 3, any other value clears
        // the flag silently.
        if (backState == 2) {
            if (!backHomeActive) {
                backHomeActive = true;
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 106);
            }
        } else if (flyState != 3) {
            backHomeActive = false;
        }
        if (followStarted && flyState != 2 && flyState != 1) {
            followStarted = false;
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 101);
        }
        // Bit 7 of backState drives the rotation popup. It and the radius tip are read only while
        // orbitState is 2.
        int orbitRotateState = (backState & 0x80) >> 7;
        if (DroneConfig.orbitState == 2) {
            handleOrbitRotation(orbitRotateState);
            showMeasuringTip(orbitRadius);
        }
        updateWarningBar(warningModel);
        updateWarningIcon(warningModel);
        updateEisState(warningModel);
        // Opens the forbidden-area dialog only on the ground (flyState 0) and only when the
        // distance crosses to 100 or below since the last packet.
        if (flyState == 0 && warningModel.forbidAreaDistence <= 100 && lastForbidDistance > 100) {
            showForbidAreaDialog();
        }
        lastForbidDistance = warningModel.forbidAreaDistence;
        presenter.onLandingNote(flyState);
        presenter.checkAgps(motorState, mainHandler);
    }

    private void setVrMode(Object data) {
        View hiddenView;
        // The assignment inside the condition stores the flag in DroneConfig.isCacheEnabled and
        // branches on it. true hides the four panels, shows the VR view and hides the calibration
        // popup; false restores the panels and hides the VR view.
        if (DroneConfig.isCacheEnabled = (Boolean) data) {
            cameraRight.setVisibility(View.GONE);
            cameraLeft.setVisibility(View.GONE);
            cameraBottom.setVisibility(View.GONE);
            cameraTop.setVisibility(View.GONE);
            vrModeView.setVisibility(View.VISIBLE);
            hiddenView = view_cali_pop;
        } else {
            cameraRight.setVisibility(View.VISIBLE);
            cameraLeft.setVisibility(View.VISIBLE);
            cameraBottom.setVisibility(View.VISIBLE);
            cameraTop.setVisibility(View.VISIBLE);
            hiddenView = vrModeView;
        }
        hiddenView.setVisibility(View.GONE);
    }

    private void showAgreeDialog(String message) {
        // isAutoSave is a one-shot guard. Event 136 sets it, and the first call here clears it, so
        // at most one agree dialog appears per orbit run. Agreeing ends the orbit.
        if (DroneConfig.isAutoSave) {
            DroneConfig.isAutoSave = false;
            confirmDialog = new MaterialDialogBuilderL(this)
                    .content(message)
                    .cancelable(false)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finishOrbit();
                        }
                    })
                    .show();
        }
    }

    private void discoverCharacteristics(List<BluetoothGattService> gattServices) {
        // Scans every characteristic of every service for NOTIFY_UUID. A readable one first turns
        // off the stored notify characteristic and is then read. One that notifies is stored and
        // gets notifications.
        if (gattServices == null) {
            return;
        }
        LogUtils.v("bluedata", "gattServices" + gattServices.size());
        for (BluetoothGattService gattService : gattServices) {
            LogUtils.v("bluedata", null);
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            LogUtils.v("bluedata", "SampleGattAttributes.READ_CHAR_UUID");
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                if (characteristic.getUuid().toString().equals(BleGattAttributes.NOTIFY_UUID.toString())) {
                    LogUtils.v("bluedata", "SampleGattAttributes.READ_CHAR_UUID");
                    int properties = characteristic.getProperties();
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        if (notifyCharacteristic != null) {
                            bluetoothService.setCharacteristicNotification(notifyCharacteristic, false);
                            notifyCharacteristic = null;
                        }
                        bluetoothService.readCharacteristic(characteristic);
                        LogUtils.v("bluedata", "readCharacteristic");
                    }
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        notifyCharacteristic = characteristic;
                        bluetoothService.setCharacteristicNotification(characteristic, true);
                    }
                }
                LogUtils.v("bluedata", "Characteristic:" + characteristic.getUuid().toString());
            }
        }
    }

    private void startTracking() {
        // errorCode 2 marks an active track. stopTracking, finishOrbit and exitOrbit reset it to
        // 0.
        tracking = true;
        trackOverlay.setTracking(true);
        if (!DroneConfig.isCalibrating) {
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        }
        DroneConfig.errorCode = 2;
        presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 109);
        presenter.sendFrameCmd();
    }

    private void checkOrbitPrepare() {
        // isStabilized is a one-shot guard. It is cleared here and set again by exitOrbit, so a
        // second event 133 with true opens no second prepare popup.
        if (DroneConfig.isStabilized) {
            DroneConfig.isStabilized = false;
            hideCameraPanels();
            orbitPreparePop = new OrbitPreparePop(this, application);
            orbitPreparePop.showPop();
        }
    }

    private void resetPanels() {
        // Event 97 makes handleEvent(int, Object) reload the latest thumbnail. The sensor touch
        // area returns only while linked.
        EventBus.getDefault().post(new EventCenter<>(97));
        setTopPanelVisibility(DroneConfig.isDroneLinked ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE);
    }

    private void hideCameraPanels() {
        setTopPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
    }

    private void confirmTrackRect() {
        // Without a drawn rectangle (DroneConfig.isBluetoothOn, set in onRectSelected) it only
        // shows a toast. The default 0,0,1,1 keeps trackRect non-null. Orbit tracking starts only
        // if startTargetTrack accepts the rectangles.
        if (trackRect == null) {
            trackRect = new Rect(0, 0, 1, 1);
        }
        touchRect.left = 0;
        touchRect.right = glSurfaceView.getWidth();
        touchRect.top = 0;
        touchRect.bottom = glSurfaceView.getHeight();
        if (!DroneConfig.isBluetoothOn) {
            UiUtils.showToastRes(R.string.draw_target_rect);
            return;
        }
        if (application.uavParaManager.startTargetTrack(trackRect, touchRect)) {
            startOrbitTrack();
        }
    }

    private void showOrbitNextButton() {
        tvOrbitNext.setVisibility(View.VISIBLE);
        llOrbitTrackBtn.setVisibility(View.GONE);
        tvMeasuringDistance.setVisibility(View.GONE);
    }

    private void recordShortVideoEvent() {
        // Skipped while flyMode is already 16. Otherwise it applies the chosen length, hides the
        // picker and logs one analytics event for 10, 30 or 60 s.
        if (flyMode != 16) {
            presenter.applyMode(shortVideoSeconds);
            ivShortVideoTime.setVisibility(View.INVISIBLE);
            String eventName;
            if (shortVideoSeconds == 10) {
                eventName = "30shortvideo10s";
                UmengAnalytics.onEvent(eventName);
            } else if (shortVideoSeconds == 30) {
                eventName = "31shortvideo30s";
                UmengAnalytics.onEvent(eventName);
            } else if (shortVideoSeconds == 60) {
                eventName = "32shortvideo60s";
                UmengAnalytics.onEvent(eventName);
            }
        }
        LogUtils.debug("\u77ed\u89c6\u9891\uff1a \u5f00\u542fonLongClick " + shortVideoSeconds + " UavConstants.isShortVideoLocked: " + DroneConfig.isShortVideoLocked);
    }

    @SuppressLint("StringFormatMatches")
    private void tickLowBatteryCountdown() {
        // Runs once per second through message 10 on WeakActivityHandler. From 10, the tenth tick
        // reaches 0, resets the count to 10, dismisses the dialog and sends goHome; earlier ticks
        // repost message 10 one second later.
        lowBatteryCountdown--;
        lowBatteryCountdownText.setText(getString(R.string.low_battery_back_content, Integer.valueOf(lowBatteryCountdown)));
        if (lowBatteryCountdown == 0) {
            lowBatteryCountdown = 10;
            if (lowBatteryDialog != null) {
                lowBatteryDialog.dismiss();
            }
            lowBatteryDialog = null;
            application.uavParaManager.goHome();
            return;
        }
        mainHandler.sendEmptyMessageDelayed(10, 1000L);
    }

    private void cancelLowBatteryCountdown() {
        // Resets the count to 10 and dismisses the low-battery dialog; onDisconnected calls it.
        lowBatteryCountdown = 10;
        if (lowBatteryDialog != null) {
            lowBatteryDialog.dismiss();
            lowBatteryDialog = null;
        }
    }

    /**
     * Sends the phone's current Wi-Fi SSID and the password to the bluetooth remote control.
     */
    private void sendWifiInfoToBluetooth() {
        if (bluetoothService != null) {
            // An empty SSID sends nothing, including when no Wi-Fi info is available.
            String ssid = getWifiSsid();
            if (TextUtils.isEmpty(ssid)) {
                return;
            }
            // SSID packet layout: -16 (0xF0), then "SSID" and the name bytes, then -1 (0xFF). For
            // example, name "home" gives 8 payload bytes and a 10-byte packet.
            byte[] ssidBytes = ("SSID" + ssid).getBytes();
            byte[] ssidPacket = new byte[ssidBytes.length + 2];
            int index = 0;
            for (int i = 0; i < ssidPacket.length; i++) {
                if (i == 0) {
                    ssidPacket[i] = -16;
                } else if (i == ssidPacket.length - 1) {
                    ssidPacket[i] = -1;
                } else {
                    ssidPacket[i] = ssidBytes[i - 1];
                }
            }
            // The second packet uses the same framing with -15 (0xF1) as its first byte.
            byte[] passwordBytes = "PWDYOUR_WIFI_PASSWORD".getBytes();
            final byte[] passwordPacket = new byte[passwordBytes.length + 2];
            for (; index < passwordPacket.length; index++) {
                if (index == 0) {
                    passwordPacket[index] = -15;
                } else if (index == passwordPacket.length - 1) {
                    passwordPacket[index] = -1;
                } else {
                    passwordPacket[index] = passwordBytes[index - 1];
                }
            }
            LogUtils.v("bluedata", Arrays.toString(ssidPacket));
            bluetoothService.writeData(ssidPacket);
            // The second packet is written 100 ms after the first, through a new handler on the
            // calling thread. It is skipped if the service has been unbound in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MarkCameraActivity.this.bluetoothService != null) {
                        MarkCameraActivity.this.bluetoothService.writeData(passwordPacket);
                    }
                }
            }, 100L);
        }
    }

    private String getWifiSsid() {
        WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (connectionInfo == null) {
            return "";
        }
        // Android wraps an SSID that decodes as UTF-8 in double quotes, so the quotes are
        // stripped: "home" in quotes becomes home. Unquoted names pass through unchanged.
        String ssid = connectionInfo.getSSID();
        return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    private void sendFlightLimits() {
        // Speed levels 0, 1 and 2 map to 1, 3 and 6 for HESPER and to 5, 10 and 20 for DbUS2.
        // Other levels or remotes send 0. The fifth value is the protection setting for DbUS2 and
        // the nav light otherwise.
        int speedLevel = UavConfig.getSpeed();
        int speed;
        if (DroneConfig.lastStatus.equals("HESPER")) {
            if (speedLevel == 0) {
                speed = 1;
            } else if (speedLevel == 1) {
                speed = 3;
            } else if (speedLevel == 2) {
                speed = 6;
            } else {
                speed = 0;
            }
        } else if (DroneConfig.lastStatus.equals("DbUS2")) {
            if (speedLevel == 0) {
                speed = 5;
            } else if (speedLevel == 1) {
                speed = 10;
            } else if (speedLevel == 2) {
                speed = 20;
            } else {
                speed = 0;
            }
        } else {
            speed = 0;
        }
        LogUtils.v("Robin",
                "height = " + UavConfig.getHeight() + " distance = " + UavConfig.getDistance() + " speed = " + speed
                        + " backHeight = " + UavConfig.getBackHeight() + " navLight = " + UavConfig.getNavLight());
        if (DroneConfig.lastStatus.equals("DbUS2")) {
            application.uavParaManager.setFlightLimits(UavConfig.getHeight(), UavConfig.getDistance(), speed,
                    UavConfig.getBackHeight(), UavConfig.getProtection());
        } else {
            application.uavParaManager.setFlightLimits(UavConfig.getHeight(), UavConfig.getDistance(), speed,
                    UavConfig.getBackHeight(), UavConfig.getNavLight());
        }
    }

    /**
     * 初始化Recycleview
     */
    private void initRecyclerView() {
        // The list, adapter and view are handed to the presenter here, and later notice calls pass
        // them again.
        itemList = new ArrayList<>();
        itemAdapter = new RecycleViewAdapter(itemList, this);
        mRecyclerVIew.setAdapter(itemAdapter);
        mRecyclerVIew.setLayoutManager(new LinearLayoutManager(this));
        itemAnimator = new MyItemAnimator();
        itemAnimator.setAddDuration(500L);
        mRecyclerVIew.setItemAnimator(itemAnimator);
        listDivider = new DividerListItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        mRecyclerVIew.addItemDecoration(listDivider);
        presenter.bindList(itemList, mRecyclerVIew, itemAdapter);
        mRecyclerVIew.setClickable(false);
    }

    private void initDeviceState() {
        // Starts in photo mode, registers the network receiver and loads photo settings and counts
        // before scanning stored media.
        showPhotoMode();
        presenter.registerNetReceiver();
        presenter.resetState();
        presenter.loadPhotoParams();
        presenter.loadPhotoNum();
        presenter.applyVibration();
        FileUtils.scanPhotos(getApplicationContext());
        FileUtils.scanVideos(getApplicationContext());
    }

    private void initGuideView() {
        LogUtils.i("initGuideView", "firstStart =- " + firstStart);
        // Called from onAttachedToWindow. The guide images show only on first start, after the
        // language is applied.
        if (firstStart) {
            LocaleHelper.applyLanguage(getApplicationContext());
            GuideHelper.showGuide(this, R.mipmap.mark_help_first, R.mipmap.mark_help_second, R.mipmap.help_fly_3);
        }
    }

    private void initViews() {
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
        getSmallPic.setImageResource(R.mipmap.gallery_default);
        // The three warning texts are looked up by id rather than bound. They start red on the red
        // background until onWarningInfo recolours them.
        warningText = (TextView) findViewById(R.id.tv_warning);
        warningText1 = (TextView) findViewById(R.id.tv_warning1);
        warningText2 = (TextView) findViewById(R.id.tv_warning2);
        warningText.setSelected(true);
        warningText1.setSelected(true);
        warningText2.setSelected(true);
        top_bg_niv.setImageRes(R.mipmap.camera_top_red_bg);
        top_bg_niv1.setImageRes(R.mipmap.camera_top_red_bg);
        top_bg_niv2.setImageRes(R.mipmap.camera_top_red_bg);
        warningText.setTextColor(Color.RED);
        warningText1.setTextColor(Color.RED);
        warningText2.setTextColor(Color.RED);
        warningLayout = (LinearLayout) findViewById(R.id.layout_warning);
        // The "startFlightInfo" preference shows the flight info button at start; event 209 can
        // show it later.
        if ((Boolean) SpHelper.get(this, "startFlightInfo", Boolean.valueOf(false))) {
            buttonToFlyinfo.setVisibility(View.VISIBLE);
        }
    }

    private void initVideoDecoder() {
        // initGlSurface must run first, so that the renderer exists before setRender. SPS and PPS
        // parameters from the drone go straight to the decoder.
        initGlSurface();
        videoDecoder = application.videoDecoder;
        videoDecoder.setRender(renderer);
        videoDecoder.init(application);
        application.uavParaManager.setSpsPpsListener(new DataListener() {
            @Override
            public void onData(byte[] sps, byte[] pps) {
                MarkCameraActivity.this.videoDecoder.setPppsAndSps(sps, pps);
            }
        });
    }

    /**
     * gl 初始化
     */
    private void initGlRenderer() {
        renderer = new GLFrameRenderer(glSurfaceView);
        glSurfaceView.setRenderer(renderer);
        // Frames are drawn only when the renderer asks for them, not continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * The larger of screenHeight and screenWidth is always used as the width, so the surface is
     * laid out landscape. A tap on the video area expands it only while its width equals
     * videoWidth.
     */
    private void initGlSurface() {
        initGlRenderer();
        glSurfaceView.getHolder().addCallback(this);
        int width;
        int height;
        if (DroneConfig.screenHeight > DroneConfig.screenWidth) {
            width = DroneConfig.screenHeight;
            height = DroneConfig.screenWidth;
        } else {
            width = DroneConfig.screenWidth;
            height = DroneConfig.screenHeight;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        glSurfaceView.setLayoutParams(layoutParams);
        glSurfaceView.getHolder().addCallback(this);
        // Tapping the video area plays the expand animation and brings back the side panels.
        mFrameVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (glSurfaceView.getLayoutParams().width == videoWidth) {
                    playVideoExpandAnimation();
                    UiUtils.animateIn(cameraLeft, cameraRight, cameraBottom);
                }
            }
        });
    }

    private void initControllers() {
        // Reads the stored layout mode. bufferCount is 129 for mode 3 and 116 otherwise, set
        // before the controllers are built.
        operateMode = UavConfig.getOperateMode();
        DroneConfig.bufferCount = operateMode == 3 ? 129 : 116;
        initOneKeyFlyController();
        initRockerControllers();
    }

    private void initOneKeyFlyController() {
        // An earlier controller is unregistered before the new one attaches to the same buttons.
        if (oneKeyFlyController != null) {
            oneKeyFlyController.unregister();
            oneKeyFlyController = null;
        }
        oneKeyFlyController = new TakeoffController(application, activityRef, oneKeyTakeOff, land, emergencyHover);
        oneKeyFlyController.initClickListeners();
    }

    public void initRockerControllers() {
        // Called again by events 114 and 161, so each existing controller is stopped or released
        // before its replacement is created.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorModeController != null) {
            sensorModeController.stop();
            sensorModeController = null;
        }
        sensorModeController = new SomatosensoryController(application, activityRef, sensorManager, sensorModeMenu, sensorModeMenu2,
                rlSensorTouchHeight, rlSensorTouchHeight2, rlSensorModeMenuArea, rlSensorModeMenuArea2, mainSettings, getSmallPic,
                svControllLeft);
        sensorModeController.start();
        if (throttleController != null) {
            throttleController.release();
            throttleController = null;
        }
        throttleController = new RockerController(application, activityRef, rrlThrottleLeft, rrlThrottleRight, rvThrottleLeft, rvThrottleRight);
        throttleController.init();
        if (safeRockerController != null) {
            safeRockerController.unregister2();
            safeRockerController = null;
        }
        safeRockerController = new RockerController2(application, rsvLeft, rsvRight, activityRef);
        safeRockerController.setupRockers();
        // operateMode picks the layout after all three controllers are ready: 1 sensor, 3 safe
        // rocker, anything else touch sticks.
        if (operateMode == 1) {
            showRockerFlyLayout();
            return;
        }
        if (operateMode == 3) {
            showSafeRockerLayout();
            return;
        }
        showTouchRockerLayout();
    }

    /**
     * Layout for mode 1: sensor panel and sensor touch area visible, others gone.
     */
    private void showRockerFlyLayout() {
        LogUtils.d("M-a-p:", "initRockerFly-rlSensorMode.setVisibility(View.VISIBLE);");
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.VISIBLE);
        llRockerMode.setVisibility(View.GONE);
        rlSensorTouchArea.setVisibility(View.VISIBLE);
        safeRockerArea.setVisibility(View.GONE);
    }

    /**
     * Default layout: stick panel visible, sensor touch area gone.
     */
    private void showTouchRockerLayout() {
        LogUtils.d("M-a-p:", "initRockerFly-llRockerMode.setVisibility(View.VISIBLE);");
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerMode.setVisibility(View.VISIBLE);
        rlSensorTouchArea.setVisibility(View.GONE);
        safeRockerArea.setVisibility(View.GONE);
    }

    /**
     * Layout for mode 3: only the safe rocker area visible.
     */
    private void showSafeRockerLayout() {
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerMode.setVisibility(View.GONE);
        rlSensorTouchArea.setVisibility(View.GONE);
        safeRockerArea.setVisibility(View.VISIBLE);
        LogUtils.d("rocker", "initSafeRockerFly");
    }

    /**
     * Used while an LE remote is connected. Every stick layout is hidden, and the sensor touch
     * area keeps its state.
     */
    private void hideAllControlLayouts() {
        safeRockerArea.setVisibility(View.GONE);
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerMode.setVisibility(View.GONE);
    }

    /**
     * Used when event 400 locks the mode and by onConnected when AppConstants.isConnected is set.
     * Only the sensor touch area stays visible.
     */
    private void showTouchOnlyLayout() {
        LogUtils.d("M-a-p:", "setFuYangVisibleJust-\u6447\u6746\u4e0d\u53ef\u89c1&\u6ed1\u7aff\u53ef\u89c1");
        rlSensorMode.setVisibility(View.GONE);
        rlTouchMode.setVisibility(View.GONE);
        llRockerMode.setVisibility(View.GONE);
        rlSensorTouchArea.setVisibility(View.VISIBLE);
        safeRockerArea.setVisibility(View.GONE);
    }

    /**
     * Back does nothing while isDebugLogging is set or take-off is busy. With isDroneLinked set
     * it only opens the exit dialog, or a toast while the camera is ready. Otherwise the screen
     * finishes with flight controls disabled.
     */
    private void handleBackPressed() {
        if (DroneConfig.isDebugLogging) {
            return;
        }
        if (oneKeyFlyController != null && oneKeyFlyController.isTakingOff()) {
            return;
        }
        if (DroneConfig.isDroneLinked) {
            if (DroneConfig.isCameraReady) {
                UiUtils.showToastRes(R.string.quit_devices);
                return;
            }
            WarningUtil.getInstance().reset();
            WarningUtil.getInstance().reset();
            presenter.showExitConfirm();
            return;
        }
        // Unlinked back clears isCameraReady and disables flight controls before finishing.
        DroneConfig.isCameraReady = false;
        WarningUtil.getInstance().reset();
        WarningUtil.getInstance().reset();
        setFlightControlsEnabled(false);
        finish();
    }

    /**
     * Short video and orbit are left only when the screen is off, not on every pause. Event 141
     * then stops tracking through handleEvent(EventCenter).
     */
    private void handlePause() {
        LogUtils.debug("onPause");
        // Only a screen-off pause leaves short video and orbit; a pause from switching screens
        // does not.
        if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            LogUtils.debug("\u9501\u5c4f isScreenOn");
            if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
                exitShortVideoPanel();
            }
            exitCurrentMode();
            EventBus.getDefault().post(new EventCenter<>(141));
        }
    }

    private void scheduleCleanup() {
        // Runs CleanUtils.clean one second later, through an external handler helper rather than
        // mainHandler.
        me.lxw.dtl.util.HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                CleanUtils.clean();
            }
        }, 1000L);
    }

    private void releaseDroneResources() {
        // Posts event 305, stops and shuts down the thread pool tasks, then stops the drone
        // heartbeat and data sending.
        EventBus.getDefault().post(new EventCenter<>(305));
        ThreadPoolManager.getInstance().stopTasks();
        ThreadPoolManager.getInstance().shutdown();
        application.uavParaManager.stopHeartbeat();
        application.uavParaManager.stopDataSend();
    }

    private void stopVideoThread() {
        if (videoDecoder != null) {
            // The shared request counter is reset together with the decoder thread.
            videoDecoder.stopThread();
            MyApplication.requestCounter.set(0);
        }
        if (Thread.currentThread().isInterrupted()) {
            Thread.currentThread().interrupt();
        }
    }

    private void resetFlightFlags() {
        // Clears photo delay, pause, count, started and drawn-rectangle flags. Both
        // disconnectDevice and onDestroy call it.
        pendingResume = false;
        DroneConfig.photoDelay = 0;
        DroneConfig.isPaused = false;
        DroneConfig.photoCount = 0;
        DroneConfig.isCameraScreenStarted = false;
        DroneConfig.isBluetoothOn = false;
    }

    private void releaseAll() {
        // Order matters: views are unbound, mainHandler is cleared and set to null, then the
        // presenter is torn down and set to null. Any later path that uses presenter or
        // mainHandler throws NullPointerException.
        ButterKnife.unbind(this);
        ShortVideoNotePopup.getInstance(this, null).release();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        presenter.unregisterNetReceiver();
        presenter.releaseSound();
        presenter.onDestroy();
        presenter = null;
        WarningUtil.getInstance().reset();
        DroneOTAUpdateUtils.otaDialogDismiss();
        UiUtils.dismissTips(this);
        statusIconManager.release();
        photoCountdown = null;
        if (throttleController != null) {
            throttleController.release();
            throttleController = null;
        }
        if (sensorModeController != null) {
            sensorModeController.stop();
            sensorModeController = null;
        }
        if (oneKeyFlyController != null) {
            oneKeyFlyController.unregister();
            oneKeyFlyController.release();
            oneKeyFlyController = null;
        }
        if (recordTimer != null) {
            recordTimer.release();
            recordTimer = null;
        }
        if (videoTrackController != null) {
            videoTrackController.release();
        }
        SoundPoolUtil.getInstance(this).release();
        BlinkIndicator.getInstance().release();
    }

    private void releaseRouteController() {
        if (routeController != null) {
            routeController.release();
            routeController = null;
        }
    }

    private void pauseControllers() {
        // Resets each stick controller that exists. onPause, onStop, onResume and onDestroy call
        // it.
        if (sensorModeController != null) {
            sensorModeController.reset();
        }
        if (throttleController != null) {
            throttleController.pause();
        }
        if (safeRockerController != null) {
            safeRockerController.resetControls();
        }
    }

    /**
     * The last warning is reused with its flags cleared. With no stored warning and
     * isDroneLinked off, the bar is left alone.
     */
    private void initWarningState() {
        // Registers this activity as WarningUtil's listener before sending it a cleared warning.
        WarningUtil.getInstance().setWarningListener(this);
        ZOWarningMdel warningModel;
        if (lastWarning != null) {
            lastWarning.warning = 0;
            warningModel = lastWarning;
        } else {
            if (!DroneConfig.isDroneLinked) {
                return;
            }
            warningModel = new ZOWarningMdel();
            warningModel.warning = 0;
        }
        updateWarningBar(warningModel);
    }

    private void initOverlay() {
        // touchRect must exist before any track call fills it.
        touchRect = new Rect();
        trackOverlay = (Overlay) findViewById(R.id.overlay);
        trackOverlay.setOnTouchActionListener(new Overlay.OnTouchActionListener() {
            @Override
            public void onFaceSelected(int faceId) {
                // -1 means no face was hit and sends nothing. Any other id selects that face.
                if (faceId != -1) {
                    LogUtils.debug("face \u53d1\u9001 \u70b9\u51fb id = " + faceId);
                    application.uavParaManager.selectFace(faceId, (byte) 1);
                }
            }

            @Override
            public void onRectSelected(int left, int top, int width, int height) {
                // Width and height become right and bottom: left 10, top 20, width 100, height 50
                // give Rect(10, 20, 110, 70). Setting isBluetoothOn marks a drawn rectangle for
                // confirmTrackRect and onTracker.
                if (width > 0 && height > 0) {
                    DroneConfig.isBluetoothOn = true;
                    trackRect = new Rect(left, top, width + left, height + top);
                }
            }
        });
    }

    private void updateEisState(ZOWarningMdel warningModel) {
        // The EIS value is always stored in sessionCount, but it is sent to the presenter only
        // while armed, calibrating or following.
        int eisState = warningModel.eisState;
        DroneConfig.sessionCount = warningModel.eisState;
        if (DroneConfig.isArmed || DroneConfig.isCalibrating || DroneConfig.isFollowing) {
            presenter.setStorageMode(eisState);
        }
    }

    private void updateWarningBar(ZOWarningMdel warningModel) {
        WarningUtil.getInstance().onWarningUpdate(warningModel);
    }

    private void updateWarningIcon(ZOWarningMdel warningModel) {
        BlinkIndicator indicator;
        int level;
        // Bit value 4 beats bit value 8: 4 gives level 2, 8 gives level 1, neither gives 0. For
        // example, warning 12 has both bits and gives 2.
        if ((warningModel.warning & 4) > 0) {
            indicator = BlinkIndicator.getInstance();
            level = 2;
        } else if ((warningModel.warning & 8) > 0) {
            indicator = BlinkIndicator.getInstance();
            level = 1;
        } else {
            indicator = BlinkIndicator.getInstance();
            level = 0;
        }
        indicator.setLevel(level);
    }

    private void handleTrackCommand(int type) {
        // 0 opens orbit preparation, 1 leaves the orbit and stays in the air, and any other value
        // leaves it and lands.
        if (type == 0) {
            checkOrbitPrepare();
            return;
        }
        if (type == 1) {
            exitOrbit(false);
            return;
        }
        exitOrbit(true);
    }

    private void handleOrbitRotation(int type) {
        // Edge-triggered: only the change to 1 opens the popup and shows the next button, and a
        // popup that is already showing is kept. Any other value re-arms it.
        if (type == 1) {
            if (!orbitRotationActive) {
                orbitRotationActive = true;
                if (orbitRotatePop != null && orbitRotatePop.isShowing()) {
                    return;
                }
                orbitRotatePop = new OrbitRotatePop(this, application);
                orbitRotatePop.show();
                showOrbitNextButton();
            }
        } else {
            orbitRotationActive = false;
        }
    }

    private void postRemoteTriggerState(boolean pressed) {
        EventBus.getDefault().post(new EventCenter<>(162, Boolean.valueOf(pressed)));
    }

    private void showMeasuringTip(int code) {
        // A radius of 0 is ignored. Above 100 gives the "more than" tip, below 30 the "less than"
        // tip, and 30 to 100 nothing. For example, 150 gives the first, 25 the second, 60 none.
        if (code == 0) {
            return;
        }
        int msg;
        if (code > 100) {
            msg = R.string.measuring_distance_more_than_10;
        } else {
            if (code >= 30) {
                return;
            }
            msg = R.string.measuring_distance_less_3;
        }
        showAgreeDialog(UiUtils.getString(msg));
    }

    private void setTopControlsEnabled(boolean enabled) {
        // Used to lock the user, Wi-Fi and settings icons for the whole orbit, from event 136 to
        // finishOrbit.
        ivTopUser.setEnabled(enabled);
        ivTopUser.setClickable(enabled);
        wifiSignal.setEnabled(enabled);
        wifiSignal.setClickable(enabled);
        mainSettings.setEnabled(enabled);
        mainSettings.setClickable(enabled);
    }

    /**
     * Enabling is refused while isDroneLinked is off. Disabling always goes through.
     */
    private void setControlsEnabled(boolean enabled) {
        if (enabled && !DroneConfig.isDroneLinked) {
            return;
        }
        mainSettings.setEnabled(enabled);
        getSmallPic.setEnabled(enabled);
        cameraSeeting.setEnabled(enabled);
        takePhoto.setEnabled(enabled);
        takeVideo.setEnabled(enabled);
        cameraTakePhoto.setEnabled(enabled);
        wifiSignal.setEnabled(enabled);
    }

    private void exitOrbit(boolean land) {
        // Stops the mode at once, clears the orbit state on the drone 2 s later, and when asked
        // sends land 1 s later.
        application.uavParaManager.stopCurrentMode();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                application.uavParaManager.setOrbitState((byte) 0);
            }
        }, 2000L);
        if (orbitPreparePop != null) {
            orbitPreparePop.dismissPop();
        }
        // Notice 112 is posted only for an orbit still in preparation (errorCode 1), before
        // errorCode is cleared.
        if (DroneConfig.errorCode == 1) {
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 112);
        }
        DroneConfig.isStabilized = true;
        DroneConfig.orbitState = 0;
        DroneConfig.errorCode = 0;
        resetPanels();
        if (land) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    application.uavParaManager.land();
                }
            }, 1000L);
        }
    }

    public void switchToVideoMode() {
        // Refused within 3 s of a shutter press. It then starts flight statistics and sets
        // isVideoRecording, which showRightPanel reads to show the timer again.
        if (System.currentTimeMillis() - lastShutterTime <= 3000L) {
            return;
        }
        takeVideo.setEnabled(false);
        tvVideoTime.setText("0:00");
        showVideoMode();
        FlightStatistics.startFlight();
        DroneConfig.isVideoRecording = true;
        rlVideoTime.setVisibility(View.VISIBLE);
        tvVideoTime.setVisibility(View.VISIBLE);
    }

    public void onRecordStopped() {
        // Called for event 89 and by setCameraTakePhoto. Buttons come back only while linked, and
        // the timer text resets 300 ms later. Event 212 is posted at the end.
        presenter.onStopRecord();
        showPhotoMode();
        if (DroneConfig.isDroneLinked) {
            takeVideo.setEnabled(true);
            takePhoto.setEnabled(true);
            takeVideo.setEnabled(true);
        }
        videoRecording.setImageLevel(1);
        getSmallPic.setVisibility(View.VISIBLE);
        rlVideoTime.setVisibility(View.GONE);
        DroneConfig.isVideoRecording = false;
        recordTimer.stop();
        recordTimer.running = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvVideoTime.setText("0:00");
            }
        }, 300L);
        EventBus.getDefault().post(new EventCenter<>(212));
    }

    public void showShortVideoPanel() {
        // Opens the panel in its idle state: lock row and duration picker visible, first duration
        // selected, and the note popup shown.
        DroneConfig.isSettingsOpen = true;
        newShrotVideo.setVisibility(View.VISIBLE);
        cameraTakePhoto.setVisibility(View.GONE);
        rlVideoTime.setVisibility(View.VISIBLE);
        rlLockUnlock.setVisibility(View.VISIBLE);
        ivShortVideoTime.setVisibility(View.VISIBLE);
        singleClick.setVisibility(View.INVISIBLE);
        dragImgage.setImageResource(R.mipmap.anniu_1_04);
        ivJiesuo.setVisibility(View.INVISIBLE);
        ivSuo.setVisibility(View.VISIBLE);
        ivGuide.setImageLevel(1);
        rlTakeOff.setVisibility(View.INVISIBLE);
        tvVideoTime.setText("00.0");
        dragImgage.setEnabled(true);
        UiUtils.animateOut(cameraLeft, cameraRight, cameraBottom);
        ShortVideoNotePopup.getInstance(this, ivGuide).show();
        ((RadioButton) ivShortVideoTime.getChildAt(0)).setChecked(true);
        // Locking the drag view starts recording once per lock. Unlocking clears the lock and
        // schedules a stop.
        dragImgage.setOnLockStateChangeLitener(new DragImageViewShortVideo.OnLockStateChangeListener() {
            @Override
            public void onLock() {
                LogUtils.debug("\u77ed\u89c6\u9891\uff1a lock ");
                if (!DroneConfig.isShortVideoLocked) {
                    recordShortVideoEvent();
                }
                DroneConfig.isShortVideoLocked = true;
                ivJiesuo.setVisibility(View.VISIBLE);
                ivSuo.setVisibility(View.INVISIBLE);
                ivGuide.setImageLevel(2);
            }

            @Override
            public void onFree() {
                LogUtils.debug("\u77ed\u89c6\u9891\uff1a free ");
                DroneConfig.isShortVideoLocked = false;
                ivJiesuo.setVisibility(View.INVISIBLE);
                ivSuo.setVisibility(View.VISIBLE);
                ivGuide.setImageLevel(1);
                scheduleShortVideoStop();
            }
        });
    }

    public void scheduleShortVideoStop() {
        // Stops only if flyMode is still 16 after 300 ms. Otherwise the drone has already left
        // short video.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.verbose("\u89e3\u9501\u505c\u6b62\u77ed\u89c6\u9891");
                if (flyMode != 16) {
                    return;
                }
                stopShortVideo();
            }
        }, 300L);
    }

    public void stopShortVideo() {
        LogUtils.debug("\u77ed\u89c6\u9891\uff1a \u5173\u95edACTION_UP " + shortVideoSeconds + " UavConstants.isShortVideoLocked: " + DroneConfig.isShortVideoLocked);
        // Asks the presenter to leave the short video flight mode, then resets the recorder and
        // the lock row.
        presenter.enableFlyMode();
        recordTimer.stop();
        recordTimer.running = false;
        rlLockUnlock.setVisibility(View.INVISIBLE);
        singleClick.setVisibility(View.VISIBLE);
        singleClick.setImageLevel(2);
    }

    public void exitShortVideoPanel() {
        // The recording time row stays while video mode is active (isLogoutPending).
        presenter.onLandingComplete();
        recordTimer.stop();
        recordTimer.running = false;
        newShrotVideo.setVisibility(View.GONE);
        cameraTakePhoto.setVisibility(View.VISIBLE);
        if (!DroneConfig.isLogoutPending) {
            rlVideoTime.setVisibility(View.GONE);
        }
        rlTakeOff.setVisibility(View.VISIBLE);
        dragImgage.reset();
        UiUtils.animateIn(cameraLeft, cameraRight, cameraBottom);
    }

    public void onTrackStopped() {
        // onTrackStopped and onTrackLost reset the track UI the same way. The sensor touch area
        // returns only while linked.
        tvStartTrack.setText(UiUtils.getString(R.string.start_tracker));
        if (DroneConfig.isDroneLinked) {
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        }
        trackOverlay.setVisibility(View.GONE);
        trackOverlay.clear();
        tvStartTrack.setVisibility(View.GONE);
        tvExitTrack.setVisibility(View.GONE);
        iv_mbzz.setImageLevel(1);
    }

    public void onTrackLost() {
        tvStartTrack.setText(UiUtils.getString(R.string.start_tracker));
        if (DroneConfig.isDroneLinked) {
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        }
        trackOverlay.setVisibility(View.GONE);
        trackOverlay.clear();
        tvStartTrack.setVisibility(View.GONE);
        tvExitTrack.setVisibility(View.GONE);
        iv_mbzz.setImageLevel(1);
    }

    public void onTrackStarted() {
        // A running track shows the stop label and hides the exit button.
        tvStartTrack.setText(UiUtils.getString(R.string.stop_tracker));
        tvExitTrack.setVisibility(View.GONE);
    }

    public void onTrackIdle() {
    }

    /**
     * Shots per shutter press: 1 in single mode, the burst count otherwise.
     */
    public void showPhotoCount(int count) {
        DroneConfig.photoCount = count;
    }

    public void show360View() {
        new Degree360ViewPop(this, application).show();
    }

    public void playVideoExpandAnimation() {
        // Moves the video frame from quarter size at a corner to full size in 400 ms. For example,
        // a 1920x1080 screen with a 480x270 video starts at x -720 and y 405.
        if (videoAnimating) {
            return;
        }
        videoAnimating = true;
        ObjectAnimator object1 = ObjectAnimator.ofFloat(mFrameVideo, "translationX",
                -(screenWidth / 2 - videoWidth / 2) + UiUtils.dp2px(0.0F), 0.0F);
        ObjectAnimator object2 = ObjectAnimator.ofFloat(mFrameVideo, "translationY",
                screenHeight / 2 - videoHeight / 2 - UiUtils.dp2px(0.0F), 0.0F);
        ObjectAnimator object3 = ObjectAnimator.ofFloat(mFrameVideo, "scaleX", 0.25F, 1.0F);
        ObjectAnimator object4 = ObjectAnimator.ofFloat(mFrameVideo, "scaleY", 0.25F, 1.0F);
        animatorSet = new AnimatorSet();
        animatorSet.play(object1);
        animatorSet.play(object2);
        animatorSet.play(object3);
        animatorSet.play(object4);
        animatorSet.setDuration(400L);
        animatorSet.setInterpolator(new LinearInterpolator());
        // playTogether runs the four animators at once with the 400 ms duration and linear
        // interpolator.
        animatorSet.playTogether(object1, object2, object3, object4);
        animatorSet.start();
    }

    public void showDroneFtpUpgrade() {
        // Offered only while linked and before the camera is ready.
        if (!DroneConfig.isDroneLinked) {
            return;
        }
        if (DroneConfig.isCameraReady) {
            return;
        }
        DroneFTPUpdateUtils.showFTPUpgradeDialogTips(this);
    }

    public void showRcFtpUpgrade() {
        // Event 403 calls this only while HesperCameraActivity is running.
        if (DroneConfig.isCameraReady) {
            return;
        }
        RCFTPUpdateUtils.showRCFTPUpgradeDialogTips(this);
    }

    /**
     * Cancels any earlier schedule, so only one heartbeat runs. Each beat writes 4 bytes: 66,
     * battery percent, 1 or 0 for isDroneLinked, 67.
     */
    public void startBluetoothHeartbeat() {
        ThreadPoolManager.getInstance().cancelSchedule();
        ThreadPoolManager.getInstance().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                byte[] packet = {66, (byte) batteryPercent, DroneConfig.isDroneLinked ? (byte) 1 : (byte) 0, 67};
                if (bluetoothService != null) {
                    bluetoothService.writeData(packet);
                }
            }
        }, 0L, 1L);
    }

    public void hideRightPanel() {
        // Slides the right panel out, and 500 ms later hides it together with the recording time
        // row.
        if (!transitionBusy) {
            transitionBusy = true;
            UiUtils.animateOut(null, cameraRight, null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraRight.setVisibility(View.INVISIBLE);
                    tvVideoTime.setVisibility(View.INVISIBLE);
                    rlVideoTime.setVisibility(View.INVISIBLE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    public void showRightPanel() {
        // Shows the panel at once. The recording time comes back 500 ms later, only if
        // isVideoRecording is still set.
        if (!transitionBusy) {
            transitionBusy = true;
            cameraRight.setVisibility(View.VISIBLE);
            UiUtils.animateIn(null, cameraRight, null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitionBusy = false;
                    if (DroneConfig.isVideoRecording) {
                        tvVideoTime.setVisibility(View.VISIBLE);
                        rlVideoTime.setVisibility(View.VISIBLE);
                    }
                }
            }, 500L);
        }
    }

    public boolean isOverlayVisible() {
        // Overlay visibility is what cancelTracking checks to decide whether a track is running.
        return trackOverlay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onWarningCode(int code) {
        // Maps warning codes to notice ids, several codes sharing one: 6, 14, 15 and 16 all give
        // 6. Codes 9, 11 and unlisted ones show nothing, and code 12 removes notice 2 instead.
        switch (code) {
            case 33:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 4);
                return;
            case 1:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 2);
                return;
            case 2:
                // Code 2 also sets the low-battery flag that blocks the short video menus, and it
                // stops a running track.
                DroneConfig.isLowBatteryWarn = true;
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 56);
                if (tracking) {
                    stopTracking();
                }
                return;
            case 3:
                DroneConfig.isLowBatteryWarn = true;
                // Code 3 posts once per connection: 8 when the camera is ready, 9 otherwise.
                if (lowVoltageShown) {
                    return;
                }
                if (DroneConfig.isCameraReady) {
                    presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 8);
                } else {
                    presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 9);
                }
                lowVoltageShown = true;
                return;
            case 4:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 0);
                return;
            case 5:
                if (DroneConfig.isCameraReady) {
                    presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 53);
                }
                return;
            case 6:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 5);
                return;
            case 7:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 6);
                return;
            case 8:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 3);
                return;
            case 9:
            case 11:
                return;
            case 10:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 1);
                return;
            case 12:
                presenter.removeItemValue(itemList, itemAdapter, 2);
                return;
            case 14:
            case 15:
            case 16:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 6);
                return;
            case 17:
            case 18:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 1);
                return;
            case 22:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 10);
                return;
            case 23:
            case 24:
                presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 55);
                return;
            default:
                return;
        }
    }

    @Override
    public void onValueChanged(int resId, float alpha) {
        sensorModeMenu.setBackgroundResource(resId);
        sensorModeMenu.setAlpha(alpha);
    }

    public void finishTakePhoto(final int type, long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay (0, or photoDelay seconds) it calls screenSplash(200), reports
                // success, hides the countdown and re-enables controls.
                renderer.screenSplash(200L);
                presenter.onPhotoSuccess(type);
                photoCountdown.hide();
                setControlsEnabled(true);
                cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
            }
        }, delay);
    }

    public void finishBurstShot(long delay) {
        // Shot count comes from the "photopic" preference, default 5. Controls return count*680 ms
        // after the sound starts; for example, 5 shots give 3400 ms. Event 92 then carries
        // isPaused false.
        final int count = (Integer) SpHelper.get(this, "photopic", Integer.valueOf(5));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoCountdown.hide();
                presenter.playPhotoDelayed(count);
                MarkCameraActivity.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setControlsEnabled(true);
                        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
                        DroneConfig.isPaused = false;
                        EventBus.getDefault().post(new EventCenter<>(92, Boolean.valueOf(DroneConfig.isPaused)));
                    }
                }, count * 680);
            }
        }, delay);
    }

    @Override
    protected void handleEvent(EventCenter center) {
        // Codes below run before the remote check. When checkControlState passes, the same code
        // also reaches handleEvent(int, Object), so 2, 8, 96, 400 and 401 can be handled twice.
        int eventCode = center.getEventCode();
        Object data = center.getData();
        switch (eventCode) {
            case 2:
                // connectFlag and disconnectFlag alternate. Base info is requested on every
                // connect event until a reply arrives.
                if (connectFlag) {
                    connectFlag = false;
                    disconnectFlag = true;
                }
                if (!DroneConfig.isBaseInfoReceived) {
                    application.uavParaManager.requestBaseInfo();
                }
                break;
            case 8:
                // A disconnect clears the base info flag, so the next connect requests it again,
                // and it re-allows the low-voltage notice.
                DroneConfig.isBaseInfoReceived = false;
                if (disconnectFlag) {
                    disconnectFlag = false;
                    connectFlag = true;
                    lowVoltageShown = false;
                }
                break;
            case 96:
            case 141:
                stopTracking();
                // Tracking always stops. Flight modes 2, 16, 20 and 21 also get stopCurrentMode.
                if (flyMode != 2 && flyMode != 16 && flyMode != 20 && flyMode != 21) {
                    break;
                }
                application.uavParaManager.stopCurrentMode();
                break;
            case 424:
                // Sends the stored limits, then clears isBaseInfoReceived like 226.
                sendFlightLimits();
                // falls through
            case 226:
                DroneConfig.isBaseInfoReceived = false;
                break;
            case 227: {
                // Face boxes show for 400 ms on faceHandler and are then hidden and cleared.
                mFaceDetect.setVisibility(View.VISIBLE);
                mFaceDetect.setFaces((List) data);
                faceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFaceDetect.setVisibility(View.GONE);
                        mFaceDetect.clearFaces();
                    }
                }, 400L);
                break;
            }
            case 400:
                // First event 400 stops on-screen stick sending and disconnects the LE remote.
                // Event 160 refuses new devices until 401.
                if (!bluetoothRcActive) {
                    bluetoothRcActive = true;
                    MyApplication.getInstance().uavParaManager.stopRockerSend();
                    if (bluetoothService != null) {
                        bluetoothService.disconnect();
                    }
                }
                break;
            case 401:
                if (bluetoothRcActive) {
                    bluetoothRcActive = false;
                }
                break;
            case 403:
                if (ActivityStack.isActivityRunning(this, "com.fenveto.drone.activity.HesperCameraActivity")) {
                    showRcFtpUpgrade();
                }
                break;
            case 453:
                // Status 0 shows the no_stabilization text. onWarningInfo then leaves the main
                // warning text and its colour alone.
                if (((Integer) data).intValue() == 0 && warningText != null) {
                    top_bg_niv.setImageRes(R.mipmap.camera_top_red_bg);
                    warningText.setTextColor(Color.RED);
                    warningText.setText(R.string.no_stabilization);
                }
                break;
            default:
                break;
        }
        if (checkControlState()) {
            handleEvent(eventCode, data);
        }
    }

    public void updateTrackRect(ZDOverlayData2 overlayData) {
        // Overlay coordinates come straight from the packet's rectangle, along with its lost flag.
        trackOverlay.setRect(overlayData.rect.left, overlayData.rect.top, overlayData.rect.right, overlayData.rect.bottom);
        trackOverlay.setLost(overlayData.lost);
    }

    public void updateFaceOverlay(ZOOverlayData1 overlayData) {
        trackOverlay.setFaceData(overlayData);
    }

    @Override
    public void onWarningInfo(ZOWarningResponseInfo info, int warningLevel) {
        // Returns until initViews has set warningLayout, and again after onDestroy clears it.
        if (warningLayout == null) {
            return;
        }
        this.warningLevel = warningLevel;
        if (info.isWarning) {
            // While the main text shows no_stabilization, its colour, text and the backgrounds are
            // kept. The two other warning texts still update.
            if (!warningText.getText().toString().equals(UiUtils.getString(R.string.no_stabilization))) {
                // Text colour follows the background: red background gives red, yellow gives
                // #ffff33, anything else white.
                if (info.bgRes == R.mipmap.camera_top_red_bg) {
                    warningText.setTextColor(Color.RED);
                    warningText1.setTextColor(Color.RED);
                    warningText2.setTextColor(Color.RED);
                } else if (info.bgRes == R.mipmap.camera_top_yellow_bg) {
                    warningText.setTextColor(Color.parseColor("#ffff33"));
                    warningText1.setTextColor(Color.parseColor("#ffff33"));
                    warningText2.setTextColor(Color.parseColor("#ffff33"));
                } else {
                    warningText.setTextColor(Color.WHITE);
                    warningText1.setTextColor(Color.WHITE);
                    warningText2.setTextColor(Color.WHITE);
                }
                top_bg_niv.setImageRes(info.bgRes);
                top_bg_niv1.setImageRes(info.bgRes);
                top_bg_niv2.setImageRes(info.bgRes);
            }
            LogUtils.i("LogUtil", "onWarningText = " + info.strWarning);
            // Low optical flow posts notice 58 once per spell.
            if (opticalFlowState < 10) {
                if (!warningShown) {
                    warningShown = true;
                    presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 58);
                }
            } else {
                warningShown = false;
            }
            if (!warningText.getText().toString().equals(UiUtils.getString(R.string.no_stabilization))) {
                warningText.setText(info.strWarning);
            }
            warningText1.setText(info.strWarning);
            warningText2.setText(info.strWarning);
            if (info.vibrate) {
                VibratorUtils.vibrate(this, 500L);
            }
            // The low-battery tip shows only while isTakeoffReady is set.
            if (info.lowBattary && DroneConfig.isTakeoffReady) {
                UiUtils.showLowBatteryTip(this);
            }
        } else {
            LocaleHelper.applyLanguage(getApplicationContext());
            // With no warning, the background changes only for a non-zero bgRes.
            if (info.bgRes != 0 && !warningText.getText().toString().equals(UiUtils.getString(R.string.no_stabilization))) {
                top_bg_niv.setImageRes(info.bgRes);
                top_bg_niv1.setImageRes(info.bgRes);
                top_bg_niv2.setImageRes(info.bgRes);
                if (info.bgRes == R.mipmap.camera_top_red_bg) {
                    warningText.setTextColor(Color.RED);
                    warningText1.setTextColor(Color.RED);
                    warningText2.setTextColor(Color.RED);
                } else if (info.bgRes == R.mipmap.camera_top_yellow_bg) {
                    warningText.setTextColor(Color.parseColor("#ffff33"));
                    warningText1.setTextColor(Color.parseColor("#ffff33"));
                    warningText2.setTextColor(Color.parseColor("#ffff33"));
                } else {
                    warningText.setTextColor(Color.WHITE);
                    warningText1.setTextColor(Color.WHITE);
                    warningText2.setTextColor(Color.WHITE);
                }
            }
            // Low optical flow shows vio_bad and skips the presenter status text.
            if (opticalFlowState < 10) {
                if (!warningText.getText().toString().equals(UiUtils.getString(R.string.no_stabilization))) {
                    warningText.setText(getString(R.string.vio_bad));
                }
                warningText1.setText(getString(R.string.vio_bad));
                warningText2.setText(getString(R.string.vio_bad));
                return;
            }
            presenter.updateStatusText(flyMode, flyState, warningLevel, backHomeActive, DroneConfig.errorCode, warningText, warningText1, warningText2);
        }
    }

    public void bindPresenter(ListContract2.Presenter presenter) {
        // A null argument is ignored, so any earlier presenter stays.
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;
    }

    /**
     * Enabling needs isDroneLinked. functionPanel must already exist, even when disabling,
     * because it is always updated here.
     */
    public void setFlightControlsEnabled(boolean enabled) {
        if (enabled && !DroneConfig.isDroneLinked) {
            return;
        }
        // Null means views are unbound, after releaseAll, so the call does nothing.
        if (oneKeyTakeOff == null) {
            return;
        }
        oneKeyTakeOff.setEnabled(enabled);
        cameraSeeting.setEnabled(enabled);
        cameraTakePhoto.setEnabled(enabled);
        takePhoto.setEnabled(enabled);
        takeVideo.setEnabled(enabled);
        functionPanel.setIconState(1, enabled);
    }

    public void onPhotoSaved(boolean success, String path) {
        // Any result clears lastShutterTime, lifting the 3 s video-switch block. A failure
        // restores the shutter icon and controls; a success loads the new thumbnail.
        lastShutterTime = 0L;
        if (!success) {
            cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
            setControlsEnabled(true);
            return;
        }
        FileUtils.loadThumbnail(path, getSmallPic);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // onDestroy unregisters this activity from EventBus.
        return true;
    }

    @OnClick(R.id.land_advance)
    public void advancingLand() {
        // Sends land three times, 300 ms apart, on its own thread so the UI thread never sleeps.
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < 3) {
                    application.uavParaManager.land();
                    count++;
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @OnClick(R.id.button_to_attack)
    void attackButton() {
        // Ignored while unlinked. Each linked press sends the opposite link state.
        if (!DroneConfig.isDroneLinked) {
            return;
        }
        if (attackToggled) {
            application.uavParaManager.setLinkState(0);
            attackToggled = false;
        } else {
            application.uavParaManager.setLinkState(1);
            attackToggled = true;
        }
    }

    public void resetFlightStatistics() {
        // Clears saved flight statistics and frameCount in onDestroy.
        FlightStatistics.lastSaveTime = 0L;
        FlightStatistics.droneFtpVersion = 0.0F;
        DroneConfig.frameCount = 0;
    }

    @Override
    public void onWarningCleared(int code) {
        // Removes the notice ids that onWarningCode added. Codes 2, 3, 5, 9 and 11 remove nothing.
        switch (code) {
            case 33:
                presenter.removeItemValue(itemList, itemAdapter, 4);
                return;
            case 1:
            case 12:
                presenter.removeItemValue(itemList, itemAdapter, 2);
                return;
            case 2:
            case 3:
            case 5:
            case 9:
            case 11:
                return;
            case 4:
                presenter.removeItemValue(itemList, itemAdapter, 0);
                return;
            case 6:
                presenter.removeItemValue(itemList, itemAdapter, 5);
                return;
            case 7:
                presenter.removeItemValue(itemList, itemAdapter, 6);
                return;
            case 8:
                presenter.removeItemValue(itemList, itemAdapter, 3);
                return;
            case 10:
            case 17:
            case 18:
                presenter.removeItemValue(itemList, itemAdapter, 1);
                return;
            case 14:
            case 15:
            case 16:
                presenter.removeItemValue(itemList, itemAdapter, 6);
                return;
            default:
                return;
        }
    }

    /**
     * Needs isDroneLinked, a camera that is not ready and received base info, in that order.
     */
    public void showOtaUpgrade(boolean force) {
        if (!DroneConfig.isDroneLinked) {
            return;
        }
        if (DroneConfig.isCameraReady) {
            return;
        }
        if (!DroneConfig.isBaseInfoReceived) {
            return;
        }
        DroneOTAUpdateUtils.showOTAUpgradeDialogTips(this, force);
    }

    public void onRecordStarted(boolean success, String videoPath) {
        // The shutter is re-enabled either way. Only success starts the timer and remembers the
        // path for onRecordFinished.
        cameraTakePhoto.setEnabled(true);
        if (success) {
            recordTimer.start(1);
            this.lastVideoPath = videoPath;
        }
    }

    public void cancelTracking() {
        // A visible overlay counts as a running track, so only then is stopTracking called.
        if (videoTrackController != null) {
            videoTrackController.reset();
        }
        if (trackOverlay.getVisibility() == View.VISIBLE) {
            stopTracking();
        }
    }

    @Override
    public void onStateChanged(int distance) {
        // The dialog shows the distance. Take off calls startTakeoff(false), and cancel only
        // dismisses.
        confirmDialog = new MaterialDialogBuilderL(this)
                .content(getString(R.string.already_in_forbid_fly_area100, Integer.valueOf(distance)))
                .cancelable(true)
                .positiveText(R.string.take_off)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        LogUtils.d("aaa", "\u8d77\u98de");
                        oneKeyFlyController.startTakeoff(false);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setGalleryClickable(boolean clickable) {
        getSmallPic.setClickable(clickable);
    }

    @OnClick({R.id.ll_base_function, R.id.ll_camera_top_bg, R.id.camera_right, R.id.ll_advance_function, R.id.ll_route_select})
    void clickAround() {
    }

    @OnClick(R.id.camera_seeting)
    public void clickCameraSetting() {
        if (DroneConfig.isDebugLogging) {
            return;
        }
        // isSensorOn keeps onPause and disconnectDevice from turning the decoder surface off while
        // the settings dialog is open.
        DroneConfig.isSensorOn = true;
        jumpTo(CameraSettingDialog.class);
        cameraSeeting.setImageLevel(2);
    }

    @OnClick(R.id.ll_create_route)
    public void createRoute() {
        // Ignored while a route is busy. The controller is built on first use.
        if (routeController != null && routeController.isBusy()) {
            return;
        }
        if (routeController == null) {
            routeController = new RouteRecordController(application, this, iv_skyline, tv_record, tv_time_route, tv_tuichu);
        }
        routeController.showCreateRouteDialog();
        hideRouteMenu();
    }

    public void onStatusRefresh() {
    }

    public void onModeChanged(int mode) {
    }

    public void onRecordFinished(boolean success) {
        // On success the timer resets and the thumbnail of the path saved in onRecordStarted
        // loads.
        if (success) {
            tvVideoTime.setText("0:00");
            FileUtils.loadThumbnail(lastVideoPath, getSmallPic);
        }
    }

    @OnClick(R.id.ll_delete_route)
    public void deleteRoute() {
        if (routeController == null) {
            routeController = new RouteRecordController(application, this, iv_skyline, tv_record, tv_time_route, tv_tuichu);
        }
        routeController.showDeleteDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back key down is handled. While armed or following it is consumed;
        // otherwise handleBackPressed runs and the event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (DroneConfig.isArmed || DroneConfig.isFollowing) {
                return true;
            }
            LocaleHelper.applyLanguage(getApplicationContext());
            handleBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

    public void hideRouteMenu() {
        // Slides out the route menu and right panel, which are both gone after 500 ms.
        if (!transitionBusy) {
            transitionBusy = true;
            UiUtils.animateOut(llRouteSelect, cameraRight, null);
            exit_route_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRouteSelect.setVisibility(View.GONE);
                    cameraRight.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    public void onSignalChanged(int signal) {
    }

    public void showConnectDialog(boolean show) {
        // Builds at most one dialog; onConnected dismisses it and clears the field.
        if (dialog != null) {
            return;
        }
        dialog = presenter.showTwoGcsDialog();
    }

    /**
     * Requires isDroneLinked, no debug logging, no following, route mode 0, no running route, no
     * running transition and no track.
     */
    @OnClick(R.id.iv_advance_function)
    public void enterAdvanceMode() {
        if (DroneConfig.isDroneLinked && !DroneConfig.isDebugLogging) {
            if (DroneConfig.isFollowing) {
                return;
            }
            if (DroneConfig.routeMode != 0) {
                return;
            }
            if (routeController != null && routeController.isBusy()) {
                Toast.makeText(getApplication(), getString(R.string.in_memry_mode), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!transitionBusy && !tracking) {
                transitionBusy = true;
                llAdvanceFunction.setVisibility(View.VISIBLE);
                UiUtils.animateIn(llAdvanceFunction, null, null);
                UiUtils.animateOut(llBaseFunction, null, null);
                exit_advance_view.setVisibility(View.VISIBLE);
                // mainHandler may be null after releaseAll, so without it transitionBusy stays
                // set.
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transitionBusy = false;
                        }
                    }, 500L);
                }
            }
        }
    }

    @OnClick(R.id.ll_execute_route)
    public void executeRoute() {
        // Blocked only when a route is busy and routeMode is non-zero at the same time.
        if (routeController != null && routeController.isBusy() && DroneConfig.routeMode != 0) {
            return;
        }
        if (routeController == null) {
            routeController = new RouteRecordController(application, this, iv_skyline, tv_record, tv_time_route, tv_tuichu);
        }
        routeController.showExecuteDialog();
    }

    @OnClick(R.id.iv_advance_back)
    public void exitAdvanceByClick() {
        // Back arrow from advance to base menu. The advance panel is hidden after the 500 ms
        // slide.
        if (!transitionBusy) {
            transitionBusy = true;
            UiUtils.animateOut(llAdvanceFunction, null, null);
            UiUtils.animateIn(llBaseFunction, null, null);
            exit_advance_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llAdvanceFunction.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    @OnClick(R.id.exit_advance_view)
    public void exitAdvanceMode() {
        // Same slide as exitAdvanceByClick, but the base panel is made visible first and
        // mainHandler is null-checked. Event 170 and the target-track OK use it.
        if (!transitionBusy) {
            transitionBusy = true;
            llBaseFunction.setVisibility(View.VISIBLE);
            UiUtils.animateOut(llAdvanceFunction, null, null);
            UiUtils.animateIn(llBaseFunction, null, null);
            exit_advance_view.setVisibility(View.GONE);
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llAdvanceFunction.setVisibility(View.GONE);
                        transitionBusy = false;
                    }
                }, 500L);
            }
        }
    }

    @OnClick(R.id.iv_route_back)
    public void exitRouteByClick() {
        // Back arrow from route to advance menu. The advance exit view returns after the slide.
        if (!transitionBusy) {
            transitionBusy = true;
            llAdvanceFunction.setVisibility(View.VISIBLE);
            UiUtils.animateOut(llRouteSelect, null, null);
            UiUtils.animateIn(llAdvanceFunction, null, null);
            exit_route_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRouteSelect.setVisibility(View.GONE);
                    exit_advance_view.setVisibility(View.VISIBLE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    @OnClick(R.id.exit_route_view)
    public void exitRouteSelect() {
        // Tap outside the route menu goes straight back to the base menu.
        if (!transitionBusy) {
            transitionBusy = true;
            llBaseFunction.setVisibility(View.VISIBLE);
            UiUtils.animateOut(llRouteSelect, null, null);
            UiUtils.animateIn(llBaseFunction, null, null);
            exit_route_view.setVisibility(View.GONE);
            exit_advance_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRouteSelect.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    @OnClick(R.id.iv_video_back)
    public void exitShortVideo() {
        // Back arrow from video to advance menu.
        if (!transitionBusy) {
            transitionBusy = true;
            llAdvanceFunction.setVisibility(View.VISIBLE);
            UiUtils.animateOut(ll_video_select, null, null);
            UiUtils.animateIn(llAdvanceFunction, null, null);
            exit_video_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_video_select.setVisibility(View.GONE);
                    exit_advance_view.setVisibility(View.VISIBLE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    @OnClick(R.id.tv_exit_track)
    public void exitTrackClick() {
        stopTracking();
    }

    @OnClick(R.id.exit_video_view)
    public void exitVideoSelect() {
        // Tap outside the video menu goes straight back to the base menu.
        if (!transitionBusy) {
            transitionBusy = true;
            llBaseFunction.setVisibility(View.VISIBLE);
            UiUtils.animateOut(ll_video_select, null, null);
            UiUtils.animateIn(llBaseFunction, null, null);
            exit_video_view.setVisibility(View.GONE);
            exit_advance_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_video_select.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    public void showBaseMenu() {
        // Shows the base panel and right panel together, unlocking transitions after 500 ms.
        if (!transitionBusy) {
            transitionBusy = true;
            llBaseFunction.setVisibility(View.VISIBLE);
            cameraRight.setVisibility(View.VISIBLE);
            UiUtils.animateIn(llBaseFunction, cameraRight, null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    public void onBatteryState(int state) {
        int messageType;
        // State N from 0 to 7 maps to notice 115 + N; for example, 3 gives 118. Values outside
        // 0..7 are ignored.
        if (state == slotIndex0) {
            messageType = 115;
        } else if (state == slotIndex1) {
            messageType = 116;
        } else if (state == slotIndex2) {
            messageType = 117;
        } else if (state == slotIndex3) {
            messageType = 118;
        } else if (state == slotIndex4) {
            messageType = 119;
        } else if (state == slotIndex5) {
            messageType = 120;
        } else if (state == slotIndex6) {
            messageType = 121;
        } else {
            if (state != slotIndex7) {
                return;
            }
            messageType = 122;
        }
        presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, messageType);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showVideoMenu() {
        if (!transitionBusy) {
            // Swaps the advance panel for the video menu and moves the exit overlay to the video
            // one.
            transitionBusy = true;
            ll_video_select.setVisibility(View.VISIBLE);
            UiUtils.animateOut(llAdvanceFunction, null, null);
            UiUtils.animateIn(ll_video_select, null, null);
            exit_advance_view.setVisibility(View.GONE);
            exit_video_view.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llAdvanceFunction.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    //开关跟随模式
    public void setFollowMode(boolean enable) {
        // Enabling sends follow 1 with track mode (1, 2); disabling sends follow 0 with (1, 4).
        if (enable) {
            application.uavParaManager.setFollowMode((byte) 1);
            application.uavParaManager.setTrackMode((byte) 1, (byte) 2);
        } else {
            application.uavParaManager.setFollowMode((byte) 0);
            application.uavParaManager.setTrackMode((byte) 1, (byte) 4);
        }
    }

    @OnClick(R.id.get_small_pic)
    public void getSmallPicList() {
        if (DroneConfig.isDebugLogging) {
            return;
        }
        // Marks the gallery as open before starting it.
        DroneConfig.isGalleryOpen = true;
        jumpTo(SmallpicActivity.class);
    }

    @OnClick(R.id.button_to_flyinfo)
    public void gotoFlyInfo() {
        jumpTo(FlyInfoActivity.class);
    }

    @OnClick({R.id.iv_top_user, R.id.exit_tenvideo1, R.id.exit_tenvideo2})
    public void gotoLogIn() {
        // The user icon and both short video exit buttons act as back.
        handleBackPressed();
    }

    @OnClick({R.id.main_settings, R.id.main_settings1, R.id.main_settings2})
    public void gotoMainSettings() {
        if (DroneConfig.isDebugLogging) {
            return;
        }
        // While isTakeoffReady is set, a confirm dialog comes first, and confirming toggles
        // recording instead of opening settings.
        if (DroneConfig.isTakeoffReady) {
            UiUtils.showConfirmDialog(this, R.string.stop_video_tip1, R.string.stop_video_tip2, R.string.cancle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setVideoRecording();
                        }
                    });
            return;
        }
        // When unlinked, lastStatus is set from the chosen deviceType, which is the pairing
        // checkControlState compares.
        if (!DroneConfig.isDroneLinked) {
            if (LsDevChooseFragment.deviceType == 1) {
                DroneConfig.lastStatus = "DbUS1";
            } else if (LsDevChooseFragment.deviceType == 2) {
                DroneConfig.lastStatus = "HESPER";
            } else if (LsDevChooseFragment.deviceType == 3) {
                DroneConfig.lastStatus = "DbUS2";
            }
        }
        startActivityForResult(new Intent(this, HesperSettingActivity.class), 0);
    }

    public void hideVideoMenu() {
        // Slides out the video menu with the right panel, which are both gone after 500 ms.
        if (!transitionBusy) {
            transitionBusy = true;
            UiUtils.animateOut(ll_video_select, cameraRight, null);
            exit_video_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_video_select.setVisibility(View.GONE);
                    cameraRight.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    public void showRouteMenu() {
        // Swaps the advance panel for the route menu and the exit overlay for the route one.
        if (!transitionBusy) {
            transitionBusy = true;
            llRouteSelect.setVisibility(View.VISIBLE);
            UiUtils.animateOut(llAdvanceFunction, null, null);
            UiUtils.animateIn(llRouteSelect, null, null);
            exit_route_view.setVisibility(View.VISIBLE);
            exit_advance_view.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llAdvanceFunction.setVisibility(View.GONE);
                    transitionBusy = false;
                }
            }, 500L);
        }
    }

    @OnClick(R.id.wifi_signal_click)
    public void initWifiClickEvent() {
        if (DroneConfig.isDebugLogging) {
            return;
        }
        // While isTakeoffReady is set, the Wi-Fi switch check runs only after a confirm dialog.
        if (DroneConfig.isTakeoffReady) {
            UiUtils.showConfirmDialog(this, R.string.ornotinterruptvideo, R.string.agree, R.string.cancle,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.checkWifiBeforeSwitch();
                        }
                    });
            return;
        }
        presenter.checkWifiBeforeSwitch();
    }

    /**
     * Stops video, threads and flight data when the device is disconnected and returns to the device search page.
     */
    public void disconnectDevice() {
        // The surface stays on while isSensorOn is set, as in onPause.
        if (videoDecoder != null && !DroneConfig.isSensorOn) {
            videoDecoder.setSurfaceState(false, null);
        }
        stopVideoThread();
        scheduleCleanup();
        resetFlightFlags();
        // isRunning is true after a disconnect here and false after onCreate.
        DroneConfig.isRunning = true;
        DroneConfig.isDroneLinked = false;
        releaseDroneResources();
        presenter.stopDroneStatus();
        tvUavDis.setVisibility(View.GONE);
        tvUavDis1.setVisibility(View.GONE);
        tvUavDis2.setVisibility(View.GONE);
        tvUavHeight1.setVisibility(View.GONE);
        tvUavHeight2.setVisibility(View.GONE);
        tvUavHeight.setVisibility(View.GONE);
        DroneConfig.isMuted = true;
        Runtime.getRuntime().gc();
        WarningUtil.getInstance().reset();
        WarningUtil.getInstance().reset();
        // Event 8 is posted last, so the connection handlers see the already-cleared link flags.
        EventBus.getDefault().post(new EventCenter<>(8));
    }

    public void stopTracking() {
        // Notice 111 is posted only if a track was running, then the presenter goes back to photo
        // or video handling.
        DroneConfig.isTrackingActive = false;
        if (tracking) {
            presenter.checkItemsAndSchedule(itemList, itemAdapter, mRecyclerVIew, 111);
        }
        tracking = false;
        trackOverlay.setTracking(tracking);
        presenter.takePhotoOrVideo();
        DroneConfig.errorCode = 0;
    }

    public void stopFaceTracking() {
        // Like stopTracking, but without a notice, and it also re-enables menu icon 1.
        DroneConfig.isTrackingActive = false;
        tracking = false;
        trackOverlay.setTracking(false);
        presenter.takePhotoOrVideo();
        functionPanel.setIconState(1, true);
        DroneConfig.errorCode = 0;
    }

    @OnClick(R.id.ll_longLens)
    public void longLensChoose() {
        // Only in routeMode 0. It does nothing while isTakeoffReady is set, and otherwise requires
        // no low-battery warning, a ready camera and flyState 4, with a toast for each.
        // videoLensType is 1 here and 0 in stretchChoose.
        if (DroneConfig.routeMode == 0) {
            if (DroneConfig.isTakeoffReady) {
                return;
            }
            if (DroneConfig.isLowBatteryWarn) {
                UiUtils.showToast(getString(R.string.targe_battery_low_tips));
                return;
            }
            if (!DroneConfig.isCameraReady) {
                UiUtils.showToastRes(R.string.notakeoff);
                return;
            }
            if (flyState != 4) {
                UiUtils.showToast(UiUtils.getString(R.string.orbit_hover_tip));
                return;
            }
            if (videoTrackController != null) {
                videoTrackController.release();
                videoTrackController = null;
            }
            videoTrackController = new ShortVideoController2(application, this, iv_one_key_video, tv_record1, tv_time_route1, tv_tuichu1);
            DroneConfig.videoLensType = 1;
            videoTrackController.showShortVideoTip();
        }
    }

    public void showAdvanceMode() {
        TrackAngleNotePop pop;
        TrackAngleNotePop.OkCallback listener;
        // pendingAction picks the flow. Gesture and face show a note, then level the gimbal and
        // show the overlay with setMode(true). Target track turns follow on and uses
        // setMode(false). Any other value hides the overlay. The overlay is cleared in every case.
        if (pendingAction.equals("advanceGesture")) {
            pop = new TrackAngleNotePop(activityRef, UiUtils.getString(R.string.advance_gestrue_note));
            pop.show();
            listener = new TrackAngleNotePop.OkCallback() {
                @Override
                public void onOk() {
                    application.uavParaManager.setGimbalAngle(0.0F);
                    rlSensorTouchArea.setVisibility(View.GONE);
                    trackOverlay.setVisibility(View.VISIBLE);
                    trackOverlay.setMode(true);
                    tvStartTrack.setVisibility(View.VISIBLE);
                }
            };
            pop.setCallback(listener);
        } else if (pendingAction.equals("advanceFace")) {
            // Face flow asks first: the first listener calls stopTracking, and the second opens
            // the note.
            UiUtils.showChoiceDialog(this, R.string.face_title, R.string.usefacetracker_note, R.string.cancle,
                    R.string.compass_start_info, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopTracking();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackAngleNotePop facePop = new TrackAngleNotePop(activityRef,
                                    UiUtils.getString(R.string.advance_face_note));
                            facePop.show();
                            facePop.setCallback(new TrackAngleNotePop.OkCallback() {
                                @Override
                                public void onOk() {
                                    application.uavParaManager.setGimbalAngle(0.0F);
                                    rlSensorTouchArea.setVisibility(View.GONE);
                                    trackOverlay.setVisibility(View.VISIBLE);
                                    trackOverlay.setMode(true);
                                    tvStartTrack.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
        } else if (!pendingAction.equals("advanceTargetTrack")) {
            if (DroneConfig.isDroneLinked) {
                rlSensorTouchArea.setVisibility(View.VISIBLE);
            }
            trackOverlay.setVisibility(View.GONE);
        } else {
            LogUtils.debug("\u76ee\u6807\u8ffd\u8e2a\u6761\u4ef6\uff1a " + heightMeters + "   " + selectedMode);
            pop = new TrackAngleNotePop(activityRef, UiUtils.getString(R.string.advance_target_use_note));
            pop.show();
            listener = new TrackAngleNotePop.OkCallback() {
                @Override
                public void onOk() {
                    setFollowMode(true);
                    rlSensorTouchArea.setVisibility(View.GONE);
                    trackOverlay.setVisibility(View.VISIBLE);
                    trackOverlay.setMode(false);
                    tvStartTrack.setVisibility(View.VISIBLE);
                    tvExitTrack.setVisibility(View.VISIBLE);
                    iv_mbzz.setImageLevel(2);
                    iv_mbzz.setEnabled(true);
                    exitAdvanceMode();
                }
            };
            pop.setCallback(listener);
        }
        trackOverlay.clear();
    }

    @OnClick(R.id.ll_route)
    public void memeryRoute() {
        // Ignored during a route. A busy route shows a toast, otherwise the route menu opens.
        if (DroneConfig.routeMode != 0) {
            return;
        }
        if (routeController != null && routeController.isBusy()) {
            Toast.makeText(getApplication(), getString(R.string.in_memry_mode), Toast.LENGTH_SHORT).show();
            return;
        }
        showRouteMenu();
    }

    public void onNetworkRecovered() {
        WarningUtil.getInstance().reset();
        // If the bar still shows the network-lost text, it changes to the unLoca text on yellow. A
        // cleared warning is then sent to the bar.
        if (warningText != null && top_bg_niv != null && warningText.getText().equals(UiUtils.getString(R.string.alert_info_flynet))) {
            top_bg_niv.setImageRes(R.mipmap.camera_top_yellow_bg);
            top_bg_niv1.setImageRes(R.mipmap.camera_top_yellow_bg);
            top_bg_niv2.setImageRes(R.mipmap.camera_top_yellow_bg);
            warningText.setText(UiUtils.getString(R.string.alert_info_unLoca));
            warningText1.setText(UiUtils.getString(R.string.alert_info_unLoca));
            warningText2.setText(UiUtils.getString(R.string.alert_info_unLoca));
        }
        ZOWarningMdel warningModel = new ZOWarningMdel();
        warningModel.warning = 0;
        updateWarningBar(warningModel);
    }

    public void onNetworkLost() {
        // Writes the network-lost text in red directly rather than through WarningUtil.
        WarningUtil.getInstance().reset();
        warningText1.setText(UiUtils.getString(R.string.alert_info_flynet));
        warningText2.setText(UiUtils.getString(R.string.alert_info_flynet));
        warningText.setText(UiUtils.getString(R.string.alert_info_flynet));
        warningText.setTextColor(Color.RED);
        warningText1.setTextColor(Color.RED);
        warningText2.setTextColor(Color.RED);
        if (top_bg_niv != null) {
            top_bg_niv.setImageRes(R.mipmap.camera_top_red_bg);
            top_bg_niv1.setImageRes(R.mipmap.camera_top_red_bg);
            top_bg_niv2.setImageRes(R.mipmap.camera_top_red_bg);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guide is shown here rather than in onCreate, once the window exists.
        initGuideView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The view binding must come first. functionPanel must exist before setFlightControlsEnabled.
     * initViews must run before initWarningState, because onWarningInfo returns early while
     * warningLayout is null.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("MarkCameraActivity", "onCreate: ");
        setContentView(R.layout.activity_camera_mark);
        ButterKnife.bind(this);
        // Sound pool setup runs on a background thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoundPoolUtil.getInstance(MarkCameraActivity.this);
            }
        }).start();
        DroneConfig.isMuted = false;
        DroneConfig.isMarkCameraActive = true;
        application = (MyApplication) getApplication();
        // The instance is not stored, so presenter.initSound() below relies on the presenter having
        // passed itself in through setPresenter.
        new MarkCameraPresenter(this);
        firstStart = UiUtils.isFirstStart(this);
        glSurfaceView.setEGLContextClientVersion(2);
        activityRef = this;
        // The handler keeps only a weak reference, so pending messages do not hold the activity.
        mainHandler = new WeakActivityHandler(this);
        presenter.initSound();
        // The screen wake lock is acquired in onResume and released in onPause.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "aa");
        photoCountdown = new CountDownView(getApplicationContext(), countNum, countNumRl, tvPhotoDelayTime);
        recordTimer = new RecordTimer(tvVideoTime, redDot);
        statusIconManager = StatusBarIndicator.getInstance();
        statusIconManager.initWifi(getApplicationContext(), wifiSignal);
        statusIconManager.bindBatteryLeft(uavBattery, tvUavBattery);
        statusIconManager.bindBatteryCenter(uavBattery1, uavBattery2, tvUavBattery1, tvUavBattery2);
        statusIconManager.bindGpsLeft(uavLocation, tvGpsNum);
        statusIconManager.bindGpsCenter(uavLocation1, uavLocation2, tvGpsNum1, tvGpsNum2);
        BlinkIndicator.getInstance().setImageView(low_batter_warning);
        functionPanel = new MarkMenuController(application, this, tvStartTrack, null, iv_indoor, iv_outdoor, iv_yjfh,
                ivRoundVideo, iv_luoxuan_huanrao, iv_mbzz, yuyinshibie, ll_360_view);
        // Flight controls start disabled. showPreviewAfterDelay enables them once the preview is
        // ready (event 78).
        setFlightControlsEnabled(false);
        initVideoDecoder();
        initControllers();
        initDeviceState();
        initOverlay();
        initViews();
        initWarningState();
        DroneConfig.isRunning = false;
        // Arms the one-shot 20 s timer for schedulePendingHide.
        pendingResume = true;
        initRecyclerView();
        initialModeViews = new ViewAlphaAnimator();
        rightRockerState = new ViewAlphaAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("onDestroy");
        // Fields used by the warning and tracking paths are set to null before releaseAll.
        processTag = null;
        trackOverlay = null;
        warningLayout = null;
        touchRect = null;
        warningText = null;
        wakeLock = null;
        sensorManager = null;
        hideTrackRunnable = null;
        DroneConfig.isMarkCameraActive = false;
        CleanUtils.clean();
        EventBus.getDefault().unregister(this);
        releaseAll();
        resetFlightFlags();
        stopVideoThread();
        pauseControllers();
        resetFlightStatistics();
        releaseRouteController();
        // "none" makes checkControlState block every event until a remote is chosen again.
        DroneConfig.lastStatus = "none";
        Runtime.getRuntime().gc();
        // The service is disconnected before unbinding, and the field is cleared so later code
        // sees no binding.
        if (bluetoothConnection != null && bluetoothService != null) {
            bluetoothService.disconnect();
            unbindService(bluetoothConnection);
            bluetoothService = null;
        }
        ThreadPoolManager.getInstance().cancelSchedule();
        // VR mode is turned off in the preference, so the next onStart begins with the panels
        // shown.
        SpHelper.put(UiUtils.getContext(), "vrmode", Boolean.valueOf(false));
        if (functionPanel != null) {
            functionPanel.release();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // The decoder surface is turned off unless isSensorOn is set, before the wake lock is
        // released and the screen-off checks run.
        if (videoDecoder != null && !DroneConfig.isSensorOn) {
            videoDecoder.setSurfaceState(false, null);
        }
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
        wakeLock.release();
        pauseControllers();
        handlePause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
        LocaleHelper.applyLanguage(getApplicationContext());
        pauseControllers();
        // The surface is turned back on after the sticks are reset. isDebugLogging is cleared at
        // the end so back and settings work again.
        if (videoDecoder != null) {
            videoDecoder.setSurfaceState(true, null);
        }
        cameraSeeting.setImageLevel(1);
        resumeFlagB = false;
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        DroneConfig.isDebugLogging = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DroneConfig.isCameraScreenStarted = true;
        String networkName = NetworkUtils.getNetworkName(this);
        // Event 80 is posted when the network name changes or is empty, and the name is
        // remembered.
        if (TextUtils.isEmpty(networkName) || !networkName.equals(processTag)) {
            processTag = networkName;
            EventBus.getDefault().post(new EventCenter<>(80));
        }
        boolean vrMode = (Boolean) SpHelper.get(UiUtils.getContext(), "vrmode", Boolean.valueOf(false));
        // VR mode is restored from the "vrmode" preference, default false.
        setVrMode(vrMode ? Boolean.valueOf(vrMode) : Boolean.valueOf(false));
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseControllers();
    }

    @OnClick(R.id.tv_start_track)
    public void onTracker() {
        // Uses a default 0,0,1,1 rectangle when none was drawn, and again while calibrating
        // without a drawn one. Following requires a drawn rectangle. Accepted rectangles toggle
        // tracking.
        if (trackRect == null) {
            trackRect = new Rect(0, 0, 1, 1);
        }
        touchRect.left = 0;
        touchRect.top = 0;
        touchRect.right = glSurfaceView.getWidth();
        touchRect.bottom = glSurfaceView.getHeight();
        if (DroneConfig.isCalibrating && !DroneConfig.isBluetoothOn) {
            trackRect = new Rect(0, 0, 1, 1);
        }
        if (DroneConfig.isFollowing && !DroneConfig.isBluetoothOn) {
            UiUtils.showToastRes(R.string.draw_target_rect);
            return;
        }
        if (application.uavParaManager.startTargetTrack(trackRect, touchRect)) {
            if (tracking) {
                stopTracking();
                return;
            }
            startTracking();
        }
    }

    @OnClick(R.id.one_key_video)
    public void oneKeyVideo() {
        int messageRes;
        // Indoor mode 1 only shows a toast. Otherwise a route, a visible record text or a busy
        // route silently blocks it, and the menu opens only when the camera is ready.
        if (DroneConfig.indoorMode == 1) {
            messageRes = R.string.indoor_invalid;
        } else {
            if (DroneConfig.routeMode != 0) {
                return;
            }
            if (tv_record.getVisibility() != View.GONE) {
                return;
            }
            if (routeController != null && routeController.isBusy()) {
                return;
            }
            if (DroneConfig.isCameraReady) {
                showVideoMenu();
                return;
            }
            messageRes = R.string.notakeoff;
        }
        UiUtils.showToastRes(messageRes);
    }

    @OnClick(R.id.tv_orbit_next)
    public void orbitTrackNext() {
        confirmTrackRect();
    }

    public boolean checkTrackCondition() {
        // Refuses with a toast when battery is at most 10, height below 3 m, flyState not 4, or
        // video setting 4 while isTakeoffReady. For example, battery 10 fails and 11 passes.
        if (batteryPercent <= 10) {
            UiUtils.showToast(getString(R.string.targe_battery_low_tips));
            return false;
        }
        if (heightMeters < 3.0) {
            UiUtils.showToastRes(R.string.tarck_condition_1);
            return false;
        }
        if (flyState != 4) {
            UiUtils.showToast(UiUtils.getString(R.string.orbit_hover_tip));
            return false;
        }
        if (CameraBaseParamModel.getInstance().video == 4 && DroneConfig.isTakeoffReady) {
            UiUtils.showToast(UiUtils.getString(R.string.tarck_condition_4));
            return false;
        }
        return true;
    }

    public void showVideoMode() {
        // isLogoutPending works as the video-mode flag: true here, false in showPhotoMode.
        DroneConfig.isLogoutPending = true;
        takeVideo.setImageLevel(2);
        takePhoto.setImageLevel(1);
        rlCameraTakePhoto.setVisibility(View.GONE);
        videoRecording.setVisibility(View.VISIBLE);
    }

    public void showPhotoMode() {
        DroneConfig.isLogoutPending = false;
        takeVideo.setImageLevel(1);
        takePhoto.setImageLevel(2);
        rlCameraTakePhoto.setVisibility(View.VISIBLE);
        videoRecording.setVisibility(View.GONE);
    }

    public void startOrbitTrack() {
        tracking = true;
        trackOverlay.setTracking(true);
        // packBits5(1, 0, 0, 0, 0) builds the orbit command byte. errorCode 2 marks the track, as
        // in startTracking.
        byte command = OrbitMathUtil.packBits5(1, 0, 0, 0, 0);
        application.uavParaManager.sendOrbitCommand(command);//发送环绕飞行命令
        rlSensorTouchArea.setVisibility(View.GONE);
        tvOrbitNext.setVisibility(View.GONE);
        tvMeasuringDistance.setVisibility(View.VISIBLE);
        DroneConfig.errorCode = 2;
    }

    @OnClick(R.id.take_photo)
    public void setCameraTakePhoto() {
        // While isTakeoffReady is set, a press within 2 s of the last one is dropped. Switching to
        // photo mode also runs onRecordStopped.
        if (DroneConfig.isTakeoffReady && UiUtils.isFastClick(2000L)) {
            return;
        }
        showPhotoMode();
        onRecordStopped();
    }

    @OnClick(R.id.camera_take_photo)
    public void setCameraTakePhotoOP() {
        // Blocked in routeMode 1 and 2.
        if (DroneConfig.routeMode != 1) {
            if (DroneConfig.routeMode == 2) {
                return;
            }
            lastShutterTime = System.currentTimeMillis();
            // Removing every pending callback also drops the runnables that would clear
            // transitionBusy, so it is cleared by hand.
            mainHandler.removeCallbacksAndMessages(null);
            transitionBusy = false;
            presenter.onTakePhotoClick();
        }
    }

    @Override
    public void setPresenter(ListContract2.ListView2 presenterObject) {
        // The presenter passes itself in; bindPresenter ignores null.
        bindPresenter((ListContract2.Presenter) presenterObject);
    }

    @OnClick(R.id.take_video)
    public void setTakeVideo() {
        switchToVideoMode();
    }

    @OnClick(R.id.video_recording)
    public void setVideoRecording() {
        // Toggles on isTakeoffReady: off starts recording and disables gallery, photo and video
        // buttons; on stops it and restores them. Presses within 2 s and in routeMode 1 or 2 are
        // dropped.
        if (UiUtils.isFastClick(2000L)) {
            return;
        }
        LogUtils.i("CODE_RC_TAKE_VIDEO", "setVideoRecording " + DroneConfig.isTakeoffReady);
        if (DroneConfig.routeMode != 1) {
            if (DroneConfig.routeMode == 2) {
                return;
            }
            if (!DroneConfig.isTakeoffReady) {
                getSmallPic.setVisibility(View.INVISIBLE);
                takePhoto.setEnabled(false);
                takeVideo.setEnabled(false);
                videoRecording.setImageLevel(2);
                presenter.onStartRecord();
                return;
            }
            getSmallPic.setVisibility(View.VISIBLE);
            videoRecording.setImageLevel(1);
            takePhoto.setEnabled(true);
            takeVideo.setEnabled(true);
            recordTimer.stop();
            presenter.onStopRecord();
            recordTimer.running = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvVideoTime.setText("0:00");
                }
            }, 300L);
        }
    }

    @OnClick(R.id.stop_orbit)
    public void stopOrbitTrack() {
        finishOrbit();
    }

    @OnClick(R.id.ll_stretch)
    public void stretchChoose() {
        // Same checks as longLensChoose, but with videoLensType 0.
        if (DroneConfig.routeMode == 0) {
            if (DroneConfig.isTakeoffReady) {
                return;
            }
            Log.i("Robin", " UavConstants.IS_LOW_BATTERY_WARN = " + DroneConfig.isLowBatteryWarn);
            if (DroneConfig.isLowBatteryWarn) {
                UiUtils.showToast(getString(R.string.targe_battery_low_tips));
                return;
            }
            if (!DroneConfig.isCameraReady) {
                UiUtils.showToastRes(R.string.notakeoff);
                return;
            }
            if (flyState != 4) {
                UiUtils.showToast(UiUtils.getString(R.string.orbit_hover_tip));
                return;
            }
            if (videoTrackController != null) {
                videoTrackController.release();
                videoTrackController = null;
            }
            videoTrackController = new ShortVideoController2(application, this, iv_one_key_video, tv_record1, tv_time_route1, tv_tuichu1);
            DroneConfig.videoLensType = 0;
            videoTrackController.showShortVideoTip();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The decoder renders only while the surface exists, so creation and destruction switch
        // its surface state.
        videoDecoder.setSurfaceState(true, null);
        LogUtils.i("testIng", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i("testIng", "surfaceDestroyed");
        videoDecoder.setSurfaceState(false, null);
    }

    public void finishOrbit() {
        // Re-enables top controls, stops the orbit on the drone, clears every tracking flag and
        // the overlay, closes the rotation popup and any confirm dialog.
        setTopControlsEnabled(true);
        application.uavParaManager.stopOrbit();
        DroneConfig.isTrackingActive = false;
        DroneConfig.isBluetoothOn = false;
        DroneConfig.orbitState = 0;
        tracking = false;
        trackOverlay.setTracking(false);
        trackOverlay.clear();
        trackOverlay.setVisibility(View.GONE);
        showOrbitNextButton();
        resetPanels();
        if (orbitRotatePop != null) {
            orbitRotatePop.dismiss();
            orbitRotatePop = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        DroneConfig.errorCode = 0;
    }

    public void showForbidAreaDialog() {
        // While confirmDialog is showing, no second dialog opens. Go back sends goHome.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new MaterialDialogBuilderL(this).content(R.string.access_forbid_fly_area_100)
                .cancelable(true).positiveText(R.string.go_back)
                .negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        LogUtils.d("aaa", "\u8fd4\u822a");
                        application.uavParaManager.goHome();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void exitCurrentMode() {
        // orbitState 1 leaves without landing, and 2 ends the orbit. exitOrbit sets orbitState to
        // 0, so at most one branch runs.
        if (DroneConfig.orbitState == 1) {
            exitOrbit(false);
        }
        if (DroneConfig.orbitState == 2) {
            finishOrbit();
        }
    }

    public void onDisconnected() {
        // The 20 s notice timer is armed again only after the guide has been seen.
        selectedMode = 0;
        FlightState.status = 0;
        if (!firstStart) {
            schedulePendingHide();
        }
        llUavBattery.setVisibility(View.INVISIBLE);
        llUavLoaction.setVisibility(View.INVISIBLE);
        rlSensorTouchArea.setVisibility(View.VISIBLE);
        getSmallPic.setImageResource(R.mipmap.gallery_default);
        cancelLowBatteryCountdown();
        DroneOTAUpdateUtils.otaDialogDismiss();
    }

    @OnClick(R.id.layout_warning)
    public void warningClick(View view) {
        // Drone info opens only while linked.
        if (!DroneConfig.isDroneLinked) {
            return;
        }
        jumpTo(MarkDroneInfoActivity.class);
    }

    @SuppressLint("WrongConstant")
    public void onConnected() {
        LogUtils.d("M-a-p:", "connentDroneUiChange-llRockerMode:" + llRockerMode.getVisibility());
        // Cancels the 20 s notice timer, because the drone answered in time.
        mainHandler.removeCallbacks(hideTrackRunnable);
        llUavBattery.setVisibility(View.VISIBLE);
        llUavLoaction.setVisibility(View.VISIBLE);
        // Layout is rebuilt only when neither calibrating nor armed; otherwise the sensor touch
        // area is hidden.
        if (!DroneConfig.isCalibrating && !DroneConfig.isArmed) {
            if (AppConstants.isConnected) {
                showTouchOnlyLayout();
            } else {
                operateMode = UavConfig.getOperateMode();
                if (operateMode == 1) {
                    showRockerFlyLayout();
                } else if (operateMode == 3) {
                    showSafeRockerLayout();
                } else {
                    showTouchRockerLayout();
                }
            }
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        } else {
            rlSensorTouchArea.setVisibility(View.GONE);
        }
        if (!firstStart) {
            application.uavParaManager.startQuery();
            presenter.resetFlightSettings();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // 300 ms later, flyMode 16 puts the short video panel back.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flyMode == 16) {
                    enterShortVideoMode();
                }
            }
        }, 300L);
    }

    @Override
    public void startTakePhoto() {
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
        // photoDelay is in seconds. For example, 3 starts a 3 s countdown, keeps controls disabled
        // and finishes 3000 ms later.
        if (DroneConfig.photoDelay != 0) {
            int delay = DroneConfig.photoDelay;
            photoCountdown.start(delay, true);
            finishTakePhoto(1, delay * 1000);
            setControlsEnabled(false);
            return;
        }
        finishTakePhoto(1, 0L);
    }

    @Override
    public void startBurstPhoto() {
        // isPaused is set during the burst. finishBurstShot clears it and posts event 92.
        setControlsEnabled(false);
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
        long count;
        if (DroneConfig.photoDelay != 0) {
            int delay = DroneConfig.photoDelay;
            photoCountdown.start(delay, true);
            count = delay * 1000;
        } else {
            count = 0L;
        }
        finishBurstShot(count);
        DroneConfig.isPaused = true;
    }

    class WeakActivityHandler extends Handler {
        private WeakReference<MarkCameraActivity> activityRef;

        WeakActivityHandler(MarkCameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only message 10 is handled, and only while the activity is alive and not finishing or
         * destroyed.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 10) {
                return;
            }
            MarkCameraActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activity.isFinishing()) {
                if (activity.isDestroyed()) {
                    return;
                }
                activity.tickLowBatteryCountdown();
            }
        }
    }
}
