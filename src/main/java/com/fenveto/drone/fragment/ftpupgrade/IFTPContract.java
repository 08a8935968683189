/*
 * Declares a presenter-view contract. The Destroyable Presenter exposes file fetching, update
 * checks, a server version query, upload calls and an updating flag. The View, a PresenterView of
 * that Presenter, receives update status, percent and tip text, version strings and dialog
 * requests.
 */
package com.fenveto.drone.fragment.ftpupgrade;

import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;

public interface IFTPContract {

    /**
     * Extending Destroyable gives every presenter a teardown contract alongside releaseResource.
     */
    interface Presenter extends Destroyable {
        void getFile();

        void checkUpdateLogic();

        void checkUpdateLogicRefresh();

        void getSystemVersionFromServer(boolean is24Hz);

        void asyncUploadFTPToDobby();

        boolean getIsUpdating();

        void setIsUpdating(boolean isUpdating);

        void uploadFTPToDobby();

        void uploadFTPToDobbyDelay();

        void releaseResource();
    }

    /**
     * Binding View to PresenterView of this Presenter ties each view to this contract's presenter
     * type rather than to any presenter.
     */
    interface View extends PresenterView<Presenter> {
        void changeUpdateStatus(boolean isUpdating);

        void setPercent(String percent);

        void setTips(String msg);

        void startUpgradeFail();

        void startUpgradeSuccess();

        void changeImageSelected(int position);

        void showUploadingDialog();

        void setCurrentDobbyVersion(String systemVersion);

        void setServerLastVersion(String systemVersion);

        void change2UpdateView();

        void dismissUploadingDialog();

        void showFileWrongDialog();

        void showFileNotMatchDialog();

        void showUploadAgainDialog();

        void showDownloadAgainDialog();

        void use4GAleart();
    }
}
