/*
 * Robolectric tests that start screens directly by class and check their content, then drive the
 * login, share, update and upload flows against the stub ApiServer and MediaServer. The User
 * helpers poll with waitFor and awaitToast rather than asserting at once, because the flows finish
 * asynchronously. Accounts, works and upgrades are added to the server returned by
 * ApiServer.shared() before the screen that reads them is built. The last test posts the same
 * event twice, and only the second post has a MediaServer listening.
 */
package com.fenveto.drone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.activity.DobbySettingActivity;
import com.fenveto.drone.activity.LogInActivity;
import com.fenveto.drone.activity.MainActivity;
import com.fenveto.drone.activity.ShareEditActivity;
import com.fenveto.drone.activity.SystemVersionUpdateActivity;
import com.fenveto.drone.activity.TestActivity;
import com.fenveto.drone.activity.VideoPreviewActivity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.settings.ServiceTestApp;
import com.huawei.android.multiscreen.dlna.sdk.DlnaSdkActivityForUnitTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobSDK;

import stubs.api.ApiServer;
import stubs.drone.MediaServer;

/** The screens nothing in the app opens start from the manifest and show their content (H3, B8). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceTestApp.class)
public class OrphanScreensTest {

    /**
     * Each screen is built with setup(), which runs create, start and resume, so every assertion
     * reads the views as left by those calls.
     */
    @Test
    public void orphanScreensOpen() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // This checks that the first child of the content root is a LinearLayout, which shows that
        // the screen's layout was set.
        assertTrue(((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);

        DlnaSdkActivityForUnitTest dlna = Robolectric.buildActivity(DlnaSdkActivityForUnitTest.class).setup().get();
        // The activity must have stored itself as the static context while it was being set up.
        assertSame(dlna, DlnaSdkActivityForUnitTest.getContext());

        SystemVersionUpdateActivity update = Robolectric.buildActivity(SystemVersionUpdateActivity.class).setup().get();
        // Initial state: the server-to-mobile row is visible and the mobile-to-UAV row is gone.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_update_server_to_mobile).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.ll_update_mobile_to_uav).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update),
                ((TextView) update.findViewById(R.id.tv_version_update)).getText().toString());

        // The device settings screen (CameraActivity's settings) opens on its first tab.
        DobbySettingActivity dobby = Robolectric.buildActivity(DobbySettingActivity.class).setup().get();
        // At least one child in the container means a fragment was attached during setup.
        assertTrue(((ViewGroup) dobby.findViewById(R.id.fm_container)).getChildCount() > 0);

        // The video preview asks the server for the work's address and plays it (needs a log-in).
        ApiServer server = ApiServer.shared();
        // The same phone and password are typed into the login form below, so the two must match.
        server.addAccount("13900000301", "secret12", "Viewer");
        // The returned mpid is the key that the preview screen gets as its extra and that
        // work(mpid) looks up later.
        String mpid = server.community.addWork("13900000301", 2, "clip", new byte[]{0, 0, 0, 24});
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_get_phone_number)).setText("13900000301");
        ((EditText) login.findViewById(R.id.et_getpwd)).setText("secret12");
        // This is a real-time pause, not an advance of Robolectric's clock, taken before the
        // sign-in tap.
        Thread.sleep(1100);
        login.findViewById(R.id.tv_sign_in).performClick();
        // getNextStartedActivity removes intents from the started queue and returns null when the
        // queue is empty, so each poll checks the next started screen.
        User.waitFor("log-in", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("mpid", mpid);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, open).setup().get();
        VideoView video = preview.findViewById(R.id.video_view);
        // The base URL and fileKey are joined directly, with no separator added here.
        String expected = server.baseUrl() + server.community.work(mpid).fileKey;
        // The VideoView shadow records the URI that was set, so this waits until the screen has
        // assigned the server's file address.
        User.waitFor("video address", () -> expected.equals(shadowOf(video).getVideoURIString()));
        assertTrue(video.isShown());
    }

    /** B8: the text typed on the share editor, which nothing opens, is shared to Facebook. */
    @Test
    public void shareEditSharesText() throws Exception {
        // the app hands the share SDK its context as it starts, off the main thread
        User.waitFor("share SDK", () -> MobSDK.getContext() == RuntimeEnvironment.getApplication());
        // the phone's Facebook app is installed and signed in
        PackageInfo app = new PackageInfo();
        // Registering this package name makes the Facebook client appear installed to the package
        // manager.
        app.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // The platform is authorized before the editor opens, so sending shares without asking for
        // a sign-in.
        ShareSDK.getPlatform(Facebook.NAME).authorize();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareEditActivity.class).putExtra("thumbPath", "");
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, open).setup().get();
        User.type(edit, R.id.et_content, "over the lake");
        User.tap(edit, R.id.tv_send_share);
        // The success toast must appear, and then the editor must be finishing.
        User.awaitToast(R.string.share_success);
        assertTrue(edit.isFinishing());
    }

    /**
     * A new system image found while the phone's network is still connecting asks before it
     * downloads; declined, the check closes and the update button checks and asks again.
     */
    @Test
    public void declinedSystemDownloadCanBeCheckedAgain() throws Exception {
        // A system image is published on the stub server before the screen's check runs.
        ApiServer.shared().upgrades.publish(3, "20210301", 1024, false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is mobile and still CONNECTING, the state this test expects to
        // trigger the download question.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        SystemVersionUpdateActivity update = Robolectric.buildActivity(SystemVersionUpdateActivity.class).setup().get();
        String question = update.getString(R.string.network_status_check);
        // The one-element array carries the last dialog across rounds, and each round copies it
        // into a local variable the lambda can capture.
        Dialog[] asked = new Dialog[1];
        // There are two rounds: the first must ask, and after declining, the second tap must ask
        // again with a new dialog.
        for (int i = 0; i < 2; i++) {
            Dialog before = asked[0];
            User.tap(update, R.id.tv_version_update);
            User.waitFor("download question", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                // The d != before check rejects the dialog declined in round one; in round one,
                // before is null.
                return d != before && d instanceof MaterialDialog && d.isShowing()
                        && question.equals(((MaterialDialog) d).getContentView().getText().toString());
            });
            asked[0] = ShadowDialog.getLatestDialog();
            User.tap(((MaterialDialog) asked[0]).getActionButton(DialogAction.NEGATIVE));
            // A short idle lets the dismissal take effect before the dialogs are checked.
            User.idleFor(200);
            // Every dialog ever shown, not only the latest, must be closed after the decline.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse("left open", d.isShowing());
            }
        }
    }

    /** A system image the drone couldn't be sent says so, and the drone's next ready signal sends it. */
    @Test
    public void systemImageSendFailsThenIsSentAgain() throws Exception {
        File image = new File(DroneConfig.appExternalDir + "version/xitong/upgrade_package.tar");
        // mkdirs creates the version/xitong directories so that Files.write can create the file.
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // The activity reference is not kept, and the test drives the screen only through events.
        Robolectric.buildActivity(SystemVersionUpdateActivity.class).setup();
        // Posting code 211 with data 0 acts as the drone's ready signal; with no MediaServer
        // running yet, the send fails.
        EventBus.getDefault().post(new EventCenter<Integer>(211, 0));
        User.awaitToast(R.string.upgrade_upload_failed);

        MediaServer drone = new MediaServer();
        drone.start("127.0.0.1", 80);
        try {
            EventBus.getDefault().post(new EventCenter<Integer>(211, 0));
            // The .tar written above is expected on the drone under the name upgrade_package.des3.
            User.waitFor("image sent", () -> drone.upload("upgrade_package.des3") != null);
        } finally {
            // Stopping in finally frees port 80 even when the wait fails.
            drone.stop();
        }
    }
}
