/*
 * Keeps process-wide drone, camera and app state in static fields, together with on-device folders
 * for media and the drone's HTTP media addresses. Initialization runs top to bottom: the storage
 * roots resolve first, then the paths built from them, then the static block calls readHosts to
 * build the media addresses from saved settings. Fields copied from others during initialization,
 * such as activeDeviceName, droneModule and dronePhotoPath, keep the copied value when the source
 * changes later, unless a setter updates both. Only a few fields are volatile, and the rest give
 * no cross-thread visibility guarantee.
 */
package com.fenveto.drone.constants;

import android.os.Environment;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.UiUtils;

import java.io.File;

public class DroneConfig {

    public static boolean isUploadRunning = false;
    public static boolean isEnabledFlag = true;
    public static boolean isTelemetryOn = true;
    public static int frameCount = 0;
    public static boolean isBufferReady = true;
    public static boolean isStorageReady = false;
    public static boolean isNetworkReady = false;
    public static int retryCount = 0;
    public static int maxRetries = 5;
    public static boolean isDebugLogging = false;
    public static long pollIntervalMs = 500;
    public static int errorCode = 0;
    public static boolean isCameraScreenStarted = false;
    public static int photoDelay = 0;
    /**
     * volatile, so a write from one thread is seen by reads on other threads; the plain fields
     * around it lack that guarantee.
     */
    public static volatile int dronePort = 7078;
    public static boolean isUpdating = false;
    public static boolean isSyncing = false;
    public static boolean isLogged = false;
    public static int screenWidth = 0;
    public static boolean isPaused = false;
    public static boolean isReconnecting = false;
    public static boolean isSoundOn = true;
    public static boolean isMapVisible = false;
    public static boolean isNightMode = false;
    public static boolean isConnected = false;
    /** A drone has been paired: the app language is then left as it is. */
    public static boolean HAS_PAIR_DRONE = false;
    public static boolean previewResolutionPending = true;
    public static boolean isCompassReady = false;
    public static boolean isVibrate = true;
    public static boolean isAuthorized = false;
    public static int pictureQuality = 0;
    public static boolean isAutoSave = true;
    public static boolean isHdrOn = true;
    public static boolean isZoomEnabled = true;
    public static boolean isFaceDetect = false;
    public static int screenHeight = 0;
    public static double latitude;
    public static double longitude;
    public static double altitude;
    public static boolean isGpsLocked = false;
    public static double heading;
    public static boolean isArmed = false;
    public static boolean isCalibrating = false;
    public static boolean isFollowing = false;
    public static boolean isDroneLinked = false;
    public static boolean isHovering = false;
    public static boolean isTracking = false;
    public static boolean isLanding = false;
    public static boolean isTakeoffReady = false;
    public static boolean isEmergency = false;
    public static int uploadProgress = 0;
    public static boolean isDownloading = true;
    public static boolean isOtaReady = true;
    public static int mediaCount = 0;
    public static int threadCount = 4;
    public static boolean isSdCardPresent = false;
    public static boolean isWifiConnected = false;
    public static boolean isUsbConnected = false;
    public static boolean isBluetoothOn = false;
    public static boolean isCameraReady = false;
    public static String lastMessage = "";
    public static String lastError = "";
    public static boolean isSettingsOpen = false;
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static boolean isRefreshing = false;
    public static long lastSyncTime = 0;
    public static boolean isAppForeground = false;
    public static boolean isLoadingMore = false;
    public static int bufferCount = 0;
    public static boolean isMuted = false;
    public static String deviceName = "none";
    /**
     * Copied from deviceName during initialization; later assignments to deviceName do not change
     * it.
     */
    public static String activeDeviceName = deviceName;
    public static int storageRequester = 0;
    /**
     * volatile like droneModule below, which copies this value once.
     */
    public static volatile int defaultDroneModule = 99;
    public static float throttle = 0f;
    public static boolean isAudioOn = true;
    public static int speedLevel = 0;
    public static boolean isStreaming = false;
    public static int videoWidth = 0;
    public static boolean isFlying = false;
    public static int videoHeight = 0;
    public static boolean isHeadlessMode = false;
    /**
     * Takes the value defaultDroneModule holds at this point of initialization, 99; a later change
     * to defaultDroneModule does not follow.
     */
    public static volatile int droneModule = defaultDroneModule;
    public static float roll = 0f;
    public static float pitch = 0f;
    public static float yaw = 0f;
    public static boolean isPrivacyMode = false;
    public static boolean isSimulated = false;
    public static boolean isAutoExposure = true;
    public static float zoomLevel = 0f;
    public static boolean isBackgroundTask = false;
    public static boolean isCacheEnabled = false;
    public static boolean isVerbose = false;
    public static boolean isTestMode = false;
    public static int indoorOutdoorMode = 1;
    public static int currentMode = -1;
    public static volatile boolean isRunning = true;

