package com.fenveto.drone.settings;

import static com.fenveto.drone.StandIns.waitUntil;
import static com.fenveto.drone.settings.Screens.click;
import static com.fenveto.drone.settings.Screens.enableClicks;
import static com.fenveto.drone.settings.Screens.toast;
import static com.fenveto.drone.settings.Screens.signIn;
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
        enableClicks();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An APK as the build links it (manifest and resources), to stand for the new version's file. */
    private static byte[] anApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = ServiceRequestsTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
    }

    /** Taps the update row, agrees to the update and waits for the install prompt or the MD5 refusal. */
    private static Intent checkForUpdate(AboutActivity about, boolean installs) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        click(about.findViewById(R.id.rl_app_update));
        waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        String refusal = about.getString(R.string.correct_error);
        waitUntil(() -> installs ? shadowOf(about).peekNextStartedActivity() != null
                : refusal.equals(toast()));
        return shadowOf(about).getNextStartedActivity();
    }

    private static boolean isZip(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            return zip.size() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void c4_downloadsTheNewerVersionChecksItsMd5AndOffersToInstall_refusesAFileThatDoesNotMatch() throws Exception {
        ServiceApi services = ApiServer.shared().services;
        byte[] apk = anApk();
        services.publish(2, false, "drone-2.apk", apk, "Route flight");
        byte[] damaged = apk.clone();
        damaged[damaged.length / 2] ^= 1;
        services.replaceFile("drone-2.apk", damaged);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNull(checkForUpdate(about, false));
        assertEquals(about.getString(R.string.correct_error), toast());

        services.publish(3, false, "drone-3.apk", apk, "Route flight and orbit");
        Thread.sleep(1000); // the update row ignores a second tap within a second
        Intent install = checkForUpdate(about, true);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(DroneConfig.appExternalDir + "version/app/drone-3.apk"), file);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void c5_sendsFeedbackOfTheChosenType_refusesAnEmptyText() throws Exception {
        signIn("13800000005");
        SuggestionFeedbackActivity feedback = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        type(feedback, R.id.et_getcontact, "pilot@example.com");
        type(feedback, R.id.et_suggestion_content, "   ");
        click(feedback.findViewById(R.id.tv_submit_suggestion));
        assertEquals(feedback.getString(R.string.content_cannot_none), toast());

        type(feedback, R.id.et_suggestion_content, " The map is slow to load ");
        click(feedback.findViewById(R.id.tv_product_advice));
        click(feedback.findViewById(R.id.tv_submit_suggestion));
        waitUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), toast());
        List<ServiceApi.Feedback> stored = ApiServer.shared().services.feedback();
        ServiceApi.Feedback last = stored.get(stored.size() - 1);
        assertEquals("2", last.type);
        assertEquals("The map is slow to load", last.content);
    }

    private static File flightLog(int type, String name) throws Exception {
        File log = new File(CaptureFileUtils.getFolderByType(type), name);
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(("frames of " + name).getBytes());
        }
        return log;
    }

    @Test
    public void c6_faultReportSendsTheZippedFlightLogs_refusesABadEmail() throws Exception {
        signIn("13800000006");
        flightLog(1, "20261201_100000.log");
        flightLog(1, "20261201_110000.log");
        FaultRepairActivity fault = Robolectric.buildActivity(FaultRepairActivity.class).setup().get();
        type(fault, R.id.et_name, "Ann");
        type(fault, R.id.editText2, "ann@example");
        type(fault, R.id.editText3, "SN0001");
        type(fault, R.id.et_fault_msg, "Drifts left after take-off");
        click(fault.findViewById(R.id.bt_commit));
        assertEquals(fault.getString(R.string.error_email_format), toast());

        type(fault, R.id.editText2, "ann@example.com");
        click(fault.findViewById(R.id.bt_commit));
        waitUntil(fault::isFinishing);
        assertEquals(fault.getString(R.string.submit_success), toast());
        List<ServiceApi.Report> reports = ApiServer.shared().services.reports();
        ServiceApi.Report report = reports.get(reports.size() - 1);
        assertEquals("ann@example.com", report.fields.get("email"));
        assertEquals("Ann", report.fields.get("uname"));
        assertEquals("SN0001", report.fields.get("sn"));
        assertEquals("1", report.fields.get("dronetype"));
        assertEquals("HjFile.zip", report.zipName);
        assertTrue(report.zipEntries.containsAll(Arrays.asList("20261201_100000.log", "20261201_110000.log")));
    }

    @Test
    public void c6_malfunctionServiceFormSendsItsFieldsAndLogs_refusesABadEmail() throws Exception {
        signIn("13800000016");
        flightLog(1, "20261202_090000.log");
        MalfunctionServiceActivity form = Robolectric.buildActivity(MalfunctionServiceActivity.class).setup().get();
        File zip = new File(CaptureFileUtils.getTakeZipDir(), "HjFile.zip");
        waitUntil(() -> isZip(zip));
        type(form, R.id.et_contact_email, "bob.example.com");
        type(form, R.id.user_name, "Bob");
        type(form, R.id.contact_phone_num, "5550100");
        type(form, R.id.et_uav_sn, "SN0002");
        type(form, R.id.et_malfunction_describe, "Gimbal shakes");
        click(form.findViewById(R.id.submit_malfunction_info));
        assertEquals(form.getString(R.string.gz_input_email), toast());

        int before = ApiServer.shared().services.reports().size();
        type(form, R.id.et_contact_email, "bob@example.com");
        click(form.findViewById(R.id.submit_malfunction_info));
        waitUntil(() -> form.getString(R.string.gz_submit_success).equals(toast()));
        List<ServiceApi.Report> reports = ApiServer.shared().services.reports();
        assertEquals(before + 1, reports.size());
        ServiceApi.Report report = reports.get(before);
        assertEquals("5550100", report.fields.get("phone"));
        assertEquals("Gimbal shakes", report.fields.get("content"));
        assertTrue(report.zipEntries.contains("20261202_090000.log"));
    }
}
