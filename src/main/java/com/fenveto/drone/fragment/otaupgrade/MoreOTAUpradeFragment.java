/*
 * Shows the OTA upgrade screen and acts as the view side of a presenter contract: it renders
 * versions, progress, step icons and dialogs when the presenter asks, and passes user choices back
 * to the presenter. onViewCreated binds the views, builds the three-step icon array and constructs
 * a MoreOTAUpgradePresenter, while mOTAPresenter itself is filled only through setPresenter. The
 * screen has two panels, version info and update progress, switched by change2UpdateView and
 * change2VersionInfoView. The presenter's updating flag decides how a back press is handled. The
 * retry and failure dialogs are built once, cached in fields, and only reshown when not already
 * visible.
 */
package com.fenveto.drone.fragment.otaupgrade;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.UiUtils;

public class MoreOTAUpradeFragment extends Fragment implements IOTAContract.View {
    private static final String TAG = "MoreOTAUpradeFragment";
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
     * Null until setPresenter is called; handleOTABack returns false while it is still null.
     */
    private      IOTAContract.Presenter mOTAPresenter;
    /**
     * Each dialog is created on first use and kept, so later requests reshow the same instance
     * instead of stacking new ones.
     */
    private MaterialDialog              mDownloadAgianDialog, mDownloadFileWrongDialog,
            mUpdateFialDialog, mUploadAgainDialog;
    /**
     * Replaced on every handleOTABack call and invoked only after the user confirms leaving an
     * upgrade in progress.
     */
    private BackListener                mBackListener;
    /**
     * Step icons in the order ivStep1, ivStep2, ivStep3, so index 0 is the first step;
     * changeImageSelected takes indices against this order. The array is only built in
     * onViewCreated.
     */
    private ImageView[]                 mIamgeArray;

    public MoreOTAUpradeFragment() {
    }

    /**
     * Returning to the version panel also clears the presenter's updating flag, so the next back
     * press skips the exit-confirm dialog. Every Exit or Cancel button on the upgrade dialogs
     * routes here.
     */
    private void change2VersionInfoView() {
        mOTAPresenter.setIsUpdating(false);
        rlVersionInfo.setVisibility(View.VISIBLE);
        rlUpdateProcess.setVisibility(View.GONE);
    }

    @Override
    public void change2UpdateView() {
        rlVersionInfo.setVisibility(View.GONE);
        rlUpdateProcess.setVisibility(View.VISIBLE);
        // Resets progress so only the first step icon is selected; with three icons the selected
        // states become true, false, false.
        for (int i = 0; i < mIamgeArray.length; i++) {
            if (i == 0) {
                mIamgeArray[i].setSelected(true);
            } else {
                mIamgeArray[i].setSelected(false);
            }
        }

    }

    @Override
    public void changeImageSelected(int ivIndex) {
        // Only selects the icon at ivIndex and never deselects the others, so calls with 0, then
        // 1, then 2 leave all three selected; an index outside 0..2 changes nothing.
        for (int i = 0; i < mIamgeArray.length; i++) {
            if (i == ivIndex) {
                mIamgeArray[i].setSelected(true);
            }
        }
    }

    @Override
    public void changeUpdateStatus(boolean isEnable) {
        // Returns early once the views are unbound, so a presenter call after onDestroyView does
        // not touch a missing view.
        if (tvUpdate == null)
            return;
        tvUpdate.setEnabled(isEnable);
        // The enabled state drives both the background drawable and the text colour (white on the
        // normal shape, grey on the disabled one), so the button looks inactive whenever it cannot
        // be clicked.
        tvUpdate.setBackground(
                getResources().getDrawable(isEnable ? R.drawable.ten_video_next_shape : R.drawable
                        .ten_video_next_disable_shape));
        tvUpdate.setTextColor(getResources().getColor(isEnable ? R.color.color_bg_ffffff : R
                .color.color_666666));
    }