    /**
     * Each derived path below falls back to internalFilesDir when this is null.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Loading DroneConfig calls UiUtils.getAppContext(); if that returns null, getFilesDir throws
     * and class initialization fails, so the class must not be touched before the app context
     * exists.
     */
    public static final File internalFilesDir = UiUtils.getAppContext().getFilesDir();

    /**
     * Resolves to the root plus /dbus/ plus AppConstants.PHOTO_DIR. The root is the external
     * storage directory if present, else the internal files directory, and setDronePath rebuilds
     * it the same way.
     */
    public static String dronePathA = (externalStorageDir != null
            ? externalStorageDir : internalFilesDir).getAbsolutePath() + "/dbus/" + AppConstants.PHOTO_DIR;

    public static String droneCode = "33";

    public static String dronePathB = (externalStorageDir != null
            ? externalStorageDir : internalFilesDir).getAbsolutePath() + "/dbus/" + AppConstants.VIDEO_DIR;

    public static String dronePathC = (externalStorageDir != null
            ? externalStorageDir : internalFilesDir).getAbsolutePath() + "/dbus/" + AppConstants.THUMB_DIR;

    public static String videoEditDir = (externalStorageDir != null
            ? externalStorageDir : internalFilesDir).getAbsolutePath() + "/dbus/" + "VideoEdit";

    private static final File dcimDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    /**
     * Falls back to the external storage root when the public DCIM folder is null; ends with '/'
     * so file names can be appended directly.
     */
    public static final String cameraDir = (dcimDir != null
            ? dcimDir : externalStorageDir).getAbsolutePath() + "/Camera/";

    private static final File appExternalFilesDir =
            UiUtils.getAppContext().getExternalFilesDir(null);

    /**
     * Ends with '/', which droneDir relies on when it appends dbus/.
     */
    public static final String appExternalDir = (appExternalFilesDir != null
            ? appExternalFilesDir : internalFilesDir).getAbsolutePath() + "/";

    public static boolean isSyncEnabled = false;
    public static String lastStatus = "none";
    /**
     * Built on the app-specific external folder, unlike dronePathA to dronePathC, which sit under
     * the shared storage root.
     */
    public static final String droneDir = appExternalDir + "dbus/";
    public static int lastIndex = -1;
    public static int bufferSize = 0;

    // The drone's and the remote controller's addresses: settings (share_data) read at start, see
    // readHosts().
    public static String droneHost;

    public static String rcHost;

    public static String picListUrl;

    public static String picDeleteUrl;

    public static String videoDeleteUrl;

    public static String videoListUrl;

    static {
        // Runs after droneHost and the URL fields are declared. None of them has an initializer,
        // so nothing later in initialization overwrites what readHosts sets.
        readHosts();
    }

    /**
     * Reads both hosts from preferences, falling back to built-in defaults when unset, and
     * rebuilds the four media URLs from droneHost. The URLs are stored, not computed on use, so
     * call this again after a host preference changes. Each URL ends with an open parameter,
     * startPos= or name=, so callers append the start position or file name.
     */
    public static void readHosts() {
        droneHost = (String) PrefsUtils.getPref(UiUtils.getAppContext(), "changeDroneHost", "192.168.1.1");
        // rcHost is stored but takes no part in the URLs built below.
        rcHost = (String) PrefsUtils.getPref(UiUtils.getAppContext(), "changeRcHost", "192.168.2.1");
        picListUrl = "http://" + droneHost + "/uav.cgi?op=select&type=pic&startPos=";
        picDeleteUrl = "http://" + droneHost + "/uav.cgi?op=delete&type=pic&name=";
        videoDeleteUrl = "http://" + droneHost + "/uav.cgi?op=delete&type=video&name=";
        videoListUrl = "http://" + droneHost + "/uav.cgi?op=select&type=video&startPos=";
    }

    public static boolean isCompressed = false;
    public static int totalCount = 0;
    public static byte statusByte = 0;
    public static byte typeByte = 0;
    public static boolean isConnecting = false;
    public static int videoLensType = 0;
    public static int activeShotMode = 0;

    // the photo and video folders of the model in use, and the local thumbnail cache
    public static String dronePhotoPath = dronePathA;
    public static String droneVideoPath = dronePathB;
    public static String mediaCachePath = dronePathC;
    /**
     * Aliases of the two storage roots, fixed during initialization.
     */
    public static final File primaryStorageDir = externalStorageDir;
    public static final File fallbackStorageDir = internalFilesDir;

