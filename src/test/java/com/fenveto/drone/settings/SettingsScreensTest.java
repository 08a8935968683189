package com.fenveto.drone.settings;

import static com.fenveto.drone.settings.Screens.click;
import static com.fenveto.drone.settings.Screens.enableClicks;
import static com.fenveto.drone.settings.Screens.toast;
import static com.fenveto.drone.settings.Screens.clickEndingProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer;

/** C1, C2, C3 and C7: language, caches, the About page and the web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class SettingsScreensTest {

    @Before
    public void freshClicks() throws Exception {
        enableClicks();
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void c1_languageChangeIsConfirmedSavedAndRestartsTheApp_sameLanguageDoesNothing() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.setting_language));
        LanguageSetActivity language = open(settings, LanguageSetActivity.class);

        // the language in use (follow the system) asks nothing
        click(language.findViewById(R.id.system_mode));
        assertNull(ShadowDialog.getLatestDialog());

        click(language.findViewById(R.id.english_mode));
        final MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        clickEndingProcess(() -> confirm.getActionButton(DialogAction.POSITIVE).performClick());

        assertEquals(2, UserConfig.getLanguageSetting("language"));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    @Test
    public void c2_clearsThePictureCacheOnConfirm_cancelKeepsIt() throws Exception {
        File photo = new File(DroneConfig.buildDronePath("DbUS1Photo"), "a.jpg");
        File thumb = new File(DroneConfig.mediaCachePath, "t.jpg");
        write(photo, 2048);
        write(thumb, 1024);
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.tmp"), 1024);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.setting_clear_cache));
        MemoryCacheClearActivity caches = open(settings, MemoryCacheClearActivity.class);
        TextView pic = caches.findViewById(R.id.cache_pic_text);
        assertEquals("3.00KB", pic.getText().toString());
        assertEquals("1.00KB", ((TextView) caches.findViewById(R.id.cache_app_text)).getText().toString());

        click(caches.findViewById(R.id.clear_pic_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1));
        assertTrue(photo.exists() && thumb.exists());
        assertEquals("3.00KB", pic.getText().toString());

        click(caches.findViewById(R.id.clear_pic_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2));
        assertFalse(photo.exists() || thumb.exists());
        assertEquals("0.00KB", pic.getText().toString());
        assertEquals(caches.getString(R.string.clear_success), toast());
    }

    @Test
    public void c3_aboutShowsVersionTermsWebsiteAndTheHiddenServerSwitch_refusesAnAddressWithoutHttp() throws Exception {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_time)).getText().toString());

        click(about.findViewById(R.id.tv_goto_service_clause));
        WebViewActivity terms = open(about, WebViewActivity.class);
        assertEquals(ApiServer.shared().baseUrl() + "/html/serviceclause/en.html", loadedUrl(terms));
        click(about.findViewById(R.id.zetotech_web));
        assertEquals("http://vendor.example/", loadedUrl(open(about, WebViewActivity.class)));

        for (int id : new int[]{R.id.tv_title, R.id.tv_version_time, R.id.tv_version_time, R.id.ibt_app_icon, R.id.tv_version_time}) {
            click(about.findViewById(id));
        }
        final MaterialDialog server = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText h5 = server.getCustomView().findViewById(R.id.et_h5);
        EditText api = server.getCustomView().findViewById(R.id.et_api);
        h5.setText("http://127.0.0.1:8081");
        api.setText("127.0.0.1:8080");
        click(server.getActionButton(DialogAction.POSITIVE));
        assertEquals("任一地址不能为空且以http://开头", toast());
        assertTrue(server.isShowing());

        api.setText("http://127.0.0.1:8080");
        clickEndingProcess(() -> server.getActionButton(DialogAction.POSITIVE).performClick());
        assertEquals("http://127.0.0.1:8080", PrefsUtils.getPref(about, "changeServerlinkapi", ""));
        assertEquals("http://127.0.0.1:8081", PrefsUtils.getPref(about, "changeServerlinkh5", ""));
        assertEquals(SplashActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c7_webPagesLoadTheirAddresses_aFailedPageShowsRetry() throws Exception {
        ServiceClauseActivity clause = Robolectric.buildActivity(ServiceClauseActivity.class).setup().get();
        assertEquals("file:///android_asset/serviceClause/indexen.html", loadedUrl(clause));
        try (InputStream in = clause.getAssets().open("serviceClause/indexen.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of Service"));
        }
        assertEquals("http://company-home.example/", loadedUrl(Robolectric.buildActivity(ZOWebsiteActivity.class).setup().get()));
        String page = ApiServer.shared().baseUrl() + "/html/guide.html";
        assertEquals(page, loadedUrl(Robolectric.buildActivity(ShowWebPageActivity.class,
                new Intent().putExtra("url", page)).setup().get()));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", page).putExtra("title", "Guide")).setup().get();
        WebView view = web.findViewById(R.id.webView);
        View retry = web.findViewById(R.id.network_error_retry);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "404 Not Found");
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFirstFragment()).commitNow();
        click(host.findViewById(R.id.btn_jump_login));
        assertEquals(LogInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host.findViewById(R.id.iv_navigation_seting));
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