    /**
     * 返回处理 false 才是返回 到上一层的时候
     */
    public boolean handleOTABack(final int showType, BackListener backListener) {
        // The listener is stored before any early return, so the exit dialog's callback always
        // uses the listener from the most recent call.
        mBackListener = backListener;
        LogUtils.log(TAG, "返回处理-MoreOTAUpradeFragment");
        // Without a presenter there is no upgrade state to guard, so navigation is left to the
        // caller.
        if (mOTAPresenter == null) {
            return false;
        }
        //1,先判断是否是更新中,
        if (!mOTAPresenter.getIsUpdating()) {
            //不是更新中
            if (showType == 1) {
                // When no update is running, showType 1 finishes the whole activity and showType 2
                // defers to the caller; any other showType falls through to the exit dialog even
                // when idle.
                getActivity().finish();
                return true;
            } else if (showType == 2) {
                // 返回上一层
                return false;
            }
        }

        // Reached while updating, or with another showType. True is returned at once so the caller
        // does not navigate while the dialog is open, and cancelable(false) forces a button
        // choice.
        new MaterialDialogBuilderL(getActivity()).content(UiUtils
                .getStringById(R.string.ota_back_exit_update)).cancelable(false).positiveText(R
                .string.exit2).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The presenter releases its resources before confirm runs, so any navigation the
                // listener triggers happens after that release.
                mOTAPresenter.releaseResource();
                if (mBackListener != null) {
                    mBackListener.confirm();
                }
            }
        }).negativeText(R.string.cancel).onNegative(new MaterialDialog
                .SingleButtonCallback() {
            // Cancel leaves the presenter untouched, so the screen simply stays where it is.
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).show();
        return true;
    }


    public interface BackListener {
        void confirm();
    }

    @OnClick(R.id.tv_update)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // The update button does not start the upgrade directly: it shows a popup, and
                // only the popup's upgrade callback asks the presenter to run its update check.
                UpgradePop pop = new UpgradePop(getActivity(), new UpgradePop.UpgradeCallback() {
                    @Override
                    public void upgrade() {
                        mOTAPresenter.checkUpdateLogic();
                    }
                });
                pop.show();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The locale is applied before inflating so the layout's strings resolve under it.
        LocaleHelper.applyUsLocale(getActivity());
        return inflater.inflate(R.layout.fragment_more_ota_upgrade, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Runs after the views are unbound, so leaving the screen by any route also tells the
        // presenter to release its resources.
        mOTAPresenter.releaseResource();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the array is built, or the array would hold null icons.
        ButterKnife.bind(this, view);
        mIamgeArray = new ImageView[]{ivStep1, ivStep2, ivStep3};
        // The new presenter is not kept here; the fragment gets its reference only through
        // setPresenter.
        new MoreOTAUpgradePresenter(this, getActivity());
    }

    @Override
    public void setCurrentDobbyVersion(String currentVersion) {
        tvCurrentDobbyVersion.setText(currentVersion);
    }

    @Override
    public void setPercent(String percent) {
        if (tvPercent != null)
            tvPercent.setText(percent);
    }

    @Override
    public void setPresenter(IOTAContract.Presenter presenter) {
        // A null argument is ignored, so an existing presenter is never replaced by null.
        if (presenter == null) {
            return;
        }
        mOTAPresenter = presenter;
    }

    @Override
    public void setServerLastVersion(String serverLastVersion) {
        if (tvServerLastVersion != null)
            tvServerLastVersion.setText(serverLastVersion);
    }

    @Override
    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    @Override
    public void showDownloadAgainDialog() {
        // Reload reruns the presenter's update check, and Exit returns to the version panel and
        // clears the updating flag. cancelable(false) means one of the two buttons must be chosen.
        if (mDownloadAgianDialog == null) {
            mDownloadAgianDialog = new MaterialDialogBuilderL(getActivity()).content(UiUtils
                    .getStringById(R.string.ota_downloading_again)).cancelable(false).positiveText
                    (R.string.common_click_reload).onPositive(new MaterialDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mOTAPresenter.checkUpdateLogic();
                }
            }).negativeText(R.string.exit2).onNegative(new MaterialDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    change2VersionInfoView();
                }
            }).show();
        } else {
            if (!mDownloadAgianDialog.isShowing()) {
                mDownloadAgianDialog.show();
            }
        }
    }

    @Override
    public void showFileWrongDialog() {
        if (mDownloadFileWrongDialog == null) {
            // Offers the same Reload and Exit choices as the download-again dialog, but with the
            // wrong-file message.
            mDownloadFileWrongDialog = new MaterialDialogBuilderL(getActivity()).content(
                    UiUtils.getStringById(R
                            .string.ota_file_wrong)).cancelable(false).positiveText(R.string
                    .common_click_reload).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mOTAPresenter.checkUpdateLogic();
                }
            }).negativeText(R.string.exit2).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    change2VersionInfoView();
                }
            }).show();
        } else {
            if (!mDownloadFileWrongDialog.isShowing()) {
                mDownloadFileWrongDialog.show();
            }
        }
    }

    @Override
    public void showUploadAgainDialog() {
        Log.i("DevLog", " OTA  showUploadAgainDialog");
        if (mUploadAgainDialog == null) {
            mUploadAgainDialog = new MaterialDialogBuilderL(getActivity()).content(UiUtils
                    .getStringById(R.string.ota_upload_fail_checkwifi)).cancelable(false)
                    .positiveText(R.string.upload_again).onPositive(new MaterialDialog
                            .SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                which) {
                            // Retries only the upload step through asyncUploadOSToDobby rather
                            // than the whole update check, then dismisses the dialog itself.
                            mOTAPresenter.asyncUploadOSToDobby();
                            dialog.dismiss();
                        }
                    }).negativeText(R.string.exit2).onNegative(new MaterialDialog
                            .SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                which) {
                            change2VersionInfoView();
                        }
                    }).show();
        } else {
            if (!mUploadAgainDialog.isShowing()) {
                mUploadAgainDialog.show();
            }
        }
    }

    @Override
    public void startUpgradeFail() {
        // Unlike the retry dialogs, this one is cancelable and its button callback is empty, so
        // the screen stays on whichever panel is showing.
        if (mUpdateFialDialog == null) {
            mUpdateFialDialog = new MaterialDialogBuilderL(getActivity()).content(R.string
                    .update_failed).positiveText(R.string.agree).onPositive(new MaterialDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            }).show();
        } else {
            if (!mUpdateFialDialog.isShowing()) {
                mUpdateFialDialog.show();
            }
        }
    }

    @Override
    public void startUpgradeSuccess() {
        // The percent row is hidden with INVISIBLE rather than GONE, so it keeps its space and the
        // completion text around it does not shift.
        tvTips.setText(UiUtils.getStringById(R.string.ota_two_restart_tips));
        tvInstallComplete.setVisibility(View.VISIBLE);
        llPercent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void use4GAleart() {
        // Shown before fetching the file: Agree continues with getFile, and Cancel returns to the
        // version panel and clears the updating flag. Unlike the cached retry dialogs, a new
        // dialog is built on every call.
        new MaterialDialogBuilderL(getActivity()).content(UiUtils.getStringById(R.string
                .network_status_check)).cancelable(false).positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        //继续升级
                        mOTAPresenter.getFile();

                    }
                }).negativeText(R.string.cancel).onNegative(new MaterialDialog
                        .SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        // 返回到版本信息界面
                        change2VersionInfoView();
                    }
                }).show();
    }

    public void wifiSetting() {
        // Opens the system Wi-Fi settings screen through its public action string.
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivity(wifiSettingsIntent);
    }
}
