package com.fenveto.drone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.StandIns;
import com.fenveto.drone.User;
import com.fenveto.drone.activity.HesperSettingActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.settings.ServiceTestApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubs.api.ApiServer;
import stubs.api.UpgradeApi;
import stubs.drone.FtpStandIn;
import stubs.drone.MediaServer;

/**
 * The upgrades a user starts from the settings screen's "other" tab, opened from the DbUS1's
 * camera screen, with the packages the app fetches from the API server stand-in once the phone has
 * the internet, FTP to the drone's and the remote controller's FTP stand-ins and the upgrade frames
 * to the stand-in drone and remote controller: the camera screen's prompt (F10), the flight
 * controller (F7), the drone's system (F8) and the remote controller (F9). One link a class
 * loader, so the jobs run in one test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, instrumentedPackages = {"stubs.drone", "stubs.upgrade"})
public class UpgradeJobsTest extends StandIns {

    // Static because the class-level setup creates them and the class-level cleanup stops them.
    private static FtpStandIn droneFtp;
    private static FtpStandIn rcFtp;
    private static MediaServer media;

    @BeforeClass
    public static void startStandIns() throws Exception {
        droneFtp = new FtpStandIn();
        droneFtp.start("127.0.0.1", "ftp_user", "FTP_PASSWORD_PLACEHOLDER");
        rcFtp = new FtpStandIn();
        rcFtp.start("127.0.0.2", "root", "FTP_PASSWORD");
        // This folder is where the remote controller's package is later found, under tmp/ftp.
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
        // Two lowercase hex digits per byte of the digest, so 16 bytes give 32 characters; a byte
        // of 0x0a becomes "0a".
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Opens the page, taps its update button once it is enabled and agrees to the note. */
    private static void update(Activity s, int page) throws Exception {
        User.tap(s, page);
        // Waits until the update button on the visible page is enabled before tapping it.
        waitUntil(() -> ToSettings.shown(s, R.id.tv_update).isEnabled());
        User.tap(ToSettings.shown(s, R.id.tv_update));
        // The note is the newest popup; tv_agree in it confirms.
        User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_agree));
    }

    private static String tips(Activity s) {
        View t = ToSettings.shown(s, R.id.tv_tips);
        // The tips text followed by the latest toast, or "-" when no tips view is on screen. The
        // waits test only the start of this string, so the toast part does not affect them.
        return t == null ? "-" : ((android.widget.TextView) t).getText() + " / " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * On the drone's Wi-Fi the page asks for the internet: the phone leaves the drone for the home
     * network, the package comes down, and the page asks for the drone's Wi-Fi, which the phone
     * joins again.
     */
    private void downloadAway(Activity s) throws Exception {
        // The drone goes off and is given time to be noticed; the broadcast then reports a
        // network, and the download runs.
        drone.droneOn = false;
        idle(6000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("downloaded; tips: " + tips(s), waitUntil(() -> tips(s).startsWith(s.getString(R.string.ota_connect_dobby_wifi)), 10000));
        // The drone is switched back on, so the phone can join its Wi-Fi again.
        drone.droneOn = true;
    }

    @Test
    public void upgrades() throws Exception {
        UpgradeApi upgrades = ApiServer.shared().upgrades;
        UpgradeApi.Package fc = upgrades.publish(2, "1.60", 96 * 1024, false);
        UpgradeApi.Package os = upgrades.publish(3, "20210301", 80 * 1024, false);
        UpgradeApi.Package rc = upgrades.publish(4, "2.09", 64 * 1024, false);
        // 50 here against the server's 1.60 is what makes the camera screen prompt.
        drone.fcMinor = 50;
        // the phone is on a Wi-Fi network
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi, so the app sees the internet when the broadcast
        // arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = User.toDeviceTab("13900000521");
        // the phone's network comes up: the app fetches the packages
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(5000);

        // F10 the camera screen prompts: the server's 1.60 is newer than the drone's 1.50
        Activity camera = User.openCamera(main, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // the user reads the prompt; meanwhile the app files the drone's version for this model
        // (1.8 s after the drone's answer), which the upgrade page reads as it opens
        idle(2500);
        User.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        HesperSettingActivity s = User.follow(HesperSettingActivity.class);

        // F7 flight-controller firmware: downloaded, FTP to the drone, installed, read back
        update(s, R.id.rb_ftp_upgrade);
        // The battery is set low before the download, so the check that follows the reconnect
        // refuses.
        drone.battery = 20;
        downloadAway(s);
        // back on the drone with a low battery: refused, nothing sent; a charged battery goes on
        assertTrue("battery low; tips: " + tips(s), waitUntil(() -> tips(s).startsWith(s.getString(R.string.battery_enough1)), 10000));
        // While the battery is low, no frame with these bytes may have been sent.
        assertNull(drone.lastFrame(0xA0, 7, 0xFF, 0x11));
        drone.battery = 90;
        // After charging, the install goes on until the drone reports minor 60.
        assertTrue("fc installed; tips: " + tips(s), waitUntil(() -> drone.fcMinor == 60, 20000));
        // The package must sit under fff/ on the drone's FTP root.
        assertTrue(new File(droneFtp.root(), "fff/" + fc.filename).isFile());
        waitUntil(() -> ToSettings.shown(s, R.id.tv_install_complete) != null
                && ToSettings.shown(s, R.id.tv_install_complete).isShown());

        // F8 the drone's system: posted to the drone's uav.cgi, FF 11 / FF 12
        update(s, R.id.rb_ota_upgrade);
        downloadAway(s);
        assertTrue("os installed; tips: " + tips(s), waitUntil(() -> drone.osVersion == 20210301L, 20000));
        // The bytes posted to the media server must hash to the published package's md5.
        assertEquals(os.md5, md5(media.upload("upgrade_package.des3")));

        // F9 remote-controller firmware: with the drone off, the server's 2.09 against the
        // controller's 2.07
        drone.droneOn = false;
        idle(6000);
        update(s, R.id.rb_rcftp_upgrade);
        assertTrue("rc installed; tips: " + tips(s), waitUntil(() -> drone.rcMinor == 9, 20000));
        // The package must sit under tmp/ftp on the remote controller's FTP root.
        assertTrue(new File(rcFtp.root(), "tmp/ftp/" + rc.filename).isFile());
    }
}
