/*
 * Runs the main flight and camera screen. It binds the layout's views, starts the video decoder
 * that draws into a GLSurfaceView, and builds the takeoff, stick, sensor and orbit controllers.
 * EventBus events reach handleEvent, pass the device-type gate in checkControlReady, and are
 * dispatched by code in handleEventCode, mostly to a PanelContract.PanelView presenter that
 * TakeCameraPresenter creates and hands back through setPresenter. A BLE remote is bound on event
 * 160, and its GATT broadcasts arrive as event 161, where stick and button frames are turned into
 * stick values and further events. Warning samples from event 107 go to WarningUtil, which reports
 * back through onWarningInfo and onWarningCode. Much of the state is shared through static
 * DroneConfig flags that many methods here both read and write.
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
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.OrbitControlPanel;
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
import com.fenveto.drone.presenter.PanelContract;
import com.fenveto.drone.presenter.WarningCallback;
import com.fenveto.drone.presenter2.TakeCameraPresenter;
import com.fenveto.drone.utils.BlinkIndicator;
import com.fenveto.drone.utils.CaptureFileUtils;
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
import com.fenveto.drone.widgets.DragImageViewCenter;
import com.fenveto.drone.widgets.DragImageViewShortVideo;
import com.fenveto.drone.widgets.GuideHelper;
import com.fenveto.drone.widgets.NetworkImageView;
import com.fenveto.drone.widgets.Overlay;
import com.fenveto.drone.widgets.WaterfallRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SurfaceHolder.Callback lets the GL surface's create and destroy switch the decoder's surface
 * state on and off. The PanelPresenter and WarningCallback methods are how the presenter and
 * WarningUtil call back into this screen.
 */
public class TakeCameraActivity extends BaseCameraActivity implements SurfaceHolder.Callback, PanelContract.PanelPresenter, WarningCallback {
	/**
	 * Record timer shown in tvVideoTime with redDot. start(1) is used for normal recording and 2,
	 * 3 or 4 for 10, 30 or 60 second short videos. Callers also clear its running field after each
	 * stop().
	 */
	private RecordTimer videoTimer;
	private StatusBarIndicator statusIndicators;
	/**
	 * Set to this in onCreate. It is handed to the controllers, and the delayed task in
	 * showGlSurface checks it before it touches any view.
	 */
	private TakeCameraActivity self;
	private TakeoffController takeOffController;
	private SomatosensoryController sensorModeController;
	private RockerController throttleController;
	/**
	 * Reused rectangle that covers the whole GL surface. onTracker and confirmOrbitTarget refill
	 * it, and startTracking scales the drawn target against it.
	 */
	private Rect overlayRect;
	private TextView warningText;
	private TextView warningText2;
	private TextView warningText3;
	private LinearLayout warningLayout;
	private Overlay overlay;
	private OrbitControlPanel trackController;
	private OrbitPreparePop orbitPreparePop;
	/**
	 * Last warning sample received through event 107. Event 94 and refreshWarningState zero its
	 * warning bits and feed it back to WarningUtil, which clears the shown warning.
	 */
	private ZOWarningMdel warningModel;
	/**
	 * forbidAreaDistence from the previous sample. The forbid-area dialog is raised only when the
	 * value crosses from above 100 to 100 or less. It starts at 0, so the first sample can never
	 * trigger it.
	 */
	private int lastForbidDistance;
	private DividerListItemDecoration listDecoration;
	/**
	 * Tracking mode string from event 110. showTrackNote compares it against the advanceGesture,
	 * advanceFace and advanceTargetTrack names.
	 */
	private String trackMode;
	public MyApplication app;
	private int warningType;
	/**
	 * Set when the flyState 2 notice (100) is posted. It is cleared with notice 101 once the state
	 * leaves 1 and 2, so each notice goes out once per transition.
	 */
	private boolean hoverNoteShown;
	/**
	 * Set while backState is 2, which posts notice 106. It also picks notice 107 or 108 in
	 * updateWarningState and is passed to presenter.updateStatusText.
	 */
	private boolean takeoffNoteShown;
	/**
	 * Set when flyState enters 3, 5, 6, 7 or 8, which posts notice 103. The follow-up notices 104
	 * and 105 fire only while it is still set from the previous sample.
	 */
	private boolean lowAltNoteShown;
	private ViewAlphaAnimator leftAnimator;
	private ViewAlphaAnimator rightAnimator;
	/**
	 * Characteristic that currently has notifications on. A later service discovery turns it off
	 * before it switches them on again.
	 */
	private BluetoothGattCharacteristic notifyCharacteristic;
	private Handler handler;
	/**
	 * Bit 4 of the flag byte from event 126. The presenter uses it to check and toggle the signal
	 * display.
	 */
	private int modeBit;
	private OrbitRotatePop orbitRotatePop;
	private MaterialDialog alertDialog;
	private String videoPath;
	private MaterialDialog lowBatteryDialog;
	private TextView lowBatteryText;
	/**
	 * Shared by all three device-type checks in checkControlReady, so at most one mismatch error
	 * dialog is shown per activity.
	 */
	private boolean hesperPromptShown;
	private AnimatorSet animatorSet;
	/**
	 * The full and small video sizes that animateVideoPanel uses to work out where the scaled-down
	 * preview starts.
	 */
	private int fullWidth;
	private int fullHeight;
	private int smallWidth;
	private int smallHeight;
	private RockerController2 safeRockerController;
	public SensorManager sensorManager;
	@Bind(R.id.button_to_flyinfo)
	View buttonToFlyinfo;
	public PowerManager.WakeLock wakeLock;
	@Bind(R.id.camera_bottom)
	View cameraBottom;
	@Bind(R.id.camera_left)
	View cameraLeft;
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
	public MaterialDialog dialog;
	@Bind(R.id.distance_progress)
	DistanceView distanceProgress;
	@Bind(R.id.drag_imgage)
	DragImageViewShortVideo dragImgage;
	public RtpVideoDecode videoDecoder;
	@Bind(R.id.emergency_hover)
	ImageView emergencyHover;
	public double heightMeters;
	public int batteryPercentage;
	@Bind(R.id.get_small_pic)
	NetworkImageView getSmallPic;
	@Bind(R.id.glSurfaceView)
	GLSurfaceView glSurfaceView;
	public int flyControlVoltage;
	@Bind(R.id.high_progress)
	DistanceView highProgress;
	public int currentFlyMode;
	@Bind(R.id.is_enter_xuanzhuan)
	ImageView isEnterXuanzhuan;
	@Bind(R.id.iv_advance_function)
	ImageView ivAdvanceFunction;
	@Bind(R.id.iv_agps_check)
	ImageView ivAgpsCheck;
	@Bind(R.id.iv_guide)
	ImageView ivGuide;
	@Bind(R.id.iv_jiesuo)
	ImageView ivJiesuo;
	@Bind(R.id.iv_round_video)
	ImageView ivRoundVideo;
	@Bind(R.id.iv_short_video_time)
	RadioGroup ivShortVideoTime;
	@Bind(R.id.iv_suo)
	ImageView ivSuo;
	@Bind(R.id.iv_top_user)
	View ivTopUser;
	@Bind(R.id.iv_mbzz)
	ImageView iv_mbzz;
	@Bind(R.id.iv_white_circle_center)
	DragImageViewCenter iv_white_circle_center;
	@Bind(R.id.iv_yjfh)
	ImageView iv_yjfh;
	public byte backState;
	public int targetOrbitRadius;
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
	@Bind(R.id.ll_uav_battery)
	LinearLayout llUavBattery;
	@Bind(R.id.ll_uav_loaction)
	LinearLayout llUavLoaction;
	@Bind(R.id.low_batter_warning)
	ImageView low_batter_warning;
	IGLRenderer renderer;
	@Bind(R.id.Accelerator)
	TextView mAccelerator;
	@Bind(R.id.Aileron)
	TextView mAileron;
	@Bind(R.id.Elevator)
	TextView mElevator;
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
	List<String> itemList;
	@Bind(R.id.new_shrot_video)
	RelativeLayout newShrotVideo;
	RecycleViewAdapter adapter;
	@Bind(R.id.one_key_take_off)
	ImageView oneKeyTakeOff;
	MyItemAnimator itemAnimator;
	public byte flyState;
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
	public PanelContract.PanelView presenter;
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
	@Bind(R.id.tv_ten)
	TextView tv_ten;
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
	/**
	 * True during the 500 ms slide between the base and advanced panels. A second tap in that time
	 * is ignored.
	 */
	boolean advanceModeSwitching;
	@Bind(R.id.video_recording)
	ImageView videoRecording;
	@Bind(R.id.view_cali_pop)
	View view_cali_pop;
	@Bind(R.id.vr_mode_view)
	View vrModeView;
	/**
	 * Set when the shutter is tapped and reset to 0 by onPhotoResult. startVideoRecording refuses
	 * to start within 3000 ms of a nonzero value.
	 */
	long lastPhotoTime;
	@Bind(R.id.wifi_signal)
	ImageView wifiSignal;
	BluetoothLeService bleService;
	String bleAddress;
	@Bind(R.id.yuyinshibie)
	View yuyinshibie;
	private CountDownView countdownHelper;
	/**
	 * Short video length in seconds. startShortVideo and event 132 expect 10, 30 or 60.
	 */
	public int shortVideoDuration = 10;
	private Rect targetRect = null;
	private String networkName = null;
	/**
	 * Works in a pair with disconnectTipPending. Each one is re-armed by the other event, so
	 * connect and disconnect notices alternate and repeats are dropped.
	 */
	private boolean connectTipPending = true;
	private boolean disconnectTipPending = true;
	/**
	 * True while target, gesture or orbit tracking runs. onTracker reads it to tell a start tap
	 * from a stop tap.
	 */
	private boolean tracking = false;
	private boolean firstStart = false;
	private boolean cameraRunning = false;
	/**
	 * Armed in onCreate and consumed by scheduleHideTask. resetStateFlags clears it, so the
	 * delayed note can be posted at most once per creation.
	 */
	private boolean hideScheduled = false;
	/**
	 * Lets showServerMessages show the server message and load the remote language with the true
	 * flag only on its first call.
	 */
	private boolean serverMessagePending = true;
	/**
	 * Paired with pendingStop in handleEvent. Event 2 requests base info once, and only event 8
	 * re-arms that request.
	 */
	private boolean pendingStart = true;
	private boolean pendingStop = true;
	/**
	 * Level value from event 108, copied into FlightState.status. Values of 8 or more, except 98,
	 * pass the level checks in checkTrackCondition and onWarningInfo.
	 */
	public int levelCode = 0;
	/**
	 * -1 until initFlyControllers reads UavConfig. A value of 1 selects sensor flying, 3 the safe
	 * rocker pair, and anything else the plain rockers.
	 */
	private int rockerMode = -1;
	/**
	 * Posted 20 s after arming by scheduleHideTask, and removed by connectDroneUiChange. onDestroy
	 * nulls it.
	 */
	Runnable delayedPresenterTask = new Runnable() {
		@Override
		public void run() {
			if (TakeCameraActivity.this.presenter != null) {
				TakeCameraActivity.this.presenter.showBlackphoneNotice();
			}
		}
	};
	/**
	 * Holds the last rotating bit, so OrbitRotatePop opens only when the bit goes from 0 to 1.
	 */
	private boolean orbitRotateShown = false;
	/**
	 * Set once warning code 3 has posted its notice. Event 8 clears it in handleEvent, so the
	 * notice appears at most once per connection.
	 */
	boolean busy = false;
	/**
	 * Final and always 0. getCompassErrorStatus returns it.
	 */
	private final int reservedState;
	private boolean stateFlag;
	/**
	 * Set by event 400 and cleared by event 401 in handleEventCode. It switches the screen to the
	 * slide-only controls and changes how checkControlReady treats the calibration view.
	 */
	private boolean remoteConnected;
	/**
	 * Set when event 400 switches control to the remote, and cleared by event 401. While it is
	 * set, event 160 refuses a BLE connect and shows a toast instead.
	 */
	private boolean bluetoothBusy;
	private boolean bleAutoConnect;
	private boolean animating;
	/**
	 * Seconds left before the low-battery dialog sends the aircraft home. Every path that ends the
	 * countdown resets it to 10.
	 */
	private int lowBatteryCountdown;
	/**
	 * Created in the constructor so that bindService and unbindService always get the same
	 * connection object.
	 */
	private final ServiceConnection bleConnection;

