/*
 * Fragment that forms the view side of the FTP upgrade contract. It shows the current and the
 * server firmware version, and it switches between a version-info panel and an update-progress
 * panel with three step images, a percent label and tips. Its retry and failure dialogs send the
 * user's choice back to the presenter. onViewCreated binds the views, fills the step array and
 * creates the presenter, and mFTPPresenter is filled in through setPresenter. onDestroyView
 * unbinds the views and releases the presenter, and the host calls handleFTPBack when the user
 * presses back.
 */
package com.fenveto.drone.fragment.ftpupgrade;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenveto.drone.R;
import com.fenveto.drone.dialog.MaterialDialogBuilderL;
import com.fenveto.drone.dialog.UpgradePop;
import com.fenveto.drone.fragment.otaupgrade.DroneOTAUpdateUtils;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

public class MoreFTPUpradeFragment extends Fragment implements IFTPContract.View {

    /**
     * The bound view fields are non-null only between ButterKnife.bind in onViewCreated and
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.tv_current_dobby_version)
    TextView tvCurrentDobbyVersion;
    @Bind(R.id.tv_server_last_version)
    TextView tvServerLastVersion;
    @Bind(R.id.tv_update)
    TextView tvUpdate;
    @Bind(R.id.rl_version_info)
    RelativeLayout rlVersionInfo;//系统版本信息

    /**
     * Each cached dialog is built the first time it is needed and shown again on later calls
     * instead of being rebuilt.
     */
    private MaterialDialog mUpdateFialDialog;//安装失败提示窗
    private MaterialDialog mDownloadAgianDialog;
    private MaterialDialog mUploadingDialog;
    private MaterialDialog mUploadAgainDialog;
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

    /**
     * Replaced on every handleFTPBack call and read only by that method's exit-confirm button.
     */
    private BackListener mBackListener;

    public interface BackListener {
        void confirm();
    }
    /**
     * Holds ivStep1 to ivStep3 in step order, so an index from the presenter maps straight to a
     * step image. It is filled in onViewCreated.
     */
    private ImageView[] mIamgeArray;
    @Bind(R.id.rl_update_process)
    RelativeLayout rlUpdateProcess;//升级流程
    @Bind(R.id.ll_percent)
    LinearLayout llPercent;


    /**
     * Assigned only in setPresenter. Every dialog callback and onDestroyView reach the presenter
     * through this field.
     */
    private IFTPContract.Presenter mFTPPresenter;

    public MoreFTPUpradeFragment(){

    }

    private final String TAG = "&|||&MoreFTPUpradeFragment";
    private MaterialDialog mDownloadFileNotMatchDialog;
    private MaterialDialog mDownloadFileWrongDialog;


    @Override
    public void setTips(String str) {
        // Unlike the version and percent setters, this has no null check, so it only works while
        // the views are bound.
        tvTips.setText(str);
    }

    private void change2VersionInfoView() {
        // The updating flag is cleared first, so a later handleFTPBack no longer treats the screen
        // as mid-update. Every exit button in the retry dialogs ends up here.
        mFTPPresenter.setIsUpdating(false);
        rlVersionInfo.setVisibility(View.VISIBLE);
        rlUpdateProcess.setVisibility(View.GONE);
    }

    @Override
    public void changeUpdateStatus(boolean canClick) {
        // The views are null once onDestroyView has unbound them, so a late presenter callback
        // returns here instead of crashing.
        if (tvUpdate == null || rlVersionInfo == null || rlUpdateProcess == null) {
            return;
        }
        rlVersionInfo.setVisibility(View.VISIBLE);
        rlUpdateProcess.setVisibility(View.GONE);
        // Enabled state, background and text color all follow canClick. true gives
        // ten_video_next_shape with color_bg_ffffff text, and false gives the disabled shape with
        // color_666666 text.
        tvUpdate.setEnabled(canClick);
        tvUpdate.setBackground(getResources().getDrawable(canClick ? R.drawable.ten_video_next_shape : R.drawable.ten_video_next_disable_shape));
        tvUpdate.setTextColor(getResources().getColor(canClick ? R.color.color_bg_ffffff : R.color.color_666666));
    }

    @Override
    public void changeImageSelected(int index) {
        // This only ever selects. The image at index is marked and the others keep their state, so
        // earlier steps stay lit as progress moves on. An index outside 0 to 2 changes nothing,
        // and change2UpdateView is what clears the marks.
        for (int i = 0; i < mIamgeArray.length; i++) {
            if (i == index) {
                mIamgeArray[i].setSelected(true);
            }
        }
    }

