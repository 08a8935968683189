package com.fenveto.drone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.VerifyCodeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * Account jobs A2-A8 from the launcher, through the app's screens and its HTTP code, against the
 * API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class AccountJobsTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.shared();
        app = RuntimeEnvironment.getApplication();
        // The app's URL constants are fixed when first read in this JVM, so every test app must
        // point at the one shared stand-in.
        assertEquals("URL constants fixed before the stand-in was set", server.baseUrl() + "/", EndpointUrls.rootUrl);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    // A2
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        server.addAccount("13900000002", "secret12", "Pilot Two");
        LogInActivity login = launchToLogin();

        type(login, R.id.et_get_phone_number, "");
        type(login, R.id.et_getpwd, "secret12");
        tap(login, R.id.tv_sign_in);
        assertToast(R.string.register_input_account_tips);

        type(login, R.id.et_get_phone_number, "13900000002");
        tap(login, R.id.tv_sign_in);
        awaitStarted(MainActivity.class);

        assertTrue(server.hasSession("13900000002"));
        assertEquals(1, UserConfig.getUserType());
        assertEquals("Pilot Two", UserConfig.getUserName());
        assertFalse("0".equals(UserConfig.getUserId()));
    }

    // A2's refusals: the server's statuses for an unknown number and a wrong password
    @Test
    public void logInRefusals() throws Exception {
        server.addAccount("13900000012", "secret12", "Pilot Twelve");
        LogInActivity login = launchToLogin();

        type(login, R.id.et_get_phone_number, "13900000099");
        type(login, R.id.et_getpwd, "secret12");
        tap(login, R.id.tv_sign_in);
        awaitToast(R.string.account_unregister_tips);

        type(login, R.id.et_get_phone_number, "13900000012");
        type(login, R.id.et_getpwd, "secret13");
        tap(login, R.id.tv_sign_in);
        awaitToast(R.string.account_or_pwd_wrong);
        assertFalse(server.hasSession("13900000012"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    // A3
    @Test
    public void continueAsGuest() throws Exception {
        LogInActivity login = launchToLogin();

        tap(login, R.id.tv_guest);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_disagree);
        assertNull(shadowOf(app).peekNextStartedActivity());

        tap(login, R.id.tv_guest);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        awaitStarted(MainActivity.class);

        assertEquals(1, UserConfig.getUserType());
        assertEquals(1, UserConfig.getUserStatus());
        assertTrue(UserConfig.getUserName().startsWith("guest"));
    }

    // A4
    @Test
    public void register() throws Exception {
        LogInActivity login = launchToLogin();
        tap(login, R.id.tv_sign_up);
        SignUpServiceTermsActivity terms = follow(SignUpServiceTermsActivity.class);
        tap(terms, R.id.rl_agree);
        SignUpPhoneNumberActivity phone = follow(SignUpPhoneNumberActivity.class);

        tap(phone, R.id.enter_phone_num_next);
        assertToast(R.string.register_input_account_tips);

        type(phone, R.id.et_get_phone_num, "13900000004");
        tap(phone, R.id.enter_phone_num_next);
        waitFor("send-code dialog", () -> confirmDialog("13900000004") != null);
        confirmDialog("13900000004").getActionButton(DialogAction.POSITIVE).performClick();
        Intent codeScreen = awaitStarted(SignUpVerificationCodeActivity.class);
        assertEquals("13900000004", codeScreen.getStringExtra("phoneNum"));

        SignUpVerificationCodeActivity code = Robolectric.buildActivity(SignUpVerificationCodeActivity.class, codeScreen).setup().get();
        type(code, R.id.et_input_verify_code, server.lastCode("13900000004"));
        tap(code, R.id.get_verify_code_next);
        SignUpSetPwdActivity setPwd = follow(SignUpSetPwdActivity.class);

        type(setPwd, R.id.et_set_name, "New Pilot");
        type(setPwd, R.id.et_set_pwd, "fly2sky");

        tap(setPwd, R.id.sign_up_complete);
        awaitToast(R.string.sign_success);

        assertEquals("fly2sky", server.password("13900000004"));
        assertEquals("New Pilot", server.nickname("13900000004"));
    }

    // A5
    @Test
    public void retrieveForgottenPassword() throws Exception {
        server.addAccount("13900000005", "oldpass1", "Pilot Five");
        LogInActivity login = launchToLogin();
        tap(login, R.id.tv_retrieve_pwd);
        RetrievePwdAccountActivity account = follow(RetrievePwdAccountActivity.class);

        type(account, R.id.et_retrive_pwd_get_phone, "13900000005");
        type(account, R.id.et_get_random_code, "@@@@");
        tap(account, R.id.retrieve_pwd_phone_next);
        assertToast(R.string.verify_code_wrong);

        type(account, R.id.et_get_random_code, VerifyCodeManager.getInstance().getCaptchaCode().toUpperCase());
        tap(account, R.id.retrieve_pwd_phone_next);
        Intent codeScreen = awaitStarted(RetrievePwdVerificationCodeActivity.class);

        RetrievePwdVerificationCodeActivity code = Robolectric.buildActivity(RetrievePwdVerificationCodeActivity.class, codeScreen).setup().get();
        type(code, R.id.et_retrive_pwd_verify_code, server.lastPassCode("13900000005"));
        tap(code, R.id.retrive_pwd_get_verify_code_next);
        RetrievePwdSetPwdActivity setPwd = follow(RetrievePwdSetPwdActivity.class);

        type(setPwd, R.id.et_retrive_pwd_set_pwd, "newpass2");
        tap(setPwd, R.id.retrieve_pwd_complete);
        waitFor("new password stored", () -> "newpass2".equals(server.password("13900000005")));
    }

    // A6
    @Test
    public void changePasswordInSettings() throws Exception {
        server.addAccount("13900000006", "before12", "Pilot Six");
        logIn("13900000006", "before12");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.setting_find_password);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);

        type(reset, R.id.et_old, "before12");
        type(reset, R.id.et_new, "after123");
        type(reset, R.id.et_repeat, "after124");
        tap(reset, R.id.btn_complete);
        assertToast(R.string.atypism_password);

        type(reset, R.id.et_repeat, "after123");
        tap(reset, R.id.btn_complete);
        awaitStarted(LogInActivity.class);
        assertEquals(app.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("after123", server.password("13900000006"));
        assertEquals(0, UserConfig.getUserType());
    }

    // A7
    @Test
    public void logOutAndForcedLogOut() throws Exception {
        server.addAccount("13900000007", "pilot777", "Pilot Seven");
        logIn("13900000007", "pilot777");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.btn_login_out);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1, UserConfig.getUserType());

        tap(settings, R.id.btn_login_out);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        awaitStarted(LogInActivity.class);
        assertToast(R.string.setting_login_out_ok);
        assertEquals(0, UserConfig.getUserType());
        assertEquals("0", UserConfig.getUserId());

        // Forced: the server ends the session; the next call the app makes gets the token-invalid status.
        logIn("13900000007", "pilot777");
        server.endSessions("13900000007");
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitStarted(LogInActivity.class);
        assertEquals(0, UserConfig.getUserType());
    }

    // A8
    @Test
    public void startUpNoticeAndClauseDialogs() throws Exception {
        server.addAccount("13900000008", "pilot888", "Pilot Eight");
        int notice = server.addNotice("Firmware 2.1", "Update the drone before flying.");
        server.setClause("1", "Fly within sight.");
        logIn("13900000008", "pilot888");

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("clause and notice dialogs", () -> textShown(R.id.tv_content, "Fly within sight.")
                && textShown(R.id.tv_title, "Firmware 2.1"));

        Dialog noticeDialog = dialogWithText("Firmware 2.1");
        tap(noticeDialog, R.id.tv_agree);
        assertFalse(server.noticeRead("13900000008", notice));

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("notice again", () -> dialogWithText("Firmware 2.1") != null);
        noticeDialog = dialogWithText("Firmware 2.1");
        ((CheckBox) noticeDialog.findViewById(R.id.cb_never_notice)).setChecked(true);
        tap(noticeDialog, R.id.tv_agree);
        tap(dialogWithText("Fly within sight."), R.id.tv_agree);
        waitFor("notice read and clause agreed", () -> server.noticeRead("13900000008", notice)
                && server.clauseAgreed("13900000008", "1"));
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    // ---- the app's start and its screens ----

    private LogInActivity launchToLogin() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's route shares the app's one-second double-tap guard.
        pauseForTapGuard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(splash);
        return follow(LogInActivity.class);
    }

    /** Logs in through the login screen, as the user does before reaching Settings or Main. */
    private void logIn(String phone, String password) throws Exception {
        LogInActivity login = launchToLogin();
        type(login, R.id.et_get_phone_number, phone);
        type(login, R.id.et_getpwd, password);
        tap(login, R.id.tv_sign_in);
        awaitStarted(MainActivity.class);
    }

    private <T extends Activity> T follow(Class<T> cls) {
        Intent intent = awaitStarted(cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent awaitStarted(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static long lastTap;

    /** Taps a view, after waiting out what is left of the app's one-second double-tap guard. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        pauseForTapGuard();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pauseForTapGuard() throws InterruptedException {
        long left = lastTap + 1050 - System.currentTimeMillis();
        if (left > 0) {
            Thread.sleep(left);
        }
        lastTap = System.currentTimeMillis();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertToast(int stringId) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    private void awaitToast(int stringId) {
        waitFor("toast " + app.getString(stringId), () -> app.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertNull(Object o) {
        if (o != null) fail("unexpected " + o);
    }

    /** The confirmation on screen whose message names the phone number. */
    private static MaterialDialog confirmDialog(String phone) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                    && ((MaterialDialog) d).getContentView().getText().toString().contains(phone)) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    /** The latest dialog still on screen that shows the text. */
    private static Dialog dialogWithText(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && hasText(d.getWindow().getDecorView(), text)) {
                found = d;
            }
        }
        return found;
    }

    private static boolean textShown(int id, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            if (d.isShowing() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
