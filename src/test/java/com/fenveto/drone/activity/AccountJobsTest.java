/*
 * Runs account jobs A2–A8 from the launcher through real screens against the shared ApiServer:
 * log-in with its refusals, guest entry, registration, password retrieval and change, log-out
 * (requested and server-forced), and the start-up notice and clause dialogs. Each test seeds
 * accounts on the server, drives screens with User's taps and types, follows the activities the
 * app starts, and finally checks the server's state. dialogWithText finds dialogs by visible text,
 * because the notice and clause dialogs are picked out by their content.
 */
package com.fenveto.drone.activity;

import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.idleFor;
import static com.fenveto.drone.User.launchToLogin;
import static com.fenveto.drone.User.loadPage;
import static com.fenveto.drone.User.logIn;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.type;
import static com.fenveto.drone.User.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.User;
import com.fenveto.drone.constants.EndpointUrls;
import com.fenveto.drone.settings.ServiceTestApp;
import com.fenveto.drone.utils.VerifyCodeManager;
import com.fenveto.drone.widgets.ScrollWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

/**
 * Account jobs A2-A8 from the launcher, through the app's screens and its HTTP code, against the
 * API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class, shadows = TallPageShadow.class)
public class AccountJobsTest {

    /**
     * Both fields are reset before each test; the server instance is shared across tests, so each
     * test uses its own phone number.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.shared();
        app = RuntimeEnvironment.getApplication();
        // The app's URL constants are fixed when first read in this JVM, so every test app must
        // point at the one shared stand-in.
        assertEquals("URL constants fixed before the stand-in was set", server.baseUrl() + "/", EndpointUrls.rootUrl);
        com.fenveto.drone.settings.Screens.enableClicks();
    }

    /** The Me tab of the main screen, and what it shows in its header. */
    private static String meTabName(MainActivity main) throws InterruptedException {
        tap(main, R.id.ll_home);
        // The header name is read only after the Me tab is tapped and the looper idled.
        return ((TextView) main.findViewById(R.id.txt_name)).getText().toString();
    }

    // A2, with the refusals of an empty number, an unknown number and a wrong password
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        server.addAccount("13900000002", "secret12", "Pilot Two");
        LogInActivity login = launchToLogin();

        // The phone field is still empty here, so only the missing number is refused.
        type(login, R.id.et_getpwd, "secret12");
        tap(login, R.id.tv_sign_in);
        awaitToast(R.string.register_input_account_tips);

        // This number has no account on the server.
        type(login, R.id.et_get_phone_number, "13900000099");
        tap(login, R.id.tv_sign_in);
        awaitToast(R.string.account_unregister_tips);

        type(login, R.id.et_get_phone_number, "13900000002");
        type(login, R.id.et_getpwd, "secret13");
        tap(login, R.id.tv_sign_in);
        awaitToast(R.string.account_or_pwd_wrong);
        // The wrong password must leave no session on the server and start no screen.
        assertFalse(server.hasSession("13900000002"));
        assertNull(shadowOf(app).peekNextStartedActivity());

        type(login, R.id.et_getpwd, "secret12");
        tap(login, R.id.tv_sign_in);
        // The corrected password is the fourth attempt on the same screen.
        MainActivity main = follow(MainActivity.class);
        assertTrue(server.hasSession("13900000002"));
        assertEquals("Pilot Two", meTabName(main));
    }

    // A3
    @Test
    public void continueAsGuest() throws Exception {
        LogInActivity login = launchToLogin();
        tap(login, R.id.tv_guest);
        // Disagreeing must leave the user on the login screen, with nothing started.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_disagree);
        assertNull(shadowOf(app).peekNextStartedActivity());

        tap(login, R.id.tv_guest);
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        MainActivity main = follow(MainActivity.class);
        assertTrue(meTabName(main).startsWith("guest"));
        assertFalse("a guest has no profile row", main.findViewById(R.id.ll_personal_information).isShown());
        tap(main, R.id.iv_setting);
        // Settings is opened as a guest, and its change-password row must not be shown.
        assertFalse("a guest has no password to change", follow(SettingActivity.class).findViewById(R.id.setting_find_password).isShown());
    }

    // A4
    @Test
    public void register() throws Exception {
        LogInActivity login = launchToLogin();
        tap(login, R.id.tv_sign_up);
        SignUpServiceTermsActivity terms = follow(SignUpServiceTermsActivity.class);
        ScrollWebView page = terms.findViewById(R.id.webview);
        // The terms page address is built from the server's base URL.
        assertEquals(server.baseUrl() + "/html/serviceclause/en.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(loadPage(page).contains("Terms"));
        // The agree bar shows once the terms are read to their end.
        assertFalse(terms.findViewById(R.id.rl_agree).isShown());
        // Scrolling by the content height minus the view height brings the last screenful into
        // view.
        page.scrollTo(0, page.getContentHeight() - page.getHeight());
        tap(terms, R.id.rl_agree);
        SignUpPhoneNumberActivity phone = follow(SignUpPhoneNumberActivity.class);

        tap(phone, R.id.enter_phone_num_next);
        awaitToast(R.string.register_input_account_tips);
        type(phone, R.id.et_get_phone_num, "13900000004");
        tap(phone, R.id.enter_phone_num_next);
        // The dialog's text is the send_verify_code_to string followed directly by the number, and
        // dialogWithText matches the whole text exactly.
        String question = app.getString(R.string.send_verify_code_to) + "13900000004";
        waitFor("send-code dialog", () -> dialogWithText(question) != null);
        tap(((MaterialDialog) dialogWithText(question)).getActionButton(DialogAction.POSITIVE));
        SignUpVerificationCodeActivity code = follow(SignUpVerificationCodeActivity.class);
        assertEquals("13900000004", code.getIntent().getStringExtra("phoneNum"));
        // The code is the one the server last issued for this number.
        type(code, R.id.et_input_verify_code, server.lastCode("13900000004"));
        tap(code, R.id.get_verify_code_next);
        SignUpSetPwdActivity setPwd = follow(SignUpSetPwdActivity.class);

        // Completing with an empty name must be refused before anything else is checked.
        tap(setPwd, R.id.sign_up_complete);
        awaitToast(R.string.please_input_name);
        type(setPwd, R.id.et_set_name, "New Pilot");
        type(setPwd, R.id.et_set_pwd, "fly2sky");
        tap(setPwd, R.id.tv_female);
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
        // A wrong picture code must be refused before any code is sent.
        type(account, R.id.et_get_random_code, "@@@@");
        tap(account, R.id.retrieve_pwd_phone_next);
        awaitToast(R.string.verify_code_wrong);

        // The user reads the characters off the picture the screen shows.
        tap(account, R.id.iv_random_code);
        // The captcha is read from the app's singleton after the picture is tapped, so it matches
        // the code the screen now shows.
        type(account, R.id.et_get_random_code, VerifyCodeManager.getInstance().getCaptchaCode().toUpperCase());
        tap(account, R.id.retrieve_pwd_phone_next);
        RetrievePwdVerificationCodeActivity code = follow(RetrievePwdVerificationCodeActivity.class);
        type(code, R.id.et_retrive_pwd_verify_code, server.lastPassCode("13900000005"));
        tap(code, R.id.retrive_pwd_get_verify_code_next);
        RetrievePwdSetPwdActivity setPwd = follow(RetrievePwdSetPwdActivity.class);

        type(setPwd, R.id.et_retrive_pwd_set_pwd, "newpass2");
        tap(setPwd, R.id.retrieve_pwd_complete);
        // The new password reaches the server asynchronously, so the test polls for it instead of
        // checking once.
        waitFor("new password stored", () -> "newpass2".equals(server.password("13900000005")));
    }

    /** Main, then the Me tab's settings icon. */
    private static SettingActivity openSettings(MainActivity main) throws InterruptedException {
        tap(main, R.id.ll_home);
        tap(main, R.id.iv_setting);
        return follow(SettingActivity.class);
    }

    // A6
    @Test
    public void changePasswordInSettings() throws Exception {
        server.addAccount("13900000006", "before12", "Pilot Six");
        SettingActivity settings = openSettings(logIn("13900000006", "before12"));
        tap(settings, R.id.setting_find_password);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);

        type(reset, R.id.et_old, "before12");
        type(reset, R.id.et_new, "after123");
        // The repeat differs from the new password by one character, so the screen must refuse it.
        type(reset, R.id.et_repeat, "after124");
        tap(reset, R.id.btn_complete);
        awaitToast(R.string.atypism_password);

        type(reset, R.id.et_repeat, "after123");
        tap(reset, R.id.btn_complete);
        // The login screen must start before the success toast is awaited.
        follow(LogInActivity.class);
        awaitToast(R.string.reset_pwd_success);
        assertEquals("after123", server.password("13900000006"));
    }

    // A7: log out from Settings, and the log-out forced by the server ending the session
    @Test
    public void logOutAndForcedLogOut() throws Exception {
        server.addAccount("13900000007", "pilot777", "Pilot Seven");
        SettingActivity settings = openSettings(logIn("13900000007", "pilot777"));
        tap(settings, R.id.btn_login_out);
        // NEGATIVE is the cancel choice here; no screen may start.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertNull(shadowOf(app).peekNextStartedActivity());

        tap(settings, R.id.btn_login_out);
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        LogInActivity login = follow(LogInActivity.class);
        awaitToast(R.string.setting_login_out_ok);

        // Forced: the server ends the session; the next call the running app makes (the feed)
        // gets the token-invalid status and the app returns to the login screen.
        type(login, R.id.et_get_phone_number, "13900000007");
        type(login, R.id.et_getpwd, "pilot777");
        tap(login, R.id.tv_sign_in);
        MainActivity main = follow(MainActivity.class);
        // The session ends on the server only, so the app still holds its old token.
        server.endSessions("13900000007");
        tap(main, R.id.ll_skyline);
        // The feed tab loads its first page a moment after it shows.
        idleFor(2000);
        follow(LogInActivity.class);
        awaitToast(R.string.str_login_out);
        // The forced log-out must also close the main screen.
        assertTrue(main.isFinishing());
    }

    // A8: the notice shows on each start until it is ticked off; the clause is agreed once
    @Test
    public void startUpNoticeAndClauseDialogs() throws Exception {
        server.addAccount("13900000008", "pilot888", "Pilot Eight");
        // addNotice returns the notice's id, which noticeRead checks later.
        int notice = server.addNotice("Firmware 2.1", "Update the drone before flying.");
        server.setClause("1", "Fly within sight.");
        logIn("13900000008", "pilot888");
        waitFor("notice dialog", () -> dialogWithText("Firmware 2.1") != null);
        assertTrue(dialogWithText("Update the drone before flying.") != null);
        tap(dialogWithText("Firmware 2.1"), R.id.tv_agree);
        // Agreeing without ticking the never-notice box must not mark the notice read.
        assertFalse(server.noticeRead("13900000008", notice));
        waitFor("clause dialog", () -> dialogWithText("Fly within sight.") != null);
        tap(dialogWithText("Fly within sight."), R.id.tv_disagree);
        // Disagreeing with the clause must leave it not agreed on the server.
        assertFalse(server.clauseAgreed("13900000008", "1"));

        // The next start from the launcher shows both again.
        User.launchToMain();
        waitFor("notice again", () -> dialogWithText("Firmware 2.1") != null);
        Dialog noticeDialog = dialogWithText("Firmware 2.1");
        // Ticking the box before agreeing is what marks the notice read.
        tap(noticeDialog, R.id.cb_never_notice);
        tap(noticeDialog, R.id.tv_agree);
        waitFor("clause again", () -> dialogWithText("Fly within sight.") != null);
        tap(dialogWithText("Fly within sight."), R.id.tv_agree);
        // Both results reach the server asynchronously, so the test waits for both together.
        waitFor("notice read and clause agreed", () -> server.noticeRead("13900000008", notice)
                && server.clauseAgreed("13900000008", "1"));
    }

    /** The latest dialog on screen that shows the text. */
    private static Dialog dialogWithText(String text) {
        idleFor(0);
        Dialog found = null;
        // Every shown dialog is scanned, and a later match replaces an earlier one, so the most
        // recently shown match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && hasText(d.getWindow().getDecorView(), text)) {
                found = d;
            }
        }
        return found;
    }

    private static boolean hasText(View v, String text) {
        // Only shown TextViews whose whole text equals the string match; partial text does not.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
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
}
