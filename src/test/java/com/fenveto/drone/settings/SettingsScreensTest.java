/*
 * Checks the settings screens reached from the Me tab: the language choice, picture cache
 * clearing, and the About page with its web pages and hidden server dialog. It also checks web
 * screens that open only when started directly. Each test logs in a fresh account through
 * Screens.meTab, taps through the screens and asserts on views, dialogs, started intents, toasts
 * and stored preferences. Actions that end the process go through Screens.tapEndingProcess, after
 * which the test reads what was saved and which restart intent was started.
 */
package com.fenveto.drone.settings;

import static com.fenveto.drone.User.assertSeen;
import static com.fenveto.drone.User.awaitToast;
import static com.fenveto.drone.User.follow;
import static com.fenveto.drone.User.loadPage;
import static com.fenveto.drone.User.tap;
import static com.fenveto.drone.User.waitFor;
import static com.fenveto.drone.settings.Screens.enableClicks;
import static com.fenveto.drone.settings.Screens.meTab;
import static com.fenveto.drone.settings.Screens.open;
import static com.fenveto.drone.settings.Screens.tapEndingProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.AboutActivity;
import com.fenveto.drone.activity.LanguageSetActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.MemoryCacheClearActivity;
import com.fenveto.drone.activity.ServiceClauseActivity;
import com.fenveto.drone.activity.SettingActivity;
import com.fenveto.drone.activity.ShowWebPageActivity;
import com.fenveto.drone.activity.SplashActivity;
import com.fenveto.drone.activity.WebViewActivity;
import com.fenveto.drone.activity.ZOWebsiteActivity;
import com.fenveto.drone.base.BaseFragmentActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.LoginFirstFragment;
import com.fenveto.drone.utils.PrefsUtils;
import com.fenveto.drone.utils.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer;

