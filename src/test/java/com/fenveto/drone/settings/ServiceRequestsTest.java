/*
 * Robolectric tests of three settings flows: checking for an app update, sending suggestion
 * feedback and sending fault reports. Each test opens a screen from the Me tab, or builds the
 * activity directly, and drives it with the User helpers (type, tap, waitFor, awaitToast). It then
 * reads what the ApiServer.shared() services recorded. All tests use that same services object, so
 * they take the last stored entry or compare counts rather than expecting empty lists. onWifi runs
 * before every test, so each flow sees a connected network.
 */
package com.fenveto.drone.settings;

import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.type;
import static com.fenveto.drone.User.waitFor;
import static com.fenveto.drone.settings.Screens.enableClicks;
import static com.fenveto.drone.settings.Screens.meTab;
import static com.fenveto.drone.settings.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.fenveto.drone.R;
import com.fenveto.drone.activity.AboutActivity;
import com.fenveto.drone.activity.FaultRepairActivity;
import com.fenveto.drone.activity.MalfunctionServiceActivity;
import com.fenveto.drone.activity.SuggestionFeedbackActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.CaptureFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import stubs.api.ApiServer;
import stubs.api.ServiceApi;

/** C4, C5 and C6: app update, suggestion feedback and fault reports against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class ServiceRequestsTest {

    @Before
    public void onWifi() throws Exception {
        // Runs before any view is tapped in the test that follows.
        enableClicks();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The five arguments give the detailed state, type Wi-Fi, subtype 0, available true and
        // state CONNECTED. Code that calls getActiveNetworkInfo then sees a connected, available
        // Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** An APK as the build links it (manifest and resources), to stand for the new version's file. */
    private static byte[] anApk() throws Exception {
        // Reads the path of the resource APK from the properties file the Android build places on
        // the test classpath. If that resource is absent, getResourceAsStream returns null and
        // Properties.load throws, so the test fails before anything is published.
        Properties config = new Properties();
        try (InputStream in = ServiceRequestsTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // Returns the whole file. A missing android_resource_apk key gives null, and Paths.get
        // then throws.
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    /** Taps the update row, agrees to the update and waits for the install prompt or the MD5 refusal. */
    private static Intent checkForUpdate(AboutActivity about, boolean installs) throws Exception {
        // Remembering the current dialog lets the wait tell a newly shown dialog from an earlier
        // one. c4 calls this method twice on the same activity.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(about, R.id.rl_app_update);
        // Waits both for a different dialog and for one whose layout has tv_agree, so an unrelated
        // dialog does not satisfy the wait.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree) != null);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        String refusal = about.getString(R.string.correct_error);
        // In the install case, peekNextStartedActivity only looks at the queued intent without
        // taking it. In the refusal case the wait ends when the latest toast shows the
        // correct_error text.
        waitFor(installs ? "install prompt" : "MD5 refusal", () -> installs ? shadowOf(about).peekNextStartedActivity() != null
                : refusal.equals(ShadowToast.getTextOfLatestToast()));
        // Takes the queued intent off the queue. After a refusal no activity was started, so this
        // returns null, which c4 asserts.
        return shadowOf(about).getNextStartedActivity();
    }

    /**
     * True only if the file opens as a zip with at least one entry. A missing or half-written file
     * throws IOException and gives false, so a waitFor on this polls until the archive is
     * readable.
     */
    private static boolean isZip(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.size() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void c4_downloadsTheNewerVersionChecksItsMd5AndOffersToInstall_refusesAFileThatDoesNotMatch() throws Exception {
        // Shared services object; releases published here stay stored for later calls in this
        // test.
        ServiceApi services = ApiServer.shared().services;
        byte[] apk = anApk();
        // Version 2 is published with the MD5 of the intact bytes.
        services.publish(2, false, "drone-2.apk", apk, "Route flight");
        byte[] damaged = apk.clone();
        // Flips the lowest bit of the middle byte; for a 1001-byte file that is index 500. The
        // served file then no longer matches the published MD5.
        damaged[damaged.length / 2] ^= 1;
        services.replaceFile("drone-2.apk", damaged);

        AboutActivity about = open(meTab("13800000004"), R.id.ll_about, AboutActivity.class);
        // The damaged file is refused, so no install intent is started.
        assertNull(checkForUpdate(about, false));

        // Version 3 now has the highest version code, so the next check offers it, and its file is
        // intact.
        services.publish(3, false, "drone-3.apk", apk, "Route flight and orbit");
        Intent install = checkForUpdate(about, true);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent opens the downloaded file with the APK MIME type, which hands it to the
        // package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The download lands under the app's external directory, in version/app/, with the
        // published file name.
        assertEquals(new File(DroneConfig.appExternalDir + "version/app/drone-3.apk"), file);
        // The saved file is byte for byte the published APK, so the whole download was written.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void c5_sendsFeedbackOfTheChosenType_refusesAnEmptyText() throws Exception {
        SuggestionFeedbackActivity feedback = open(meTab("13800000005"), R.id.ll_suggestion_feedback, SuggestionFeedbackActivity.class);
        type(feedback, R.id.et_getcontact, "pilot@example.com");
        // Content made only of spaces counts as empty.
        type(feedback, R.id.et_suggestion_content, "   ");
        tap(feedback, R.id.tv_submit_suggestion);
        // The refusal toast shows, and nothing is sent.
        awaitToast(R.string.content_cannot_none);

        type(feedback, R.id.et_suggestion_content, " The map is slow to load ");
        // Picks the product-advice type, stored as "2" below.
        tap(feedback, R.id.tv_product_advice);
        tap(feedback, R.id.tv_submit_suggestion);
        // The screen finishes only after a successful send, so waiting on isFinishing orders the
        // checks below after the request.
        waitFor("feedback sent", feedback::isFinishing);
        awaitToast(R.string.submit_success);
        List<ServiceApi.Feedback> stored = ApiServer.shared().services.feedback();
        // The last entry is this test's, since the list is shared with everything sent before.
        ServiceApi.Feedback last = stored.get(stored.size() - 1);
        assertEquals("2", last.type);
        assertEquals("The map is slow to load", last.content);
        assertEquals("pilot@example.com", last.contact);
    }

    private static File flightLog(int type, String name) throws Exception {
        // getFolderByType chooses the log folder by drone type. mkdirs creates it when it is
        // missing, and does nothing when it already exists.
        File log = new File(CaptureFileUtils.getFolderByType(type), name);
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            // Content only makes the file non-empty; the tests check just the entry names in the
            // archive.
            out.write(("frames of " + name).getBytes());
        }
        return log;
    }

    @Test
    public void c6_faultReportSendsTheZippedFlightLogs_refusesABadEmail() throws Exception {
        flightLog(1, "20261201_100000.log");
        flightLog(1, "20261201_110000.log");
        FaultRepairActivity fault = open(meTab("13800000006"), R.id.ll_malfunction_report, FaultRepairActivity.class);
        type(fault, R.id.et_name, "Ann");
        // The address lacks a dot after the @ part, so the app refuses it before sending.
        type(fault, R.id.editText2, "ann@example");
        type(fault, R.id.editText3, "SN0001");
        type(fault, R.id.et_fault_msg, "Drifts left after take-off");
        tap(fault, R.id.bt_commit);
        awaitToast(R.string.error_email_format);

        // Replacing the email is the only change, so the resend shows that the email check alone
        // blocked the first submit.
        type(fault, R.id.editText2, "ann@example.com");
        tap(fault, R.id.bt_commit);
        waitFor("report sent", fault::isFinishing);
        awaitToast(R.string.submit_success);
        List<ServiceApi.Report> reports = ApiServer.shared().services.reports();
        ServiceApi.Report report = reports.get(reports.size() - 1);
        assertEquals("ann@example.com", report.fields.get("email"));
        assertEquals("Ann", report.fields.get("uname"));
        assertEquals("SN0001", report.fields.get("sn"));
        // With no drone type picked, dronetype is "1", the same type whose folder received the two
        // logs.
        assertEquals("1", report.fields.get("dronetype"));
        // The file part is sent under the name HjFile.zip.
        assertEquals("HjFile.zip", report.zipName);
        // containsAll allows other files already in the type-1 folder to be zipped too.
        assertTrue(report.zipEntries.containsAll(Arrays.asList("20261201_100000.log", "20261201_110000.log")));

        // This log goes to the type-2 folder, which the next report must pick up.
        flightLog(2, "20261201_120000.log");
        // Built directly instead of through the Me tab again; the report below is still stored, so
        // the earlier login in this test still applies.
        FaultRepairActivity hesper = Robolectric.buildActivity(FaultRepairActivity.class).setup().get();
        type(hesper, R.id.et_name, "Ann");
        type(hesper, R.id.editText2, "ann@example.com");
        type(hesper, R.id.editText3, "SN0002");
        type(hesper, R.id.et_fault_msg, "Hesper drifts");
        // Choosing the rb_hesper option makes the form send dronetype "4" and zip the type-2
        // folder's log.
        tap(hesper, R.id.rb_hesper);
        tap(hesper, R.id.bt_commit);
        waitFor("hesper report sent", hesper::isFinishing);
        reports = ApiServer.shared().services.reports();
        report = reports.get(reports.size() - 1);
        assertEquals("4", report.fields.get("dronetype"));
        assertTrue(report.zipEntries.contains("20261201_120000.log"));
    }

    /** C6's malfunction service form, which no screen of the app opens: it works when started. */
    @Test
    public void c6_malfunctionServiceFormSendsItsFieldsAndLogs_refusesABadEmail() throws Exception {
        // Called only for its effect before the form is built; the returned screen is not used.
        meTab("13800000016");
        flightLog(1, "20261202_090000.log");
        MalfunctionServiceActivity form = Robolectric.buildActivity(MalfunctionServiceActivity.class).setup().get();
        // The form writes its log archive to the take-zip directory after it starts. Waiting until
        // isZip reads it keeps the submit from racing the zipping.
        File zip = new File(CaptureFileUtils.getTakeZipDir(), "HjFile.zip");
        waitFor("logs zipped", () -> isZip(zip));
        // An address with no @ is refused with the gz_input_email toast.
        type(form, R.id.et_contact_email, "bob.example.com");
        type(form, R.id.user_name, "Bob");
        type(form, R.id.contact_phone_num, "5550100");
        type(form, R.id.et_uav_sn, "SN0002");
        type(form, R.id.et_malfunction_describe, "Gimbal shakes");
        tap(form, R.id.submit_malfunction_info);
        awaitToast(R.string.gz_input_email);

        // Counting first means the new report sits at index before, whatever earlier tests stored.
        int before = ApiServer.shared().services.reports().size();
        type(form, R.id.et_contact_email, "bob@example.com");
        tap(form, R.id.submit_malfunction_info);
        awaitToast(R.string.gz_submit_success);
        List<ServiceApi.Report> reports = ApiServer.shared().services.reports();
        // Exactly one report was added, so the failed submit above sent nothing.
        assertEquals(before + 1, reports.size());
        ServiceApi.Report report = reports.get(before);
        assertEquals("5550100", report.fields.get("phone"));
        assertEquals("Gimbal shakes", report.fields.get("content"));
        assertTrue(report.zipEntries.contains("20261202_090000.log"));
    }
}