    /**
     * Rebuilds dronePathA from the current root and also updates dronePhotoPath, which otherwise
     * keeps the value copied during initialization.
     */
    public static void setDronePath(String path) {
        dronePathA = (externalStorageDir != null ? externalStorageDir : internalFilesDir)
                .getAbsolutePath() + "/dbus/" + path;
        dronePhotoPath = dronePathA;
    }

    /**
     * Computes the same root/dbus/path string without changing any field; buildDroneFilePath
     * returns an identical result for the same argument.
     */
    public static String buildDronePath(String path) {
        return (externalStorageDir != null ? externalStorageDir : internalFilesDir)
                .getAbsolutePath() + "/dbus/" + path;
    }

    public static String buildDroneFilePath(String path) {
        return (externalStorageDir != null ? externalStorageDir : internalFilesDir)
                .getAbsolutePath() + "/dbus/" + path;
    }

    /**
     * Updates the video pair, dronePathB and droneVideoPath; mediaCachePath is left as it was.
     */
    public static void setDroneCachePath(String path) {
        dronePathB = (externalStorageDir != null ? externalStorageDir : internalFilesDir)
                .getAbsolutePath() + "/dbus/" + path;
        droneVideoPath = dronePathB;
    }

    public static String versionCodeKey = "appCurrentVersionCode";

    /**
     * droneDir already ends in '/', so mediaDir holds '//' before media, which the file system
     * reads as one separator; remoteControlDir likewise has '//' before version.
     */
    public static final String mediaDir = droneDir + "/media/";
    public static final String songDir = mediaDir + "Song";
    public static final String imageDir = mediaDir + "image";
    public static final String yuvDir = mediaDir + "yuv/";
    public static final String remoteControlDir = appExternalDir + "/version/remote_control/";

    public static float lastBearing = -1;
    public static boolean isFrontCamera = false;
    public static int maxBrightness = 255;

    /**
     * These evaluate to 20480, 102400 and 204800.
     */
    public static int smallBufferSize = 20 * 1024;
    public static int mediumBufferSize = 100 * 1024;
    public static int largeBufferSize = 200 * 1024;
    public static int lastFrameId = -1;

    public static boolean orbitDialogPending = false;
    public static boolean gattNameKey = false;
    public static boolean guideShown = false;
    public static boolean isBaseInfoReceived = false;
    public static boolean isBluetoothConnected = false;
    public static boolean isBurstPhotoMode = false;
    public static boolean isCameraReleased = false;
    public static boolean isCameraRunning = false;
    public static boolean isCameraStopped = false;
    public static boolean isConnectedDrone = false;
    public static boolean isDebugMode = false;
    public static boolean isFaceMode = false;
    public static boolean isFollowModeOn = false;
    public static boolean isGalleryOpen = false;
    public static boolean isGestureMode = false;
    public static boolean isHighRes = false;
    public static boolean isLogoutPending = false;
    public static boolean isLowBatteryWarn = false;
    public static boolean isMarkCameraActive = false;
    public static boolean isMoreFunOpen = false;
    public static boolean isPauseEnabled = false;
    public static boolean isRouteSelectActive = false;
    public static boolean isSensorOn = false;
    public static boolean isShortVideoEnabled = false;
    public static boolean isShortVideoLocked = false;
    public static boolean isShortVideoRecording = false;
    public static boolean isShortVideoStarted = false;
    public static boolean isSinglePhotoMode = false;
    public static boolean isStabilized = true;
    public static boolean isTrackEnabled = false;
    public static boolean isTrackPending = false;
    public static boolean isTrackingActive = false;
    public static boolean isVideoDecoding = false;
    public static boolean isVideoMode = false;
    public static boolean isVideoRecording = false;
    public static boolean isVideoStarted = false;
    public static boolean isVrMode = false;
    public static boolean isWifiSwitchDisabled = false;
    public static int currentPage = 0;
    public static int droneFlagBit = 0;
    public static int eisState = 0;
    public static int indoorMode = 0;
    public static int orbitState = 0;
    public static int photoCount = 0;
    public static int rockerPacketSize = 0;
    public static int routeMode = 0;
    public static int sessionCount = 0;
    public static int shortVideoType = 0;
    public static int shotCount = 0;
    /**
     * A process-wide static, separate from the per-instance state counter in AboutActivity.
     */
    public static int state = 0;
    public static int targetLockState = 0;
    public static int tickCount = 0;
    public static double baseRoll = 0;
    public static String bleDeviceName = "";
    public static String bluetoothName = "";
    // Free space (KB, the unit the drone reports, as the buffer sizes above) the drone must report
    // before a short video or an upgrade starts: 100 MB.
    public static int requiredStorage = 100 * 1024;
    /**
     * Same value as requiredStorage, 102400, but a separate field that can change on its own.
     */
    public static int minStorageSpace = 100 * 1024;
}
