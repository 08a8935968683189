/*
 * Drives the main camera and flight screen: it renders the live video through a GL surface, builds
 * the flight controllers (one-key takeoff, tilt sensor, two rocker variants), and turns EventBus
 * events and Bluetooth LE gamepad packets into presenter calls, drone commands and view changes.
 * Events enter through handleEvent, which applies heartbeat latches and a DroneConfig.lastStatus
 * gate, and then dispatchEvent routes them by integer code. State is shared through static
 * DroneConfig flags, the application's uavParaManager and the static mainHandler, which carries
 * delayed UI work and the low-battery countdown. onCreate uses presenter right after constructing
 * CameraInitializer, so setPresenter must have supplied it by then. onDestroy unregisters from
 * EventBus, releases controllers and the decoder, and unbinds the BLE service.
 */
package com.fenveto.drone.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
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
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.dialog.AdvanceModeController;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.ShortVideoNotePopup;
import com.fenveto.drone.dialog.TrackAngleNotePop;
import com.fenveto.drone.flight.FlightState;
import com.fenveto.drone.flight.RockerController;
import com.fenveto.drone.flight.RockerController2;
import com.fenveto.drone.flight.SomatosensoryController;
import com.fenveto.drone.flight.TakeoffController;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.flight.orbitfly.OrbitPreparePop;
import com.fenveto.drone.flight.orbitfly.OrbitRotatePop;
import com.fenveto.drone.flight.rocker.RockerRelativeLayout;
import com.fenveto.drone.flight.rocker.RockerSafeView;
import com.fenveto.drone.flight.rocker.RockerView;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.presenter.DataListener;
import com.fenveto.drone.presenter.MainContract;
import com.fenveto.drone.presenter.WarningCallback;
import com.fenveto.drone.presenter2.CameraInitializer;
import com.fenveto.drone.utils.CleanupUtils;
import com.fenveto.drone.utils.CountDownView;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.NetworkUtils;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.RecordTimer;
import com.fenveto.drone.utils.RemoteLanguageLoader;
import com.fenveto.drone.utils.ShowServerMessageUtil;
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
import com.fenveto.drone.widgets.GuideHelper;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.Overlay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides being the screen, it is the presenter's callback target through
 * MainContract.MainPresenter and the warning listener that initWarningState registers with
 * WarningUtil.
 */