/** C1, C2, C3 and C7: language, caches, the About page and the web pages, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class SettingsScreensTest {

    @Before
    public void freshClicks() throws Exception {
        enableClicks();
    }

    private static WebView webView(android.app.Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * Creates the parent folders and writes exactly that many zero bytes, so the sizes the cache
     * screen shows follow from these counts.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    // C1
    @Test
    public void languageChangeIsConfirmedSavedAndRestartsTheApp() throws Exception {
        SettingActivity settings = open(meTab("13800000001"), R.id.iv_setting, SettingActivity.class);
        tap(settings, R.id.setting_language);
        LanguageSetActivity language = follow(LanguageSetActivity.class);
        assertSeen(language.findViewById(R.id.v_system));

        // the language in use (follow the system) asks nothing
        Dialog before = ShadowDialog.getLatestDialog();
        tap(language, R.id.system_mode);
        // Tapping the language already in use shows no dialog, so the latest dialog is still the
        // one from before.
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(language, R.id.english_mode);
        // Confirming ends the process, so the tap runs under tapEndingProcess, and the setting and
        // restart intent are read afterwards.
        tapEndingProcess(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(2, UserConfig.getLanguageSetting("language"));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart opens the main screen in a new task with the old task cleared, using exactly
        // these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        // the last row, French, is scrolled to
        View france = language.findViewById(R.id.france_mode);
        ((ScrollView) france.getParent().getParent()).scrollTo(0, france.getTop());
        // The row's grandparent is cast to ScrollView and scrolled to the row's top before the
        // tap; the cast fails if the layout nests the row differently.
        tap(france);
        tapEndingProcess(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // French stores 7, where English stored 2.
        assertEquals(7, UserConfig.getLanguageSetting("language"));
    }

    // C2
    @Test
    public void clearsThePictureCacheOnConfirm_cancelKeepsIt() throws Exception {
        File photo = new File(DroneConfig.buildDronePath("DbUS1Photo"), "a.jpg");
        File thumb = new File(DroneConfig.mediaCachePath, "t.jpg");
        // 2048 + 1024 picture bytes give 3072 / 1024 = 3.00KB in the picture row, and the
        // 1024-byte file in the cache folder gives 1.00KB in the app row.
        write(photo, 2048);
        write(thumb, 1024);
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.tmp"), 1024);

        SettingActivity settings = open(meTab("13800000002"), R.id.iv_setting, SettingActivity.class);
        tap(settings, R.id.setting_clear_cache);
        MemoryCacheClearActivity caches = follow(MemoryCacheClearActivity.class);
        TextView pic = caches.findViewById(R.id.cache_pic_text);
        assertEquals("3.00KB", pic.getText().toString());
        assertEquals("1.00KB", ((TextView) caches.findViewById(R.id.cache_app_text)).getText().toString());
        // no video or firmware cache is named or cleared, so their rows are not shown
        assertFalse(caches.findViewById(R.id.clear_video_cache).isShown() || caches.findViewById(R.id.clear_firmware_cache).isShown());

        tap(caches, R.id.clear_pic_cache);
        // dialog_btn1 cancels, so both files stay and the label keeps 3.00KB.
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_btn1);
        assertTrue(photo.exists() && thumb.exists());
        assertEquals("3.00KB", pic.getText().toString());

        tap(caches, R.id.clear_pic_cache);
        // dialog_btn2 confirms: both picture files are deleted, the label drops to 0.00KB and a
        // success toast follows.
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_btn2);
        assertFalse(photo.exists() || thumb.exists());
        assertEquals("0.00KB", pic.getText().toString());
        awaitToast(R.string.clear_success);
    }

    // C3 and C7: the version, the terms and website pages (a page that can't be reached offers a
    // retry), and the hidden server switch, which refuses an address without http://
    @Test
    public void aboutShowsVersionTermsWebsiteAndTheHiddenServerSwitch() throws Exception {
        AboutActivity about = open(meTab("13800000003"), R.id.ll_about, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_time)).getText().toString());

        tap(about, R.id.tv_goto_service_clause);
        WebViewActivity terms = follow(WebViewActivity.class);
        // The English terms page is served by ApiServer. loadPage fetches it, and it must contain
        // the terms title, with the web view shown and the retry view hidden.
        assertEquals(ApiServer.shared().baseUrl() + "/html/serviceclause/en.html", shadowOf(webView(terms)).getLastLoadedUrl());
        assertTrue(loadPage(webView(terms)).contains("Terms of Service"));
        assertTrue(webView(terms).isShown());
        assertFalse(terms.findViewById(R.id.network_error_retry).isShown());

        tap(about, R.id.zetotech_web);
        WebViewActivity website = follow(WebViewActivity.class);
        assertEquals("http://vendor.example/", shadowOf(webView(website)).getLastLoadedUrl());
        // Loading this address fails. Retry then hides the error view and loads the same address
        // again.
        loadPage(webView(website));
        tap(website, R.id.network_error_retry);
        assertFalse(website.findViewById(R.id.network_error_retry).isShown());
        assertEquals("http://vendor.example/", shadowOf(webView(website)).getLastLoadedUrl());

        // These five taps in this exact order, the version row three times, open the hidden server
        // dialog; the repeated ids are part of the sequence.
        for (int id : new int[]{R.id.tv_title, R.id.tv_version_time, R.id.tv_version_time, R.id.ibt_app_icon, R.id.tv_version_time}) {
            tap(about, id);
        }
        MaterialDialog server = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText h5 = server.getCustomView().findViewById(R.id.et_h5);
        EditText api = server.getCustomView().findViewById(R.id.et_api);
        assertSeen(h5);
        assertSeen(api);
        h5.setText("http://127.0.0.1:8081");
        api.setText("127.0.0.1:8080");
        tap(server.getActionButton(DialogAction.POSITIVE));
        waitFor("address refusal", () -> "任一地址不能为空且以http://开头".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.isShowing());

        api.setText("http://127.0.0.1:8080");
        tapEndingProcess(server.getActionButton(DialogAction.POSITIVE));
        assertEquals("http://127.0.0.1:8080", PrefsUtils.getPref(about, "changeServerlinkapi", ""));
        assertEquals("http://127.0.0.1:8081", PrefsUtils.getPref(about, "changeServerlinkh5", ""));
        assertEquals(SplashActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * C7's screens that no screen of the app opens (the clause from the assets, the website, a
     * page by its address, the log-in-first page): each opens when started and shows its content.
     */
    @Test
    public void webScreensNothingOpensShowTheirPages() throws Exception {
        // Built directly because no screen opens it. The English clause loads from the assets, and
        // the asset itself is read to confirm it holds the terms.
        ServiceClauseActivity clause = Robolectric.buildActivity(ServiceClauseActivity.class).setup().get();
        assertEquals("file:///android_asset/serviceClause/indexen.html", shadowOf(webView(clause)).getLastLoadedUrl());
        try (InputStream in = clause.getAssets().open("serviceClause/indexen.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of Service"));
        }
        assertEquals("http://company-home.example/", shadowOf(webView(Robolectric.buildActivity(ZOWebsiteActivity.class).setup().get())).getLastLoadedUrl());
        String page = ApiServer.shared().baseUrl() + "/html/serviceclause/cn.html";
        // ShowWebPageActivity loads whatever address its "url" extra carries.
        WebView shown = webView(Robolectric.buildActivity(ShowWebPageActivity.class, new Intent().putExtra("url", page)).setup().get());
        assertEquals(page, shadowOf(shown).getLastLoadedUrl());

        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // A bare BaseFragmentActivity hosts the fragment, and commitNow adds it at once so its
        // buttons exist before the taps below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFirstFragment()).commitNow();
        tap(host, R.id.btn_jump_login);
        // Each tap is checked by the screen it started: first the log-in screen, then settings.
        assertEquals(LogInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(host, R.id.iv_navigation_seting);
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
