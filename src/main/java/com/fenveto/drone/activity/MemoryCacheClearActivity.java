/*
 * Shows how much storage three cache groups use and deletes a group on request. onCreate binds the
 * views, then loadCacheSizes fills the log, picture and app size labels and stores the latest
 * upgrade package info in upgradePackage. A tap on a clear button goes through onClick to
 * showClearDialog, which builds a confirmation dialog. Its confirm handler deletes the chosen
 * group, resets that label to "0.00KB" and shows a toast. The picture size shown and the set of
 * paths clearCaches deletes both come from cachePaths, so a change there affects both.
 */
package com.fenveto.drone.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.UpgradePackageBean;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.meican.dialog.CustomShowDialog;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.FileUtils;

import java.io.File;

/**
 * FileName : MemoryCacheClearActivity
 * Description : 缓存清理
 */

public class MemoryCacheClearActivity extends BaseActivity {
    @Bind(R.id.cache_log_text)
    TextView mCacheLogText;
    @Bind(R.id.cache_pic_text)
    TextView mCachePicText;
    @Bind(R.id.cache_app_text)
    TextView mCacheAppText;
    @Bind(R.id.tv_title)
    TextView mtitleText;
    /**
     * Only one confirmation dialog is kept; showClearDialog dismisses any dialog still showing
     * before it replaces this reference.
     */
    CustomShowDialog dialog;
    /**
     * Set by loadCacheSizes and read later by the confirm handler; null when no upgrade info was
     * found, which selects the simpler log-clearing branch.
     */
    private UpgradePackageBean upgradePackage;
    /**
     * The photo folders are built with buildDronePath and the video folders with
     * buildDroneFilePath, followed by the shared media cache folder; both getTotalCacheSize and
     * clearCaches walk this same list.
     */
    String[] cachePaths = new String[]{
            DroneConfig.buildDronePath("DbUS1Photo"),
            DroneConfig.buildDronePath("HesperPhoto"),
            DroneConfig.buildDronePath("DbUS2Photo"),
            DroneConfig.buildDroneFilePath("DbUS1Video"),
            DroneConfig.buildDroneFilePath("HesperVideo"),
            DroneConfig.buildDroneFilePath("DbUS2Video"),
            DroneConfig.mediaCachePath
    };

    /**
     * Sums the raw byte counts of every cache path first and formats only the total, so the label
     * shows one combined size instead of several rounded ones.
     */
    private String getTotalCacheSize() {
        long total = 0;
        for (String path : cachePaths) {
            total += FileUtils.getFileSize(new File(path));
        }
        return FileUtils.formatSize(total);
    }

    @OnClick({R.id.clear_log_cache, R.id.clear_pic_cache, R.id.clear_video_cache, R.id.clear_firmware_cache, R.id.clear_app_cache, R.id.iv_left})
    public void onClick(View view) {
        // The button id is mapped to a type code from 1 to 5, which showClearDialog and its
        // confirm handler both switch on.
        int type = 0;
        switch (view.getId()) {
            case R.id.iv_left:{
                // The back button closes the screen and returns early, so no dialog is built for
                // it.
                finish();
                return;
            }
            case R.id.clear_log_cache:
                type = 1;
                break;
            case R.id.clear_pic_cache:
                type = 2;
                break;
            case R.id.clear_video_cache:
                type = 3;
                break;
            case R.id.clear_firmware_cache:
                type = 4;
                break;
            case R.id.clear_app_cache:
                type = 5;
                break;
            // Any id not listed is ignored without opening a dialog.
            default:
                return;
        }
        showClearDialog(type);
    }