public class CameraActivity extends BaseCameraActivity
        implements SurfaceHolder.Callback, MainContract.MainPresenter, WarningCallback {

    /**
     * Static, created as a CameraHandler in onCreate and set to null in releaseResources; every
     * delayed runnable and message 10 (the low-battery countdown tick) goes through it, so posting
     * must stop before onDestroy runs.
     */
    private static Handler mainHandler;

    /**
     * Short video length in seconds; 10, 30 and 60 pick analytics events in onShortVideoLongClick,
     * and event 132 maps 30 to record indicator level 3, 60 to 4 and anything else to 2.
     */
    public int shortVideoSeconds = 10;
    /**
     * Target rectangle drawn on the overlay, stored as left/top/right/bottom; when none was drawn,
     * the tracking paths substitute a 1x1 rectangle at the origin.
     */
    private Rect targetRect = null;
    /**
     * Reference frame sent with targetRect to sendTrackRect; filled with the GL surface's current
     * width and height just before each send.
     */
    private Rect resetTrackUi;
    private TextView warningText;
    private TextView warningText1;
    private TextView warningText2;
    private LinearLayout warningLayout;
    private String deviceId = null;
    private Overlay overlay;
    /**
     * Last warning model received with event 107; null until then, and read for eisState,
     * flyState, backState and the orbit radius.
     */
    private ZOWarningMdel warningModel;
    /**
     * Forbidden-area distance from the previous warning, kept so the forbid dialog fires only on
     * the crossing from above 100 to 100 or less, not on every report inside the area.
     */
    private int forbidAreaDistance;
    /**
     * Mode string from event 110 that showAdvanceNote compares against its three known values.
     */
    private String advanceMode;

    @Bind(R.id.take_video)
    ImageView takeVideo;
    @Bind(R.id.glSurfaceView)
    GLSurfaceView glSurfaceView;
    @Bind(R.id.camera_seeting)
    ImageView cameraSeeting;
    @Bind(R.id.get_small_pic)
    NetworkImageView getSmallPic;
    @Bind(R.id.wifi_signal)
    ImageView wifiSignal;
    @Bind(R.id.iv_top_user)
    View ivTopUser;
    @Bind(R.id.main_settings)
    ImageView mainSettings;
    @Bind(R.id.take_photo)
    ImageView takePhoto;
    @Bind(R.id.video_recording)
    ImageView videoRecording;
    @Bind(R.id.iv_mbzz)
    ImageView iv_mbzz;
    @Bind(R.id.red_dot)
    ImageView redDot;
    @Bind(R.id.tv_video_time)
    TextView tvVideoTime;
    @Bind(R.id.tv_photo_delay_time)
    TextView tvPhotoDelayTime;
    @Bind(R.id.uav_battery)
    ImageView uavBattery;
    @Bind(R.id.tv_uav_battery)
    TextView tvUavBattery;
    @Bind(R.id.uav_battery1)
    ImageView uavBattery1;
    @Bind(R.id.tv_uav_battery1)
    TextView tvUavBattery1;
    @Bind(R.id.uav_battery2)
    ImageView uavBattery2;
    @Bind(R.id.tv_uav_battery2)
    TextView tvUavBattery2;
    @Bind(R.id.gps_num)
    ImageView uavLocation;
    @Bind(R.id.tv_gps_num)
    TextView tvGpsNum;
    @Bind(R.id.gps_num1)
    ImageView uavLocation1;

    @Bind(R.id.gps_num2)
    ImageView uavLocation2;

    @Bind(R.id.distance_progress)
    DistanceView distanceProgress;//水平距离
    @Bind(R.id.tv_gps_num1)
    TextView tvGpsNum1;
    @Bind(R.id.tv_uav_height)
    TextView tvUavHeight;
    @Bind(R.id.tv_uav_dis)
    TextView tvUavDis;
    @Bind(R.id.high_progress)
    DistanceView highProgress;//垂直距离
    @Bind(R.id.tv_uav_dis1)
    TextView tvUavDis1;
    @Bind(R.id.tv_uav_height1)
    TextView tvUavHeight1;
    @Bind(R.id.ll_uav_battery)
    LinearLayout llUavBattery;
    @Bind(R.id.tv_gps_num2)
    TextView tvGpsNum2;
    @Bind(R.id.tv_uav_height2)
    TextView tvUavHeight2;
    @Bind(R.id.tv_uav_dis2)
    TextView tvUavDis2;
    @Bind(R.id.land)
    ImageView land;//降落
    @Bind(R.id.one_key_take_off)
    ImageView oneKeyTakeOff;//起降
    @Bind(R.id.sensor_mode_menu)
    ImageView sensorModeMenu;
    @Bind(R.id.rl_take_off)
    LinearLayout rlTakeOff;
    @Bind(R.id.emergency_hover)
    ImageView emergencyHover;
    @Bind(R.id.rl_touch_mode)
    RelativeLayout rlTouchMode;
    @Bind(R.id.tv_start_track)
    Button tvStartTrack;
    @Bind(R.id.tv_orbit_next)
    TextView tvOrbitNext;
    @Bind(R.id.ll_orbit_track_btn)
    LinearLayout llOrbitTrackBtn;
    @Bind(R.id.stop_orbit)
    TextView stopOrbit;
    @Bind(R.id.tv_measuring_distance)
    TextView tvMeasuringDistance;
    @Bind(R.id.camera_top)
    FrameLayout cameraTop;
    @Bind(R.id.camera_take_photo)
    ImageView cameraTakePhoto;
    @Bind(R.id.rl_camera_take_photo)
    RelativeLayout rlCameraTakePhoto;
    @Bind(R.id.camera_left)
    LinearLayout cameraLeft;
    @Bind(R.id.camera_right)
    LinearLayout cameraRight;
    @Bind(R.id.vr_mode_view)
    View vrModeView;
    @Bind(R.id.camera_bottom)
    View cameraBottom;
    @Bind(R.id.count_num)
    TextView countNum;
    @Bind(R.id.count_num_rl)
    RelativeLayout countNumRl;
    @Bind(R.id.top_bg_niv)
    NetworkImageView top_bg_niv;
    @Bind(R.id.top_bg_niv1)
    NetworkImageView top_bg_niv1;
    @Bind(R.id.top_bg_niv2)
    NetworkImageView top_bg_niv2;
    @Bind(R.id.rl_lock_unlock)
    RelativeLayout rlLockUnlock;
    @Bind(R.id.rl_video_time)
    LinearLayout rlVideoTime;
    @Bind(R.id.new_shrot_video)
    RelativeLayout newShrotVideo;
    @Bind(R.id.rl_sensor_touch_area)
    RelativeLayout rlSensorTouchArea;
    @Bind(R.id.iv_round_video)
    ImageView ivRoundVideo;
    @Bind(R.id.iv_yjfh)
    ImageView iv_yjfh;
    @Bind(R.id.drag_imgage)
    DragImageViewShortVideo dragImgage;
    @Bind(R.id.touch_down_dialog)
    RelativeLayout touchDownWarning;
    @Bind(R.id.single_click)
    ImageView singleClick;
    @Bind(R.id.tv_ten)
    TextView tv_ten;
    @Bind(R.id.ll_uav_loaction)
    LinearLayout llUavLoaction;
    @Bind(R.id.sensor_mode_menu2)
    ImageView sensorModeMenu2;
    @Bind(R.id.rl_sensor_mode_menu_area2)
    RelativeLayout rlSensorModeMenuArea2;
    @Bind(R.id.rl_sensor_touch_height2)
    RelativeLayout rlSensorTouchHeight2;
    @Bind(R.id.iv_short_video_time)
    RadioGroup ivShortVideoTime;
    @Bind(R.id.iv_agps_check)
    ImageView ivAgpsCheck;
    @Bind(R.id.iv_advance_function)
    ImageView ivAdvanceFunction;
    @Bind(R.id.iv_guide)
    ImageView ivGuide;
    @Bind(R.id.rl_sensor_mode)
    LinearLayout rlSensorMode;
    @Bind(R.id.rl_sensor_mode_menu_area)
    RelativeLayout rlSensorModeMenuArea;
    @Bind(R.id.rl_sensor_touch_height)
    RelativeLayout rlSensorTouchHeight;
    @Bind(R.id.ll_rocker_mode)
    LinearLayout llRockerArea;
    @Bind(R.id.iv_dsp_exit)
    ImageView ivDspExit;
    @Bind(R.id.iv_suo)
    ImageView ivSuo;
    @Bind(R.id.iv_jiesuo)
    ImageView ivJiesuo;
    @Bind(R.id.main_page_bg)
    RelativeLayout mainPageBg;
    @Bind(R.id.button_to_flyinfo)
    ImageView buttonToFlyinfoFac;

    @Bind(R.id.Aileron)
    TextView mAileron;
    @Bind(R.id.Elevator)
    TextView mElevator;
    @Bind(R.id.Rudder)
    TextView mRudder;
    @Bind(R.id.Accelerator)
    TextView mAccelerator;

    @Bind(R.id.rv_throttle_left)
    RockerView rvThrottleLeft;
    @Bind(R.id.rv_throttle_right)
    RockerView rvThrottleRight;
    @Bind(R.id.rrl_throttle_left)
    RockerRelativeLayout rrlThrottleLeft;
    @Bind(R.id.rrl_throttle_right)
    RockerRelativeLayout rrlThrottleRight;


    @Bind(R.id.ll_safe_rocker_area)
    LinearLayout safeRockerArea;
    @Bind(R.id.rsv_left)
    RockerSafeView rsvLeft;
    @Bind(R.id.rsv_right)
    RockerSafeView rsvRight;
    @Bind(R.id.is_enter_xuanzhuan)
    ImageView isEnterXuanzhuan;


    /**
     * Copied from each event 35 fly-controller report; the value 16 gates the short video paths in
     * onShortVideoLongClick, onDeviceConnected and stopShortVideoDelayed.
     */
    public int currentFlyMode;
    /**
     * Bit 7 of this byte is read in handleWarning as the orbit rotation state.
     */
    public byte backState;
    /**
     * Flight state byte from the warning model; states 0, 2, 3 and 4 disable the wifi button, and
     * state 0 is required for the forbid-area dialog.
     */
    public byte flyState;
    /**
     * Orbit radius from the warning model, checked by showDistanceWarning against the 30 and 100
     * limits.
     */
    public int targetOrbitRadius;


    /**
     * Created in onCreate, acquired in onResume and released in onPause, so each resume/pause pair
     * holds it once.
     */
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public MaterialDialog progressDialog2;
    public double measuredHeight;
    /**
     * Battery percentage from event 35; startBleStatusReport sends it as the second byte of each
     * report packet.
     */
    public int batteryPercent;
    public int flyControlVoltage;
    /**
     * Shared decoder taken from the application object in initVideoDecoder; the surface callbacks
     * and the lifecycle methods switch its surface state on and off.
     */
    public RtpVideoDecode videoDecoder;
    private CameraActivity selfActivity;
    private MainContract.MainView presenter;
    /**
     * Whether tracking or orbit tracking is running; onTracker uses it to choose between start and
     * stop, and it is passed with overlay data to the presenter.
     */
    private boolean trackingActive = false;
    /**
     * First-start flag from UiUtils.isFirstTakeStart; when true the guide is shown and several
     * connection steps are skipped, such as the auto-hide restart, loadServerData on event 118 and
     * the parameter request in onDeviceConnected.
     */
    private boolean firstStart = false;
    private boolean resumeFlag = false;
    /**
     * One-shot arm for the 20 s auto-hide runnable: set at the end of onCreate, cleared when
     * restartAutoHide schedules the runnable and by resetFlags.
     */
    private boolean autoHideEnabled = false;
    /**
     * True only until the first loadServerData that gets past the isCameraReady check.
     */
    private boolean firstLoad = true;
    /**
     * pauseArmed and resumeArmed form a latch pair in dispatchEvent, so that a run of repeated
     * event 2 calls onNetworkConnected once, and a run of event 8 calls onNetworkDisconnected
     * once, per transition.
     */
    private boolean pauseArmed = true;
    private boolean resumeArmed = true;
    /**
     * Latch pair for handleEvent: the first event 2 after an event 8 calls notifyConnected, and
     * repeats are ignored until event 8 re-arms it.
     */
    private boolean heartbeatUpArmed = true;
    private boolean heartbeatDownArmed = true;
    private String photoPath;
    private MaterialDialog dialog;
    private MaterialDialog lowBatteryDialog;
    private TextView lowBatteryText;
    /**
     * Set by event 108 together with FlightState.status; onWarningInfo opens the return-home
     * countdown when it is 8 or more and the battery is low.
     */
    public int warningLevel = 0; //当前的报警状态
    public MyApplication app;
    /**
     * Bit 4 of the flag byte from event 126, passed to presenter.onVideoStateChanged.
     */
    private int sensorFlag;


    private RecordTimer recordIndicator; //录像计时器
    private StatusBarIndicator signalManager;
    private CountDownView countdownView; //拍照倒计时

    private OrbitPreparePop orbitPreparePop;
    private OrbitRotatePop orbitRotatePop;

    /**
     * Renderer built in initGlView; the decoder draws into it, and takePhotoDelayed flashes it as
     * shutter feedback.
     */
    IGLRenderer glRenderer;
    /**
     * Makes the HESPER branch of handleEvent release the camera and show its dialog only once per
     * activity instance.
     */
    private boolean hesperWarned;


    //蓝牙相关
    BluetoothLeService bleService;
    /**
     * Address from event 160; it must be set before the service binds, because onServiceConnected
     * connects to it.
     */
    String connectedAddress;
    /**
     * Rebuilt on each service discovery, with one inner list of characteristics per GATT service
     * in discovery order.
     */
    ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristics;
    /**
     * The characteristic currently subscribed for notifications; switched off before a new one is
     * subscribed.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final String gattNameKey = "NAME";
    private final String gattUuidKey = "UUID";

    /**
     * Operating mode from UavConfig, or from event 114 later; -1 until initFlyController runs. 1
     * selects tilt control, 3 the safe rocker, anything else the plain rocker.
     */
    private int flyModeType = -1;

    private TakeoffController oneKeyFlyController;
    private SomatosensoryController sensorFlyController;
    private RockerController rockerController;
    private RockerController2 rockerController2;

    private AdvanceModeController dialogController;

    /**
     * Shows the wifi hint dialog; restartAutoHide posts it 20 s ahead and onDeviceConnected
     * removes it, so it appears only if no drone connects within that time.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null)
                presenter.showWifiHintDialog();
        }
    };
    /**
     * Edge flag for orbit rotation: set on the first orbitState 1 and cleared on any other state,
     * so the rotate popup opens once per rotation.
     */
    private boolean orbitRotating = false;
    /**
     * Seconds left in the low-battery return-home countdown; starts at 10 and is reset to 10 when
     * the countdown ends or is cancelled.
     */
    private int countdownSeconds = 10;

    /**
     * Bound on event 160 when no service exists yet; on connect it initializes the service and
     * connects to connectedAddress, and on an unexpected disconnect it drops the reference so the
     * next event 160 binds again.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.logInfo("bluedata", "创建绑定服务");
            bleService = ((BluetoothLeService.BleBinder) binder).getService();
            bleService.initialize();
            bleService.connect(connectedAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Posts event code 162 with false (land); postTakeOffLandEvent posts it with true (take off).
     */
    private void postLandEvent() {
        EventBus.getDefault().post(new EventCenter<>(162, Boolean.FALSE));
    }

    private void postTakeOffLandEvent() {
        EventBus.getDefault().post(new EventCenter<>(162, Boolean.TRUE));
    }

    /**
     * Skipped while DroneConfig.isCameraReady is set. The first call that passes creates a
     * RemoteLanguageLoader with true plus a ShowServerMessageUtil, and then, like every later
     * call, another loader with false, so that first call starts two loaders.
     */
    private void loadServerData() {
        if (DroneConfig.isCameraReady) return;
        if (firstLoad) {
            new RemoteLanguageLoader(this, true);
            new ShowServerMessageUtil(this);
            firstLoad = false;
        }
        new RemoteLanguageLoader(this, false);
    }


    /**
     * Short video layout used when the drone reports fly mode 16 on connect: unlike
     * showShortVideoMode it sets isHovering, hides the duration picker, the lock area and the exit
     * button, and shows singleClick at level 2.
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
        ivDspExit.setVisibility(View.GONE);

        tvVideoTime.setText("00.0");
        UiUtils.slideInViews(null, cameraRight, null);
    }


    /**
     * The GL view is shown at once, but controls are enabled and the background cover removed only
     * 2000 ms later; the runnable checks that the activity still exists and is not finishing,
     * because it can run after the screen has closed.
     */
    private void delayedShowPreview() {
        glSurfaceView.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selfActivity != null && !selfActivity.isDestroyed()) {
                    if (selfActivity.isFinishing()) return;
                    setCameraControlsEnabled(true);
                    if (mainPageBg != null)
                        mainPageBg.setVisibility(View.GONE);
                    FileUtils.loadThumbnail(getSmallPic);
                }
            }
        }, 2000L);
    }

    /**
     * Runs only while armed, then disarms, so repeated disconnects schedule the 20 s runnable once
     * until onCreate arms it again.
     */
    private void restartAutoHide() {
        if (autoHideEnabled) {
            autoHideEnabled = false;
            mainHandler.postDelayed(autoHideRunnable, 20000L);
        }
    }

    /**
     * Same UI reset as onTrackReset, plus it re-enables the round video button and sets track mode
     * 0 when eisState is 0; warningModel must already hold a warning from event 107.
     */
    public void onTrackExit() {
        tvStartTrack.setText(UiUtils.getStringById(R.string.start_tracker));
        tvStartTrack.setBackgroundResource(R.drawable.round_corner_white_bg);
        ivAdvanceFunction.setImageResource(R.mipmap.advance_default);

        if (DroneConfig.isDroneLinked)
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.GONE);
        overlay.reset();
        tvStartTrack.setVisibility(View.GONE);
        iv_mbzz.setImageLevel(1);

        ivRoundVideo.setEnabled(true);

        if (warningModel.eisState == 0) {//稳定器关闭
            app.uavParaManager.setTrackMode((byte) 0x00);
        }
    }

    /**
     * Restores the start-tracker button and hides the overlay; the sensor touch area returns only
     * while the drone is linked.
     */
    public void onTrackReset() {

        tvStartTrack.setText(UiUtils.getStringById(R.string.start_tracker));
        tvStartTrack.setBackgroundResource(R.drawable.round_corner_white_bg);
        ivAdvanceFunction.setImageResource(R.mipmap.advance_default);

        if (DroneConfig.isDroneLinked)
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.GONE);
        overlay.reset();
        tvStartTrack.setVisibility(View.GONE);
        iv_mbzz.setImageLevel(1);
    }

    public void onTrackStarted() {
        tvStartTrack.setText(UiUtils.getStringById(R.string.stop_tracker));
        tvStartTrack.setBackgroundResource(R.drawable.round_corner_grey_bg);
    }

    public void onFollowStateChanged() {
    }

    // Reports battery and connection state to the Bluetooth controller every tick
    public void startBleStatusReport() {
        // Shutting the timer down first keeps one periodic report at a time. Each packet is 0x42,
        // battery percent, linked flag (1 or 0), 0x43; for example 80 % while linked gives {0x42,
        // 80, 1, 0x43}. Nothing is written while bleService is null.
        ThreadPoolManager.getInstance().shutdownTimer();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                byte[] reportByte2 = {0x42, (byte) batteryPercent, DroneConfig.isDroneLinked ? (byte) 0x01 : (byte) 0x00, 0x43};
                if (bleService != null)
                    bleService.writeData(reportByte2);
            }
        }, 0L, 1L);
    }

    @Override
    public void onWarningCode(int power) {

    }

    @Override
    public void onValueChanged(int warming, float degree) {

    }

    /**
     * After cost ms the screen flashes for 200 ms, the presenter is told the photo is done, the
     * countdown view stops and the shutter controls come back; onTakePhotoRequested passes 0 for
     * an immediate shot.
     */
    public void takePhotoDelayed(final int photopic, long cost) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                glRenderer.screenSplash(200L);

                presenter.onPhotoFinished(photopic);
                countdownView.stop();
                setPhotoEnabled(true);
                cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
            }
        }, cost);
    }

    /**
     * photopic is the number of timed shots, default 5. After l ms the timed burst starts, and
     * after a further photoCount × 680 ms the shutter is re-enabled, isEmergency is cleared and
     * event 92 is posted; for 5 shots that is 3400 ms.
     */
    public void takePhotoCountdown(long l) {
        final int photoCount = (int) SpHelper.get(this, "photopic", 5);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownView.stop();
                presenter.onPhotoTimedStarted(photoCount);

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPhotoEnabled(true);
                        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
                        DroneConfig.isEmergency = false;
                        EventBus.getDefault().post(new EventCenter<>(92, DroneConfig.isEmergency));
                    }
                }, photoCount * 680);
            }
        }, l);
    }

    /**
     * Only a rising edge to state 1 opens the rotate popup and resets the orbit buttons; if a
     * popup is already showing, the flag stays set without rebuilding anything. Any other state
     * re-arms the edge.
     */
    private void onOrbitState(int orbitState) {
        if (orbitState == 1) {
            if (!orbitRotating) {
                orbitRotating = true;
                if (orbitRotatePop != null && orbitRotatePop.isShowing()) return;
                orbitRotatePop = new OrbitRotatePop(CameraActivity.this, app);
                orbitRotatePop.show();
                resetOrbitUi();
            }

        } else {
            orbitRotating = false;
        }
    }


    /**
     * Opens only when no dialog is held. Message 10 starts the 1 s ticks that tickCountdown uses
     * to count down to an automatic return home. Confirm sends return home at once and stops the
     * ticks; cancel only stops the ticks, and because the field is not cleared, no new dialog
     * opens until cancelCountdown or the end of the countdown sets it to null.
     */
    public void showLowBatteryDialog(final Context context) {
        if (lowBatteryDialog == null) {
            mainHandler.sendEmptyMessageDelayed(10, 1000L);
            lowBatteryDialog = new MaterialDialogBuilderL(context)
                    .title(UiUtils.getStringById(R.string.low_battery_back_title))
                    .content(UiUtils.getStringFormatted(R.string.low_battery_back_content, 10))
                    .cancelable(false)
                    .positiveText(R.string.low_battery_back_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            app.uavParaManager.sendReturnHome();
                            lowBatteryDialog.dismiss();
                            mainHandler.removeMessages(10);
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mainHandler.removeMessages(10);
                        }
                    })
                    .show();
            // Kept so tickCountdown can rewrite the remaining seconds in the dialog text.
            lowBatteryText = lowBatteryDialog.getContentView();
        }
    }

    /**
     * The heartbeat latch runs for every event before the status gate. After it, a null lastStatus
     * dispatches nothing; "none", which onDestroy sets, stops at once; DbUS1, DOBBY or an empty
     * status dispatch normally; HESPER releases the camera and warns once; any other status is
     * ignored.
     */
    @Override
    protected void handleEvent(EventCenter event) {
        final int type = event.getEventCode();//事件类型
        final Object data = event.getData();

        if (type == 2) {
            if (heartbeatUpArmed) {
                heartbeatUpArmed = false;
                heartbeatDownArmed = true;
                app.uavParaManager.notifyConnected();
            }
        } else if (type == 8 && heartbeatDownArmed) {
            heartbeatDownArmed = false;
            heartbeatUpArmed = true;
        }

        if (DroneConfig.lastStatus != null) {
            if ("none".equals(DroneConfig.lastStatus)) return;
            if ("DbUS1".equals(DroneConfig.lastStatus) || "DOBBY".equals(DroneConfig.lastStatus) || "".equals(DroneConfig.lastStatus)) {
                dispatchEvent(type, data);
            } else if ("HESPER".equals(DroneConfig.lastStatus)) {
                if (!hesperWarned) {
                    hesperWarned = true;
                    presenter.showCheckDialog(R.string.check_hesper_control);
                    releaseCamera();
                    DroneConfig.isDroneLinked = false;
                    WarningUtil.getInstance().reset();
                    WarningUtil.getInstance().release();
                }
            }
        }
    }

    /**
     * Starts in photo mode and loads sound, vibration and photo settings from the presenter before
     * the media directories and caches are prepared.
     */
    private void initPresenterAndUtils() {
        showPhotoModeUi();
        presenter.initSound();
        presenter.updateVibration();
        presenter.onPhotoParamsChanged();
        presenter.onPhotoNumChanged();

        FileUtils.prepareDirs(getApplicationContext());
        FileUtils.prepareCaches(getApplicationContext());
    }

    /**
     * Runs from onAttachedToWindow; the three-page guide is shown only on first start.
     */
    private void initGuideView() {
        LogUtils.logError("initGuideView", "firstStart =- " + firstStart);
        if (firstStart) {
            LocaleHelper.applyUsLocale(getApplicationContext());
            GuideHelper.showGuide(this,
                    R.mipmap.help_first_page,
                    R.mipmap.help_wifi,
                    R.mipmap.help_fly_3);
        }
    }

    /**
     * These four views are looked up by hand rather than bound; onWarningInfo returns early while
     * warningLayout is null, which holds before this runs and after onDestroy.
     */
    private void initWarningViews() {
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
        getSmallPic.setImageResource(R.mipmap.gallery_default);
        top_bg_niv.loadImageRes(R.mipmap.camera_top_red_bg);
        top_bg_niv1.loadImageRes(R.mipmap.camera_top_red_bg);
        top_bg_niv2.loadImageRes(R.mipmap.camera_top_red_bg);
        warningText = (TextView) findViewById(R.id.tv_warning);
        warningText1 = (TextView) findViewById(R.id.tv_warning1);
        warningText2 = (TextView) findViewById(R.id.tv_warning2);
        warningLayout = (LinearLayout) findViewById(R.id.layout_warning);
    }

    /**
     * initGlView must run first because the decoder is given glRenderer. The data listener passes
     * the two parameter byte arrays from uavParaManager straight to the decoder.
     */
    private void initVideoDecoder() {
        initGlView();
        videoDecoder = app.videoDecoder;
        videoDecoder.setRender(glRenderer);
        videoDecoder.init(app);
        app.uavParaManager.registerDataListener(new DataListener() {

            @Override
            public void onData(byte[] pparms, byte[] spparms) {
                videoDecoder.setPppsAndSps(pparms, spparms);
            }
        });
    }

    /**
     * Render-when-dirty mode draws only when a frame is requested. The surface is sized landscape
     * by taking the larger screen dimension as the width; a 1080 x 2340 screen gives a 2340 x 1080
     * view.
     */
    private void initGlView() {
        glRenderer = new GLFrameRenderer(glSurfaceView);
        glSurfaceView.setRenderer(glRenderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurfaceView.getHolder().addCallback(this);
        int width, height;
        if (DroneConfig.screenHeight > DroneConfig.screenWidth) {
            width = DroneConfig.screenHeight;
            height = DroneConfig.screenWidth;
        } else {
            width = DroneConfig.screenWidth;
            height = DroneConfig.screenHeight;
        }
        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(width, height);
        glSurfaceView.setLayoutParams(par);
        glSurfaceView.getHolder().addCallback(this);
    }

    /**
     * bufferCount is 129 for operating mode 3 and 116 otherwise; it is set before the controllers
     * are built.
     */
    private void initFlyController() {
        flyModeType = UavConfig.getOperateMode();
        DroneConfig.bufferCount = flyModeType == 3 ? 129 : 116;
        initOneKeyController();
        initRockerControllers();
    }

    /**
     * The old controller is unregistered before a new one is made, so repeated calls do not stack
     * click listeners on the takeoff, land and hover buttons.
     */
    private void initOneKeyController() {
        if (oneKeyFlyController != null) {
            oneKeyFlyController.unregister();
            oneKeyFlyController = null;
        }
        oneKeyFlyController = new TakeoffController(app, selfActivity, oneKeyTakeOff, land, emergencyHover);
        oneKeyFlyController.initClickListeners();
    }

    /**
     * Runs again on event 114 and on Bluetooth disconnect. The sensor and both rocker controllers
     * are always rebuilt. A flyModeType of 1 selects the sensor layout, 3 the safe rocker layout,
     * and anything else the rocker layout.
     */
    private void initRockerControllers() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (sensorFlyController != null) {
            sensorFlyController.stop();
            sensorFlyController = null;
        }
        sensorFlyController = new SomatosensoryController(app, selfActivity, sensorManager, sensorModeMenu, sensorModeMenu2,
                rlSensorTouchHeight, rlSensorTouchHeight2, rlSensorModeMenuArea, rlSensorModeMenuArea2, mainSettings, getSmallPic, null);
        sensorFlyController.start();

        if (rockerController != null) {
            rockerController.release();
            rockerController = null;
        }

        rockerController = new RockerController(
                app, selfActivity,
                rrlThrottleLeft, rrlThrottleRight,
                rvThrottleLeft, rvThrottleRight);
        rockerController.init();

        if (rockerController2 != null) {
            rockerController2.unregister2();
            rockerController2 = null;
        }

        rockerController2 = new RockerController2(app, rsvLeft,rsvRight, selfActivity);
        rockerController2.setupRockers();
        if (flyModeType == 1) {
            applySensorFlyLayout();
        } else if (flyModeType == 3) {
            applySafeRockerLayout();
        } else {
            applyRockerFlyLayout();
        }

        // isBackgroundTask is set when the BLE gamepad connects; a rebuild while it is set
        // disconnects the gamepad once and clears the flag. The disconnect path clears the flag
        // before calling this method, so it does not disconnect a second time.
        if (DroneConfig.isBackgroundTask) {
            bleService.disconnect();
            DroneConfig.isBackgroundTask = false;
        }
    }

    /**
     * Shows only the tilt-sensor panel.
     */
    private void applySensorFlyLayout() {
        safeRockerArea.setVisibility(View.GONE);//重力感应
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.VISIBLE);
        llRockerArea.setVisibility(View.GONE);
        LogUtils.logInfo("rocker", "initSensorFly");
    }

    /**
     * Shows only the plain rocker area.
     */
    private void applyRockerFlyLayout() {
        safeRockerArea.setVisibility(View.GONE); //摇杆
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerArea.setVisibility(View.VISIBLE);
        LogUtils.logInfo("rocker", "initRockerFly");
    }

    /**
     * Shows only the safe rocker area.
     */
    private void applySafeRockerLayout() {
        //安全摇杆
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerArea.setVisibility(View.GONE); //摇杆
        safeRockerArea.setVisibility(View.VISIBLE);
        LogUtils.logInfo("rocker", "initSafeRockerFly");
    }

    /**
     * Hides every on-screen control layout; used when a BLE gamepad connects and takes over the
     * sticks.
     */
    private void hideAllLayouts() {
        rlTouchMode.setVisibility(View.GONE);
        rlSensorMode.setVisibility(View.GONE);
        llRockerArea.setVisibility(View.GONE); //摇杆
        safeRockerArea.setVisibility(View.GONE);
    }

    /**
     * Leaving is refused with a toast while DroneConfig.isCameraReady is set; otherwise the
     * warning state is cleared before the presenter handles the exit.
     */
    private void handleBackExit() {
        if (DroneConfig.isCameraReady) {
            UiUtils.showToastById(R.string.quit_devices);
            return;
        }
        WarningUtil.getInstance().reset();
        WarningUtil.getInstance().release();
        presenter.onExitClicked();
    }

    /**
     * Bits 0–1 give the flight mode, bit 3 the frame count flag and bit 4 sensorFlag. For example
     * 0x1A (0001 1010) gives mode 2, frameCount 1 and sensorFlag 1.
     */
    private void applyFlagByte(byte value) {
        FlightState.mode = value & 0x03;
        sensorFlag = (value >> 4) & 0x01;
        DroneConfig.frameCount = (value >> 3) & 0x01;
        presenter.onVideoStateChanged(sensorFlag);
    }

    /**
     * The bottom bar always follows the right column's visibility.
     */
    private void setControlVisibility(int sensorVisible, int leftVisible, int rightVisible) {
        rlSensorTouchArea.setVisibility(sensorVisible);
        cameraLeft.setVisibility(leftVisible);
        cameraRight.setVisibility(rightVisible);
        cameraBottom.setVisibility(rightVisible);
    }

    /**
     * Called only from handleEvent after the status gate. Most cases return right after acting;
     * cases 1, 2 and 8 fall to the closing break when their latch is not armed.
     */
    private void dispatchEvent(int type, Object data) {
        switch (type) {
            case 1:
                presenter.onConnectionReset();
                break;
            case 2:
                if (pauseArmed) {
                    pauseArmed = false;
                    resumeArmed = true;
                    presenter.onNetworkConnected();
                    return;
                }
                break;
            case 8:
                if (resumeArmed) {
                    resumeArmed = false;
                    pauseArmed = true;
                    presenter.onNetworkDisconnected();
                    return;
                }
                break;
            case 18:
                presenter.onPhotoResult((ResultModel) data);//拍照结果，成功与失败
                return;
            case 19:
                presenter.onRecordStarted((ResultModel) data); //开始录像结果，成功与失败
                return;
            case 20:
                presenter.onRecordTimeResult(data);
                return;
            case 21:
                presenter.onRecordStopped((ResultModel) data);
                return;
            case 23: {
                // Free-space replies are handled only when DroneConfig.storageRequester is 3. The value
                // is parsed from the string form of rm.data, so a non-numeric payload throws
                // NumberFormatException.
                if (DroneConfig.storageRequester != 3) return;
                ResultModel rm = (ResultModel) data;
                if (rm.result) {
                    int freeSpace = Integer.parseInt(String.valueOf(rm.data));
                    if (freeSpace > DroneConfig.smallBufferSize) {
                        presenter.onMoreFunClicked();
                    } else {
                        UiUtils.showToastById(R.string.storage_full);
                    }
                }
                return;
            }
            case 28:
                presenter.onPhotoNumChanged();
                return;
            case 30: {
                boolean vibrationEnabled = (Boolean) data;
                VibratorUtils.setVibrationEnabled(vibrationEnabled);
                return;
            }
            // updateFlyInfo redraws distance and height first; battery, voltage and fly mode are
            // then cached for the BLE report and the short video checks before the presenter sees
            // the report.
            case 35: {
                FlyControllerEntity flyInfo = (FlyControllerEntity) data;
                updateFlyInfo(flyInfo);
                batteryPercent = flyInfo.batteryPercentage;
                flyControlVoltage = flyInfo.flyControlVoltage;
                currentFlyMode = flyInfo.currentFlyMode;
                presenter.onFlyControllerUpdate(flyInfo);
                return;
            }
            case 39:
                presenter.onCaptureStateResult((ResultModel) data);
                return;
            case 40:
                presenter.onPhotoParamsChanged();
                UmengAnalytics.onPreviewResolution(CameraBaseParamModel.getInstance().FPV);
                return;
            case 41:
                videoDecoder.cleadOldStream();
                return;
            case 69:
                stopShortVideo();
                return;
            case 73:
                handleFlightBaseInfo((ResultModel) data);
                return;
            case 78://视频流成功
                delayedShowPreview();
                return;
            case 79:
                presenter.onSignalUpdate((ResultModel) data);
                return;
            // true switches to the short video layout; false restores video mode if the last mode
            // chosen was video (isLogoutPending), otherwise photo mode.
            case 81:
                if ((Boolean) data) {
                    showShortVideoMode();
                    return;
                }
                if (DroneConfig.isLogoutPending) {
                    showVideoModeUi();
                    return;
                }
                showPhotoModeUi();
                return;
            case 82:
                cameraSeetingUiChange(((Byte) data).byteValue());
                return;
            case 85:
                if (((ResultModel) data).result) {
                    presenter.refreshStatusIfNeeded();
                }
                return;
            case 87:
                presenter.onPhotoMuteChanged(data);
                return;
            case 89:
                stopVideo();
                return;
            case 93:
                if (rlSensorTouchArea == null) return;//处于后台,事件仍会执行，实际UI未建立
                rlSensorTouchArea.setVisibility(View.VISIBLE);
                return;
            // Clears the cached warning level and pushes it to WarningUtil; nothing happens before
            // the first warning arrives.
            case 94:
                if (warningModel != null) {
                    warningModel.warning = 0;
                    saveWarning(warningModel);
                }
                return;
            // Short video is left only while linked with its layout open, but orbit mode is always
            // exited.
            case 96:
                if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
                    exitShortVideoMode();
                }
                exitOrbitMode();
                return;
            case 97:
                FileUtils.loadThumbnail(getSmallPic);
                return;
            case 107://弹出警告框
                handleWarning((ZOWarningMdel) data);
                return;
            // Updates the shared flight status and the local warning level with the same value.
            case 108:
                FlightState.status = warningLevel = (Integer) data;
                return;
            case 110:
                advanceMode = (String) data;
                showAdvanceNote();
                return;
            // Rebuilds all stick controllers and the layout for the new operating mode.
            case 114:
                flyModeType = (Integer) data;
                initRockerControllers();
                return;
            case 118:
                if (!firstStart) loadServerData();
                return;
            case 126:
                applyFlagByte(((Byte) data).byteValue());
                return;
            // Refreshes firstStart and, after a start, requests parameters, loads server data,
            // arms the auto-hide check and sends the start command.
            case 131:
                firstStart = UiUtils.isFirstTakeStart(this);
                presenter.requestParams();
                loadServerData();
                restartAutoHide();
                app.uavParaManager.sendStart();
                return;
            // The record indicator runs only while DroneConfig.isMuted is set; its level comes
            // from shortVideoSeconds.
            case 132:
                if (DroneConfig.isMuted) {
                    switch (shortVideoSeconds) {
                        case 30:
                            recordIndicator.start(3);
                            break;
                        case 60:
                            recordIndicator.start(4);
                            break;
                        default:
                            recordIndicator.start(2);
                            break;
                    }
                }
                return;
            case 133:
                toggleOrbit((Boolean) data);
                return;
            // Switches to orbit target selection: controls are hidden and disabled, the overlay is
            // shown in rectangle mode, and isAutoSave is armed so showAgreeDialog can fire once.
            case 136:
                if ((Boolean) data) {
                    DroneConfig.isAutoSave = true;
                    hideControls();
                    overlay.setVisibility(View.VISIBLE);
                    overlay.setMode(false);
                    llOrbitTrackBtn.setVisibility(View.VISIBLE);
                    setControlsEnabled(false);
                }
                return;
            case 140:
                endOrbitTrack();
                return;
            // Binds the BLE service on first use; if it is already bound, the service connects
            // straight to the new address.
            case 160: {
                BluetoothDevice device = (BluetoothDevice) data;
                connectedAddress = device.getAddress();
                LogUtils.logInfo("bluedata", "连接地址" + connectedAddress);
                DroneConfig.bleDeviceName = device.getName();
                if (bleService == null) {//如果没有绑定服务，就绑定服务
                    Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                    bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
                } else {
                    bleService.connect(connectedAddress);
                }
                return;
            }
            case 161:
                handleBleIntent((Intent) data);
                return;
            case 163:
                if (!DroneConfig.isDroneLinked) UiUtils.showToast("请连接飞行器");
                LogUtils.logInfo("bluedata", "发送ssid=" + getWifiSsid());
                return;
            case 164:
                LogUtils.logInfo("bluedata", "主动断开蓝牙连接");
                if (bleService != null)
                    bleService.disconnect();
                return;
            case 165:
                LogUtils.logInfo("VRMode", "设置VR成功" + data);
                setVrMode(data);
                return;
            case 205:
                LogUtils.logDebug("CameraActivity-eventCode-获取版本号成功--飞控的:" + FlightStatistics.droneFtpVersion);
                showFtpUpgradeTips();
                return;
            case 207:
                presenter.onZDOverlayData(data, trackingActive);
                return;
            case 208:
                presenter.onZOOverlayData(data, trackingActive);
                return;
            default:
                return;
        }
    }

    /**
     * Handles broadcast intents forwarded as event 161: GATT connect, disconnect, service
     * discovery and incoming data.
     */
    private void handleBleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            DroneConfig.isBackgroundTask = true;
            LogUtils.logInfo("bluedata", "蓝牙已经连接");
            boolean vrmode = (boolean) SpHelper.get(UiUtils.getAppContext(), "vrmode", false);
            // isBackgroundTask was set just above, so the stored vrmode preference alone decides
            // whether VR mode is restored; when it is off, the preference is also written back as
            // false.
            if (DroneConfig.isBackgroundTask && vrmode) {
                setVrMode(vrmode);
            } else {
                setVrMode(false);
                SpHelper.put(UiUtils.getAppContext(), "vrmode", false);
            }
            hideAllLayouts();
            startBleStatusReport();
            return;
        }
        // Stops the status report, clears the background flag, rebuilds the on-screen controllers,
        // leaves VR mode and unbinds the service, so the next event 160 binds from scratch.
        if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            ThreadPoolManager.getInstance().shutdownTimer();
            DroneConfig.isBackgroundTask = false;
            bleService.disconnect();
            LogUtils.logInfo("bluedata", "蓝牙断开连接   =" + flyModeType);
            initRockerControllers();
            setVrMode(false);
            if (bleService != null) {
                unbindService(serviceConnection);
                bleService = null;
            }
            return;
        }
        if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            setupGattServices(bleService.getSupportedGattServices());
            return;
        }
        if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            byte[] bytes = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            // Packets start with '$' (36) and end with '#' (35); byte 1 is the command type
            if (bytes == null || bytes.length <= 2 || bytes[0] != 36 || bytes[bytes.length - 1] != 35) {
                return;
            }
            // Type 1 carries stick values. Each of bytes 2–5, read unsigned and multiplied by 10,
            // becomes a channel, and a channel whose byte is missing defaults to 1500; a byte of
            // 150 gives 1500 and a byte of 200 gives 2000.
            if (bytes[1] == 1) {
                int channel1 = bytes.length > 3 ? (bytes[2] & 0xff) * 10 : 1500;
                int channel2 = bytes.length > 4 ? (bytes[3] & 0xff) * 10 : 1500;
                int channel3 = bytes.length > 5 ? (bytes[4] & 0xff) * 10 : 1500;
                int channel4 = bytes.length > 6 ? (bytes[5] & 0xff) * 10 : 1500;
                if (DroneConfig.isDroneLinked) {
                    // Channels 2 and 4 are mirrored around 1500 before sending, e.g. 1200 becomes
                    // 3000 - 1200 = 1800. Stick values are forwarded only while
                    // DroneConfig.isDroneLinked is set.
                    app.uavParaManager.setRightRocker(channel3, 3000 - channel4);
                    app.uavParaManager.setLeftRocker(channel1, 3000 - channel2);
                }
                // A second framed packet may follow from offset 8; its type 2, 3 and 32 commands
                // are handled like standalone packets.
                if (bytes.length > 8) {
                    byte[] extra = Arrays.copyOfRange(bytes, 8, bytes.length);
                    LogUtils.logInfo("bluedata", "其他命令" + Arrays.toString(extra));
                    if (extra != null && extra.length > 2 && extra[0] == 36 && extra[extra.length - 1] == 35) {
                        if (extra[1] == 2) {
                            if (DroneConfig.isDroneLinked) {
                                LogUtils.logInfo("bluedata", "起飞降落" + Arrays.toString(bytes));
                                postTakeOffLandEvent();
                            }
                        } else if (extra[1] == 3) {
                            if (extra.length > 3) {
                                LogUtils.logInfo("bluedata", "拍照录像 " + Arrays.toString(bytes));
                                if (DroneConfig.isDroneLinked && !DroneConfig.isEmergency) {
                                    // Shutter byte 1 takes a photo, unless isTakeoffReady is set
                                    // or the 2000 ms throttle blocks it, and 16 starts or stops
                                    // recording; both need a linked drone and no timed photo
                                    // pending.
                                    if (extra[2] == 1) {
                                        if (!DroneConfig.isTakeoffReady && !UiUtils.isThrottled(2000L)) {
                                            setCameraTakePhoto();
                                            presenter.onTakePhotoClicked();
                                        }
                                    } else if (extra[2] == 16) {
                                        setTakeVideo();
                                        setVideoRecording();
                                    }
                                }
                            }
                        } else if (extra[1] == 32) {
                            postLandEvent();
                        }
                    }
                }
                LogUtils.logInfo("bluedata", "摇杆命令" + Arrays.toString(bytes));
                return;
            }
            // Type 2 toggles takeoff or landing through event 162, only while linked.
            if (bytes[1] == 2) {
                if (DroneConfig.isDroneLinked) {
                    postTakeOffLandEvent();
                    LogUtils.logInfo("bluedata", "起飞降落" + Arrays.toString(bytes));
                }
                return;
            }
            // Type 3 is a shutter command with the same rules as the embedded form: 1 takes a
            // photo, 16 toggles recording.
            if (bytes[1] == 3) {
                if (bytes.length > 3) {
                    LogUtils.logInfo("bluedata", "拍照录像 " + Arrays.toString(bytes));
                    if (DroneConfig.isDroneLinked && !DroneConfig.isEmergency) {
                        if (bytes[2] == 1) {
                            if (!DroneConfig.isTakeoffReady && !UiUtils.isThrottled(2000L)) {
                                setCameraTakePhoto();
                                presenter.onTakePhotoClicked();
                            }
                        } else if (bytes[2] == 16) {
                            setTakeVideo();
                            setVideoRecording();
                        }
                    }
                }
                return;
            }
            // Type 32 posts event 162 with false, i.e. a land request, without checking the link.
            if (bytes[1] == 32) {
                postLandEvent();
            }
        }
    }

    /**
     * Distance is high byte × 256 + low byte, e.g. high 1 and low 44 give 300 m. Progress bars are
     * set only when the absolute value differs from their current progress.
     */
    private void updateFlyInfo(FlyControllerEntity flyInfo) {
        int disFactor = flyInfo.distanceFromStartPointLowBit;
        int disHigh = flyInfo.distanceFromStartPointHighBit;
        int disLow = disFactor;
        int distance = disHigh * 256 + disLow;
        tvUavDis.setText(String.valueOf(distance + "m"));
        tvUavDis1.setText(String.valueOf(distance + "m"));
        tvUavDis2.setText(String.valueOf(distance + "m"));
        if (distanceProgress.getProgress() != Math.abs(distance)) {
            distanceProgress.setProgress(Math.abs(distance));
        }


        // 高度转换
        measuredHeight = NetworkUtils3.convertHeight(flyInfo.height);
        DroneConfig.altitude = measuredHeight;//此处是转换后高度
        tvUavHeight.setText(String.valueOf((measuredHeight) + "m"));
        tvUavHeight1.setText(String.valueOf((measuredHeight) + "m"));
        tvUavHeight2.setText(String.valueOf((measuredHeight) + "m"));

        if (highProgress.getProgress() != Math.abs((int) measuredHeight)) {
            highProgress.setProgress(Math.abs((int) measuredHeight));
        }
    }

    /**
     * Parses the base info bytes with 0x07, stores the resulting MAC under "FlightID" and makes
     * sure a flight record exists; failed results are ignored.
     */
    private void handleFlightBaseInfo(ResultModel rm) {
        if (rm.result) {
            byte[] uavBaseInfo = (byte[]) rm.data;
            FlightBaseInfoModel.getInstance().setBaseInfo(uavBaseInfo, 0x07);
            SpHelper.put(MyApplication.getAppContext(), "FlightID", FlightBaseInfoModel.getInstance().MAC);
            FlightStatistics.ensureFlightRecord();
        }
    }

    private void handleWarning(ZOWarningMdel data) {
        warningModel = data;
        flyState = warningModel.flyState;
        backState = warningModel.backState;
        targetOrbitRadius = warningModel.targetOrbitRadius;
        // Bit 1 of someFlagBit is passed to the AGPS online check at the end.
        int flag = warningModel.someFlagBit >> 1 & 0x01;
        if (flyState == 0x00 || flyState == 0x02 || flyState == 0x03 || flyState == 0x04) {
            wifiSignal.setEnabled(false);
        } else {
            wifiSignal.setEnabled(true);
        }
        // Bit 7 of backState; for example backState 0x80 gives 1, i.e. orbit rotating. Orbit and
        // radius checks run only while retryCount is 2.
        int shot = (backState & 0x80) >> 7;
        if (DroneConfig.retryCount == 2) {
            onOrbitState(shot);
            showDistanceWarning(targetOrbitRadius);
        }

        saveWarning(warningModel);
        updateEis(warningModel);
        // Edge check against the previous report: with flyState 0, a previous distance of 150 and
        // a new one of 90 the dialog opens, while a following 80 does not because the stored
        // distance is already 90.
        if (flyState == 0x00 && warningModel.forbidAreaDistence <= 100 && forbidAreaDistance > 100) {
            showForbidAreaDialog();
        }
        forbidAreaDistance = warningModel.forbidAreaDistence;
        presenter.onOpticalLandStateChanged(flyState);
        presenter.requestAgpsOnline(flag, mainHandler);
    }

    /**
     * data must be a Boolean. VR mode hides all four control bars and shows the VR view;
     * DroneConfig.isCacheEnabled mirrors the mode.
     */
    private void setVrMode(Object data) {
        boolean vrMode = (boolean) data;
        DroneConfig.isCacheEnabled = vrMode;
        if (vrMode) {
            cameraRight.setVisibility(View.GONE);
            cameraLeft.setVisibility(View.GONE);
            cameraBottom.setVisibility(View.GONE);
            cameraTop.setVisibility(View.GONE);//这个也需要隐藏
            vrModeView.setVisibility(View.VISIBLE);
        } else {
            cameraRight.setVisibility(View.VISIBLE);
            cameraLeft.setVisibility(View.VISIBLE);
            cameraBottom.setVisibility(View.VISIBLE);
            cameraTop.setVisibility(View.VISIBLE);
            vrModeView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStateChanged(int diss) {
        dialog = new MaterialDialogBuilderL(this)
                .content(getString(R.string.already_in_forbid_fly_area100, diss))
                .cancelable(true)
                .positiveText(R.string.take_off)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LogUtils.logInfo("aaa", "起飞");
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

    /**
     * Fires at most once per orbit selection because isAutoSave is cleared here and set again only
     * by event 136; the dialog cannot be cancelled, and agreeing ends the orbit track.
     */
    private void showAgreeDialog(String title) {
        if (DroneConfig.isAutoSave) {
            DroneConfig.isAutoSave = false;
            dialog = new MaterialDialogBuilderL(this)
                    .content(title)
                    .cancelable(false)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            endOrbitTrack();
                        }
                    })
                    .show();
        }
    }

    /**
     * Only the characteristic matching BleGattAttributes.NOTIFY_UUID is read and subscribed. At
     * most one notify characteristic is kept: a previous subscription is switched off before a new
     * one is made. gattCharacteristics ends up grouped per service in discovery order and is
     * rebuilt on each discovery.
     */
    private void setupGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        String uuid;
        String unknownServiceString = this.getResources().getString(R.string.unknown_service);
        String unknownCharaString = this.getResources().getString(R.string.unknown_characteristic);
        ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
        ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData
                = new ArrayList<ArrayList<HashMap<String, String>>>();
        gattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

        // Loops through available GATT Services.
        for (BluetoothGattService gattService : gattServices) {
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            uuid = gattService.getUuid().toString();
            LogUtils.logDebug("bluedata", uuid);
            currentServiceData.put(
                    gattNameKey, BleGattAttributes.lookupServiceName(uuid, unknownServiceString));
            currentServiceData.put(gattUuidKey, uuid);
            gattServiceData.add(currentServiceData);

            ArrayList<HashMap<String, String>> gattCharacteristicGroupData =
                    new ArrayList<HashMap<String, String>>();
            List<BluetoothGattCharacteristic> characteristics =
                    gattService.getCharacteristics();
            ArrayList<BluetoothGattCharacteristic> charas =
                    new ArrayList<BluetoothGattCharacteristic>();

            // Loops through available Characteristics.
            for (final BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                if (gattCharacteristic.getUuid().toString().equals
                        (BleGattAttributes.NOTIFY_UUID.toString())) {
                    LogUtils.logDebug("bluedata", "SampleGattAttributes.READ_CHAR_UUID");
                    final int charaProp = gattCharacteristic.getProperties();
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        // If there is an active notification on a characteristic, clear
                        // it first so it doesn't update the data field on the user interface.
                        if (notifyCharacteristic != null) {
                            bleService.setCharacteristicNotification(
                                    notifyCharacteristic, false);
                            notifyCharacteristic = null;
                        }
                        bleService.readCharacteristic(gattCharacteristic);
                        LogUtils.logDebug("bluedata", "readCharacteristic");
                    }
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        notifyCharacteristic = gattCharacteristic;
                        bleService.setCharacteristicNotification(
                                gattCharacteristic, true);
                    }
                }
                charas.add(gattCharacteristic);
                LogUtils.logDebug("bluedata", "Characteristic:" + gattCharacteristic.getUuid().toString());
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                uuid = gattCharacteristic.getUuid().toString();
                currentCharaData.put(gattNameKey, BleGattAttributes.lookupServiceName(uuid, unknownCharaString));
                currentCharaData.put(gattUuidKey, uuid);
                gattCharacteristicGroupData.add(currentCharaData);
            }
            //维护一份存有charateristics的集合
            gattCharacteristics.add(charas);
            gattCharacteristicData.add(gattCharacteristicGroupData);

        }
    }

    @Override
    public void onPause() {
        if (videoDecoder != null && !DroneConfig.isPrivacyMode)
            videoDecoder.setSurfaceState(false, null);
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);

        wakeLock.release();
        pauseControllers();
        pauseSensors();
    }

    /**
     * If the screen has turned off while short video is open on a linked drone, short video is
     * left. Orbit mode is always exited and event 141 is posted.
     */
    private void pauseSensors() {
        LogUtils.logInfo("onPause");
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            LogUtils.logInfo("锁屏 isScreenOn");
            if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
                exitShortVideoMode();
            }
        }

        exitOrbitMode();
        EventBus.getDefault().post(new EventCenter<>(141));
    }

    /**
     * CleanupUtils runs 1000 ms later on the posting handler.
     */
    private void delayedCleanup() {
        me.lxw.dtl.util.HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                CleanupUtils.runCleanup();
            }
        }, 1000L);
    }

    /**
     * Stops the decoder thread and resets the shared request counter to 0.
     */
    private void releaseVideo() {
        if (videoDecoder != null) {
            videoDecoder.stopThread();
            MyApplication.requestCounter.set(0);
        }
        if (Thread.currentThread().isInterrupted()) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * DroneConfig.photoDelay is the photo timer delay in seconds, and isEmergency is the
     * pending-photo flag; both are reset.
     */
    private void resetFlags() {
        autoHideEnabled = false;
        DroneConfig.photoDelay = 0;
        DroneConfig.isEmergency = false;
        DroneConfig.mediaCount = 0;
        DroneConfig.isCameraScreenStarted = false;
        DroneConfig.isBluetoothOn = false;
    }

    /**
     * Views are unbound first, so later code must not touch bound views. After this, presenter and
     * mainHandler are null, and each controller is released and dropped so a new instance starts
     * clean.
     */
    private void releaseResources() {
        ButterKnife.unbind(this);

        ShortVideoNotePopup.getInstance(this, null).release();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        presenter.releaseSound();
        presenter.unregisterNetReceiver();
        presenter.onDestroy();
        presenter = null;
        WarningUtil.getInstance().release();
        UiUtils.releaseServices(this);
        signalManager.stopTimer();
        countdownView = null;
        if (dialogController != null) {
            dialogController.onDestroy();
        }
        dialogController = null;

        if (rockerController != null) {
            rockerController.release();
            rockerController = null;
        }

        if (sensorFlyController != null) {
            sensorFlyController.stop();
            sensorFlyController = null;
        }

        if (oneKeyFlyController != null) {
            oneKeyFlyController.unregister();
            oneKeyFlyController.release();
            oneKeyFlyController = null;
        }
        if (recordIndicator != null) {
            recordIndicator.release();
            recordIndicator = null;
        }
    }

    /**
     * Resets the tilt controller and pauses the rocker; called from onPause, onResume, onStop and
     * onDestroy.
     */
    private void pauseControllers() {
        if (sensorFlyController != null) {
            sensorFlyController.reset();
        }
        if (rockerController != null) {
            rockerController.pause();
        }
    }

    private void saveWarning(ZOWarningMdel warningModel2) {
        WarningUtil.getInstance().onWarningUpdate(warningModel2);
    }

    /**
     * eisState is forwarded to the presenter only while armed, calibrating or following.
     */
    private void updateEis(ZOWarningMdel warningModel2) {
        int eisDegree = warningModel2.eisState;
        if (DroneConfig.isArmed || DroneConfig.isCalibrating || DroneConfig.isFollowing) {
            presenter.onModeSwitchChanged(eisDegree);
        }
    }

    /**
     * Strips the surrounding quotes that WifiManager puts around the SSID, e.g. "\"MyWifi\""
     * becomes MyWifi; an unquoted value is returned as it is.
     */
    private String getWifiSsid() {
        String ssid = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID();
        return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /**
     * Without a cached model and while the drone is not linked, nothing is stored.
     */
    private void initWarningState() {
        WarningUtil.getInstance().setWarningListener(this);
        ZOWarningMdel model;
        if (warningModel != null) {
            warningModel.warning = 0;
            model = warningModel;
        } else {
            if (!DroneConfig.isDroneLinked) return;
            model = new ZOWarningMdel();
            model.warning = 0;
        }
        saveWarning(model);
    }

    /**
     * Face taps send the face id with flag 0x01, and -1 means no face. A drawn rectangle needs a
     * positive width and height; it sets DroneConfig.isBluetoothOn as the drawn marker that
     * onTracker and confirmTrackRect check. For example left 100, top 50, width 200 and height 120
     * give Rect(100, 50, 300, 170).
     */
    private void initOverlay() {
        resetTrackUi = new Rect();
        overlay = (Overlay) findViewById(R.id.overlay);
        overlay.setOnTouchActionListener(new Overlay.OnTouchActionListener() {
            @Override
            public void onFaceSelected(int age) {
                if (age != -1) {
                    LogUtils.logInfo("face 发送 点击 id = " + age);
                    app.uavParaManager.selectFace(age, (byte) 0x01);
                }
            }

            @Override
            public void onRectSelected(int left, int top, int width, int height) {
                if (width > 0 && height > 0) {
                    DroneConfig.isBluetoothOn = true;
                    targetRect = new Rect(left, top, width + left, height + top);
                }
            }
        });
    }

    /**
     * Locks the overlay and tells the presenter to start sending control; the sensor touch area is
     * shown only when not calibrating.
     */
    private void startTrackUi() {
        trackingActive = true;
        overlay.setTracking(true);
        if (!DroneConfig.isCalibrating)
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        presenter.sendControlStart();
    }

    /**
     * isStabilized guards against opening a second prepare popup; it stays false until startOrbit
     * sets it back.
     */
    private void prepareOrbit() {
        if (DroneConfig.isStabilized) {
            DroneConfig.isStabilized = false;
            hideControls();
            orbitPreparePop = new OrbitPreparePop(this, app);
            orbitPreparePop.showPop();
        }
    }

    /**
     * Stops any orbit on the drone, sets track mode 0 when eisState is 0, closes the prepare
     * popup, re-arms isStabilized, resets retryCount to 0 and restores the main controls;
     * warningModel must be non-null.
     */
    private void startOrbit() {

        app.uavParaManager.stopOrbit();
        if (warningModel.eisState == 0) {//稳定器
            app.uavParaManager.setTrackMode((byte) 0x00);
        }

        if (orbitPreparePop != null)
            orbitPreparePop.dismissPop();

        DroneConfig.isStabilized = true;
        DroneConfig.retryCount = 0;
        showMainControls();
        ivRoundVideo.setImageLevel(1);
    }

    /**
     * Posts event 97 to reload the thumbnail; the sensor touch area is shown only while linked.
     */
    private void showMainControls() {
        EventBus.getDefault().post(new EventCenter<>(97));
        setControlVisibility(DroneConfig.isDroneLinked ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE);
    }

    public void hideControls() {
        setControlVisibility(View.GONE, View.GONE, View.GONE);
    }

    /**
     * Needs a drawn rectangle (isBluetoothOn), otherwise a toast asks for one. Orbit tracking
     * starts only if uavParaManager accepts the rectangle.
     */
    private void confirmTrackRect() {
        if (targetRect == null) {
            targetRect = new Rect(0, 0, 1, 1);
        }

        resetTrackUi.left = 0;
        resetTrackUi.right = glSurfaceView.getWidth();
        resetTrackUi.top = 0;
        resetTrackUi.bottom = glSurfaceView.getHeight();

        if (!DroneConfig.isBluetoothOn) {
            UiUtils.showToastById(R.string.draw_target_rect);
            return;
        }
        if (app.uavParaManager.sendTrackRect(targetRect, resetTrackUi)) {
            startOrbitTrack();
        }
    }

    /**
     * Returns the orbit UI to the next-step state: next shown, track buttons and distance
     * measuring hidden.
     */
    private void resetOrbitUi() {
        tvOrbitNext.setVisibility(View.VISIBLE);
        llOrbitTrackBtn.setVisibility(View.GONE);
        tvMeasuringDistance.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the drone already reports fly mode 16; otherwise it sends the chosen
     * duration, hides the picker and exit button, and logs analytics for 10, 30 or 60 s.
     */
    private void onShortVideoLongClick() {
        if (currentFlyMode != 16) {
            presenter.onVideoSignal(shortVideoSeconds);
            ivShortVideoTime.setVisibility(View.INVISIBLE);
            ivDspExit.setVisibility(View.GONE);


            if (shortVideoSeconds == 10) {
                UmengAnalytics.onEvent("30shortvideo10s");
            } else if (shortVideoSeconds == 30) {
                UmengAnalytics.onEvent("31shortvideo30s");
            } else if (shortVideoSeconds == 60) {
                UmengAnalytics.onEvent("32shortvideo60s");
            }
        }
        LogUtils.logInfo("短视频： 开启onLongClick " + shortVideoSeconds + " UavConstants.isShortVideoLocked: " + DroneConfig.isReconnecting);
    }

    /**
     * Holds the activity through a WeakReference and acts only on message 10, ticking the
     * countdown if the activity is neither finishing nor destroyed.
     */
    class CameraHandler extends Handler {

        private WeakReference<CameraActivity> reference;

        CameraHandler(CameraActivity activity) {
            this.reference = new WeakReference<CameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    CameraActivity activity = reference.get();
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.tickCountdown();
                    }
                    break;
            }
        }
    }

    /**
     * One tick per second: from 10 it counts 9, 8, … and at 0 resets to 10, closes the dialog,
     * clears it and sends return home, about 10 s after the dialog opened.
     */
    private void tickCountdown() {
        countdownSeconds -= 1;
        lowBatteryText.setText(getString(R.string.low_battery_back_content, countdownSeconds));
        if (countdownSeconds == 0) {
            countdownSeconds = 10;
            if (lowBatteryDialog != null)
                lowBatteryDialog.dismiss();
            lowBatteryDialog = null;
            app.uavParaManager.sendReturnHome();
        } else {
            mainHandler.sendEmptyMessageDelayed(10, 1000L);
        }
    }

    /**
     * Resets the counter and closes the low-battery dialog so the next low-battery warning can
     * open a new one.
     */
    private void cancelCountdown() {
        countdownSeconds = 10;
        if (lowBatteryDialog != null) {
            lowBatteryDialog.dismiss();
            lowBatteryDialog = null;
        }
    }

    /**
     * Toggles both enabled and clickable on the user, wifi and settings buttons; orbit selection
     * disables them and endOrbitTrack enables them again.
     */
    private void setControlsEnabled(boolean enable) {
        ivTopUser.setEnabled(enable);
        ivTopUser.setClickable(enable);
        wifiSignal.setEnabled(enable);
        wifiSignal.setClickable(enable);
        mainSettings.setEnabled(enable);
        mainSettings.setClickable(enable);
    }

    /**
     * 0 means no radius and is ignored. Above 100 or below 30 shows the agree dialog with the
     * matching text; 30–100 passes, e.g. 25 shows the too-close message.
     */
    private void showDistanceWarning(int distance) {
        if (distance == 0) return;
        if (distance > 100)
            showAgreeDialog(UiUtils.getStringById(R.string.measuring_distance_more_than_10));
        else if (distance < 30)
            showAgreeDialog(UiUtils.getStringById(R.string.measuring_distance_less_3));
    }

    /**
     * true prepares orbit; false goes through startOrbit, which stops orbit and restores the
     * controls.
     */
    private void toggleOrbit(boolean enabledOrbit) {
        if (enabledOrbit) {
            prepareOrbit();
        } else {
            startOrbit();
        }
    }

    /**
     * Enabling is allowed only while DroneConfig.isDroneLinked is set; disabling always applies.
     */
    public void setPhotoEnabled(boolean enabled) {
        if (enabled && !DroneConfig.isDroneLinked) return;
        mainSettings.setEnabled(enabled);
        getSmallPic.setEnabled(enabled);
        cameraSeeting.setEnabled(enabled);
        takePhoto.setEnabled(enabled);
        takeVideo.setEnabled(enabled);
        cameraTakePhoto.setEnabled(enabled);
        wifiSignal.setEnabled(enabled);
    }

    /**
     * dialog is shared with onStateChanged, showAgreeDialog and endOrbitTrack; no new dialog opens
     * while one is showing. Confirming sends return home.
     */
    public void showForbidAreaDialog() {
        if (dialog != null && dialog.isShowing()) return;

        dialog = new MaterialDialogBuilderL(this)
                .content(R.string.access_forbid_fly_area_100)
                .cancelable(true)
                .positiveText(R.string.go_back)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LogUtils.logInfo("aaa", "返航");
                        app.uavParaManager.sendReturnHome();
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

    /**
     * retryCount 1 leads to startOrbit, 2 to endOrbitTrack; any other value does nothing.
     */
    public void exitOrbitMode() {
        if (DroneConfig.retryCount == 1) {
            startOrbit();
        }

        if (DroneConfig.retryCount == 2) {
            endOrbitTrack();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initGuideView();
    }

    public void setSmallPicClickable(boolean isCanGetPhoto) {
        getSmallPic.setClickable(isCanGetPhoto);
    }

    /**
     * Re-enables the shutter; on success the record indicator starts at level 1 and the path is
     * kept for the thumbnail after the next video save.
     */
    public void onPhotoPathReady(boolean success, String path) {
        cameraTakePhoto.setEnabled(true);
        if (success) {
            recordIndicator.start(1);
            photoPath = path;
        }
    }

    /**
     * On success the timer text is reset and the thumbnail is loaded from the path stored by
     * onPhotoPathReady.
     */
    public void onVideoSaved(boolean success) {
        if (success) {
            tvVideoTime.setText("0:00");
            FileUtils.loadThumbnail(photoPath, getSmallPic);
        }
    }

    /**
     * Clears warning levels, hides telemetry, the sensor area and the thumbnail, and cancels any
     * return-home countdown; the auto-hide timer is re-armed only after the first start.
     */
    public void onDeviceDisconnected() {

        warningLevel = 0;
        FlightState.status = 0;
        if (!firstStart) restartAutoHide();
        llUavBattery.setVisibility(View.INVISIBLE);
        llUavLoaction.setVisibility(View.INVISIBLE);
        rlSensorTouchArea.setVisibility(View.GONE);
        getSmallPic.setImageResource(R.mipmap.gallery_default);
        cancelCountdown();
    }

    /**
     * Removes the pending wifi hint, shows telemetry and closes the two-GCS dialog. After 300 ms
     * it checks whether the drone reports fly mode 16 and, if so, enters the short video layout.
     */
    public void onDeviceConnected() {
        mainHandler.removeCallbacks(autoHideRunnable);
        llUavBattery.setVisibility(View.VISIBLE);
        llUavLoaction.setVisibility(View.VISIBLE);
        if (!DroneConfig.isCalibrating && !DroneConfig.isArmed) {
            rlSensorTouchArea.setVisibility(View.VISIBLE);
        }
        if (!firstStart) {
            presenter.requestParams();
            app.uavParaManager.sendStart();
        }

        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFlyMode == 16) {
                    enterShortVideoMode();
                }
            }
        }, 300L);
    }

    public void setCameraControlsEnabled(boolean enabled) {//进行相机设置时，按钮颜色的变化
        // Enabling is ignored while unlinked. A null oneKeyTakeOff means the views were unbound by
        // ButterKnife.unbind, for example when the 2 s preview runnable fires after destroy.
        if (enabled && !DroneConfig.isDroneLinked) return;
        if (oneKeyTakeOff == null) return;
        oneKeyTakeOff.setEnabled(enabled);
        ivAdvanceFunction.setEnabled(enabled);
        cameraSeeting.setEnabled(enabled);
        cameraTakePhoto.setEnabled(enabled);
        takePhoto.setEnabled(enabled);
        takeVideo.setEnabled(enabled);
        dialogController.setIconsState(1, enabled);
    }

    /**
     * On failure the shutter image and controls are restored; on success only the thumbnail is
     * refreshed.
     */
    public void onPhotoSaved(boolean success, String path) {
        if (!success) {
            cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
            setPhotoEnabled(true);
        } else {
            FileUtils.loadThumbnail(path, getSmallPic);
        }
    }

    /**
     * Same timer rule as takePhoto: photoDelay seconds of countdown, e.g. 3 gives a 3000 ms
     * delay, with controls disabled meanwhile. A value of 0 shoots immediately.
     */
    @Override
    public void onTakePhotoRequested() {
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
        if (DroneConfig.photoDelay != 0) {
            int seconds = DroneConfig.photoDelay;
            countdownView.start(seconds, true);
            takePhotoDelayed(1, seconds * 1000);
            setPhotoEnabled(false);
        } else {
            takePhotoDelayed(1, 0L);
        }
    }

    /**
     * Clears the per-flight statistics: last save time, drone FTP version and frame count.
     */
    public void resetFlightStats() {
        FlightStatistics.lastSaveTime = 0L;
        FlightStatistics.droneFtpVersion = 0.0F;
        DroneConfig.frameCount = 0;
    }

    @Override
    public void onWarningCleared(int warming) {

    }

    /**
     * Used when an unsupported controller status is seen: stops the decoder and schedules cleanup,
     * resets flags and the presenter, hides distance and height texts, and marks the camera as
     * released.
     */
    public void releaseCamera() {
        if (videoDecoder != null && !DroneConfig.isPrivacyMode) {
            videoDecoder.setSurfaceState(false, null);
        }
        releaseVideo();
        delayedCleanup();
        resetFlags();
        DroneConfig.isRunning = true;
        presenter.resetState();
        tvUavDis.setVisibility(View.GONE);
        tvUavDis1.setVisibility(View.GONE);
        tvUavDis2.setVisibility(View.GONE);
        tvUavHeight.setVisibility(View.GONE);
        tvUavHeight1.setVisibility(View.GONE);
        tvUavHeight2.setVisibility(View.GONE);
        DroneConfig.isCameraReleased = true;
        Runtime.getRuntime().gc();
    }

    /**
     * Unlocks the overlay and tells the presenter to stop sending control; the UI is reset
     * elsewhere.
     */
    public void stopTracking() {
        DroneConfig.isLoadingMore = false;
        trackingActive = false;
        overlay.setTracking(trackingActive);
        presenter.sendControlStop();
    }

    /**
     * Creates the dialog only once; onDeviceConnected closes it and clears the field so it can be
     * shown again.
     */
    public void showProgressDialog(boolean show) {
        if (progressDialog2 != null) {
            return;
        }
        progressDialog2 = presenter.showTwoGcsDialog();
    }

    /**
     * Like stopTracking, but it reports target loss to the presenter and re-enables icon group 1.
     */
    public void cancelTracking() {
        DroneConfig.isLoadingMore = false;
        trackingActive = false;
        overlay.setTracking(false);
        presenter.onTargetLost(); //结束追踪
        dialogController.setIconsState(1, true);
    }

    public void setEisLevel(int level) {
    }

    @Override
    public void setChecked(boolean isChecked) {
        enabled = isChecked;
    }

    /**
     * A null presenter is ignored and the current one is kept.
     */
    public void bindPresenter(MainContract.MainView presenter) {
        if(presenter==null){
            return;
        }
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(MainContract.MainView presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        DroneConfig.isCameraReleased = false;
        app = (MyApplication) getApplication();
        new CameraInitializer(this);
        firstStart = UiUtils.isFirstTakeStart(this);
        glSurfaceView.setEGLContextClientVersion(2);
        selfActivity = this;
        mainHandler = new CameraHandler(this);

        presenter.registerNetReceiver();
        // Acquired in onResume and released in onPause.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "aa");
        countdownView = new CountDownView(getApplicationContext(), countNum, countNumRl, tvPhotoDelayTime);//拍照倒计时view
        recordIndicator = new RecordTimer(tvVideoTime, redDot);//录像计时器

        signalManager = StatusBarIndicator.getInstance();
        signalManager.initWifi(this.getApplicationContext(), wifiSignal);
        signalManager.bindBatteryLeft(uavBattery, tvUavBattery);
        signalManager.bindBatteryCenter(uavBattery1, uavBattery2, tvUavBattery1, tvUavBattery2);
        signalManager.bindGpsLeft(uavLocation, tvGpsNum);
        signalManager.bindGpsCenter(uavLocation1, uavLocation2, tvGpsNum1, tvGpsNum2);

        dialogController = new AdvanceModeController(app, null, tvStartTrack, null,
                ivRoundVideo, iv_mbzz, iv_yjfh, findViewById(R.id.yuyinshibie));

        setCameraControlsEnabled(false);
        initVideoDecoder();
        initFlyController();
        initPresenterAndUtils();
        initOverlay();
        initWarningViews();
        initWarningState();

        // isRunning is cleared here and set again by releaseCamera; arming autoHideEnabled last
        // lets the first disconnect schedule the wifi hint.
        DroneConfig.isRunning = false;
        autoHideEnabled = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("onDestroy");
        deviceId = null;
        overlay = null;
        warningLayout = null;
        resetTrackUi = null;
        warningText = null;
        wakeLock = null;
        sensorManager = null;
        autoHideRunnable = null;
        EventBus.getDefault().unregister(this);
        releaseResources();
        resetFlags();
        releaseVideo();
        pauseControllers();
        resetFlightStats();//每次起飞的统计重置
        DroneConfig.lastStatus = "none";
        Runtime.getRuntime().gc();


        if (serviceConnection != null && bleService != null) {
            bleService.disconnect();
            unbindService(serviceConnection);
            bleService = null;
        }
        ThreadPoolManager.getInstance().shutdownTimer();
    }


    /**
     * When the drone is not linked, keys go to the system. While a timed photo is pending they are
     * swallowed. With isLanding set (video mode), volume keys toggle recording. Otherwise volume
     * keys take a photo, and all other keys are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!DroneConfig.isDroneLinked) {
            return false;
        }
        if (DroneConfig.isEmergency) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (DroneConfig.isLanding) {
                    setVideoRecording();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (DroneConfig.isLanding) {
                    setVideoRecording();
                    return true;
                }
                break;
            default:
                return true;
        }
        presenter.onTakePhotoClicked();//拍照
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (DroneConfig.isArmed || DroneConfig.isFollowing)
                return true;
            LocaleHelper.applyUsLocale(getApplicationContext());
            handleBackExit();
        }
        return super.dispatchKeyEvent(event);

    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
        LocaleHelper.applyUsLocale(getApplicationContext());
        pauseControllers();
        if (videoDecoder != null)
            videoDecoder.setSurfaceState(true, null);
        cameraSeeting.setImageLevel(1);
        resumeFlag = false;
        if (wakeLock != null) wakeLock.acquire();
    }


    @Override
    protected void onStart() {
        super.onStart();
        DroneConfig.isCameraScreenStarted = true;
        String id = NetworkUtils.getNetworkState(this);
        if (TextUtils.isEmpty(id) || !id.equals(deviceId)) {
            deviceId = id;
            EventBus.getDefault().post(new EventCenter<>(80));
        }

        boolean vrmode = (boolean) SpHelper.get(UiUtils.getAppContext(), "vrmode", false);
        if (DroneConfig.isBackgroundTask && vrmode) {
            setVrMode(vrmode);
        } else {
            setVrMode(false);
            SpHelper.put(UiUtils.getAppContext(), "vrmode", false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        videoDecoder.setSurfaceState(true, null);
        LogUtils.logError("testIng", "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtils.logError("testIng", "surfaceDestroyed");
        videoDecoder.setSurfaceState(false, null);
    }

    /**
     * isEmergency marks a timed photo in progress. Until takePhotoCountdown clears it, keys and
     * Bluetooth shutter commands are ignored. DroneConfig.photoDelay is used as the delay in
     * seconds, e.g. 3 gives a shot at 3000 ms, and 0 shoots at once.
     */
    @Override
    public void takePhoto() {
        setPhotoEnabled(false);//按钮黯淡
        cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
        long l = 0;
        if (DroneConfig.photoDelay != 0)//开启计时拍照模式
        {
            int seconds = DroneConfig.photoDelay;        //获取拍照延时时间,若无延时则直接拍照
            countdownView.start(seconds, true);
            l = seconds * 1000;
        }
        takePhotoCountdown(l);
        DroneConfig.isEmergency = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseControllers();
    }

    /**
     * Switches to video UI and starts flight statistics; isLanding marks the video mode, which
     * makes the volume keys toggle recording.
     */
    public void startVideo() {
        takeVideo.setEnabled(false);
        tvVideoTime.setText("0:00");
        showVideoModeUi();//开始录像UI调整
        FlightStatistics.startFlight();
        DroneConfig.isLanding = true;
        rlVideoTime.setVisibility(View.VISIBLE);
    }

    /**
     * Stops any recording, returns to photo UI and restores the buttons if linked. The timer text
     * is reset 300 ms later, and event 212 is posted.
     */
    public void stopVideo() {
        presenter.stopRecordingIfActive();
        showPhotoModeUi();
        if (DroneConfig.isDroneLinked) {
            takePhoto.setEnabled(true);
            takeVideo.setEnabled(true);
        }
        videoRecording.setImageLevel(1);
        getSmallPic.setVisibility(View.VISIBLE);
        rlVideoTime.setVisibility(View.GONE);
        DroneConfig.isLanding = false;
        recordIndicator.stop();
        recordIndicator.running = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvVideoTime.setText("0:00");
            }
        }, 300L);

        EventBus.getDefault().post(new EventCenter<>(212));
    }

    /**
     * Draws the tracked rectangle from the overlay data and marks whether the target is lost.
     */
    public void updateTrackRect(ZDOverlayData2 data) {
        overlay.drawRect(data.rect.left, data.rect.top, data.rect.right, data.rect.bottom);
        overlay.setLost(data.lost);
    }

    public void updateOverlay(ZOOverlayData1 data) {
        overlay.setOverlayData(data);
    }

    @Override
    public void onWarningInfo(ZOWarningResponseInfo info, int status) {
        if (warningLayout == null) return;
        if (info.isWarning) {
            warningLayout.setEnabled(true);
            top_bg_niv.loadImageRes(info.bgRes);
            top_bg_niv1.loadImageRes(info.bgRes);
            top_bg_niv2.loadImageRes(info.bgRes);
            LogUtils.logError("LogUtil", "onWarningText = " + info.strWarning);
            warningText.setText(info.strWarning);
            warningText1.setText(info.strWarning);
            warningText2.setText(info.strWarning);

            if (info.vibrate)
                VibratorUtils.vibrate2(this, 500L);
            if (info.lowBattary && DroneConfig.isTakeoffReady)
                UiUtils.showBatteryLowDialog(this);

            //实时显示回航倒计时
            if (info.lowBattary && warningLevel >= 8) {
                showLowBatteryDialog(this);
            }
        } else {
            LocaleHelper.applyUsLocale(getApplicationContext());
            warningLayout.setEnabled(false);
            top_bg_niv.loadImageRes(info.bgRes);
            top_bg_niv1.loadImageRes(info.bgRes);
            top_bg_niv2.loadImageRes(info.bgRes);
            warningText.setText(info.strWarning);
            warningText1.setText(info.strWarning);
            warningText2.setText(info.strWarning);
        }
    }

    /**
     * Gesture and face modes set track scale 0 and put the overlay in tap mode; target mode sets
     * track mode 1 and uses rectangle mode; other strings restore the default UI. overlay.reset
     * runs at once, before any OK callback.
     */
    public void showAdvanceNote() {
        TrackAngleNotePop trackAngleNotePop = null;
        if (advanceMode.equals("advanceGesture")) {
            trackAngleNotePop = new TrackAngleNotePop(selfActivity,
                    UiUtils.getStringById(R.string.advance_gestrue_note));
            trackAngleNotePop.show();
            trackAngleNotePop.setCallback(new TrackAngleNotePop.OkCallback() {
                @Override
                public void onOk() {
                    //手势追踪
                    app.uavParaManager.setTrackScale(0.0F);
                    rlSensorTouchArea.setVisibility(View.GONE);
                    overlay.setVisibility(View.VISIBLE);
                    overlay.setMode(true);


                    tvStartTrack.setVisibility(View.VISIBLE);
                }
            });
        } else if (advanceMode.equals("advanceFace")) {
            UiUtils.showTwoButtonDialogWithCallbacks(CameraActivity.this,
                    R.string.face_title, R.string.usefacetracker_note,
                    R.string.cancle, R.string.compass_start_info,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopTracking();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackAngleNotePop trackAngleNotePop1 = new TrackAngleNotePop(selfActivity,
                                    UiUtils.getStringById(R.string.advance_face_note));
                            trackAngleNotePop1.show();
                            trackAngleNotePop1.setCallback(new TrackAngleNotePop.OkCallback() {
                                @Override
                                public void onOk() {
                                    //人脸追踪
                                    app.uavParaManager.setTrackScale(0.0F);
                                    rlSensorTouchArea.setVisibility(View.GONE);
                                    overlay.setVisibility(View.VISIBLE);
                                    overlay.setMode(true);

                                    tvStartTrack.setVisibility(View.VISIBLE);

                                }
                            });

                        }
                    });
        } else if (advanceMode.equals("advanceTargetTrack")) {
            //目标追踪
            LogUtils.logInfo("目标追踪条件： " + measuredHeight + "   " + warningLevel);
            trackAngleNotePop = new TrackAngleNotePop(selfActivity,
                    UiUtils.getStringById(R.string.advance_target_use_note));
            trackAngleNotePop.show();
            trackAngleNotePop.setCallback(new TrackAngleNotePop.OkCallback() {
                @Override
                public void onOk() {

                    app.uavParaManager.setTrackMode((byte) 0x01);
                    rlSensorTouchArea.setVisibility(View.GONE);
                    overlay.setVisibility(View.VISIBLE);
                    overlay.setMode(false);

                    tvStartTrack.setVisibility(View.VISIBLE);
                    iv_mbzz.setImageLevel(2);
                    iv_mbzz.setEnabled(true);
                }
            });
        } else {
            ivAdvanceFunction.setImageResource(R.mipmap.advance_default);
            if (DroneConfig.isDroneLinked)
                rlSensorTouchArea.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.GONE);
        }


        overlay.reset();
    }

    /**
     * The status text changes only if it currently shows the fly-net warning; a zero-warning model
     * is then pushed to WarningUtil.
     */
    public void clearFlyNetWarning() {
        WarningUtil.getInstance().reset();
        if (warningText != null && top_bg_niv != null) {
            if (warningText.getText().equals(UiUtils.getStringById(R.string.alert_info_flynet))) {
                top_bg_niv.loadImageRes(R.mipmap.camera_top_yellow_bg);
                top_bg_niv1.loadImageRes(R.mipmap.camera_top_yellow_bg);
                top_bg_niv2.loadImageRes(R.mipmap.camera_top_yellow_bg);
                warningText.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
                warningText1.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
                warningText2.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
            }
        }
        ZOWarningMdel z = new ZOWarningMdel();
        z.warning = 0;
        saveWarning(z);
    }

    /**
     * Clears WarningUtil and forces the fly-net text and red background on all three warning bars.
     */
    public void showFlyNetWarning() {
        WarningUtil.getInstance().reset();
        warningText.setText(UiUtils.getStringById(R.string.alert_info_flynet));
        warningText1.setText(UiUtils.getStringById(R.string.alert_info_flynet));
        warningText2.setText(UiUtils.getStringById(R.string.alert_info_flynet));
        if (top_bg_niv != null) {
            top_bg_niv.loadImageRes(R.mipmap.camera_top_red_bg);
            top_bg_niv1.loadImageRes(R.mipmap.camera_top_red_bg);
            top_bg_niv2.loadImageRes(R.mipmap.camera_top_red_bg);
        }
    }

    //录像与照片的切换
    public void showVideoModeUi() {
        // isLogoutPending records that video mode is chosen; event 81 and exitShortVideoMode read
        // it.
        DroneConfig.isLogoutPending = true;
        takeVideo.setImageLevel(2);
        takePhoto.setImageLevel(1);
        rlCameraTakePhoto.setVisibility(View.GONE);
        videoRecording.setVisibility(View.VISIBLE);
    }

    public void showPhotoModeUi() {
        DroneConfig.isLogoutPending = false;
        takeVideo.setImageLevel(1);
        takePhoto.setImageLevel(2);
        rlCameraTakePhoto.setVisibility(View.VISIBLE);
        videoRecording.setVisibility(View.GONE);
    }

    /**
     * Puts both mode buttons at level 1 and shows the photo shutter without changing
     * isLogoutPending.
     */
    public void resetModeUi() {
        takeVideo.setImageLevel(1);
        takePhoto.setImageLevel(1);
        rlCameraTakePhoto.setVisibility(View.VISIBLE);
        videoRecording.setVisibility(View.GONE);
    }

    /**
     * Locks the overlay, sends the orbit start byte built by OrbitMathUtil and switches to the
     * distance-measuring view.
     */
    public void startOrbitTrack() {
        trackingActive = true;
        overlay.setTracking(true);//绕飞的时候，锁定点中目标
        byte orbitCommand = OrbitMathUtil.packBits5(1, 0, 0, 0, 0);
        app.uavParaManager.sendOrbitByte(orbitCommand);
        rlSensorTouchArea.setVisibility(View.GONE);
        tvOrbitNext.setVisibility(View.GONE);
        tvMeasuringDistance.setVisibility(View.VISIBLE);
    }

    public void setPhotoCount(int count) {
        tv_ten.setText(String.valueOf(count));
    }

    /** The weak video signal tip, shown or hidden. */
    public void showSignalTip(boolean show) {
        findViewById(R.id.tv_signal_tip).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only logs the level received with event 82.
     */
    public void cameraSeetingUiChange(int level) {
        LogUtils.logInfo("cameraSeetingUiChange", "cameraSeetingUiChange" + level);
    }

    /**
     * Stops orbit, resets track mode when eisState is 0 and clears the shared tracking flags and
     * retryCount. It then hides the overlay, restores the controls and closes the rotate popup and
     * any shared dialog.
     */
    public void endOrbitTrack() {
        setControlsEnabled(true);
        app.uavParaManager.stopOrbit();
        if (warningModel.eisState == 0) {//稳定器
            app.uavParaManager.setTrackMode((byte) 0x00);
        }
        DroneConfig.isLoadingMore = false;
        DroneConfig.isBluetoothOn = false;
        DroneConfig.retryCount = 0;
        trackingActive = false;
        overlay.setTracking(false);
        overlay.reset();
        overlay.setVisibility(View.GONE);

        resetOrbitUi();
        showMainControls();
        if (orbitRotatePop != null) {
            orbitRotatePop.dismiss();
            orbitRotatePop = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        ivRoundVideo.setImageLevel(1);
    }

    @OnClick(R.id.stop_orbit)
    public void stopOrbitTrack() {
        endOrbitTrack();
    }

    @OnClick(R.id.tv_start_track)
    public void onTracker() {

        if (targetRect == null) {
            targetRect = new Rect(0, 0, 1, 1);
        }


        resetTrackUi.left = 0;
        resetTrackUi.top = 0;
        resetTrackUi.right = glSurfaceView.getWidth();
        resetTrackUi.bottom = glSurfaceView.getHeight();

        if (DroneConfig.isCalibrating && !DroneConfig.isBluetoothOn) {
            targetRect = new Rect(0, 0, 1, 1);
        }
        if (DroneConfig.isFollowing) {
            if (!DroneConfig.isBluetoothOn) {
                UiUtils.showToastById(R.string.draw_target_rect);
                return;
            }
        }
        boolean enabled = app.uavParaManager.sendTrackRect(targetRect, resetTrackUi);
        if (!enabled) return;

        if (trackingActive) {
            stopTracking();
        } else {
            startTrackUi();
        }
    }

    @OnClick(R.id.camera_seeting)
    public void clickCameraSetting() {
        DroneConfig.isPrivacyMode = true;
        jumpTo(CameraSettingDialog.class);
        cameraSeeting.setImageLevel(2);

    }

    @OnClick(R.id.tv_orbit_next)
    public void orbitTrackNext() {
        confirmTrackRect();
    }

    public void showFtpUpgradeTips() {
        if (!DroneConfig.isDroneLinked) return;
        if (DroneConfig.isCameraReady) return;
        DroneFTPUpdateUtils.showFTPUpgradeDialogTips(this);
    }

    @OnClick(R.id.get_small_pic)
    public void getSmallPicList() {
        jumpTo(SmallpicActivity.class);
    }

    /**
     * This removes every pending runnable and message on mainHandler before the photo, including
     * delayed re-enables scheduled elsewhere. A pending countdown tick is queued again.
     */
    @OnClick(R.id.camera_take_photo)
    public void setCameraTakePhotoOP() {
        boolean countdownPending = mainHandler.hasMessages(10);
        mainHandler.removeCallbacksAndMessages(null);
        if (countdownPending) mainHandler.sendEmptyMessageDelayed(10, 1000L);
        presenter.onTakePhotoClicked();
    }

    @OnClick(R.id.take_photo)
    public void setCameraTakePhoto() {
        if (DroneConfig.isTakeoffReady)
            if (UiUtils.isThrottled(2000L)) return;
        showPhotoModeUi();
        stopVideo();
    }

    @OnClick(R.id.take_video)
    public void setTakeVideo() {
        startVideo();
    }

    @OnClick(R.id.video_recording)
    public void setVideoRecording() {
        if (UiUtils.isThrottled(2000L)) return;
        if (DroneConfig.isTakeoffReady) {
            getSmallPic.setVisibility(View.VISIBLE);
            videoRecording.setImageLevel(1);
            takePhoto.setEnabled(true);
            takeVideo.setEnabled(true);
            presenter.stopRecordingIfActive();
            recordIndicator.stop();
            recordIndicator.running = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvVideoTime.setText("0:00");
                }
            }, 300L);
        } else {
            getSmallPic.setVisibility(View.INVISIBLE);
            takePhoto.setEnabled(false);
            takeVideo.setEnabled(false);
            videoRecording.setImageLevel(2);
            presenter.onVideoStarted();
        }
    }

    @OnClick(R.id.iv_top_user)
    public void gotoLogIn() {
        handleBackExit();
    }

    @OnClick(R.id.main_settings)
    public void gotoMainSettings() {
        startActivityForResult(new Intent(this, DobbySettingActivity.class), 0);
    }

    @OnClick(R.id.layout_warning)
    public void warningClick() {
        HashMap<Integer, String> warnList = WarningUtil.getInstance().getWarningMap();
        if (warnList.size() == 0) return;
        new MaterialDialogBuilderL(this).items(warnList.values())
                .contentColor(Color.WHITE)
                .backgroundColor(Color.BLACK)
                .itemsGravity(GravityEnum.CENTER)
                .show();
    }

    /**
     * Opens the short video layout with the first duration selected. Locking the slider starts the
     * video once, because isReconnecting blocks a second start while locked; freeing it stops the
     * video after 300 ms.
     */
    public void showShortVideoMode() {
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
        ivDspExit.setVisibility(View.VISIBLE);
        tvVideoTime.setText("00.0");
        dragImgage.setEnabled(true);
        UiUtils.slideInViews(null, cameraRight, null);
        ShortVideoNotePopup.getInstance(this, ivGuide).show();
        ((RadioButton) ivShortVideoTime.getChildAt(0)).setChecked(true);
        dragImgage.setOnLockStateChangeLitener(new DragImageViewShortVideo.OnLockStateChangeListener() {
            @Override
            public void onLock() {
                LogUtils.logInfo("短视频： lock ");
                if (!DroneConfig.isReconnecting) {
                    onShortVideoLongClick();
                }
                DroneConfig.isReconnecting = true;
                ivJiesuo.setVisibility(View.VISIBLE);
                ivSuo.setVisibility(View.INVISIBLE);
                ivGuide.setImageLevel(2);
            }

            @Override
            public void onFree() {
                LogUtils.logInfo("短视频： free ");
                DroneConfig.isReconnecting = false;
                ivJiesuo.setVisibility(View.INVISIBLE);
                ivSuo.setVisibility(View.VISIBLE);
                ivGuide.setImageLevel(1);
                stopShortVideoDelayed();
            }
        });
    }

    /**
     * Stops only if, after 300 ms, the drone still reports fly mode 16.
     */
    public void stopShortVideoDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebug("解锁停止短视频");
                if (currentFlyMode == 16) {
                    stopShortVideo();
                }
            }
        }, 300L);
    }

    /**
     * Tells the presenter, stops the indicator and returns the lock area to the single-click state
     * at level 2.
     */
    public void stopShortVideo() {
        LogUtils.logInfo("短视频： 关闭ACTION_UP " + shortVideoSeconds + " UavConstants.isShortVideoLocked: " + DroneConfig.isReconnecting);
        presenter.onModeEnabled();
        recordIndicator.stop();
        recordIndicator.running = false;
        rlLockUnlock.setVisibility(View.INVISIBLE);
        singleClick.setVisibility(View.VISIBLE);
        singleClick.setImageLevel(2);
    }

    /**
     * Toggles recording through the presenter and restores the normal layout; the timer row stays
     * visible when video mode is chosen.
     */
    public void exitShortVideoMode() {
        presenter.onRecordingToggled();
        recordIndicator.stop();
        recordIndicator.running = false;

        newShrotVideo.setVisibility(View.GONE);
        cameraTakePhoto.setVisibility(View.VISIBLE);
        if (!DroneConfig.isLogoutPending)
            rlVideoTime.setVisibility(View.GONE);
        ivDspExit.setVisibility(View.GONE);
        rlTakeOff.setVisibility(View.VISIBLE);
        dragImgage.restoreDefaultLayout();
        UiUtils.slideOutViews(cameraLeft, cameraRight, null);
    }

    @OnClick(R.id.wifi_signal)
    public void initWifiClickEvent() {
        if (DroneConfig.isTakeoffReady) {
            UiUtils.showTwoButtonDialog(this, R.string.ornotinterruptvideo, R.string.agree, R.string.cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openWifiSettings();
                }
            });
        } else {
            presenter.openWifiSettings();
        }

    }

    @OnClick(R.id.iv_dsp_exit)
    public void setIvDspExit() {
        exitShortVideoMode();
    }
}