	public TakeCameraActivity() {
		reservedState = 0;
		remoteConnected = false;
		bluetoothBusy = false;
		bleAutoConnect = false;
		animating = false;
		lowBatteryCountdown = 10;
		// Binding is asynchronous. Event 160 stores bleAddress before it calls bindService, and
		// this callback reads it once the service is up.
		bleConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				LogUtils.d("bluedata", "创建绑定服务");
				TakeCameraActivity.this.bleService = ((BluetoothLeService.BleBinder) binder).getService();
				// initialize must come before connect. A later event 160 with the service already
				// bound skips this and only calls connect.
				TakeCameraActivity.this.bleService.initialize();
				TakeCameraActivity.this.bleService.connect(TakeCameraActivity.this.bleAddress);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing the field makes the next event 160 bind again instead of calling a dead
				// service.
				TakeCameraActivity.this.bleService = null;
			}
		};
	}

	/**
	 * Checks that the selected controller matches the connected device type.
	 * true: events may be handled, false: they are ignored.
	 */
	private boolean checkControlReady() {
		// A null status means no device family has been chosen, so every event is dropped.
		// onDestroy sets "none", which drops events the same way.
		if (DroneConfig.lastStatus != null) {
			if ("none".equals(DroneConfig.lastStatus)) {
				return false;
			}
			// Empty or "DbUS1" expects deviceType 1 and is handled in the last branch, "HESPER"
			// expects 2, and "DbUS2" expects 3. Other non-empty statuses pass events through.
			if (!"".equals(DroneConfig.lastStatus) && !"DbUS1".equals(DroneConfig.lastStatus)) {
				if ("HESPER".equals(DroneConfig.lastStatus)) {
					// First mismatch: the exit error is shown and the drone disconnected. Later
					// mismatches just return false. Example: status HESPER with deviceType 1 shows
					// check_hesper_control once, then keeps returning false.
					if (!hesperPromptShown && LsDevChooseFragment.deviceType != 2) {
						hesperPromptShown = true;
						presenter.showErrorAndExit(R.string.check_hesper_control, 1);
						disconnectDrone();
						return false;
					}
					if (LsDevChooseFragment.deviceType != 2) {
						return false;
					}
					// Without a remote, HESPER events pass even while the calibration view is up.
					// With isDroneLinked set, the view is shown here if it was gone.
					if (!remoteConnected) {
						if (DroneConfig.isDroneLinked && view_cali_pop.getVisibility() == View.GONE) {
							view_cali_pop.setVisibility(View.VISIBLE);
							return true;
						}
						return true;
					}
					// With a remote connected, events pass only while the calibration view is
					// hidden. If it is visible, control falls to the end, where the view is hidden
					// and true returned.
					if (view_cali_pop.getVisibility() != View.VISIBLE) {
						return true;
					}
				} else {
					// Statuses other than DbUS2 return true on both branches.
					if (!"DbUS2".equals(DroneConfig.lastStatus)) {
						if (!"".equals(DroneConfig.lastStatus)) {
							"DOBBY".equals(DroneConfig.lastStatus);
							return true;
						}
						return true;
					}
					// Same once-only mismatch handling as HESPER, but with check_mark_control and
					// deviceType 3.
					if (!hesperPromptShown && 3 != LsDevChooseFragment.deviceType) {
						hesperPromptShown = true;
						presenter.showErrorAndExit(R.string.check_mark_control, 2);
						disconnectDrone();
						return false;
					}
					if (LsDevChooseFragment.deviceType != 3) {
						return false;
					}
					if (view_cali_pop.getVisibility() != View.VISIBLE) {
						return true;
					}
				}
			} else {
				// Empty or DbUS1 status without deviceType 1 shows check_take_control once and
				// disconnects.
				if (!hesperPromptShown && LsDevChooseFragment.deviceType != 1) {
					hesperPromptShown = true;
					presenter.showErrorAndExit(R.string.check_take_control, 0);
					disconnectDrone();
					return false;
				}
				// With isEnabledFlag off, a connected remote on deviceType 1 while linked makes
				// every event disconnect the drone. onBaseInfoResult applies the same rule.
				if (!DroneConfig.isEnabledFlag && remoteConnected && LsDevChooseFragment.deviceType == 1 && DroneConfig.isDroneLinked) {
					disconnectDrone();
					return false;
				}
				if (LsDevChooseFragment.deviceType != 1) {
					return false;
				}
				if (view_cali_pop.getVisibility() != View.VISIBLE) {
					return true;
				}
			}
			// Reached only while the calibration view is visible. The event is let through and the
			// view is hidden.
			view_cali_pop.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	private void postPhotoEvent() {
		// Event 166 is posted for BLE command 34, both standalone and when embedded after a stick
		// frame.
		EventBus.getDefault().post(new EventCenter<>(166));
	}

	private void showServerMessages() {
		// Runs only while DroneConfig.isAppForeground is false. RemoteLanguageLoader runs on every
		// call, but ShowServerMessageUtil runs once.
		if (!DroneConfig.isAppForeground) {
			if (serverMessagePending) {
				new RemoteLanguageLoader(this, true);
				new ShowServerMessageUtil(this);
				serverMessagePending = false;
			}
			new RemoteLanguageLoader(this, false);
		}
	}

	/**
	 * Rebuilds the short-video screen for a recording already in progress, used when
	 * connectDroneUiChange finds fly mode 16. Unlike showShortVideoPanel, it hides the lock row
	 * and shows singleClick at level 2.
	 */
	private void showShortVideoRecording() {
		DroneConfig.isSettingsOpen = true;
		DroneConfig.isShortVideoStarted = true;
		newShrotVideo.setVisibility(View.VISIBLE);
		cameraTakePhoto.setVisibility(View.GONE);
		rlVideoTime.setVisibility(View.VISIBLE);
		ivShortVideoTime.setVisibility(View.INVISIBLE);
		rlLockUnlock.setVisibility(View.INVISIBLE);
		singleClick.setVisibility(View.VISIBLE);
		singleClick.setImageLevel(2);
		rlTakeOff.setVisibility(View.INVISIBLE);
		tvVideoTime.setText("00.0");
		UiUtils.slideInViews(cameraLeft, cameraRight, cameraBottom);
	}

	public void showGlSurface() {
		glSurfaceView.setVisibility(View.VISIBLE);
		// Controls are enabled 2 s after the surface is shown. The task checks that the activity
		// is still alive, since the handler can outlive a finished screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TakeCameraActivity.this.self != null && !TakeCameraActivity.this.self.isDestroyed()) {
					if (TakeCameraActivity.this.self.isFinishing()) {
						return;
					}
					// Both calls return early while no drone is linked, so a late task cannot
					// enable controls after a disconnect.
					TakeCameraActivity.this.setTakeOffEnabled(true);
					TakeCameraActivity.this.setControlsEnabled(true);
					// mainPageBg is @Nullable, so the layout may not have it.
					if (TakeCameraActivity.this.mainPageBg != null) {
						TakeCameraActivity.this.mainPageBg.setVisibility(View.GONE);
					}
					FileUtils.loadLatestThumbnail(TakeCameraActivity.this.getSmallPic);
				}
			}
		}, 2000L);
	}

	/**
	 * One-shot: armed in onCreate, it shows the Wi-Fi band note after 20 s. connectDroneUiChange
	 * removes the task.
	 */
	private void scheduleHideTask() {
		if (hideScheduled) {
			hideScheduled = false;
			// The flag is cleared before posting. Later calls from event 131 or
			// disconnectDroneUiChange post nothing until onCreate arms it again.
			handler.postDelayed(delayedPresenterTask, 20000L);
		}
	}

	private void initRecyclerView() {
		itemList = new ArrayList<>();
		// itemList is shared with the presenter through bindList. The presenter's
		// checkItemsAndSchedule and removeNotice calls add and remove notice rows in it.
		adapter = new RecycleViewAdapter(itemList, this);
		mRecyclerVIew.setAdapter(adapter);
		mRecyclerVIew.setLayoutManager(new LinearLayoutManager(this));
		itemAnimator = new MyItemAnimator();
		// New notices animate in over 500 ms with MyItemAnimator.
		itemAnimator.setAddDuration(500L);
		mRecyclerVIew.setItemAnimator(itemAnimator);
		listDecoration = new DividerListItemDecoration(getApplicationContext(), 1);
		mRecyclerVIew.addItemDecoration(listDecoration);
		presenter.bindList(itemList, mRecyclerVIew, adapter);
		// The list only shows notices and is not clickable.
		mRecyclerVIew.setClickable(false);
	}

	private void initPresenterState() {
		// The camera starts in photo mode, and the presenter then loads the sound pool, vibration
		// setting, photo mode and count before the photo and video folders are prepared.
		showPhotoMode();
		presenter.initSoundPool();
		presenter.applyVibrationSetting();
		presenter.initPhotoMode();
		presenter.refreshPhotoCount();
		presenter.uploadImageAndGps();
		FileUtils.initPhotoDir(getApplicationContext());
		FileUtils.initVideoDir(getApplicationContext());
	}

	private void initGuideView() {
		LogUtils.w("initGuideView", "firstStart =- " + firstStart);
		// The guide pages appear only on the first start. onAttachedToWindow calls this, so the
		// window exists when the guide is added.
		if (firstStart) {
			LocaleHelper.applyUsLocale(getApplicationContext());
			GuideHelper.show(this, R.mipmap.help_first_page, R.mipmap.help_wifi,
					R.mipmap.help_fly_3);
		}
	}

	private void initViews() {
		cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
		getSmallPic.setImageResource(R.mipmap.gallery_default);
		top_bg_niv.setDefaultImageRes(R.mipmap.camera_top_red_bg);
		top_bg_niv1.setDefaultImageRes(R.mipmap.camera_top_red_bg);
		top_bg_niv2.setDefaultImageRes(R.mipmap.camera_top_red_bg);
		warningText = (TextView) findViewById(R.id.tv_warning);
		warningText2 = (TextView) findViewById(R.id.tv_warning1);
		warningText3 = (TextView) findViewById(R.id.tv_warning2);
		// Marks each warning TextView as selected. A marquee-ellipsized TextView scrolls its text
		// only while selected.
		warningText.setSelected(true);
		warningText2.setSelected(true);
		warningText3.setSelected(true);
		warningLayout = (LinearLayout) findViewById(R.id.layout_warning);
		// The flight info button starts hidden. It appears here when the startFlightInfo
		// preference is true, or later on event 209.
		if ((Boolean) SpHelper.get(this, "startFlightInfo", Boolean.valueOf(false))) {
			buttonToFlyinfo.setVisibility(View.VISIBLE);
		}
	}

	private void initVideoDecoder() {
		// initSurfaceView creates the renderer first, so setRender receives a non-null renderer.
		initSurfaceView();
		videoDecoder = app.videoDecoder;
		videoDecoder.setRender(renderer);
		videoDecoder.init(app);
		// The parameter manager passes each PPS and SPS pair it receives straight to the decoder,
		// which needs them before frames can be decoded.
		app.uavParaManager.setCallback(new DataListener() {
			@Override
			public void onData(byte[] pps, byte[] sps) {
				TakeCameraActivity.this.videoDecoder.setPppsAndSps(pps, sps);
			}
		});
	}

	private void initGlRenderer() {
		renderer = new GLFrameRenderer(glSurfaceView);
		glSurfaceView.setRenderer(renderer);
		// Mode 0 is RENDERMODE_WHEN_DIRTY, so the view draws only when asked to render. Format -3
		// is PixelFormat.TRANSLUCENT.
		glSurfaceView.setRenderMode(0);
		glSurfaceView.getHolder().setFormat(-3);
	}

	private void initSurfaceView() {
		initGlRenderer();
		glSurfaceView.getHolder().addCallback(this);
		int width;
		int height;
		// The longer screen side always becomes the width, so the surface is laid out in
		// landscape. Example: a 1080 by 2340 report gives 2340 by 1080.
		if (DroneConfig.screenHeight > DroneConfig.screenWidth) {
			width = DroneConfig.screenHeight;
			height = DroneConfig.screenWidth;
		} else {
			width = DroneConfig.screenWidth;
			height = DroneConfig.screenHeight;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		glSurfaceView.setLayoutParams(params);
		glSurfaceView.getHolder().addCallback(this);
		mFrameVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click acts only while the surface width equals smallWidth, that is while the
				// preview is small. It then grows the video back and slides the side panels out.
				if ((TakeCameraActivity.this.glSurfaceView.getLayoutParams().width == TakeCameraActivity.this.smallWidth ? 1 : 0)
						!= 0) {
					TakeCameraActivity.this.animateVideoPanel();
					UiUtils.slideOutViews(TakeCameraActivity.this.cameraLeft, TakeCameraActivity.this.cameraRight,
							TakeCameraActivity.this.cameraBottom);
				}
			}
		});
	}

	private void initFlyControllers() {
		rockerMode = UavConfig.getOperateMode();
		// The stick packet size must be set before the controllers are built. Mode 3 (safe rocker)
		// uses 129 bytes and every other mode 116.
		DroneConfig.rockerPacketSize = rockerMode == 3 ? 129 : 116;
		initTakeOffController();
		initControllersByMode();
	}

	private void handleFlagByte(byte flags) {
		// Bits 0-1 give FlightState.mode, bit 3 the shared drone flag, and bit 4 modeBit. Example:
		// 0x1A (0001 1010) gives mode 2, flag 1 and modeBit 1.
		FlightState.mode = flags & 3;
		modeBit = flags >> 4 & 1;
		DroneConfig.droneFlagBit = flags >> 3 & 1;
		presenter.checkAndToggleSignal(modeBit);
	}

	/**
	 * The right column and the bottom bar always share one visibility value.
	 */
	private void setPanelVisibility(int touchArea, int left, int rightAndBottom) {
		rlSensorTouchArea.setVisibility(touchArea);
		cameraLeft.setVisibility(left);
		cameraRight.setVisibility(rightAndBottom);
		cameraBottom.setVisibility(rightAndBottom);
	}

	private void handleEventCode(int eventCode, Object data) {
		String logTag;
		String logMsg;
		// Reached only for events that checkControlReady lets through. Most cases return at once.
		// Only the enough-storage branch of 23 and case 163 break out to the shared log at the
		// end.
		switch (eventCode) {
			case 1:
				presenter.onIdle();
				return;
			case 2:
				// Notices that the network is connected once, and re-arms the disconnect notice.
				if (connectTipPending) {
					connectTipPending = false;
					disconnectTipPending = true;
					presenter.onNetworkConnected();
				}
				// Base info is requested again on each event 2 until onBaseInfoResult sets
				// isGpsLocked.
				if (!DroneConfig.isGpsLocked) {
					app.uavParaManager.requestBaseInfo();
					return;
				}
				return;
			case 8:
				// Notices the disconnect once, clears the notice list and stops the low-battery
				// blink. Event 2 re-arms it.
				if (disconnectTipPending) {
					disconnectTipPending = false;
					connectTipPending = true;
					presenter.onNetworkDisconnected();
					presenter.clearItemList();
					BlinkIndicator.getInstance().stop();
					return;
				}
				return;
			case 18:
				presenter.onDataResult((ResultModel) data);
				return;
			case 19:
				presenter.onFileOpened((ResultModel) data);
				return;
			case 20:
				presenter.onRecordTimeResult(data);
				return;
			case 21:
				presenter.onFileClosed((ResultModel) data);
				return;
			case 23:
				{
					LogUtils.d("shortVideo", "容量返回");
					// Storage replies are used only when the short video flow asked for them
					// (storageRequester 3, as for CameraActivity). Other replies are dropped.
					if (DroneConfig.storageRequester != 3) {
						return;
					}
					ResultModel model = (ResultModel) data;
					LogUtils.d("shortVideo", "resultModel.result：" + model.result);
					if (model.result) {
						// The reply's data is parsed as an integer. Example: "2048" with
						// requiredStorage 1024 opens the extra functions, and any value at or
						// below the limit shows storage_full.
						if (Integer.parseInt(String.valueOf(model.data)) > DroneConfig.requiredStorage) {
							presenter.openMoreFunctions();
							logTag = "shortVideo";
							logMsg = "openShortVideoAngleSelect()";
							break;
						}
						UiUtils.showToastById(R.string.storage_full);
						return;
					}
					return;
				}
			case 28:
				presenter.refreshPhotoCount();
				return;
			case 30:
				VibratorUtils.setEnabled(((Boolean) data).booleanValue());
				return;
			case 35:
				{
					// Telemetry is shown first, then battery, voltage and fly mode are kept in
					// fields for checkTrackCondition, startShortVideo and the BLE loop.
					FlyControllerEntity entity = (FlyControllerEntity) data;
					updateFlyInfo(entity);
					batteryPercentage = entity.batteryPercentage;
					flyControlVoltage = entity.flyControlVoltage;
					currentFlyMode = entity.currentFlyMode;
					presenter.onFlyModeChanged(entity);
					return;
				}
			case 39:
				presenter.onVideoStarted((ResultModel) data);
				return;
			case 40:
				presenter.initPhotoMode();
				UmengAnalytics.onFpvChanged(CameraBaseParamModel.getInstance().FPV);
				return;
			case 41:
				videoDecoder.cleadOldStream();
				return;
			case 69:
				stopShortVideo();
				return;
			case 73:
				onBaseInfoResult((ResultModel) data);
				return;
			case 78:
				showGlSurface();
				return;
			case 79:
				presenter.onSignalResult((ResultModel) data);
				return;
			case 81:
				// true opens the short-video panel. false returns to video or photo mode,
				// depending on isVideoMode.
				if ((Boolean) data) {
					showShortVideoPanel();
					return;
				}
				if (DroneConfig.isVideoMode) {
					showVideoMode();
					return;
				}
				showPhotoMode();
				return;
			case 82:
				handleCameraState(((Byte) data).byteValue());
				return;
			case 85:
				if (((ResultModel) data).result) {
					presenter.checkStorageFull();
					return;
				}
				return;
			case 87:
				presenter.savePhotoMute(data);
				return;
			case 89:
				stopVideoRecording();
				return;
			case 93:
				if (rlSensorTouchArea == null) {
					return;
				}
				rlSensorTouchArea.setVisibility(View.VISIBLE);
				return;
			case 94:
				// Only a sample that has already arrived is zeroed. If none has, nothing is sent
				// to WarningUtil.
				if (warningModel != null) {
					warningModel.warning = 0;
					updateWarningBits(warningModel);
					return;
				}
				return;
			case 96:
				// The short-video flow is closed only while linked with the panel open. Any orbit
				// stage in progress is stopped either way.
				if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
					endShortVideo();
				}
				stopTrackOnStateChange();
				return;
			case 97:
				FileUtils.loadLatestThumbnail(getSmallPic);
				return;
			case 107:
				updateWarningState((ZOWarningMdel) data);
				return;
			case 108:
				// One integer is stored in both levelCode and FlightState.status.
				FlightState.status = levelCode = (Integer) data;
				return;
			case 110:
				trackMode = (String) data;
				// trackMode must be set first, because showTrackNote calls equals on it.
				showTrackNote();
				return;
			case 114:
				rockerMode = (Integer) data;
				// The new mode rebuilds the controllers only while AppConstants.isConnected is
				// false. The touch area is shown either way.
				if (!AppConstants.isConnected) {
					initControllersByMode();
				}
				rlSensorTouchArea.setVisibility(View.VISIBLE);
				return;
			case 118:
				if (!firstStart) {
					showServerMessages();
					return;
				}
				return;
			case 121:
				showOtaUpgradeTips(false);
				return;
			case 126:
				handleFlagByte(((Byte) data).byteValue());
				return;
			case 131:
				// A connection start re-reads the first-start flag, resets the shutter, shows
				// server messages, arms the delayed note and sends the aircraft its init commands.
				firstStart = UiUtils.isFirstStart(this);
				presenter.resetShutterState();
				showServerMessages();
				scheduleHideTask();
				app.uavParaManager.sendInitCommands();
				return;
			case 132:
				if (DroneConfig.isShortVideoRecording) {
					int duration = this.shortVideoDuration;
					// Maps the duration to a timer mode: 30 gives 3, 60 gives 4, and 10 or any
					// other value gives 2. Nothing starts unless a short video is recording.
					if (duration != 10) {
						if (duration == 30) {
							videoTimer.start(3);
							return;
						}
						if (duration == 60) {
							videoTimer.start(4);
							return;
						}
					}
					videoTimer.start(2);
					return;
				}
				return;
			case 133:
				// true becomes action 0 (open orbit prepare) and false becomes 1 (cancel without
				// starting the orbit).
				orbitTrack(!((Boolean) data).booleanValue() ? 1 : 0);
				return;
			case 136:
				if ((Boolean) data) {
					// Arms showMeasureDialog for one dialog and switches to target drawing: main
					// panels hidden, overlay shown, top controls disabled.
					DroneConfig.orbitDialogPending = true;
					hideMainPanels();
					overlay.setVisibility(View.VISIBLE);
					overlay.setMode(false);
					llOrbitTrackBtn.setVisibility(View.VISIBLE);
					setTopControlsEnabled(false);
					return;
				}
				return;
			case 140:
				stopOrbitTrackInternal();
				return;
			case 145:
				DroneConfig.errorCode = 1;
				// errorCode 1 marks the orbit prepare stage. stopOrbitPrepare adds notice 112 only
				// when it sees it.
				presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 110);
				return;
			case 146:
				// Action 2 ends preparation and asks for the orbit flight 1 s later.
				orbitTrack(2);
				return;
			case 148:
				showOtaUpgradeTips(true);
				return;
			case 156:
			case 157:
				stopTrackingAction();
				return;
			case 160:
				{
					// While the remote holds control, a BLE connect is refused with a toast.
					if (bluetoothBusy) {
						UiUtils.showToast(getString(R.string.blue_rc_tip1));
						return;
					}
					BluetoothDevice device = (BluetoothDevice) data;
					// The address and name are stored before binding, because onServiceConnected
					// connects to bleAddress.
					bleAddress = device.getAddress();
					LogUtils.d("bluedata", "连接地址" + bleAddress);
					DroneConfig.lastMessage = device.getName();
					// The first connect binds the service and connects in onServiceConnected.
					// Later ones reuse the bound service.
					if (bleService == null) {
						bindService(new Intent(this, BluetoothLeService.class), bleConnection, Context.BIND_AUTO_CREATE);
						return;
					}
					bleService.connect(bleAddress);
					return;
				}
			case 161:
				{
					Intent intent = (Intent) data;
					String action = intent.getAction();
					// Once the GATT link is up, the on-screen sticks are hidden and the 4-byte
					// status loop to the remote starts.
					if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
						DroneConfig.isBackgroundTask = true;
						LogUtils.d("bluedata", "蓝牙已经连接");
						hideControls();
						startBleCommandLoop();
						return;
					}
					if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
						// On disconnect the status loop stops, the on-screen controls are rebuilt
						// unless AppConstants.isConnected, and the service is unbound so the next
						// connect binds again.
						ThreadPoolManager.getInstance().cancelTimer();
						DroneConfig.isBackgroundTask = false;
						if (bleService != null) {
							bleService.disconnect();
							bleService.close();
						}
						LogUtils.d("bluedata", "蓝牙断开连接");
						if (!AppConstants.isConnected) {
							initControllersByMode();
						}
						if (bleService != null) {
							unbindService(bleConnection);
							bleService = null;
							return;
						}
						return;
					}
					if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
						// Discovery only sets up notifications and reads. Data then arrives as
						// ACTION_DATA_AVAILABLE.
						setupGattCharacteristics(bleService.getSupportedGattServices());
						return;
					}
					if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
						byte[] bytes = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
						// Packets are framed by '$' (0x24) and '#' (0x23); the second byte is the command
						if (bytes != null && bytes.length > 2 && bytes[0] == 36
								&& bytes[bytes.length - 1] == 35) {
							StringBuilder builder;
							String label;
							if (bytes[1] == 1) {
								// Stick values, 1500 is centre
								int throttle = bytes.length > 3 ? (bytes[2] & 0xff) * 10 : 1500;
								// Each channel byte is read unsigned and scaled by 10, and a
								// packet too short for a channel leaves it at 1500. Example: $ 1 a
								// b c # (6 bytes) reads throttle a, aileron b and elevator c, with
								// rudder 1500.
								int aileron = bytes.length > 4 ? (bytes[3] & 0xff) * 10 : 1500;
								int elevator = bytes.length > 5 ? (bytes[4] & 0xff) * 10 : 1500;
								int rudder = bytes.length > 6 ? (bytes[5] & 0xff) * 10 : 1500;
								if (DroneConfig.isDroneLinked) {
									// Sticks reach the aircraft only while isDroneLinked is set.
									// Rudder and aileron are mirrored around 1500, so 1200 is sent
									// as 1800. The right stick gets elevator and rudder, the left
									// one throttle and aileron.
									app.uavParaManager.setRightStick(elevator, 3000 - rudder);
									app.uavParaManager.setLeftStick(throttle, 3000 - aileron);
								}
								// Bytes from index 8 on may carry a second framed command. Its
								// command byte selects takeoff event true (2), false (32), photo
								// or video (3) or event 166 (34).
								if (bytes.length > 8) {
									byte[] others = Arrays.copyOfRange(bytes, 8, bytes.length);
									LogUtils.d("bluedata", "其他命令" + Arrays.toString(others));
									if (others != null && others.length > 2 && others[0] == 36 && others[others.length - 1] == 35) {
										if (others[1] == 2) {
											if (DroneConfig.isDroneLinked) {
												LogUtils.d("bluedata",
														"起飞降落" + Arrays.toString(bytes));
												postBluetoothFlyEvent(true);
											}
										} else if (others[1] == 32) {
											if (DroneConfig.isDroneLinked) {
												LogUtils.d("bluedata",
														"起飞降落" + Arrays.toString(bytes));
												postBluetoothFlyEvent(false);
											}
										} else if (others[1] == 3) {
											if (others.length > 3) {
												LogUtils.d("bluedata",
														"拍照录像 " + Arrays.toString(bytes));
												if (DroneConfig.isDroneLinked && !DroneConfig.isEmergency) {
													// Sub-command 1 takes a photo only when
													// isTakeoffReady is false and no photo was taken in
													// the last 2 s. Sub-command 16 toggles video
													// recording.
													if (others[2] == 1) {
														if (!DroneConfig.isTakeoffReady && !UiUtils.isThrottled(2000L)) {
															setCameraTakePhoto();
															presenter.onPhotoClick();
														}
													} else if (others[2] == 16) {
														setTakeVideo();
														setVideoRecording();
													}
												}
											}
										} else if (others[1] == 34) {
											postPhotoEvent();
										}
									}
								}
								builder = new StringBuilder();
								label = "摇杆命令";
							} else {
								// Standalone frames without stick data. Command 2 posts event 162
								// with true and 32 with false, but only while linked. Commands 3
								// and 34 follow the same rules as the embedded form.
								if (bytes[1] == 2) {
									if (!DroneConfig.isDroneLinked) {
										return;
									}
									postBluetoothFlyEvent(true);
									builder = new StringBuilder();
								} else {
									if (bytes[1] != 32) {
										if (bytes[1] == 3) {
											if (bytes.length > 3) {
												LogUtils.d("bluedata",
														"拍照录像 " + Arrays.toString(bytes));
												if (DroneConfig.isDroneLinked && !DroneConfig.isEmergency) {
													if (bytes[2] == 1) {
														if (!DroneConfig.isTakeoffReady && !UiUtils.isThrottled(2000L)) {
															setCameraTakePhoto();
															presenter.onPhotoClick();
															return;
														}
														return;
													}
													if (bytes[2] == 16) {
														setTakeVideo();
														setVideoRecording();
														return;
													}
													return;
												}
											}
											return;
										}
										if (bytes[1] == 34) {
											postPhotoEvent();
											return;
										}
										return;
									}
									if (!DroneConfig.isDroneLinked) {
										return;
									}
									postBluetoothFlyEvent(false);
									builder = new StringBuilder();
								}
								label = "起飞降落";
							}
							LogUtils.d("bluedata", builder.append(label).append(Arrays.toString(bytes)).toString());
							return;
						}
					}
					return;
				}
			case 163:
				if (DroneConfig.isDroneLinked) {
					// SSID and password go to the remote over BLE only while linked. The SSID is
					// logged either way.
					sendWifiCredentials();
				} else {
					UiUtils.showToast(getString(R.string.please_connect_uav));
				}
				logTag = "bluedata";
				logMsg = "发送ssid=" + getCurrentSsid();
				break;
			case 164:
				LogUtils.d("bluedata", "主动断开蓝牙连接");
				if (bleService != null) {
					bleService.disconnect();
					return;
				}
				return;
			case 165:
				LogUtils.d("VRMode", "设置VR成功" + data);
				setVrMode(data);
				return;
			case 205:
				showFtpUpgradeTipsIfReady();
				return;
			case 207:
				presenter.onTrackOverlay(data, tracking);
				return;
			case 208:
				presenter.onZoomOverlay(data, tracking);
				return;
			case 209:
				buttonToFlyinfo.setVisibility(View.VISIBLE);
				return;
			case 400:
				// Each change is acted on only once: 400 moves to the slide-only controls and ends
				// on-screen drone control, and 401 resets the activity.
				if (!remoteConnected) {
					remoteConnected = true;
					showSlideOnlyControls();
					presenter.finishDroneControl();
					return;
				}
				return;
			case 401:
				if (remoteConnected) {
					remoteConnected = false;
					presenter.resetActivity();
					return;
				}
				return;
			case 420:
				// A remote photo button counts only while linked, with the shutter enabled and
				// isTakeoffReady false. It switches to photo mode, then fires the shutter.
				if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled() && !DroneConfig.isTakeoffReady) {
					setCameraTakePhoto();
					setCameraTakePhotoOP();
					return;
				}
				return;
			case 421:
				LogUtils.w("CODE_RC_TAKE_VIDEO", "CODE_RC_TAKE_VIDEO");
				// A remote video button toggles recording while linked with the shutter enabled.
				if (DroneConfig.isDroneLinked && cameraTakePhoto.isEnabled()) {
					setTakeVideo();
					setVideoRecording();
					return;
				}
				return;
			default:
				return;
		}
		LogUtils.d(logTag, logMsg);
	}

	private void updateFlyInfo(FlyControllerEntity entity) {
		int distanceFromStartPointLowBit = entity.distanceFromStartPointLowBit;
		// Distance is a 16-bit value, high byte times 256 plus low byte. Example: high 1 and low
		// 44 give 300, shown as "300m".
		int distance = entity.distanceFromStartPointHighBit * 256 + distanceFromStartPointLowBit;
		DroneConfig.heading = distance;
		DistanceView distanceProgress;
		// Only mock mode shows the distance. Otherwise every label gets the about_uav_version
		// string and the progress is set to 0.
		if (AppFlags.isMockMode) {
			tvUavDis.setText(String.valueOf(distance + "m"));
			tvUavDis1.setText(String.valueOf(distance + "m"));
			tvUavDis2.setText(String.valueOf(distance + "m"));
			// The progress view is written only when its value changes.
			if (this.distanceProgress.getProgress() != Math.abs(distance)) {
				distanceProgress = this.distanceProgress;
				distanceProgress.setProgress(Math.abs(distance));
			}
		} else {
			tvUavDis.setText(getString(R.string.about_uav_version));
			tvUavDis1.setText(getString(R.string.about_uav_version));
			tvUavDis2.setText(getString(R.string.about_uav_version));
			distanceProgress = this.distanceProgress;
			distance = 0;
			distanceProgress.setProgress(Math.abs(distance));
		}
		// The raw height is converted to metres and also stored in DroneConfig.altitude.
		heightMeters = NetworkUtils3.toMeters(entity.height);
		DroneConfig.altitude = heightMeters;
		tvUavHeight.setText(String.valueOf(heightMeters + "m"));
		tvUavHeight1.setText(String.valueOf(heightMeters + "m"));
		tvUavHeight2.setText(String.valueOf(heightMeters + "m"));
		// The int cast truncates, so 2.7 m shows as 2 on the progress bar.
		if (highProgress.getProgress() != Math.abs((int) heightMeters)) {
			highProgress.setProgress(Math.abs((int) heightMeters));
		}
	}

	private void onBaseInfoResult(ResultModel model) {
		if (model.result) {
			// Once base info has been parsed, the aircraft's MAC is saved as FlightID and a flight
			// record is ensured. isGpsLocked then stops event 2 from asking again.
			FlightBaseInfoModel.getInstance().setBaseInfo((byte[]) model.data, 7);
			SpHelper.put(MyApplication.getAppContext(), "FlightID", FlightBaseInfoModel.getInstance().MAC);
			FlightStatistics.ensureFlightRecord();
			DroneConfig.isGpsLocked = true;
			// Same rule as checkControlReady for DbUS1: isEnabledFlag off with a remote on
			// deviceType 1 disconnects the drone.
			if (!DroneConfig.isEnabledFlag && remoteConnected && LsDevChooseFragment.deviceType == 1 && DroneConfig.lastStatus.equals("DbUS1")) {
				disconnectDrone();
				DroneConfig.lastStatus = "DbUS1";
			}
		}
	}

	private void updateWarningState(ZOWarningMdel mdel) {
		warningModel = mdel;
		LogUtils.d("flystate", "flystate:" + (int) mdel.flyState);
		flyState = mdel.flyState;
		byte locationState = mdel.locationState;
		LogUtils.d("flystate",
				"flystate:" + (int) mdel.flyState + "  backstate:" + (int) mdel.backState + " effection:"
				+ (locationState & 0x80) + " wifi:" + (locationState & 0x10));
		int backHeight = mdel.backHeight;
		backState = mdel.backState;
		targetOrbitRadius = mdel.targetOrbitRadius;
		// Bit 1 of someFlagBit goes to presenter.checkAgps.
		int flagBit = mdel.someFlagBit >> 1 & 1;
		// The Wi-Fi button stays enabled except in fly states 0, 2, 3 and 4.
		if (flyState != 0 && flyState != 2 && flyState != 3 && flyState != 4) {
			wifiSignal.setEnabled(true);
		} else {
			wifiSignal.setEnabled(false);
		}
		if (flyState == 2 && !hoverNoteShown) {
			hoverNoteShown = true;
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 100);
		}
		// These checks read flags left by the previous sample before the blocks below update them.
		// Example: the previous sample in state 3 set lowAltNoteShown, so a sample in state 4
		// posts notice 105 and the flag is then cleared.
		if (lowAltNoteShown && flyState == 1 && heightMeters < 1.0) {
			lowAltNoteShown = false;
			if (!takeoffNoteShown) {
				presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 104);
			}
		}
		if (lowAltNoteShown && flyState == 4) {
			lowAltNoteShown = false;
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 105);
		}
		// Notice 107 is sent on every sample while takeoffNoteShown is set and flyState is 1.
		if (takeoffNoteShown && flyState == 1) {
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 107);
		}
		// Entering state 3, 5, 6, 7 or 8 posts notice 103 once. Any other state clears the flag.
		if (flyState != 3 && flyState != 5 && flyState != 6 && flyState != 7 && flyState != 8) {
			lowAltNoteShown = false;
		} else if (!lowAltNoteShown) {
			lowAltNoteShown = true;
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 103);
		}
		// Notice 108 marks the end of a backState 2 phase once the state leaves 3 and 1.
		if (takeoffNoteShown && backState != 2 && flyState != 3 && flyState != 1) {
			takeoffNoteShown = false;
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 108);
		}
		if (backState == 2) {
			if (!takeoffNoteShown) {
				takeoffNoteShown = true;
				presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 106);
			}
		} else if (flyState != 3) {
			takeoffNoteShown = false;
		}
		if (hoverNoteShown && flyState != 2 && flyState != 1) {
			hoverNoteShown = false;
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 101);
		}
		// Bit 7 of backState is the rotating flag, used only in the orbit tracking stage
		// (retryCount 2). Example: 0x82 gives 1.
		int orbitRotating = (backState & 0x80) >> 7;
		if (DroneConfig.retryCount == 2) {
			setOrbitRotateUi(orbitRotating);
			updateOrbitRotate(targetOrbitRadius);
		}
		updateWarningBits(mdel);
		updateBatteryIndicator(mdel);
		updateEisState(mdel);
		// Example: the previous distance 150, now 90, with flyState 0, opens the forbid dialog. 90
		// again next time does not.
		if (flyState == 0 && mdel.forbidAreaDistence <= 100 && lastForbidDistance > 100) {
			showForbidFlyDialog();
		}
		lastForbidDistance = mdel.forbidAreaDistence;
		presenter.onRecordStateChanged(flyState);
		presenter.checkAgps(flagBit, handler);
	}

	private void setVrMode(Object enabled) {
		View view_cali_pop;
		// The assignment stores the flag in DroneConfig.isVrMode and picks the branch. On hides
		// the four panels, shows the VR view and hides the calibration view. Off shows the panels
		// and hides the VR view.
		if (DroneConfig.isVrMode = (Boolean) enabled) {
			cameraRight.setVisibility(View.GONE);
			cameraLeft.setVisibility(View.GONE);
			cameraBottom.setVisibility(View.GONE);
			cameraTop.setVisibility(View.GONE);
			vrModeView.setVisibility(View.VISIBLE);
			view_cali_pop = this.view_cali_pop;
		} else {
			cameraRight.setVisibility(View.VISIBLE);
			cameraLeft.setVisibility(View.VISIBLE);
			cameraBottom.setVisibility(View.VISIBLE);
			cameraTop.setVisibility(View.VISIBLE);
			view_cali_pop = vrModeView;
		}
		view_cali_pop.setVisibility(View.GONE);
	}

	private void showMeasureDialog(String content) {
		// One dialog per arming: event 136 sets orbitDialogPending. Agreeing ends orbit tracking.
		if (DroneConfig.orbitDialogPending) {
			DroneConfig.orbitDialogPending = false;
			alertDialog = new MaterialDialogBuilderL(this).content(content).cancelable(false)
					.positiveText(R.string.agree).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction action) {
					TakeCameraActivity.this.stopOrbitTrackInternal();
				}
			}).show();
		}
	}

	private void setupGattCharacteristics(List<BluetoothGattService> list) {
		if (list == null) {
			return;
		}
		LogUtils.i("bluedata", "gattServices" + list.size());
		for (BluetoothGattService service : list) {
			LogUtils.i("bluedata", null);
			// Every characteristic of every service is checked. Only the one whose UUID matches
			// NOTIFY_UUID is read and subscribed.
			List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
			LogUtils.i("bluedata", "SampleGattAttributes.READ_CHAR_UUID");
			for (BluetoothGattCharacteristic characteristic : characteristics) {
				// UUIDs are compared as strings against BleGattAttributes.NOTIFY_UUID. Other
				// characteristics are only logged.
				if (characteristic.getUuid().toString().equals(BleGattAttributes.NOTIFY_UUID.toString())) {
					LogUtils.i("bluedata", "SampleGattAttributes.READ_CHAR_UUID");
					int properties = characteristic.getProperties();
					if ((properties | 2) > 0) {
						// A previously subscribed characteristic is unsubscribed before the new
						// one is read and subscribed.
						if (notifyCharacteristic != null) {
							bleService.setCharacteristicNotification(notifyCharacteristic, false);
							notifyCharacteristic = null;
						}
						bleService.readCharacteristic(characteristic);
						LogUtils.i("bluedata", "readCharacteristic");
					}
					if ((properties | 0x10) > 0) {
						// Kept so the next discovery can turn this subscription off first.
						notifyCharacteristic = characteristic;
						bleService.setCharacteristicNotification(characteristic, true);
					}
				}
				LogUtils.i("bluedata", "Characteristic:" + characteristic.getUuid().toString());
			}
		}
	}

	/** Sends the current Wi-Fi SSID and password to the remote over BLE, framed by 0xF0/0xF1 and 0xFF. */
	private void sendWifiCredentials() {
		if (bleService != null) {
			String ssid = getCurrentSsid();
			// No packet is sent when the SSID is empty.
			if (TextUtils.isEmpty(ssid)) {
				return;
			}
			// Each packet is start byte, payload, 0xFF. Example: SSID "Home" gives "SSIDHome" (8
			// bytes) inside a 10-byte packet that starts with 0xF0 (-16).
			byte[] bytes = ("SSID" + ssid).getBytes();
			byte[] ssidPacket = new byte[bytes.length + 2];
			int i1 = 0;
			for (int i2 = 0; i2 < ssidPacket.length; i2++) {
				if (i2 == 0) {
					ssidPacket[i2] = -16;
				} else if (i2 == ssidPacket.length - 1) {
					ssidPacket[i2] = -1;
				} else {
					ssidPacket[i2] = bytes[i2 - 1];
				}
			}
			// The password packet uses the same layout with start byte 0xF1 (-15).
			byte[] passwordBytes = "PWDwifi_password_placeholder".getBytes();
			byte[] passwordPacket = new byte[passwordBytes.length + 2];
			for (; i1 < passwordPacket.length; i1++) {
				if (i1 == 0) {
					passwordPacket[i1] = -15;
				} else if (i1 == passwordPacket.length - 1) {
					passwordPacket[i1] = -1;
				} else {
					passwordPacket[i1] = passwordBytes[i1 - 1];
				}
			}
			LogUtils.i("bluedata", Arrays.toString(ssidPacket));
			bleService.writeData(ssidPacket);
			// The second packet is written 100 ms after the first. The runnable checks bleService
			// again because it may be unbound by then. This Handler is not the activity's handler,
			// so removeCallbacksAndMessages on handler does not cancel it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (TakeCameraActivity.this.bleService != null) {
						TakeCameraActivity.this.bleService.writeData(passwordPacket);
					}
				}
			}, 100L);
		}
	}

	private String getCurrentSsid() {
		WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// Returns "" when the system gives no connection info, and sendWifiCredentials then sends
		// nothing.
		if (connectionInfo == null) {
			return "";
		}
		String ssid = connectionInfo.getSSID();
		// WifiInfo.getSSID wraps UTF-8 names in double quotes. They are stripped, so "\"Home\""
		// becomes "Home".
		return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
	}

	private void sendParamsToUav() {
		int speedLevel = UavConfig.getSpeed();
		int speed;
		// Speed level to value: HESPER gives 1, 3, 6 and DbUS2 gives 5, 10, 20 for levels 0, 1, 2.
		// Any other level or status sends 0. Example: DbUS2 at level 1 sends 10.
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
		LogUtils.i("Robin",
				"height = " + UavConfig.getHeight() + " distance = " + UavConfig.getDistance() + " speed = " + speed + " backHeight = " + UavConfig.getBackHeight()
				+ " navLight = " + UavConfig.getNavLight());
		UavParaGetAndSendManager manager;
		int height;
		int distance;
		int backHeight;
		int light;
		// DbUS2 sends its protection cover setting; every other type sends getNavLight.
		if (DroneConfig.lastStatus.equals("DbUS2")) {
			manager = app.uavParaManager;
			height = UavConfig.getHeight();
			distance = UavConfig.getDistance();
			backHeight = UavConfig.getBackHeight();
			light = UavConfig.getProtection();
		} else {
			manager = app.uavParaManager;
			height = UavConfig.getHeight();
			distance = UavConfig.getDistance();
			backHeight = UavConfig.getBackHeight();
			light = UavConfig.getNavLight();
		}
		// Called for event 424 in handleEvent. The height, distance and return-height limits come
		// from UavConfig unchanged.
		manager.sendFlightLimits(height, distance, speed, backHeight, light);
	}

	private void initTakeOffController() {
		// An existing controller is released before a new one is bound to the same three buttons.
		if (takeOffController != null) {
			takeOffController.release();
			takeOffController = null;
		}
		takeOffController = new TakeoffController(app, self, oneKeyTakeOff, land, emergencyHover);
		takeOffController.initClickListeners();
	}

	/**
	 * Rebuilds all three stick controllers on every call, each old one released first, then shows
	 * the layout for rockerMode. Called from events 114 and 161 while AppConstants.isConnected is
	 * false.
	 */
	public void initControllersByMode() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (sensorModeController != null) {
			sensorModeController.stop();
			sensorModeController = null;
		}
		sensorModeController = new SomatosensoryController(app, self, sensorManager, sensorModeMenu, sensorModeMenu2, rlSensorTouchHeight, rlSensorTouchHeight2,
				rlSensorModeMenuArea, rlSensorModeMenuArea2, mainSettings, getSmallPic, svControllLeft);
		sensorModeController.start();
		if (throttleController != null) {
			throttleController.release();
			throttleController = null;
		}
		throttleController = new RockerController(app, self, rrlThrottleLeft, rrlThrottleRight, rvThrottleLeft, rvThrottleRight);
		throttleController.init();
		if (safeRockerController != null) {
			safeRockerController.unregister2();
			safeRockerController = null;
		}
		safeRockerController = new RockerController2(app, rsvLeft, rsvRight, self);
		safeRockerController.setupRockers();
		if (rockerMode == 1) {
			initSensorFly();
			return;
		}
		if (rockerMode == 3) {
			initSafeRockerFly();
			return;
		}
		initRockerFly();
	}

	private void initSensorFly() {
		LogUtils.d("M-a-p:", "initRockerFly-rlSensorMode.setVisibility(View.VISIBLE);");
		// Each init*Fly method leaves exactly one of the sensor, rocker and safe rocker areas
		// visible. The touch area is shown only for sensor flying.
		rlTouchMode.setVisibility(View.GONE);
		rlSensorMode.setVisibility(View.VISIBLE);
		llRockerMode.setVisibility(View.GONE);
		rlSensorTouchArea.setVisibility(View.VISIBLE);
		safeRockerArea.setVisibility(View.GONE);
	}

	private void initRockerFly() {
		LogUtils.d("M-a-p:", "initRockerFly-llRockerMode.setVisibility(View.VISIBLE);");
		rlTouchMode.setVisibility(View.GONE);
		rlSensorMode.setVisibility(View.GONE);
		llRockerMode.setVisibility(View.VISIBLE);
		rlSensorTouchArea.setVisibility(View.GONE);
		safeRockerArea.setVisibility(View.GONE);
	}

	private void initSafeRockerFly() {
		rlTouchMode.setVisibility(View.GONE);
		rlSensorMode.setVisibility(View.GONE);
		llRockerMode.setVisibility(View.GONE);
		rlSensorTouchArea.setVisibility(View.GONE);
		safeRockerArea.setVisibility(View.VISIBLE);
		LogUtils.d("rocker", "initSafeRockerFly");
	}

	public void hideControls() {
		// Used while the BLE remote is connected: every on-screen stick area is hidden and the
		// touch area is left as it was.
		safeRockerArea.setVisibility(View.GONE);
		rlTouchMode.setVisibility(View.GONE);
		rlSensorMode.setVisibility(View.GONE);
		llRockerMode.setVisibility(View.GONE);
	}

	private void showSlideOnlyControls() {
		LogUtils.d("M-a-p:", "setFuYangVisibleJust-摇杆不可见&滑竿可见");
		// Used when a remote takes over: only the touch area stays, and the calibration view is
		// hidden too.
		rlSensorMode.setVisibility(View.GONE);
		rlTouchMode.setVisibility(View.GONE);
		llRockerMode.setVisibility(View.GONE);
		rlSensorTouchArea.setVisibility(View.VISIBLE);
		safeRockerArea.setVisibility(View.GONE);
		view_cali_pop.setVisibility(View.GONE);
	}

	private void exitCamera() {
		// Leaving is blocked while debug logging is on or a takeoff is running.
		if (DroneConfig.isDebugLogging) {
			return;
		}
		if (takeOffController != null && takeOffController.isTakingOff()) {
			return;
		}
		if (DroneConfig.isDroneLinked) {
			// While linked, the isAppForeground flag shows a quit_devices toast. Otherwise the
			// presenter asks for confirmation.
			if (DroneConfig.isAppForeground) {
				UiUtils.showToastById(R.string.quit_devices);
				return;
			}
			WarningUtil.getInstance().reset();
			WarningUtil.getInstance().release();
			presenter.showExitConfirm();
			return;
		}
		// Unlinked exit: warnings are cleared, takeoff disabled and the activity finished at once.
		DroneConfig.isAppForeground = false;
		WarningUtil.getInstance().reset();
		WarningUtil.getInstance().release();
		setTakeOffEnabled(false);
		finish();
	}

	private void handlePause() {
		LogUtils.print("onPause");
		// Acts only when the pause comes from the screen turning off: short video and orbit flows
		// are ended and event 141 is posted.
		if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			LogUtils.print("锁屏 isScreenOn");
			if (DroneConfig.isDroneLinked && DroneConfig.isSettingsOpen) {
				endShortVideo();
			}
			stopTrackOnStateChange();
			EventBus.getDefault().post(new EventCenter<>(141));
		}
	}

	private void clearCacheLater() {
		// Capture files are cleaned up 1 s after a disconnect.
		me.lxw.dtl.util.HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				CaptureFileUtils.cleanup();
			}
		}, 1000L);
	}

	private void releaseFlyControllers() {
		EventBus.getDefault().post(new EventCenter<>(305));
		// The shared thread pool is shut down and cleared, and heartbeat and data receive stop
		// after event 305 is posted.
		ThreadPoolManager.getInstance().shutdown();
		ThreadPoolManager.getInstance().clear();
		app.uavParaManager.stopHeartbeat();
		app.uavParaManager.stopDataReceive();
	}

	private void stopVideoThread() {
		if (videoDecoder != null) {
			videoDecoder.stopThread();
			// decodeState goes back to 0 only when a decoder existed.
			MyApplication.decodeState.set(0);
		}
		if (Thread.currentThread().isInterrupted()) {
			Thread.currentThread().interrupt();
		}
	}

	private void resetStateFlags() {
		// Clears the delayed-note flag, photo delay, emergency flag, shot count and track-pending
		// state. Used both on disconnect and on destroy.
		hideScheduled = false;
		DroneConfig.photoDelay = 0;
		DroneConfig.isEmergency = false;
		DroneConfig.shotCount = 0;
		DroneConfig.isCameraScreenStarted = false;
		DroneConfig.isTrackPending = false;
	}

	private void releaseResources() {
		// After unbind, every @Bind field is null. pauseControllers, called after this in
		// onDestroy, checks iv_white_circle_center for null.
		ButterKnife.unbind(this);
		ShortVideoNotePopup.getInstance(this, null).release();
		if (handler != null) {
			// Drops pending low-battery ticks and every delayed UI task, so none of them runs
			// after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		DroneOTAUpdateUtils.otaDialogDismiss();
		presenter.unregisterNetReceiver();
		presenter.releaseSoundPool();
		presenter.onDestroy();
		// The presenter calls above must run before this line. Each controller below is released
		// before its field is cleared.
		presenter = null;
		WarningUtil.getInstance().release();
		UiUtils.releaseServices(this);
		statusIndicators.release();
		countdownHelper = null;
		if (trackController != null) {
			trackController.release();
		}
		trackController = null;
		if (throttleController != null) {
			throttleController.release();
			throttleController = null;
		}
		if (safeRockerController != null) {
			safeRockerController.unregister2();
			safeRockerController = null;
		}
		if (sensorModeController != null) {
			sensorModeController.stop();
			sensorModeController = null;
		}
		if (takeOffController != null) {
			takeOffController.release();
			takeOffController.unregister();
			takeOffController = null;
		}
		if (videoTimer != null) {
			videoTimer.release();
			videoTimer = null;
		}
		SoundPoolUtil.getInstance(this).release();
		BlinkIndicator.getInstance().release();
	}

	private void pauseControllers() {
		if (sensorModeController != null) {
			sensorModeController.reset();
		}
		if (throttleController != null) {
			throttleController.pause();
		}
		if (safeRockerController != null) {
			safeRockerController.resetControls();
		}
		// Checked for null because onDestroy calls this after ButterKnife.unbind.
		if (iv_white_circle_center != null) {
			iv_white_circle_center.stopAnimation();
		}
	}

	private void refreshWarningState() {
		// Registers this screen as WarningUtil's listener, then pushes a zero-warning sample. With
		// no stored sample and no linked drone, nothing is sent.
		WarningUtil.getInstance().setWarningListener(this);
		ZOWarningMdel mdel;
		if (warningModel != null) {
			warningModel.warning = 0;
			mdel = warningModel;
		} else {
			if (!DroneConfig.isDroneLinked) {
				return;
			}
			mdel = new ZOWarningMdel();
			mdel.warning = 0;
		}
		updateWarningBits(mdel);
	}

	private void initOverlay() {
		overlayRect = new Rect();
		overlay = (Overlay) findViewById(R.id.overlay);
		overlay.setOnTouchActionListener(new Overlay.OnTouchActionListener() {
			@Override
			public void onFaceClick(int faceId) {
				// -1 means no face was hit, so nothing is sent.
				if (faceId != -1) {
					LogUtils.print("face 发送 点击 id = " + faceId);
					TakeCameraActivity.this.app.uavParaManager.selectFace(faceId, (byte) 1);
				}
			}

			@Override
			public void onRectDrawn(int left, int top, int width, int height) {
				// Zero-size drags are ignored. Example: left 100, top 50, width 200, height 120
				// gives Rect(100, 50, 300, 170) and marks a track target as pending.
				if (width > 0 && height > 0) {
					DroneConfig.isTrackPending = true;
					TakeCameraActivity.this.targetRect = new Rect(left, top, width + left, height + top);
				}
			}
		});
	}

	private void startTracking() {
		// Target tracking start: errorCode 2 marks the tracking stage and notice 109 is added. The
		// presenter then sends the track command.
		tracking = true;
		DroneConfig.isRunning = true;
		overlay.setTracking(true);
		if (!DroneConfig.isGestureMode) {
			rlSensorTouchArea.setVisibility(View.VISIBLE);
		}
		presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 109);
		DroneConfig.errorCode = 2;
		presenter.sendTrackCommand();
	}

	private void showOrbitPrepare() {
		// isStabilized works as a guard. It is cleared while the prepare popup is up, and
		// stopOrbitPrepare sets it again.
		if (DroneConfig.isStabilized) {
			DroneConfig.isStabilized = false;
			hideMainPanels();
			orbitPreparePop = new OrbitPreparePop(this, app);
			orbitPreparePop.showPop();
		}
	}

	private void restoreMainPanels() {
		EventBus.getDefault().post(new EventCenter<>(97));
		// The touch area returns only while linked. The left, right and bottom panels always
		// return.
		setPanelVisibility(DroneConfig.isDroneLinked ? View.VISIBLE : View.GONE, View.VISIBLE, View.VISIBLE);
	}

	private void hideMainPanels() {
		// Only the left column stays visible.
		setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
	}

	private void confirmOrbitTarget() {
		// Without a drawn target, a 1 by 1 rectangle is used.
		if (targetRect == null) {
			targetRect = new Rect(0, 0, 1, 1);
		}
		overlayRect.left = 0;
		overlayRect.right = glSurfaceView.getWidth();
		overlayRect.top = 0;
		overlayRect.bottom = glSurfaceView.getHeight();
		// Orbit tracking needs a rectangle drawn on the overlay. Otherwise a toast asks for one.
		if (!DroneConfig.isTrackPending) {
			UiUtils.showToastById(R.string.draw_target_rect);
			return;
		}
		// The orbit UI starts only if the parameter manager accepts the tracking request.
		if (app.uavParaManager.startTracking(targetRect, overlayRect)) {
			startOrbitTracking();
		}
	}

	private void showOrbitNext() {
		tvOrbitNext.setVisibility(View.VISIBLE);
		llOrbitTrackBtn.setVisibility(View.GONE);
		tvMeasuringDistance.setVisibility(View.GONE);
	}

	private void startShortVideo() {
		// Skipped when fly mode is already 16. Any duration other than 10, 30 or 60 sends no
		// analytics event.
		if (currentFlyMode != 16) {
			presenter.applyFlyMode(shortVideoDuration);
			ivShortVideoTime.setVisibility(View.INVISIBLE);
			String eventId;
			if (shortVideoDuration == 10) {
				eventId = "30shortvideo10s";
				UmengAnalytics.onEvent(eventId);
			} else if (shortVideoDuration == 30) {
				eventId = "31shortvideo30s";
				UmengAnalytics.onEvent(eventId);
			} else if (shortVideoDuration == 60) {
				eventId = "32shortvideo60s";
				UmengAnalytics.onEvent(eventId);
			}
		}
		LogUtils.print("短视频： 开启onLongClick " + shortVideoDuration + " UavConstants.isShortVideoLocked: " + DroneConfig.isShortVideoLocked);
	}

	private void onLowBatteryTick() {
		// One tick per second. Example: starting from 10 the text reads 9 after the first tick.
		// The tenth tick reaches 0, dismisses the dialog, resets to 10 and sends the aircraft
		// home.
		lowBatteryCountdown--;
		lowBatteryText.setText(getString(R.string.low_battery_back_take_content, Integer.valueOf(lowBatteryCountdown)));
		if (lowBatteryCountdown == 0) {
			lowBatteryCountdown = 10;
			if (lowBatteryDialog != null) {
				lowBatteryDialog.dismiss();
			}
			lowBatteryDialog = null;
			app.uavParaManager.returnHome();
			return;
		}
		// Each tick queues the next, so the countdown runs until a button removes message 10 or
		// the count reaches 0.
		handler.sendEmptyMessageDelayed(10, 1000L);
	}

	private void cancelLowBatteryDialog() {
		lowBatteryCountdown = 10;
		if (lowBatteryDialog != null) {
			lowBatteryDialog.dismiss();
			lowBatteryDialog = null;
		}
	}

	private void updateEisState(ZOWarningMdel mdel) {
		int eisState = mdel.eisState;
		DroneConfig.eisState = mdel.eisState;
		// The stabilisation state goes to the presenter only in face, gesture or follow mode. It
		// is always stored in DroneConfig.eisState.
		if (DroneConfig.isFaceMode || DroneConfig.isGestureMode || DroneConfig.isFollowing) {
			presenter.setVideoMode(eisState);
		}
	}

	public void updateWarningBits(ZOWarningMdel mdel) {
		WarningUtil.getInstance().onWarningUpdate(mdel);
	}

	private void updateBatteryIndicator(ZOWarningMdel mdel) {
		BlinkIndicator indicator;
		int level;
		// Bit value 4 (level 2) takes priority over bit value 8 (level 1). Example: warning 0x0C
		// gives level 2, and neither bit gives level 0.
		if ((mdel.warning & 4) > 0) {
			indicator = BlinkIndicator.getInstance();
			level = 2;
		} else if ((mdel.warning & 8) > 0) {
			indicator = BlinkIndicator.getInstance();
			level = 1;
		} else {
			indicator = BlinkIndicator.getInstance();
			level = 0;
		}
		indicator.setLevel(level);
	}

	private void orbitTrack(int action) {
		// 0 opens orbit prepare, 1 cancels it, and any other value cancels and then starts the
		// orbit flight.
		if (action == 0) {
			showOrbitPrepare();
			return;
		}
		if (action == 1) {
			stopOrbitPrepare(false);
			return;
		}
		stopOrbitPrepare(true);
	}

	private void setOrbitRotateUi(int rotating) {
		// The popup opens once per rising edge of the rotating bit, and not while one is already
		// showing. It also shows the orbit next button.
		if (rotating == 1) {
			if (!orbitRotateShown) {
				orbitRotateShown = true;
				if (orbitRotatePop != null && orbitRotatePop.isShowing()) {
					return;
				}
				orbitRotatePop = new OrbitRotatePop(this, app);
				orbitRotatePop.show();
				showOrbitNext();
				return;
			}
		} else {
			orbitRotateShown = false;
		}
	}

	private void postBluetoothFlyEvent(boolean takeOff) {
		EventBus.getDefault().post(new EventCenter<>(162, Boolean.valueOf(takeOff)));
	}

	private void updateOrbitRotate(int distance) {
		// 0 is ignored. Above 100 picks the "more than 10" text, below 30 the "less 3" text, and
		// 30 to 100 shows nothing. Example: 120 gives the first text and 20 the second.
		if (distance == 0) {
			return;
		}
		int resId;
		if (distance > 100) {
			resId = R.string.measuring_distance_more_than_10;
		} else {
			if (distance >= 30) {
				return;
			}
			resId = R.string.measuring_distance_less_3;
		}
		showMeasureDialog(UiUtils.getStringById(resId));
	}

	private void setTopControlsEnabled(boolean enabled) {
		ivTopUser.setEnabled(enabled);
		ivTopUser.setClickable(enabled);
		wifiSignal.setEnabled(enabled);
		wifiSignal.setClickable(enabled);
		mainSettings.setEnabled(enabled);
		mainSettings.setClickable(enabled);
	}

	public void setControlsEnabled(boolean enabled) {
		// Enabling is refused while no drone is linked. Disabling always applies.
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

	private void stopOrbitPrepare(boolean isSuccess) {
		app.uavParaManager.stopOrbit();
		if (orbitPreparePop != null) {
			orbitPreparePop.dismissPop();
		}
		// Notice 112 is added only if the prepare stage (errorCode 1 from event 145) was active.
		if (DroneConfig.errorCode == 1) {
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 112);
		}
		// Resets the orbit stage state so showOrbitPrepare can open again.
		DroneConfig.isStabilized = true;
		DroneConfig.retryCount = 0;
		DroneConfig.errorCode = 0;
		restoreMainPanels();
		ivRoundVideo.setImageLevel(1);
		if (isSuccess) {
			// Success waits 1 s after stopOrbit before asking the aircraft to start the orbit
			// flight.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TakeCameraActivity.this.app.uavParaManager.startOrbitFlight();
				}
			}, 1000L);
		}
	}

	public void stopShortVideoDelayed() {
		// Waits 300 ms and stops only if fly mode is still 16 at that point.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.printInfo("解锁停止短视频");
				if (TakeCameraActivity.this.currentFlyMode != 16) {
					return;
				}
				TakeCameraActivity.this.stopShortVideo();
			}
		}, 300L);
	}

	public void stopShortVideo() {
		LogUtils.print("短视频： 关闭ACTION_UP " + shortVideoDuration + " UavConstants.isShortVideoLocked: " + DroneConfig.isShortVideoLocked);
		// Puts the aircraft back into hover and stops the timer, but keeps the short-video panel
		// open.
		presenter.onHoverModeOn();
		videoTimer.stop();
		videoTimer.running = false;
		rlLockUnlock.setVisibility(View.INVISIBLE);
		singleClick.setVisibility(View.VISIBLE);
		singleClick.setImageLevel(2);
	}

	public void endShortVideo() {
		// Closes the short-video panel entirely, unlike stopShortVideo. The time row stays only in
		// video mode.
		presenter.onLandingStateChanged();
		videoTimer.stop();
		videoTimer.running = false;
		newShrotVideo.setVisibility(View.GONE);
		cameraTakePhoto.setVisibility(View.VISIBLE);
		if (!DroneConfig.isVideoMode) {
			rlVideoTime.setVisibility(View.GONE);
		}
		rlTakeOff.setVisibility(View.VISIBLE);
		dragImgage.reset();
		UiUtils.slideOutViews(cameraLeft, cameraRight, cameraBottom);
	}

	public void resetTrackUiEnabled() {
		// Identical to resetTrackViews, except that this one also re-enables the round-video
		// button.
		tvStartTrack.setText(UiUtils.getStringById(R.string.start_tracker));
		if (DroneConfig.isDroneLinked) {
			rlSensorTouchArea.setVisibility(View.VISIBLE);
		}
		overlay.setVisibility(View.GONE);
		overlay.reset();
		tvStartTrack.setVisibility(View.GONE);
		tvExitTrack.setVisibility(View.GONE);
		iv_mbzz.setImageLevel(1);
		ivRoundVideo.setEnabled(true);
	}

	public void resetTrackViews() {
		tvStartTrack.setText(UiUtils.getStringById(R.string.start_tracker));
		if (DroneConfig.isDroneLinked) {
			rlSensorTouchArea.setVisibility(View.VISIBLE);
		}
		overlay.setVisibility(View.GONE);
		overlay.reset();
		tvStartTrack.setVisibility(View.GONE);
		tvExitTrack.setVisibility(View.GONE);
		iv_mbzz.setImageLevel(1);
	}

	public void showStopTracker() {
		tvStartTrack.setText(UiUtils.getStringById(R.string.stop_tracker));
		tvExitTrack.setVisibility(View.GONE);
	}

	public void onTrackStarted() {}

	public void animateVideoPanel() {
		// The animating flag keeps a second tap from starting another animation.
		if (animating) {
			return;
		}
		animating = true;
		// Starts from the small preview's offset and scale and ends at full size. Example:
		// fullWidth 2000 and smallWidth 500 start X at -750.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mFrameVideo, "translationX",
				-(fullWidth / 2 - smallWidth / 2) + UiUtils.dpToPx(0.0F), 0.0F);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mFrameVideo, "translationY",
				fullHeight / 2 - smallHeight / 2 - UiUtils.dpToPx(0.0F), 0.0F);
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mFrameVideo, "scaleX", 0.25F, 1.0F);
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mFrameVideo, "scaleY", 0.25F, 1.0F);
		animatorSet = new AnimatorSet();
		animatorSet.play(animatorX);
		animatorSet.play(animatorY);
		animatorSet.play(animatorScaleX);
		animatorSet.play(animatorScaleY);
		animatorSet.setDuration(400L);
		animatorSet.setInterpolator(new LinearInterpolator());
		// playTogether runs all four animators at once over 400 ms with linear timing.
		animatorSet.playTogether(animatorX, animatorY, animatorScaleX, animatorScaleY);
		animatorSet.start();
	}

	public void showFtpUpgradeTipsIfReady() {
		// FTP upgrade tips appear only while linked and with the isAppForeground flag false.
		if (!DroneConfig.isDroneLinked) {
			return;
		}
		if (DroneConfig.isAppForeground) {
			return;
		}
		DroneFTPUpdateUtils.showFTPUpgradeDialogTips(this);
	}

	public void showRcFtpUpgradeTips() {
		// Remote FTP tips need the isAppForeground flag false and a connected remote.
		if (DroneConfig.isAppForeground) {
			return;
		}
		if (!remoteConnected) {
			return;
		}
		RCFTPUpdateUtils.showRCFTPUpgradeDialogTips(this);
	}

	public void startBleCommandLoop() {
		// Any earlier loop is cancelled first, so only one runs. Each run writes 66, battery
		// percentage, 1 or 0 for linked, and 67.
		ThreadPoolManager.getInstance().cancelTimer();
		ThreadPoolManager.getInstance().schedule(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = {66, (byte) TakeCameraActivity.this.batteryPercentage, DroneConfig.isDroneLinked ? (byte) 1 : (byte) 0, 67};
				if (TakeCameraActivity.this.bleService != null) {
					TakeCameraActivity.this.bleService.writeData(bytes);
				}
			}
		}, 0L, 1L);
	}

	@Override
	public void onWarningCode(int warningCode) {
		PanelContract.PanelView panel;
		List<String> list;
		RecycleViewAdapter listAdapter;
		WaterfallRecyclerView recyclerView;
		int notice;
		select: {
			// Warning code to notice: 1→2, 2→56 and stop tracking, 3→8 or 9 once, 4→0, 5→53
			// (compressed only), 6→5, 7 and 14-16→6, 8→3, 10, 17 and 18→1, 12 removes 2, 22→10, 23
			// and 24→55, 33→4. Other codes are ignored.
			if (warningCode != 33) {
				switch (warningCode) {
					case 1:
						presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 2);
						return;
					case 2:
						DroneConfig.isCameraRunning = true;
						presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 56);
						if (tracking) {
							stopTracking();
							return;
						}
						return;
					case 3:
						{
							// Once a notice has been posted for code 3, later code-3 warnings are
							// dropped until event 8 clears busy.
							if (busy) {
								return;
							}
							PanelContract.PanelView local;
							List<String> localList;
							RecycleViewAdapter localAdapter;
							WaterfallRecyclerView localRecyclerView;
							int localNotice;
							if (DroneConfig.isCompressed) {
								local = presenter;
								localList = this.itemList;
								localAdapter = adapter;
								localRecyclerView = this.mRecyclerVIew;
								localNotice = 8;
							} else {
								local = presenter;
								localList = this.itemList;
								localAdapter = adapter;
								localRecyclerView = this.mRecyclerVIew;
								localNotice = 9;
							}
							local.checkItemsAndSchedule(localList, localAdapter, localRecyclerView, localNotice);
							busy = true;
							return;
						}
					case 4:
						panel = presenter;
						list = this.itemList;
						listAdapter = adapter;
						recyclerView = this.mRecyclerVIew;
						notice = 0;
						break select;
					case 5:
						if (DroneConfig.isCompressed) {
							panel = presenter;
							list = this.itemList;
							listAdapter = adapter;
							recyclerView = this.mRecyclerVIew;
							notice = 53;
							break select;
						}
						return;
					case 6:
						panel = presenter;
						list = this.itemList;
						listAdapter = adapter;
						recyclerView = this.mRecyclerVIew;
						notice = 5;
						break select;
					case 7:
						presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 6);
						return;
					case 8:
						panel = presenter;
						list = this.itemList;
						listAdapter = adapter;
						recyclerView = this.mRecyclerVIew;
						notice = 3;
						break select;
					case 9:
					case 11:
						return;
					case 10:
						// Code 10 leaves the switch and falls to notice 1 below.
						break;
					case 12:
						presenter.removeNotice(this.itemList, adapter, this.mRecyclerVIew, 2);
						return;
					default:
						switch (warningCode) {
							case 14:
							case 15:
							case 16:
								presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 6);
								return;
							case 17:
							case 18:
								presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 1);
								return;
							default:
								switch (warningCode) {
									case 22:
										panel = presenter;
										list = this.itemList;
										listAdapter = adapter;
										recyclerView = this.mRecyclerVIew;
										notice = 10;
										break;
									case 23:
									case 24:
										panel = presenter;
										list = this.itemList;
										listAdapter = adapter;
										recyclerView = this.mRecyclerVIew;
										notice = 55;
										break;
									default:
										return;
								}
								break select;
						}
				}
				presenter.checkItemsAndSchedule(this.itemList, adapter, this.mRecyclerVIew, 1);
				return;
			}
			panel = presenter;
			list = this.itemList;
			listAdapter = adapter;
			recyclerView = this.mRecyclerVIew;
			notice = 4;
		}
		// Every case that set panel, list and notice breaks out of the select block to this single
		// call.
		panel.checkItemsAndSchedule(list, listAdapter, recyclerView, notice);
	}

	@Override
	public void onValueChanged(int backgroundRes, float alpha) {
		sensorModeMenu.setBackgroundResource(backgroundRes);
		sensorModeMenu.setAlpha(alpha);
	}

	public void scheduleShutter(int code, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After the delay the screen flashes for 200 ms, the presenter records the photo,
				// the countdown stops and the shutter is restored.
				TakeCameraActivity.this.renderer.screenSplash(200L);
				TakeCameraActivity.this.presenter.onPhotoSuccess(code);
				TakeCameraActivity.this.countdownHelper.stop();
				TakeCameraActivity.this.setControlsEnabled(true);
				TakeCameraActivity.this.cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
			}
		}, delay);
	}

	public void schedulePhotoCapture(long delay) {
		// Burst count from the photopic preference, default 5. Controls come back after count
		// times 680 ms, so 5 gives 3400 ms.
		int burstCount = (Integer) SpHelper.get(this, "photopic", Integer.valueOf(5));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TakeCameraActivity.this.countdownHelper.stop();
				TakeCameraActivity.this.presenter.playShutterDelayed(burstCount);
				TakeCameraActivity.this.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						TakeCameraActivity.this.setControlsEnabled(true);
						TakeCameraActivity.this.cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
						// Clears the emergency flag set by startPhotoCountdown and announces it
						// through event 92.
						DroneConfig.isEmergency = false;
						EventBus.getDefault().post(new EventCenter<>(92, Boolean.valueOf(DroneConfig.isEmergency)));
					}
				}, burstCount * 680);
			}
		}, delay);
	}

	public void showLowBatteryDialog(Context context) {
		// Only one dialog at a time. The first tick is queued 1 s after it opens, and the text
		// starts at 10 seconds.
		if (lowBatteryDialog == null) {
			handler.sendEmptyMessageDelayed(10, 1000L);
			lowBatteryDialog = new MaterialDialogBuilderL(context).title(UiUtils.getStringById(R.string.low_battery_back_title))
					.content(UiUtils.getStringFormatted(R.string.low_battery_back_take_content,
					10)).cancelable(false)
					.positiveText(R.string.low_battery_back_ok)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction action) {
					// Return home is sent at once and the countdown stops. Cancel only stops the
					// countdown.
					TakeCameraActivity.this.app.uavParaManager.returnHome();
					TakeCameraActivity.this.lowBatteryDialog.dismiss();
					TakeCameraActivity.this.handler.removeMessages(10);
				}
			}).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
					TakeCameraActivity.this.handler.removeMessages(10);
				}
			}).show();
			// Kept so onLowBatteryTick can rewrite the count in place.
			lowBatteryText = lowBatteryDialog.getContentView();
		}
	}

	@Override
	protected void handleEvent(EventCenter center) {
		int eventCode = center.getEventCode();
		Object data = center.getData();
		// Connection events adjust state before routing. 2 requests base info once until an 8
		// arrives. 8, 226, 401 and 424 clear isGpsLocked. 424 also sends flight limits. 400 hands
		// control to the remote and drops BLE once.
		if (eventCode != 2) {
			if (eventCode != 8) {
				if (eventCode != 226) {
					if (eventCode == 403) {
						// RC FTP upgrade tips are offered only when the named HesperCameraActivity
						// is on top.
						if (ActivityStack.isTopActivity(this, "com.fenveto.drone.activity.HesperCameraActivity")) {
							showRcFtpUpgradeTips();
						}
					} else if (eventCode != 424) {
						switch (eventCode) {
							case 400:
								if (!bluetoothBusy) {
									bluetoothBusy = true;
									MyApplication.getInstance().uavParaManager.switchToRemoteControl();
									if (bleService != null) {
										bleService.disconnect();
									}
								}
								break;
							case 401:
								DroneConfig.isGpsLocked = false;
								if (bluetoothBusy) {
									bluetoothBusy = false;
								}
								break;
							default:
								break;
						}
					} else {
						sendParamsToUav();
						DroneConfig.isGpsLocked = false;
					}
				} else {
					DroneConfig.isGpsLocked = false;
				}
			} else {
				DroneConfig.isGpsLocked = false;
				if (pendingStop) {
					pendingStop = false;
					pendingStart = true;
					busy = false;
				}
			}
		} else if (pendingStart) {
			pendingStart = false;
			pendingStop = true;
			app.uavParaManager.requestBaseInfo();
		}
		// Every event, including those handled above, is then dispatched only if the device type
		// check passes.
		if (checkControlReady()) {
			handleEventCode(eventCode, data);
		}
	}

	public void updateOverlayRect(ZDOverlayData2 data) {
		overlay.setTargetRect(data.rect.left, data.rect.top, data.rect.right, data.rect.bottom);
		overlay.setLost(data.lost);
	}

	public void updateOverlayData(ZOOverlayData1 data) {
		overlay.setOverlayData(data);
	}

	@Override
	public void onWarningInfo(ZOWarningResponseInfo info, int type) {
		// warningLayout is nulled in onDestroy, so late callbacks are ignored.
		if (warningLayout == null) {
			return;
		}
		this.warningType = type;
		if (info.isWarning) {
			top_bg_niv.setDefaultImageRes(info.bgRes);
			top_bg_niv1.setDefaultImageRes(info.bgRes);
			top_bg_niv2.setDefaultImageRes(info.bgRes);
			LogUtils.w("warningText", "onWarningText = " + info.strWarning);
			warningText.setText(info.strWarning);
			warningText2.setText(info.strWarning);
			warningText3.setText(info.strWarning);
			if (info.vibrate) {
				VibratorUtils.vibrate((Context) this, 500L);
			}
			// A low-battery warning while isTakeoffReady is set shows the recording tip. The
			// return-home dialog needs level 8 or more (not 98), flyState not 1 or 3, and
			// backState not 2.
			if (info.lowBattary && DroneConfig.isTakeoffReady) {
				UiUtils.showLowBatteryRecordTip(this);
			}
			if (info.lowBattary && levelCode >= 8 && levelCode != 98 && flyState != 1 && flyState != 3 && backState != 2) {
				showLowBatteryDialog(this);
				return;
			}
		} else {
			// Without a warning, the background is changed only when a resource is given, and the
			// presenter writes the status text for the current state.
			LocaleHelper.applyUsLocale(getApplicationContext());
			if (info.bgRes != 0) {
				top_bg_niv.setDefaultImageRes(info.bgRes);
				top_bg_niv1.setDefaultImageRes(info.bgRes);
				top_bg_niv2.setDefaultImageRes(info.bgRes);
			}
			presenter.updateStatusText(flyState, type, takeoffNoteShown, DroneConfig.errorCode, warningText, warningText2, warningText3);
		}
	}

	public void bindPresenter(PanelContract.PanelView presenter) {
		// A null presenter is ignored, so an existing one is kept.
		if (presenter == null) {
			return;
		}
		this.presenter = presenter;
	}

	public void setTakeOffEnabled(boolean enabled) {
		// Like setControlsEnabled, enabling is refused while unlinked. The oneKeyTakeOff null
		// check covers calls after unbind.
		if (enabled && !DroneConfig.isDroneLinked) {
			return;
		}
		if (oneKeyTakeOff == null) {
			return;
		}
		oneKeyTakeOff.setEnabled(enabled);
		cameraSeeting.setEnabled(enabled);
		cameraTakePhoto.setEnabled(enabled);
		takePhoto.setEnabled(enabled);
		takeVideo.setEnabled(enabled);
		// Needs trackController, which is why onCreate builds it before its first
		// setTakeOffEnabled(false).
		trackController.setButtonsState(1, enabled);
	}

	public void onPhotoResult(boolean success, String path) {
		// Clearing lastPhotoTime lets video recording start at once after a photo result.
		lastPhotoTime = 0L;
		// A failed photo restores the shutter and controls. A successful one loads the thumbnail
		// from path.
		if (!success) {
			cameraTakePhoto.setImageResource(R.mipmap.kuaimen_unpress);
			setControlsEnabled(true);
			return;
		}
		FileUtils.loadThumbnail(path, getSmallPic);
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	public void resetFlightStatistics() {
		FlightStatistics.lastSaveTime = 0L;
		FlightStatistics.droneFtpVersion = 0.0F;
		DroneConfig.droneFlagBit = 0;
	}

	@Override
	public void onWarningCleared(int code) {}

	public void showOtaUpgradeTips(boolean force) {
		// OTA tips need a linked drone, the isAppForeground flag false and base info received
		// (isGpsLocked).
		if (!DroneConfig.isDroneLinked) {
			return;
		}
		if (DroneConfig.isAppForeground) {
			return;
		}
		if (!DroneConfig.isGpsLocked) {
			return;
		}
		DroneOTAUpdateUtils.showOTAUpgradeDialogTips(this, force);
	}

	public void onPhotoSaved(boolean started, String videoPath) {
		cameraTakePhoto.setEnabled(true);
		// A started recording runs the timer in mode 1. The path is kept for updateVideoTime's
		// thumbnail.
		if (started) {
			videoTimer.start(1);
			this.videoPath = videoPath;
		}
	}

	public void onPresenterReady() {}

	public int getCompassErrorStatus() {
		return reservedState;
	}

	public void setPhotoCount(int count) {
		tv_ten.setText(String.valueOf(count));
	}

	@Override
	public void onStateChanged(int distance) {
		// The dialog shows the distance. Its take_off button starts a takeoff with false, and
		// cancel just closes it.
		alertDialog = new MaterialDialogBuilderL(this)
				.content(getString(R.string.already_in_forbid_fly_area100, Integer.valueOf(distance)))
				.cancelable(true).positiveText(R.string.take_off)
				.negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction action) {
				LogUtils.d("aaa", "起飞");
				TakeCameraActivity.this.takeOffController.startTakeoff(false);
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
				dialog.dismiss();
			}
		}).show();
	}

	public void setSmallPicClickable(boolean clickable) {
		getSmallPic.setClickable(clickable);
	}

	/** Swallows clicks on the surrounding panels. */
	@OnClick({R.id.ll_base_function, R.id.ll_camera_top_bg, R.id.camera_right})
	void clickAround() {}

	@OnClick(R.id.camera_seeting)
	public void clickCameraSetting() {
		if (DroneConfig.isDebugLogging) {
			return;
		}
		// isTracking keeps the decoder surface active while the settings dialog covers this
		// screen. onResume clears it and restores the icon.
		DroneConfig.isTracking = true;
		jumpTo(CameraSettingDialog.class);
		cameraSeeting.setImageLevel(2);
	}

	public void disconnectDrone() {
		// The surface stays active while camera settings are open.
		if (videoDecoder != null && !DroneConfig.isTracking) {
			videoDecoder.setSurfaceState(false, null);
		}
		stopVideoThread();
		clearCacheLater();
		resetStateFlags();
		DroneConfig.isRunning = true;
		// isDroneLinked must be false before event 8 is posted, since setTakeOffEnabled and
		// setControlsEnabled read it.
		DroneConfig.isDroneLinked = false;
		releaseFlyControllers();
		// Distance and height labels are hidden and warnings reset. Event 8 is posted last, after
		// isDroneLinked is false.
		presenter.resetCameraState();
		tvUavDis.setVisibility(View.GONE);
		tvUavDis1.setVisibility(View.GONE);
		tvUavDis2.setVisibility(View.GONE);
		tvUavHeight1.setVisibility(View.GONE);
		tvUavHeight2.setVisibility(View.GONE);
		tvUavHeight.setVisibility(View.GONE);
		DroneConfig.isMuted = true;
		Runtime.getRuntime().gc();
		WarningUtil.getInstance().reset();
		WarningUtil.getInstance().release();
		EventBus.getDefault().post(new EventCenter<>(8));
	}

	public void handleCameraState(int state) {}

	public void updateVideoTime(boolean saved) {
		if (saved) {
			tvVideoTime.setText("0:00");
			FileUtils.loadThumbnail(videoPath, getSmallPic);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back press is handled. In face or follow mode it is consumed without
		// leaving. Otherwise exitCamera runs and the event still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (DroneConfig.isFaceMode || DroneConfig.isFollowing) {
				return true;
			}
			LocaleHelper.applyUsLocale(getApplicationContext());
			exitCamera();
		}
		return super.dispatchKeyEvent(event);
	}

	public void stopTracking() {
		DroneConfig.isTrackingActive = false;
		// Notice 111 is added, and the keep-alive paused by startTracking resumed, only when a
		// track was actually running.
		if (tracking) {
			presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 111);
			DroneConfig.isRunning = false;
		}
		tracking = false;
		overlay.setTracking(tracking);
		presenter.onFlyStateUpdate();
		DroneConfig.errorCode = 0;
	}

	public void onSignalLevel(int level) {}

	public void showDeviceDialog(boolean isFirstStart) {
		// Only one device dialog at a time. connectDroneUiChange dismisses and clears it.
		if (dialog != null) {
			return;
		}
		dialog = presenter.showTwoGcsDialog();
	}

	@OnClick(R.id.iv_advance_function)
	public void enterAdvanceMode() {
		// Needs a linked drone, debug logging off, not following, no switch in progress and no
		// tracking.
		if (DroneConfig.isDroneLinked && !DroneConfig.isDebugLogging) {
			if (DroneConfig.isFollowing) {
				return;
			}
			if (!advanceModeSwitching && !tracking) {
				advanceModeSwitching = true;
				llAdvanceFunction.setVisibility(View.VISIBLE);
				UiUtils.slideOutViews(llAdvanceFunction, null, null);
				UiUtils.slideInViews(llBaseFunction, null, null);
				// The 500 ms lockout matches the slide animation.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						TakeCameraActivity.this.advanceModeSwitching = false;
					}
				}, 500L);
			}
		}
	}

	@OnClick({R.id.exit_advance_view, R.id.iv_dsp_exit})
	public void exitAdvanceMode() {
		if (!advanceModeSwitching) {
			advanceModeSwitching = true;
			UiUtils.slideInViews(llAdvanceFunction, null, null);
			UiUtils.slideOutViews(llBaseFunction, null, null);
			// The advanced panel is set GONE only after the 500 ms slide ends, so the animation
			// stays visible.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TakeCameraActivity.this.llAdvanceFunction.setVisibility(View.GONE);
					TakeCameraActivity.this.advanceModeSwitching = false;
				}
			}, 500L);
		}
	}

	@OnClick(R.id.tv_exit_track)
	public void exitTrackClick() {
		stopTracking();
	}

	public void finishTracking() {
		// Ends tracking when the target is lost: the presenter's target-lost action runs and the
		// track buttons are enabled again. Unlike stopTracking, no notice is added.
		DroneConfig.isTrackingActive = false;
		tracking = false;
		DroneConfig.isRunning = false;
		overlay.setTracking(false);
		presenter.onTargetLostAction();
		trackController.setButtonsState(1, true);
		DroneConfig.errorCode = 0;
	}

	@Override
	public void setStateFlag(boolean flag) {
		stateFlag = flag;
	}

	public void showTrackNote() {
		TrackAngleNotePop pop;
		TrackAngleNotePop.OkCallback callback;
		// Gesture and target modes show a note popup first. Face mode first asks in a two-button
		// dialog, where cancel stops tracking. Each OK hides the touch area and shows the overlay
		// with the start button.
		if (trackMode.equals("advanceGesture")) {
			pop = new TrackAngleNotePop(self, UiUtils.getStringById(R.string.advance_gestrue_note));
			pop.show();
			callback = new TrackAngleNotePop.OkCallback() {
				@Override
				public void onOk() {
					TakeCameraActivity.this.app.uavParaManager.setTrackingAngle(0.0F);
					TakeCameraActivity.this.rlSensorTouchArea.setVisibility(View.GONE);
					TakeCameraActivity.this.overlay.setVisibility(View.VISIBLE);
					TakeCameraActivity.this.overlay.setMode(true);
					TakeCameraActivity.this.tvStartTrack.setVisibility(View.VISIBLE);
				}
			};
			pop.setCallback(callback);
		} else if (trackMode.equals("advanceFace")) {
			UiUtils.showTwoButtonDialog(this, R.string.face_title, R.string.usefacetracker_note,
					R.string.cancle, R.string.compass_start_info,
					new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TakeCameraActivity.this.stopTracking();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TrackAngleNotePop facePop = new TrackAngleNotePop(TakeCameraActivity.this.self,
							UiUtils.getStringById(R.string.advance_face_note));
					facePop.show();
					facePop.setCallback(new TrackAngleNotePop.OkCallback() {
						@Override
						public void onOk() {
							TakeCameraActivity.this.app.uavParaManager.setTrackingAngle(0.0F);
							TakeCameraActivity.this.rlSensorTouchArea.setVisibility(View.GONE);
							TakeCameraActivity.this.overlay.setVisibility(View.VISIBLE);
							TakeCameraActivity.this.overlay.setMode(true);
							TakeCameraActivity.this.tvStartTrack.setVisibility(View.VISIBLE);
						}
					});
				}
			});
		} else if (!trackMode.equals("advanceTargetTrack")) {
			if (DroneConfig.isDroneLinked) {
				rlSensorTouchArea.setVisibility(View.VISIBLE);
			}
			overlay.setVisibility(View.GONE);
		} else {
			LogUtils.print("目标追踪条件： " + heightMeters + "   " + levelCode);
			pop = new TrackAngleNotePop(self, UiUtils.getStringById(R.string.advance_target_use_note));
			pop.show();
			callback = new TrackAngleNotePop.OkCallback() {
				@Override
				public void onOk() {
					// Target mode also selects target tracking on the aircraft, shows the exit
					// button and leaves the advanced panel.
					TakeCameraActivity.this.app.uavParaManager.setTargetTrackMode((byte) 1);
					TakeCameraActivity.this.rlSensorTouchArea.setVisibility(View.GONE);
					TakeCameraActivity.this.overlay.setVisibility(View.VISIBLE);
					TakeCameraActivity.this.overlay.setMode(false);
					TakeCameraActivity.this.tvStartTrack.setVisibility(View.VISIBLE);
					TakeCameraActivity.this.tvExitTrack.setVisibility(View.VISIBLE);
					TakeCameraActivity.this.iv_mbzz.setImageLevel(2);
					TakeCameraActivity.this.iv_mbzz.setEnabled(true);
					TakeCameraActivity.this.exitAdvanceMode();
				}
			};
			pop.setCallback(callback);
		}
		// Runs on every path, so an old rectangle never carries over into the new mode.
		overlay.reset();
	}

	@OnClick(R.id.get_small_pic)
	public void getSmallPicList() {
		if (DroneConfig.isDebugLogging) {
			return;
		}
		// isVibrate is set before opening the gallery.
		DroneConfig.isVibrate = true;
		jumpTo(SmallpicActivity.class);
	}

	@OnClick(R.id.button_to_flyinfo)
	public void gotoFlyInfo() {
		jumpTo(FlyInfoActivity.class);
	}

	@OnClick({R.id.iv_top_user, R.id.exit_tenvideo1, R.id.exit_tenvideo2})
	public void gotoLogIn() {
		exitCamera();
	}

	@OnClick({R.id.main_settings, R.id.main_settings1, R.id.main_settings2})
	public void gotoMainSettings() {
		if (DroneConfig.isDebugLogging) {
			return;
		}
		// While isTakeoffReady is set, the dialog offers to stop recording instead of opening
		// settings.
		if (DroneConfig.isTakeoffReady) {
			UiUtils.showOneButtonDialog(this, R.string.stop_video_tip1, R.string.stop_video_tip2,
					R.string.cancle, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TakeCameraActivity.this.setVideoRecording();
				}
			});
			return;
		}
		// Unlinked, lastStatus is seeded from deviceType: 1 is DbUS1, 2 HESPER, 3 DbUS2.
		// checkControlReady then sees a matching pair.
		if (!DroneConfig.isDroneLinked) {
			String status;
			if (LsDevChooseFragment.deviceType == 1) {
				status = "DbUS1";
				DroneConfig.lastStatus = status;
			} else if (LsDevChooseFragment.deviceType == 2) {
				status = "HESPER";
				DroneConfig.lastStatus = status;
			} else if (LsDevChooseFragment.deviceType == 3) {
				status = "DbUS2";
				DroneConfig.lastStatus = status;
			}
		}
		startActivityForResult(new Intent(this, HesperSettingActivity.class), 0);
	}

	public void showLocationLostWarning() {
		WarningUtil.getInstance().reset();
		// The text changes to the location-lost alert on a yellow background only while the
		// network alert is showing. A zero-warning sample is always sent.
		if (warningText != null && top_bg_niv != null && warningText.getText().equals(UiUtils.getStringById(R.string.alert_info_flynet))) {
			top_bg_niv.setDefaultImageRes(R.mipmap.camera_top_yellow_bg);
			top_bg_niv1.setDefaultImageRes(R.mipmap.camera_top_yellow_bg);
			top_bg_niv2.setDefaultImageRes(R.mipmap.camera_top_yellow_bg);
			warningText.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
			warningText2.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
			warningText3.setText(UiUtils.getStringById(R.string.alert_info_unLoca));
		}
		ZOWarningMdel mdel = new ZOWarningMdel();
		mdel.warning = 0;
		updateWarningBits(mdel);
	}

	public void locateSignal() {
		WarningUtil.getInstance().reset();
		// Sets the network alert on a red background in all three warning labels.
		warningText2.setText(UiUtils.getStringById(R.string.alert_info_flynet));
		warningText3.setText(UiUtils.getStringById(R.string.alert_info_flynet));
		warningText.setText(UiUtils.getStringById(R.string.alert_info_flynet));
		if (top_bg_niv != null) {
			top_bg_niv.setDefaultImageRes(R.mipmap.camera_top_red_bg);
			top_bg_niv1.setDefaultImageRes(R.mipmap.camera_top_red_bg);
			top_bg_niv2.setDefaultImageRes(R.mipmap.camera_top_red_bg);
		}
	}

	@OnClick(R.id.wifi_signal_click)
	public void initWifiClickEvent() {
		if (DroneConfig.isDebugLogging) {
			return;
		}
		// While isTakeoffReady is set, Wi-Fi switching first asks whether to interrupt the video.
		if (DroneConfig.isTakeoffReady) {
			UiUtils.showOneButtonDialog(this, R.string.ornotinterruptvideo, R.string.agree,
					R.string.cancle, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TakeCameraActivity.this.presenter.checkWifiBeforeSwitch();
				}
			});
			return;
		}
		presenter.checkWifiBeforeSwitch();
	}

	public boolean checkTrackCondition() {
		// Checks run in order and the first failure's toast wins. Example: battery 50, height 2.0
		// and level 10 give tarck_condition_1. Height 5 and level 98 give condition_2. Passing all
		// of them still needs flyState 4.
		if (batteryPercentage <= 10) {
			UiUtils.showToast(getString(R.string.targe_battery_low_tips));
			return false;
		}
		if (heightMeters < 3.0 && (levelCode < 8 || levelCode == 98)) {
			UiUtils.showToastById(R.string.tarck_condition_3);
			return false;
		}
		if (heightMeters < 3.0 && levelCode >= 8 && levelCode != 98) {
			UiUtils.showToastById(R.string.tarck_condition_1);
			return false;
		}
		if (heightMeters >= 3.0 && (levelCode < 8 || levelCode == 98)) {
			UiUtils.showToastById(R.string.tarck_condition_2);
			return false;
		}
		if (flyState != 4) {
			UiUtils.showToast(UiUtils.getStringById(R.string.orbit_hover_tip));
			return false;
		}
		return true;
	}

	public void stopTrackingAction() {
		stopTracking();
	}

	public int getTakeOffState() {
		// 0 before the takeoff controller exists or after it is released.
		if (takeOffController == null) {
			return 0;
		}
		return takeOffController.getFlyMode();
	}

	public void showVideoMode() {
		// Image level 2 marks the selected mode. Video mode swaps the shutter for the record
		// button.
		DroneConfig.isVideoMode = true;
		takeVideo.setImageLevel(2);
		takePhoto.setImageLevel(1);
		rlCameraTakePhoto.setVisibility(View.GONE);
		videoRecording.setVisibility(View.VISIBLE);
	}

	public void showPhotoMode() {
		DroneConfig.isVideoMode = false;
		takeVideo.setImageLevel(1);
		takePhoto.setImageLevel(2);
		rlCameraTakePhoto.setVisibility(View.VISIBLE);
		videoRecording.setVisibility(View.GONE);
	}

	public void resetModeIcons() {
		// Both mode icons at level 1 leave neither one selected.
		takeVideo.setImageLevel(1);
		takePhoto.setImageLevel(1);
		rlCameraTakePhoto.setVisibility(View.VISIBLE);
		videoRecording.setVisibility(View.GONE);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		initGuideView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_camera_take);
		LogUtils.d("HesperCameraActivity", "onCreate: ");
		ButterKnife.bind(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The sound pool singleton is created on a background thread so loading does not
				// block the main thread.
				SoundPoolUtil.getInstance(TakeCameraActivity.this);
			}
		}).start();
		DroneConfig.isMuted = false;
		DroneConfig.isDebugMode = true;
		app = (MyApplication) getApplication();
		// The presenter must be bound through setPresenter before presenter.registerNetReceiver() below.
		new TakeCameraPresenter(this);
		firstStart = UiUtils.isFirstStart(this);
		glSurfaceView.setEGLContextClientVersion(2);
		self = this;
		// The handler must exist before anything below posts to it.
		handler = new LowBatteryHandler(this);
		presenter.registerNetReceiver();
		// Flag 10 is SCREEN_BRIGHT_WAKE_LOCK. It is acquired in onResume and released in onPause.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(10, "aa");
		countdownHelper = new CountDownView(getApplicationContext(), countNum, countNumRl, tvPhotoDelayTime);
		videoTimer = new RecordTimer(tvVideoTime, redDot);
		statusIndicators = StatusBarIndicator.getInstance();
		statusIndicators.bindWifi(getApplicationContext(), wifiSignal);
		statusIndicators.bindBattery(uavBattery, tvUavBattery);
		statusIndicators.bindBatteryExtra(uavBattery1, uavBattery2, tvUavBattery1, tvUavBattery2);
		statusIndicators.bindGps(uavLocation, tvGpsNum);
		statusIndicators.bindGpsExtra(uavLocation1, uavLocation2, tvGpsNum1, tvGpsNum2);
		BlinkIndicator.getInstance().bind(low_batter_warning);
		// Built before setTakeOffEnabled, which calls trackController.setButtonsState.
		trackController = new OrbitControlPanel(app, this, tvStartTrack, null, ivRoundVideo, iv_mbzz, iv_yjfh, yuyinshibie);
		setTakeOffEnabled(false);
		initVideoDecoder();
		initFlyControllers();
		initPresenterState();
		initOverlay();
		// initViews looks up the warning labels that WarningUtil's callbacks write.
		// refreshWarningState comes after it so they exist.
		initViews();
		refreshWarningState();
		DroneConfig.isRunning = false;
		// Arms the one-shot 20 s Wi-Fi band note in scheduleHideTask.
		hideScheduled = true;
		// Needs the presenter bound above, since bindList is called on it.
		initRecyclerView();
		leftAnimator = new ViewAlphaAnimator();
		rightAnimator = new ViewAlphaAnimator();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.print("onDestroy");
		networkName = null;
		overlay = null;
		warningLayout = null;
		overlayRect = null;
		warningText = null;
		wakeLock = null;
		sensorManager = null;
		// Nulling the warning layout makes later onWarningInfo calls return early.
		delayedPresenterTask = null;
		// EventBus is unregistered before resources go, so no event runs against released views.
		EventBus.getDefault().unregister(this);
		releaseResources();
		resetStateFlags();
		stopVideoThread();
		pauseControllers();
		resetFlightStatistics();
		// "none" makes checkControlReady drop every later event.
		DroneConfig.lastStatus = "none";
		DroneConfig.isDebugMode = false;
		CaptureFileUtils.cleanup();
		Runtime.getRuntime().gc();
		// A bound BLE service is disconnected and unbound here, and the status loop is cancelled.
		if (bleConnection != null && bleService != null) {
			bleService.disconnect();
			unbindService(bleConnection);
			bleService = null;
		}
		ThreadPoolManager.getInstance().cancelTimer();
		// VR mode is saved as off, so the next start shows the normal panels.
		SpHelper.put(UiUtils.getAppContext(), "vrmode", Boolean.valueOf(false));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		// The decoder surface is kept while camera settings are open.
		if (videoDecoder != null && !DroneConfig.isTracking) {
			videoDecoder.setSurfaceState(false, null);
		}
		super.onPause();
		UmengAnalytics.onPageEnd(getClass().getSimpleName());
		UmengAnalytics.onPause(this);
		// Released here to pair with the acquire in onResume.
		wakeLock.release();
		pauseControllers();
		handlePause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(getClass().getSimpleName());
		UmengAnalytics.onResume(this);
		LocaleHelper.applyUsLocale(getApplicationContext());
		// Stick state is reset on resume too, so no input left from before the pause is resent.
		pauseControllers();
		if (videoDecoder != null) {
			videoDecoder.setSurfaceState(true, null);
		}
		cameraRunning = false;
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		// Returning from camera settings clears the flags clickCameraSetting set and restores its
		// icon.
		if (DroneConfig.isTracking) {
			DroneConfig.isTracking = false;
			cameraSeeting.setImageLevel(1);
			DroneConfig.isDebugLogging = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DroneConfig.isCameraScreenStarted = true;
		String name = NetworkUtils.getCurrentNetworkName(this);
		// Event 80 is posted when the network name is empty or differs from the last one seen.
		if (TextUtils.isEmpty(name) || !name.equals(networkName)) {
			networkName = name;
			EventBus.getDefault().post(new EventCenter<>(80));
		}
		boolean booleanValue = (Boolean) SpHelper.get(UiUtils.getAppContext(), "vrmode", Boolean.valueOf(false));
		// Both branches pass the stored value, so VR mode is restored exactly as saved.
		setVrMode(booleanValue ? Boolean.valueOf(booleanValue) : Boolean.valueOf(false));
	}

	@Override
	protected void onStop() {
		super.onStop();
		pauseControllers();
	}

	@OnClick(R.id.tv_start_track)
	public void onTracker() {
		if (targetRect == null) {
			targetRect = new Rect(0, 0, 1, 1);
		}
		overlayRect.left = 0;
		overlayRect.top = 0;
		overlayRect.right = glSurfaceView.getWidth();
		overlayRect.bottom = glSurfaceView.getHeight();
		// In gesture mode without a drawn target, a 1 by 1 rectangle is used. In follow mode a
		// drawn target is required.
		if (DroneConfig.isGestureMode && !DroneConfig.isTrackPending) {
			targetRect = new Rect(0, 0, 1, 1);
		}
		if (DroneConfig.isFollowing && !DroneConfig.isTrackPending) {
			UiUtils.showToastById(R.string.draw_target_rect);
			return;
		}
		if (app.uavParaManager.startTracking(targetRect, overlayRect)) {
			// The same button starts and stops tracking: if tracking is already running, this tap
			// stops it.
			if (tracking) {
				stopTracking();
				return;
			}
			startTracking();
		}
	}

	@OnClick(R.id.tv_orbit_next)
	public void orbitTrackNext() {
		confirmOrbitTarget();
	}

	public void startOrbitTracking() {
		tracking = true;
		DroneConfig.isRunning = true;
		overlay.setTracking(true);
		// The five packed bits give the orbit mode byte. Here only the first is set.
		byte orbitMode = OrbitMathUtil.packBits5(1, 0, 0, 0, 0);
		app.uavParaManager.setOrbitMode(orbitMode);
		rlSensorTouchArea.setVisibility(View.GONE);
		tvOrbitNext.setVisibility(View.GONE);
		tvMeasuringDistance.setVisibility(View.VISIBLE);
		// Notice 109 and errorCode 2 mark the orbit tracking stage, the same as startTracking.
		presenter.checkItemsAndSchedule(itemList, adapter, mRecyclerVIew, 109);
		DroneConfig.errorCode = 2;
	}

	public void stopOrbitTrackInternal() {
		// Undoes both orbit stages: top controls back, aircraft told to stop, tracking cleared,
		// overlay hidden, popups and the measure dialog closed.
		setTopControlsEnabled(true);
		app.uavParaManager.stopOrbit();
		DroneConfig.isTrackingActive = false;
		DroneConfig.isTrackPending = false;
		DroneConfig.retryCount = 0;
		tracking = false;
		DroneConfig.isRunning = false;
		overlay.setTracking(false);
		overlay.reset();
		overlay.setVisibility(View.GONE);
		showOrbitNext();
		restoreMainPanels();
		if (orbitRotatePop != null) {
			orbitRotatePop.dismiss();
			orbitRotatePop = null;
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		ivRoundVideo.setImageLevel(1);
		DroneConfig.errorCode = 0;
	}

	public void showForbidFlyDialog() {
		// Not shown while another alert dialog is visible.
		if (alertDialog != null && alertDialog.isShowing()) {
			return;
		}
		alertDialog = new MaterialDialogBuilderL(this).content(R.string.access_forbid_fly_area_100)
				.cancelable(true).positiveText(R.string.go_back)
				.negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction action) {
				LogUtils.d("aaa", "返航");
				TakeCameraActivity.this.app.uavParaManager.returnHome();
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
				dialog.dismiss();
			}
		}).show();
	}

	public void stopTrackOnStateChange() {
		// retryCount 1 is the prepare stage and 2 the tracking stage. Each ends its own stage.
		if (DroneConfig.retryCount == 1) {
			stopOrbitPrepare(false);
		}
		if (DroneConfig.retryCount == 2) {
			stopOrbitTrackInternal();
		}
	}

	@OnClick(R.id.take_photo)
	public void setCameraTakePhoto() {
		// The 2 s throttle applies only while isTakeoffReady is set.
		if (DroneConfig.isTakeoffReady && UiUtils.isThrottled(2000L)) {
			return;
		}
		showPhotoMode();
		stopVideoRecording();
	}

	@OnClick(R.id.camera_take_photo)
	public void setCameraTakePhotoOP() {
		// This time blocks startVideoRecording for 3000 ms.
		lastPhotoTime = System.currentTimeMillis();
		// This also drops every pending post on handler; a pending low battery tick is queued again.
		boolean countdownPending = handler.hasMessages(10);
		handler.removeCallbacksAndMessages(null);
		if (countdownPending) handler.sendEmptyMessageDelayed(10, 1000L);
		presenter.onPhotoClick();
	}

	@Override
	public void setPresenter(PanelContract.PanelView presenter) {
		bindPresenter(presenter);
	}

	@OnClick(R.id.take_video)
	public void setTakeVideo() {
		startVideoRecording();
	}

	@OnClick(R.id.video_recording)
	public void setVideoRecording() {
		// Taps within 2 s of the last accepted one are ignored.
		if (UiUtils.isThrottled(2000L)) {
			return;
		}
		LogUtils.w("CODE_RC_TAKE_VIDEO", "setVideoRecording " + DroneConfig.isTakeoffReady);
		// isTakeoffReady false starts a recording: the gallery is hidden and mode buttons
		// disabled. Otherwise the recording is stopped and the buttons restored.
		if (!DroneConfig.isTakeoffReady) {
			getSmallPic.setVisibility(View.INVISIBLE);
			takePhoto.setEnabled(false);
			takeVideo.setEnabled(false);
			videoRecording.setImageLevel(2);
			presenter.startRecord();
			return;
		}
		getSmallPic.setVisibility(View.VISIBLE);
		videoRecording.setImageLevel(1);
		takePhoto.setEnabled(true);
		takeVideo.setEnabled(true);
		videoTimer.stop();
		presenter.stopRecordIfActive();
		videoTimer.running = false;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TakeCameraActivity.this.tvVideoTime.setText("0:00");
			}
		}, 300L);
	}

	@OnClick(R.id.stop_orbit)
	public void stopOrbitTrack() {
		stopOrbitTrackInternal();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Every new surface is handed to the decoder again, and it is withdrawn when the surface
		// goes away.
		videoDecoder.setSurfaceState(true, null);
		LogUtils.w("testIng", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.w("testIng", "surfaceDestroyed");
		videoDecoder.setSurfaceState(false, null);
	}

	public void disconnectDroneUiChange() {
		// Level resets on disconnect, and scheduleHideTask posts the delayed note only if
		// onCreate's flag is still armed.
		levelCode = 0;
		FlightState.status = 0;
		if (!firstStart) {
			scheduleHideTask();
		}
		llUavBattery.setVisibility(View.INVISIBLE);
		llUavLoaction.setVisibility(View.INVISIBLE);
		rlSensorTouchArea.setVisibility(View.VISIBLE);
		getSmallPic.setImageResource(R.mipmap.gallery_default);
		// Any low-battery countdown dialog and OTA dialog are closed.
		cancelLowBatteryDialog();
		DroneOTAUpdateUtils.otaDialogDismiss();
	}

	@SuppressLint("WrongConstant")
	public void connectDroneUiChange() {
		LogUtils.d("M-a-p:", "connentDroneUiChange-llRockerMode:" + llRockerMode.getVisibility());
		// A connection cancels the pending delayed note.
		handler.removeCallbacks(delayedPresenterTask);
		LinearLayout llUavBattery = this.llUavBattery;
		int visibility = 0;
		llUavBattery.setVisibility(View.VISIBLE);
		llUavLoaction.setVisibility(View.VISIBLE);
		RelativeLayout rlSensorTouchArea;
		// Gesture and face modes hide the touch area (8 is GONE). Otherwise the stick layout is
		// rebuilt from the saved mode, or the slide-only controls are used while
		// AppConstants.isConnected.
		if (!DroneConfig.isGestureMode && !DroneConfig.isFaceMode) {
			if (AppConstants.isConnected) {
				showSlideOnlyControls();
			} else {
				rockerMode = UavConfig.getOperateMode();
				if (rockerMode == 1) {
					initSensorFly();
				} else if (rockerMode == 3) {
					initSafeRockerFly();
				} else {
					initRockerFly();
				}
			}
			rlSensorTouchArea = this.rlSensorTouchArea;
		} else {
			rlSensorTouchArea = this.rlSensorTouchArea;
			visibility = 8;
		}
		rlSensorTouchArea.setVisibility(visibility);
		// On a start that is not the first, the shutter is reset and init commands are sent again.
		if (!firstStart) {
			presenter.resetShutterState();
			app.uavParaManager.sendInitCommands();
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// 300 ms later, an aircraft already in fly mode 16 gets the short-video recording screen
		// back.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TakeCameraActivity.this.currentFlyMode == 16) {
					TakeCameraActivity.this.showShortVideoRecording();
				}
			}
		}, 300L);
	}

	@Override
	public void onPhotoPressed() {
		cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
		// DroneConfig.photoDelay is the delay in seconds, so 3 gives 3000 ms.
		if (DroneConfig.photoDelay != 0) {
			// Example: a 3 second delay starts the on-screen countdown and fires the shutter 3000
			// ms later with controls disabled.
			int delay = DroneConfig.photoDelay;
			countdownHelper.start(delay, true);
			scheduleShutter(1, delay * 1000);
			setControlsEnabled(false);
			return;
		}
		scheduleShutter(1, 0L);
	}

	@Override
	public void startPhotoCountdown() {
		setControlsEnabled(false);
		cameraTakePhoto.setImageResource(R.mipmap.kuaimen_press);
		long delay;
		if (DroneConfig.photoDelay != 0) {
			int seconds = DroneConfig.photoDelay;
			countdownHelper.start(seconds, true);
			// Example: a 5 second delay gives 5000 ms before the burst. isEmergency stays set
			// until the burst's post-delay task clears it.
			delay = seconds * 1000;
		} else {
			delay = 0L;
		}
		schedulePhotoCapture(delay);
		DroneConfig.isEmergency = true;
	}

	@OnClick(R.id.layout_warning)
	public void warningClick(View view) {
		// Drone info opens only while linked.
		if (!DroneConfig.isDroneLinked) {
			return;
		}
		jumpTo(ZODroneInfoActivity.class);
	}

	public void startVideoRecording() {
		// Example: a photo at t and a video tap at t+2500 ms is ignored. At t+3100 ms it starts.
		if (System.currentTimeMillis() - lastPhotoTime <= 3000L) {
			return;
		}
		takeVideo.setEnabled(false);
		tvVideoTime.setText("0:00");
		showVideoMode();
		FlightStatistics.startFlight();
		DroneConfig.isVideoStarted = true;
		rlVideoTime.setVisibility(View.VISIBLE);
		tvVideoTime.setVisibility(View.VISIBLE);
	}

	public void stopVideoRecording() {
		// Recording stops, photo mode returns, and event 212 is posted after the time text is
		// scheduled to reset in 300 ms.
		presenter.stopRecordIfActive();
		showPhotoMode();
		if (DroneConfig.isDroneLinked) {
			takeVideo.setEnabled(true);
			takePhoto.setEnabled(true);
			takeVideo.setEnabled(true);
		}
		videoRecording.setImageLevel(1);
		getSmallPic.setVisibility(View.VISIBLE);
		rlVideoTime.setVisibility(View.GONE);
		DroneConfig.isVideoStarted = false;
		videoTimer.stop();
		videoTimer.running = false;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TakeCameraActivity.this.tvVideoTime.setText("0:00");
			}
		}, 300L);
		EventBus.getDefault().post(new EventCenter<>(212));
	}

	public void showShortVideoPanel() {
		// Opens the short-video panel with the first duration selected and the lock hint shown.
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
		UiUtils.slideInViews(cameraLeft, cameraRight, cameraBottom);
		ShortVideoNotePopup.getInstance(this, ivGuide).show();
		((RadioButton) ivShortVideoTime.getChildAt(0)).setChecked(true);
		dragImgage.setOnLockStateChangeLitener(new DragImageViewShortVideo.OnLockStateChangeListener() {
			@Override
			public void onLock() {
				LogUtils.print("短视频： lock ");
				// Locking starts the short video only on the first lock. Freeing stops it after
				// 300 ms.
				if (!DroneConfig.isShortVideoLocked) {
					TakeCameraActivity.this.startShortVideo();
				}
				DroneConfig.isShortVideoLocked = true;
				TakeCameraActivity.this.ivJiesuo.setVisibility(View.VISIBLE);
				TakeCameraActivity.this.ivSuo.setVisibility(View.INVISIBLE);
				TakeCameraActivity.this.ivGuide.setImageLevel(2);
			}

			@Override
			public void onFree() {
				LogUtils.print("短视频： free ");
				DroneConfig.isShortVideoLocked = false;
				TakeCameraActivity.this.ivJiesuo.setVisibility(View.INVISIBLE);
				TakeCameraActivity.this.ivSuo.setVisibility(View.VISIBLE);
				TakeCameraActivity.this.ivGuide.setImageLevel(1);
				TakeCameraActivity.this.stopShortVideoDelayed();
			}
		});
	}

	/** Drives the low battery return-home countdown once per second. */
	class LowBatteryHandler extends Handler {
		/**
		 * A weak reference, so a queued tick does not keep a destroyed activity alive.
		 */
		private WeakReference<TakeCameraActivity> activityRef;

		LowBatteryHandler(TakeCameraActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what != 10) {
				return;
			}
			TakeCameraActivity activity = activityRef.get();
			// Ticks are skipped once the activity is finishing or destroyed, and no further tick
			// is queued.
			if (!activity.isFinishing()) {
				if (activity.isDestroyed()) {
					return;
				}
				activity.onLowBatteryTick();
			}
		}
	}
}
