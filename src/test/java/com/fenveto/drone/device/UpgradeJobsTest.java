package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.SystemVersionUpdateActivity;
import com.fenveto.drone.b.FlightDatabase;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.fragment.ftpupgrade.DroneOSUpdateUtils;
import com.fenveto.drone.fragment.rcupgrade.RCFTPUpdateUtils;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.manager.UserLevelUploader;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.NetworkUtils3;
import com.fenveto.drone.utils.OnlineGpsManager;
import com.fenveto.drone.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.api.ApiServer;
import stubs.api.FlightDataApi;
import stubs.api.UpgradeApi;
import stubs.drone.FtpStandIn;
import stubs.drone.MediaServer;

/**
 * The upgrades from the settings screen's "more" tab, with the packages from the API server
 * stand-in, FTP to the drone's and the remote controller's FTP stand-ins and the upgrade frames to
 * the stand-in drone and remote controller; one link a class loader, so the jobs run in one test in
 * a sandbox of their own. The settings screen opens on its own, not from a camera screen: what the
 * app's start and a camera screen do first (server packages, base info, versions) is done here
 * through the same manager calls, and the test sets the camera screen's link-up flag
 * (DroneConfig.isReturningHome) itself to stand for the phone leaving and joining the drone's Wi-Fi,
 * which the stand-in on loopback can't do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.upgrade"})
public class UpgradeJobsTest extends StandIns {

    private static FtpStandIn droneFtp;
    private static FtpStandIn rcFtp;
    private static MediaServer media;

    @BeforeClass
    public static void startStandIns() throws Exception {
        droneFtp = new FtpStandIn();
        droneFtp.start("127.0.0.1", "ftp_user", "FTP_PASSWORD_PLACEHOLDER");
        rcFtp = new FtpStandIn();
        rcFtp.start("127.0.0.2", "root", "FTP_PASSWORD");
        rcFtp.folder("tmp");
        drone.droneFiles = droneFtp.root();
        drone.rcFiles = rcFtp.root();
        media = new MediaServer();
        // port 80 may be held a while by a test in a parallel JVM
        for (int i = 0; ; i++) {
            try {
                media.start("127.0.0.1", 80);
                break;
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        drone.http = media;
    }

    @AfterClass
    public static void stopStandIns() {
        droneFtp.stop();
        rcFtp.stop();
        media.stop();
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static void onHomeWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the tab, taps its update button once enabled and agrees to the note. */
    private static void update(HesperSettingActivity activity, int tab) throws Exception {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View update = activity.findViewById(R.id.tv_update);
        assertTrue(waitUntil(update::isEnabled, 2000));
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_agree).performClick();
    }

    @Test
    public void upgrades() throws Exception {
        UpgradeApi upgrades = ApiServer.shared().upgrades;
        UpgradeApi.Package fc = upgrades.publish(2, "1.60", 96 * 1024, false);
        drone.fcMinor = 50;
        DroneConfig.isRunning = false;
        DroneConfig.isReturningHome = false;
        HesperSettingActivity activity = Robolectric.buildActivity(HesperSettingActivity.class).setup().get();
        onHomeWifi(activity);
        MyApplication app = MyApplication.getInstance();

        // what the app's start and the camera screen have done: the server's package, the drone's
        // name and flight-controller version
        DroneFTPUpdateUtils.getFTPVersionInfoFromServer(activity);
        app.uavParaManager.requestBaseInfo();
        app.uavParaManager.requestFlightVersion();
        assertTrue("server package", waitUntil(() -> DroneFTPUpdateUtils.getLatestFTPUpgradeInfoBean() != null, 5000));
        assertTrue("drone name", waitUntil(() -> "DbUS1".equals(DroneFTPUpdateUtils.getLatestDroneName()), 5000));
        assertTrue("drone version", waitUntil(() -> 1.5f == (float) SpHelper.get(activity, "droneFTPVersionNameTake", 0f), 5000));

        // F10 the camera screen's prompt from the stored versions: the server's 1.60 is newer than the
        // drone's 1.50, so it prompts and marks the more tab
        assertTrue(DroneFTPUpdateUtils.showFTPUpgradeDialogTips(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // F7 flight-controller firmware: the more tab opens on it, the server's version is newer
        update(activity, R.id.rb_settings_new_more);
        // downloaded on the home Wi-Fi; then the app asks for the drone's Wi-Fi
        File pkg = new File(DroneFTPUpdateUtils.getmFTPFilePath(DroneFTPUpdateUtils.getLatestFTPUpgradeInfoBean().data.otypeId)
                + fc.filename);
        TextView tips = activity.findViewById(R.id.tv_tips);
        assertTrue("downloaded", waitUntil(() -> activity.getString(R.string.ota_connect_dobby_wifi)
                .equals(tips.getText().toString()), 8000));
        assertEquals(fc.file.length, pkg.length());
        // on the drone's Wi-Fi with a low battery: refused, nothing sent
        drone.battery = 20;
        Thread.sleep(700);
        DroneConfig.isReturningHome = true;
        assertTrue("battery low", waitUntil(() -> activity.getString(R.string.battery_enough1)
                .equals(tips.getText().toString()), 4000));
        assertNull(drone.lastFrame(0xA0, 7, 0xFF, 0x11));
        // battery changed: the check, the FTP upload, the start frame; the drone installs it
        drone.battery = 90;
        assertTrue("installed", waitUntil(() -> drone.fcMinor == 60, 15000));
        assertTrue(new File(droneFtp.root(), "fff/" + fc.filename).isFile());
        assertNotNull(drone.lastFrame(0xA0, 7, 0xFF, 0x11));
        assertTrue("new version read back", waitUntil(() -> 1.6f == (float) SpHelper.get(activity, "droneFTPVersionName", 0f)
                && activity.findViewById(R.id.tv_install_complete).getVisibility() == View.VISIBLE, 5000));
        // F10 again: with the drone on 1.60 there is nothing to prompt
        assertFalse(DroneFTPUpdateUtils.showFTPUpgradeDialogTips(activity));
        assertTrue("dot off", waitUntil(() -> activity.findViewById(R.id.iv_ftp_dot).getVisibility() == View.GONE, 3000));

        // F9 remote-controller firmware: the server's 2.09 against the controller's 2.07
        UpgradeApi.Package rc = upgrades.publish(4, "2.09", 64 * 1024, false);
        DroneConfig.isReturningHome = false;
        RCFTPUpdateUtils.getRCFTPVersionInfoFromServer(activity);
        app.uavParaManager.requestVersion();
        assertTrue("rc versions", waitUntil(() -> RCFTPUpdateUtils.getSpecifiedRCFTPUpgradeInfoBean() != null
                && 2.07f == RCFTPUpdateUtils.getLatestRCFTPVersion() && AppConstants.isConnected, 6000));
        update(activity, R.id.rb_rcftp_upgrade);
        assertTrue("rc installed", waitUntil(() -> drone.rcMinor == 9, 20000));
        assertTrue(new File(rcFtp.root(), "tmp/ftp/" + rc.filename).isFile());
        assertTrue("rc version read back", waitUntil(() -> 2.09f == RCFTPUpdateUtils.getLatestRCFTPVersion(), 5000));

        // F8 the drone's OS: the package from the server, posted to the drone's uav.cgi, FF 11 / FF 12
        UpgradeApi.Package os = upgrades.publish(3, "20210301", 80 * 1024, false);
        DroneConfig.isReturningHome = false;
        DroneOSUpdateUtils.getOSVersionInfoFromServer(activity);
        app.uavParaManager.reset();
        assertTrue("os versions", waitUntil(() -> !"".equals(SpHelper.get(activity, "serverOSversiontTake", ""))
                && 20200101L == (long) SpHelper.get(activity, "dobbyOSversionTake", 0L), 6000));
        update(activity, R.id.rb_ota_upgrade);
        TextView osTips = activity.findViewById(R.id.tv_tips);
        assertTrue("os downloaded", waitUntil(() -> activity.getString(R.string.ota_connect_dobby_wifi)
                .equals(osTips.getText().toString()), 8000));
        DroneConfig.isReturningHome = true;
        assertTrue("os installed", waitUntil(() -> drone.osVersion == 20210301L, 15000));
        assertEquals(os.md5, md5(media.upload("upgrade_package.des3")));
        assertTrue(waitUntil(() -> activity.findViewById(R.id.tv_install_complete).getVisibility() == View.VISIBLE, 3000));

        // F12 GPS assistance through the manager the camera screens call (the file fetched as the
        // DbUS2 and Hesper screens start, sent from the status frames only while DroneConfig.isMapVisible
        // is set, which no screen sets): every message of the file reaches the drone, in order
        OnlineGpsManager.getInstance().downloadOnlineGps();
        File agps = new File(NetworkUtils3.AGPS_FILE);
        assertTrue("agps file", waitUntil(() -> agps.isFile() && agps.length() == upgrades.agpsFile().length, 5000));
        OnlineGpsManager.getInstance().sendOnlineGps(app);
        assertTrue("agps sent", waitUntil(() -> drone.agpsSatellites.size() == 8, 10000));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), new ArrayList<>(drone.agpsSatellites));

        // F11 flight statistics, through the calls the camera screens make (the record once the base
        // info names the flight, one count a recording and a photo): counted in the local database;
        // the app's start uploads them for the user and starts the user's counts afresh
        SpHelper.put(activity, "UserID", "13800000011");
        SpHelper.put(activity, "FlightID", "00:11:22:33:44:55");
        FlightStatistics.ensureFlightRecord();
        FlightStatistics.startFlight();
        FlightStatistics.finishFlight();
        FlightStatistics.finishFlight();
        FlightDatabase db = FlightDatabase.getInstance(activity);
        assertEquals(2, db.getFeatureStats("13800000011", "00:11:22:33:44:55").get(0).photo);
        UserLevelUploader.getInstance(activity).uploadAll(EndpointUrls.dataUpdateUrl);
        FlightDataApi flights = ApiServer.shared().flightData;
        assertTrue("uploaded", waitUntil(() -> flights.total("13800000011", "photo") == 2
                && flights.total("13800000011", "video") == 1, 5000));
        assertTrue("counted afresh", waitUntil(() -> db.getFeatureStats("13800000011", "00:11:22:33:44:55").size() == 1
                && db.getFeatureStats("13800000011", "00:11:22:33:44:55").get(0).photo == 0, 3000));

        // F8 from SystemVersionUpdateActivity: out of the drone's reach, GET /version and the download;
        // on the drone's Wi-Fi the battery check, FF 11, the package posted to uav.cgi, FF 12
        UpgradeApi.Package os2 = upgrades.publish(3, "20210401", 80 * 1024, false);
        EventBus.getDefault().register(this);
        drone.droneOn = false;
        DroneConfig.isReturningHome = false;
        assertTrue("link lost", waitUntil(() -> event(8) != null, 8000));
        SystemVersionUpdateActivity sys = Robolectric.buildActivity(SystemVersionUpdateActivity.class).setup().get();
        TextView sysUpdate = sys.findViewById(R.id.tv_version_update);
        sysUpdate.performClick();
        assertTrue("os2 downloaded", waitUntil(() -> sys.getSharedPreferences("SysLinuxVersion", 0)
                .getLong("UavLinuxVersionLocal", 0) == 20210401L, 8000));
        drone.battery = 20;
        DroneConfig.isReturningHome = true;
        drone.droneOn = true;
        assertTrue("drone side", waitUntil(() -> sys.getString(R.string.update2).equals(sysUpdate.getText().toString()), 8000));
        idle(1000);
        drone.clearReceived();
        sysUpdate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sys.getString(R.string.battery_enough),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(drone.lastFrame(0xA0, 7, 0xFF, 0x11));
        drone.battery = 90;
        idle(1000);
        sysUpdate.performClick();
        assertTrue("os2 installed", waitUntil(() -> drone.osVersion == 20210401L, 15000));
        assertEquals(os2.md5, md5(media.upload("upgrade_package.des3")));
        EventBus.getDefault().unregister(this);
    }
}