    /**
     * 清除缓存
     *
     * @param type
     */
    public void showClearDialog(final int type) {
        // The old dialog is dismissed before the field is overwritten; otherwise it would stay on
        // screen with no reference left to close it.
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        String name = "";
        switch (type) {
            case 1:
                name = getString(R.string.cache_manager_log);
                break;
            case 2:
                name = getString(R.string.cache_manager_pic);
                break;
            case 5:
                name = getString(R.string.cache_manager_app);
                break;
        }
        dialog = new CustomShowDialog(this);
        dialog.setOnButtonClickListener(new CustomShowDialog.OnButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                dialog.dismiss();
            }

            @Override
            public void onButton2Click(View v) {
                // type is the final parameter captured by this listener, so each dialog clears the
                // group it was opened for.
                switch (type) {
                    case 1:
                        if (upgradePackage != null) {
                            if (upgradePackage.data != null && upgradePackage.data.filename != null) {
                                // When upgrade info exists, both the FTP folder for its otypeId
                                // and the version/xitong folder must delete for the label to
                                // reset. Because && short-circuits, the version folder is left
                                // alone if the first delete fails.
                                if (FileUtils.deleteFile(new File(DroneFTPUpdateUtils.getmFTPFilePath(upgradePackage.data.otypeId)), false) && FileUtils.deleteFile(new File(DroneConfig.appExternalDir + "version/xitong/"), false)) {
                                    mCacheLogText.setText("0.00KB");
                                }
                            }
                        } else {
                            if (FileUtils.deleteFile(new File(DroneConfig.appExternalDir + "version/xitong/"), false))
                                mCacheLogText.setText("0.00KB");
                        }
                        break;
                    case 2:
                        // clearCaches always returns true, so the picture label is always reset
                        // here.
                        if (clearCaches())
                            mCachePicText.setText("0.00KB");
                        break;
                    case 5:
                        FileUtils.clearAppData(getApplicationContext());
                        mCacheAppText.setText("0.00KB");
                        break;
                }
                // The toast and the dismissal run after every confirmation, whatever type was
                // chosen.
                UiUtils.showToast(getString(R.string.clear_success));
                dialog.dismiss();
            }
        });
        // Arguments go in the order cancel label, confirm label, title, message; the message fills
        // the clear_tip format with the lowercased group name.
        dialog.showDialog(getString(R.string.cancel), getString(R.string.confirm), getString(R.string.text_alert),
                String.format(getString(R.string.clear_tip), name.toLowerCase()));
    }

    /**
     * set the title and show the cache sizes
     */
    public void loadCacheSizes() {
        mtitleText.setText(R.string.cache_manager);
        // The upgrade info is re-read on each load, and the same object is what the confirm
        // handler checks later.
        upgradePackage = DroneFTPUpdateUtils.getLatestFTPUpgradeInfoBean();
        if (upgradePackage != null) {
            // The log size is the package's own file inside its FTP folder plus the whole
            // version/xitong folder, added in bytes and then formatted once.
            mCacheLogText.setText(FileUtils.formatSize(FileUtils.getFileSize(new File(DroneFTPUpdateUtils.getmFTPFilePath(upgradePackage.data.otypeId), upgradePackage.data.filename))
                    + FileUtils.getFileSize(new File(DroneConfig.appExternalDir + "version/xitong/"))));
        } else {
            mCacheLogText.setText(FileUtils.formatSize(FileUtils.getFileSize(new File(DroneConfig.appExternalDir + "version/xitong/"))));
        }
        // The picture label uses the combined size of all cachePaths entries, videos included.
        mCachePicText.setText(getTotalCacheSize());
        mCacheAppText.setText(FileUtils.getAppCacheSize(this));
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Event bus delivery is turned off here, which matches the empty handleEvent below.
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_cache_clear);
        // Binding must come before loadCacheSizes, because that method writes into the bound
        // TextViews and they are null until bind runs.
        ButterKnife.bind(this);
        loadCacheSizes();
        setLightStatusBar();
    }

    public void setLightStatusBar() {

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices skip it.
        // Setting it this way replaces any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Deletes every cachePaths entry with the flag set to true, ignores each delete's result and
     * always reports success.
     */
    public boolean clearCaches() {
        for (String path : cachePaths) {
            FileUtils.deleteFile(new File(path), true);
        }
        return true;
    }
}