    @Override
    public void showUploadingDialog() {
        // The loading dialog is created once as cancelable with the str_loading text. Later calls
        // only show it if it is hidden.
        if (mUploadingDialog == null) {
            mUploadingDialog = UiUtils.showCancelableLoadingDialog(getActivity(), UiUtils.getStringById(R.string.str_loading), true);
        }
        if (!mUploadingDialog.isShowing()) {
            mUploadingDialog.show();
        }
    }

    @Override
    public void dismissUploadingDialog() {
        if (mUploadingDialog != null && mUploadingDialog.isShowing()) {
            mUploadingDialog.dismiss();
        }
    }

    @Override
    public void showUploadAgainDialog() {
        Log.i("Sven","ftp   showUploadAgainDialog");
        // The dialog is not cancelable, so the user has to choose. Retry calls uploadFTPToDobby
        // and then dismisses the dialog, while exit returns to the version-info panel.
        if(mUploadAgainDialog == null){
            mUploadAgainDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.ota_upload_fail_checkwifi))
                    .cancelable(false)
                    .positiveText(R.string.upload_again)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.mFTPPresenter.uploadFTPToDobby();
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.change2VersionInfoView();
                        }
                    })
                    .show();

        }else if(!mUploadAgainDialog.isShowing()){
            mUploadAgainDialog.show();
        }
    }

    @Override
    public void showDownloadAgainDialog() {
        // Same shape as the upload-again dialog, but the positive button restarts the whole check
        // through checkUpdateLogic instead of retrying only the upload.
        if(mDownloadAgianDialog == null){
            mDownloadAgianDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.ota_downloading_again))
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.change2VersionInfoView();
                        }
                    })
                    .show();
        }else if(!mDownloadAgianDialog.isShowing()){
            mDownloadAgianDialog.show();
        }

    }

    @Override
    public void showFileNotMatchDialog() {
        // Same retry-or-exit pattern with the ftp_redownload_tips text. Reload restarts
        // checkUpdateLogic.
        if (mDownloadFileNotMatchDialog == null) {
            mDownloadFileNotMatchDialog = new MaterialDialogBuilderL(getActivity())
                    .content(R.string.ftp_redownload_tips)
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.change2VersionInfoView();
                        }
                    })
                    .show();
        }else if(!mDownloadFileNotMatchDialog.isShowing()){
            mDownloadFileNotMatchDialog.show();
        }
    }

    @Override
    public void showFileWrongDialog() {
        // Same retry-or-exit pattern with the ota_file_wrong text.
        if (mDownloadFileWrongDialog == null) {
            mDownloadFileWrongDialog = new MaterialDialogBuilderL(getActivity())
                    .content(UiUtils.getStringById(R.string.ota_file_wrong))
                    .cancelable(false)
                    .positiveText(R.string.common_click_reload)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.mFTPPresenter.checkUpdateLogic();
                        }
                    })
                    .negativeText(R.string.exit2)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            MoreFTPUpradeFragment.this.change2VersionInfoView();
                        }
                    })
                    .show();
        }else if(!mDownloadFileWrongDialog.isShowing()){
            mDownloadFileWrongDialog.show();
        }
    }

    @Override
    public void setCurrentDobbyVersion(String version) {
        // An unbound view or an empty version leaves the previous text in place. Otherwise the
        // text comes from getVersionString.
        if (tvCurrentDobbyVersion == null) {
            return;
        }
        if (TextUtils.isEmpty(version)){
            return;
        }
        String ftpVersion = getVersionString(version);
        tvCurrentDobbyVersion.setText(ftpVersion);
    }

    @Override
    public void setServerLastVersion(String version) {
        // Uses the same guards and formatting as setCurrentDobbyVersion.
        if (tvServerLastVersion == null) {
            return;
        }
        if (TextUtils.isEmpty(version)){
            return;
        }
        String ftpVersion = getVersionString(version);
        tvServerLastVersion.setText(ftpVersion);
    }

    @OnClick(R.id.tv_update)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_update:
                // The button alone only opens UpgradePop. checkUpdateLogic starts only when the
                // popup's upgrade callback fires.
                new UpgradePop(getActivity(),new UpgradePop.UpgradeCallback(){

                    @Override
                    public void upgrade() {
                        mFTPPresenter.checkUpdateLogic();
                    }

                }).show();

                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflating, so the layout's strings resolve under it.
        LocaleHelper.applyUsLocale(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_more_ota_upgrade, container, false);
        LogUtils.log("-当前飞机:"+DroneFTPUpdateUtils.getLatestDroneName());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, which nulls the fields, and then the presenter releases its
        // resources.
        ButterKnife.unbind(this);
        mFTPPresenter.releaseResource();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the array is filled, or the array would hold null images.
        ButterKnife.bind(this, view);
        mIamgeArray = new ImageView[3];
        mIamgeArray[0] = ivStep1;
        mIamgeArray[1] = ivStep2;
        mIamgeArray[2] = ivStep3;
        // The new instance is not stored here. mFTPPresenter gets a value only through
        // setPresenter.
        new MoreFTPUpgradePresenter(this, getActivity());

    }

    private String getVersionString(String version) {
        // If version equals the about_uav_version string, it is returned unchanged. Any other
        // value is parsed as a float and passed to formatTwoDecimals, so a non-numeric string
        // throws NumberFormatException.
        String text = getActivity().getResources().getString(R.string.about_uav_version);
        return text.equals(version) ? version : UiUtils.formatTwoDecimals(Float.parseFloat(version));
    }

    @Override
    public void setPercent(String percentStr) {
        if (tvPercent != null) {
            tvPercent.setText(percentStr);
        }
    }

    @Override
    public void change2UpdateView() {
        // Switches to the progress panel and clears the step marks so that only the first step is
        // selected. For example, after a retry that had reached step 3, only step 1 is lit again.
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

    public void wifiSetting() {
        // Opens the system Wi-Fi settings screen.
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void setPresenter(IFTPContract.Presenter presenter) {

        // A null argument is ignored, so an existing presenter is never replaced by null.
        if (presenter == null) {
            return;
        }
        mFTPPresenter = presenter;
    }

    /**
     * Returns whether the back press was handled here. With no presenter it returns false. When
     * not updating, state 1 finishes the activity and returns true, and state 2 returns false so
     * the caller handles back. Every other case, including an update in progress, shows the
     * exit-confirm dialog and returns true right away, before the user answers.
     */
    public boolean handleFTPBack(int dobbyPowerState, BackListener l) {
        mBackListener = l;
        LogUtils.log(TAG, "返回处理-MoreFTPUpradeFragment");
        if (mFTPPresenter == null) {
            return false;
        }
        boolean isUpdating = mFTPPresenter.getIsUpdating();
        if (!isUpdating) {
            if (dobbyPowerState == 1) {
                //退出
                getActivity().finish();
                return true;
            } else if (dobbyPowerState == 2) {
                return false;
            }
        }

        new MaterialDialogBuilderL(getActivity())
                .content(UiUtils.getStringById(R.string.ota_back_exit_update))
                .cancelable(false)
                .positiveText(R.string.exit2)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Resources are released before the listener is told to leave.
                        MoreFTPUpradeFragment.this.mFTPPresenter.releaseResource();
                        //退出更新
                        if (mBackListener != null) {
                            mBackListener.confirm();
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消
                    }
                }).show();
        return true;
    }

    @Override
    public void startUpgradeFail() {
        if (mUpdateFialDialog == null) {
            // Unlike the other dialogs, this one has no cancelable(false), and its OK callback is
            // empty.
            mUpdateFialDialog = new MaterialDialogBuilderL(getActivity())
                    .content(R.string.update_failed)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                        }
                    })
                    .show();
        } else if (!mUpdateFialDialog.isShowing()) {
            mUpdateFialDialog.show();
        }
    }

    @Override
    public void startUpgradeSuccess() {
        // INVISIBLE hides the percent row but keeps its space in the layout. The OTA dialog is
        // then dismissed through the static helper.
        tvInstallComplete.setVisibility(View.VISIBLE);
        llPercent.setVisibility(View.INVISIBLE);
        DroneOTAUpdateUtils.otaDialogDismiss();

    }

    @Override
    public void use4GAleart() {
        // This dialog is built fresh on every call and is not cached. Agree fetches the file
        // through getFile, and cancel returns to the version-info panel.
        new MaterialDialogBuilderL(getActivity())
                .content(UiUtils.getStringById(R.string.network_status_check))
                .cancelable(false)
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MoreFTPUpradeFragment.this.mFTPPresenter.getFile();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消
                        MoreFTPUpradeFragment.this.change2VersionInfoView();
                    }
                }).show();
    }
}
