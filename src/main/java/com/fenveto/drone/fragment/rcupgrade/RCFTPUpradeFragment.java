/*
 * Drives the remote controller firmware upgrade screen: current and server versions, an update
 * button, and a three-step progress panel with percentage and tips. The fragment is the view side
 * of a contract with a presenter. onViewCreated binds views and constructs the presenter, but the
 * fragment only keeps a presenter handed to it through setPresenter. After that, the presenter
 * drives the screen through the interface methods, and buttons in the popup and dialogs call back
 * into it through checkUpdateLogic, uploadFTPToDobby, getFile and setIsUpdating. The error dialogs
 * are built on first use, cached in fields and reshown, while back handling asks the presenter
 * whether an update is running before letting the host leave.
 */
package com.fenveto.drone.fragment.rcupgrade;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.UpgradePop;
import com.fenveto.drone.fragment.otaupgrade.DroneOTAUpdateUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

public class RCFTPUpradeFragment extends Fragment implements IRCFTPContract.View {

    @Bind(R.id.tv_current_dobby_version)
    TextView tvCurrentDobbyVersion;
    @Bind(R.id.tv_server_last_version)
    TextView tvServerLastVersion;
    @Bind(R.id.tv_update)
    TextView tvUpdate;
    @Bind(R.id.rl_version_info)
    RelativeLayout rlVersionInfo;
    @Bind(R.id.tv_install_complete)
    TextView tvInstallComplete;
    @Bind(R.id.iv_step1)
    ImageView ivStep1;
    @Bind(R.id.iv_step2)
    ImageView ivStep2;
    @Bind(R.id.iv_step3)
    ImageView ivStep3;
    @Bind(R.id.tv_percent)
    TextView tvPercent;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.rl_update_process)
    RelativeLayout rlUpdateProcess;
    @Bind(R.id.ll_percent)
    LinearLayout llPercent;

    /**
     * Stored only through setPresenter; only handleRCFTPBack checks it for null before use.
     */
    private IRCFTPContract.Presenter mFTPPresenter;

    /**
     * Step icons in step order, so an index passed to changeImageSelected (0 to 2) picks the
     * matching step.
     */
    private ImageView[] mIamgeArray;
    /**
     * This and the other dialog fields are created on first show and reused, so repeated failures
     * reshow one dialog rather than stacking new ones.
     */
    private MaterialDialog mUploadingDialog;
    private MaterialDialog mUploadAgainDialog;
    private MaterialDialog mDownloadAgianDialog;
    private MaterialDialog mDownloadFileWrongDialog;
    private final String TAG = "&|||&RCFTPUpradeFragment";
    private MaterialDialog mDownloadFileNotMatchDialog;
    private MaterialDialog mUpdateFialDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflation so the inflated layout resolves its text with whatever locale
        // this sets.
        LocaleHelper.applyUsLocale(getActivity());
        return inflater.inflate(R.layout.fragment_more_ota_upgrade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before building the step array, because the step image fields are null
        // until now.
        ButterKnife.bind(this, view);

        mIamgeArray = new ImageView[]{ivStep1, ivStep2, ivStep3};
        // The new presenter is not kept here; mFTPPresenter is filled only when setPresenter is
        // called.
        new RCFTPUpgradePresenter(this, getActivity());
    }

    /**
     * Returns the value unchanged when it equals the about_uav_version string. Any other input is
     * parsed as a float and reformatted by UiUtils, so it must be numeric or Float.parseFloat
     * throws NumberFormatException to the caller.
     */
    private String getVersionString(String serverSoftVersion) {
        String about = getActivity().getResources().getString(R.string.about_uav_version);
        if (!about.equals(serverSoftVersion)) {
            serverSoftVersion = UiUtils.formatTwoDecimals(Float.parseFloat(serverSoftVersion));
        }
        return serverSoftVersion;
    }

    @Override
    public void setCurrentDobbyVersion(String dobbyVersion) {
        // A null view means the fragment is unbound; an empty version leaves the previously shown
        // text in place.
        if (tvCurrentDobbyVersion != null) {
            if (TextUtils.isEmpty(dobbyVersion)) {
                return;
            }
            tvCurrentDobbyVersion.setText(getVersionString(dobbyVersion));
        }
    }

    @Override
    public void setServerLastVersion(String serverVersion) {
        if (tvServerLastVersion != null) {
            if (TextUtils.isEmpty(serverVersion)) {
                return;
            }
            tvServerLastVersion.setText(getVersionString(serverVersion));
        }
    }

    @Override
    public void setPercent(String percent) {
        if (tvPercent != null) {
            tvPercent.setText(percent);
        }
    }

    @Override
    public void setTips(String tips) {
        if (tvTips != null) {
            tvTips.setText(tips);
        }
    }

    /**
     * A null presenter is ignored, so any presenter stored earlier stays in use.
     */
    @Override
    public void setPresenter(IRCFTPContract.Presenter presenter) {
        if (presenter == null) {
            return;
        }
        mFTPPresenter = presenter;
    }

    /**
     * Always returns to the version info panel. The flag sets whether the update button can be
     * pressed: true enables it with the active drawable and white text, false disables it with the
     * grey style.
     */
    @Override
    public void changeUpdateStatus(boolean isUpdating) {
        if (tvUpdate == null || rlVersionInfo == null || rlUpdateProcess == null) {
            return;
        }
        rlVersionInfo.setVisibility(View.VISIBLE);
        rlUpdateProcess.setVisibility(View.GONE);
        tvUpdate.setEnabled(isUpdating);
        tvUpdate.setBackground(getResources().getDrawable(isUpdating ? R.drawable.ten_video_next_shape
                : R.drawable.ten_video_next_disable_shape));
        tvUpdate.setTextColor(getResources().getColor(isUpdating ? R.color.color_bg_ffffff
                : R.color.color_666666));
    }

    /**
     * Clearing the presenter's updating flag lets handleRCFTPBack leave without a confirm dialog;
     * the exit and cancel buttons of the retry dialogs and the network prompt use this.
     */
    private void change2VersionInfoView() {
        mFTPPresenter.setIsUpdating(false);
        rlVersionInfo.setVisibility(View.VISIBLE);
        rlUpdateProcess.setVisibility(View.GONE);
    }

    /**
     * The upgrade does not start on the tap itself; checkUpdateLogic runs only when the user
     * confirms in the UpgradePop callback.
     */
    @OnClick(R.id.tv_update)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                new UpgradePop(getActivity(), new UpgradePop.UpgradeCallback() {
                    @Override
                    public void upgrade() {

                        mFTPPresenter.checkUpdateLogic();

                    }
                }).show();

                break;
        }
    }

    /**
     * Resets progress so that only the first step icon is selected when the process panel appears.
     */
    @Override
    public void change2UpdateView() {
        rlVersionInfo.setVisibility(View.GONE);
        rlUpdateProcess.setVisibility(View.VISIBLE);
        for (int i = 0; i < mIamgeArray.length; i++) {
            if (i == 0) {
                mIamgeArray[i].setSelected(true);
            } else {
                mIamgeArray[i].setSelected(false);
            }
        }
    }

    /**
     * Only the given index is selected and none are cleared, so earlier steps stay selected as
     * progress advances; an index outside 0 to 2 changes nothing.
     */
    @Override
    public void changeImageSelected(int select) {
        for (int i = 0; i < mIamgeArray.length; i++) {
            if (i == select) {
                mIamgeArray[i].setSelected(true);
            }
        }
    }

    /**
     * Views are unbound before the presenter releases its resources, so late presenter callbacks
     * find null views and the guarded setters return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mFTPPresenter.releaseResource();
    }

    /**
     * The loading dialog is built lazily and shown only when not already visible, so repeated
     * calls during an upload keep a single dialog on screen.
     */
    @Override
    public void showUploadingDialog() {
        if (mUploadingDialog == null) {
            mUploadingDialog = UiUtils.showCancelableLoadingDialog(getActivity(), UiUtils.getStringById(R.string.str_loading), true);
        }
        if (!mUploadingDialog.isShowing()) {
            mUploadingDialog.show();
        }
    }

    /**
     * On first use the builder's show() displays the dialog; later calls reshow the cached one.
     * Its button has no action of its own.
     */
    @Override
    public void startUpgradeFail() {
        if (mUpdateFialDialog == null) {
            mUpdateFialDialog = new MaterialDialogBuilderL(getActivity())
                    .content(R.string.update_failed)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .show();
        } else {
            if (!mUpdateFialDialog.isShowing()) {
                mUpdateFialDialog.show();
            }
        }
    }

    @Override
    public void dismissUploadingDialog() {
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.dismiss();
        }
    }

    /**
     * Non-cancelable, so the user must choose: retry sends the file to the controller again
     * through uploadFTPToDobby, and exit returns to the version info panel.
     */
    @Override
    public void showUploadAgainDialog() {
        if (mUploadAgainDialog == null) {
            mUploadAgainDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.rc_ftp_upgrade_failed))
                    .cancelable(false)
                    .positiveText(R.string.upload_again)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPPresenter.uploadFTPToDobby();
                            // The retry button dismisses the dialog explicitly after starting the
                            // new upload.
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            change2VersionInfoView();
                        }
                    })
                    .show();
        } else {
            if (!mUploadAgainDialog.isShowing()) {
                mUploadAgainDialog.show();
            }
        }
    }

    /**
     * Swaps the percentage row for the install-complete text and restart tip, then calls
     * DroneOTAUpdateUtils.otaDialogDismiss.
     */
    @Override
    public void startUpgradeSuccess() {
        tvTips.setText(UiUtils.getStringById(R.string.rc_ftp_restart_tips));
        tvInstallComplete.setVisibility(View.VISIBLE);
        llPercent.setVisibility(View.INVISIBLE);
        DroneOTAUpdateUtils.otaDialogDismiss();
    }

    /**
     * Reload restarts the whole flow through checkUpdateLogic instead of retrying only the
     * download; exit returns to the version info panel.
     */
    @Override
    public void showDownloadAgainDialog() {
        if (mDownloadAgianDialog == null) {
            mDownloadAgianDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.ota_downloading_again))
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            change2VersionInfoView();
                        }
                    })
                    .show();
        } else {
            if (!mDownloadAgianDialog.isShowing()) {
                mDownloadAgianDialog.show();
            }
        }
    }

    /**
     * Follows the same pattern as the download-again dialog: reload re-runs checkUpdateLogic and
     * exit returns to version info.
     */
    @Override
    public void showFileWrongDialog() {
        if (mDownloadFileWrongDialog == null) {
            mDownloadFileWrongDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.ota_file_wrong))
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            change2VersionInfoView();
                        }
                    })
                    .show();
        } else {
            if (!mDownloadFileWrongDialog.isShowing()) {
                mDownloadFileWrongDialog.show();
            }
        }

    }

    /**
     * Follows the same pattern, with the redownload tip as its message.
     */
    @Override
    public void showFileNotMatchDialog() {
        if (mDownloadFileNotMatchDialog == null) {
            mDownloadFileNotMatchDialog = new MaterialDialogBuilderL(getActivity())
                    .content(R.string.ftp_redownload_tips)
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            change2VersionInfoView();
                        }
                    })
                    .show();
        } else {
            if (!mDownloadFileNotMatchDialog.isShowing()) {
                mDownloadFileNotMatchDialog.show();
            }
        }

    }

    private BackListener mBackListener;


    /**
     * Returns true when the back press has been handled here. The listener is stored before any
     * check so that the confirm dialog's exit button can reach it later. A null presenter leaves
     * the back press to the caller.
     */
    public boolean handleRCFTPBack(int confirmSize, BackListener backListener) {
        mBackListener = backListener;
        LogUtils.log(TAG, "返回处理-MoreFTPUpradeFragment");
        if (mFTPPresenter == null) {
            return false;
        }
        // When not updating: 1 closes the activity, 2 leaves the back press to the caller
        if (!mFTPPresenter.getIsUpdating()) {
            if (confirmSize == 1) {
                getActivity().finish();
                return true;
            } else if (confirmSize == 2) {
                return false;
            }
        }
        // Reached while an update is running, or when idle with a confirmSize other than 1 or 2.
        // The method returns true at once, and the caller's listener runs only if the user then
        // picks exit.
        new MaterialDialogBuilderL(getActivity())
                .content(UiUtils.getStringById(R.string.ota_back_exit_update))
                .cancelable(false)
                .positiveText(R.string.exit2)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Resources are released before confirm() so the upgrade is stopped before
                        // the caller leaves the screen.
                        mFTPPresenter.releaseResource();
                        if (mBackListener != null) {
                            mBackListener.confirm();
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
        return true;
    }

    /**
     * Opens the system Wi-Fi settings screen.
     */
    public void wifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Runs on both hiding and showing, so the shared parameter manager's state is refreshed each
     * time visibility toggles.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MyApplication.getInstance().uavParaManager.refreshState();
    }

    /**
     * Callback run once the user confirms leaving during an upgrade in handleRCFTPBack.
     */
    public interface BackListener {
        void confirm();
    }

    /**
     * Unlike the error dialogs, this one is not cached, so each call builds a new dialog. Agree
     * asks the presenter to fetch the file through getFile; cancel returns to the version info
     * panel.
     */
    @Override
    public void use4GAleart() {
        new MaterialDialogBuilderL(getActivity())
                .content(UiUtils.getStringById(R.string.network_status_check))
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mFTPPresenter.getFile();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        change2VersionInfoView();
                    }
                })
                .show();
    }

}
