/*
 * Contract between the OTA update presenter and its view. The presenter fetches the OS file and
 * server version, checks whether to update, uploads to the device and holds an updating flag. The
 * view shows the resulting dialogs, versions, tips and percentages.
 */
package com.fenveto.drone.fragment.otaupgrade;

import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;

public interface IOTAContract {

    interface Presenter extends Destroyable {

        void getFile();

        void uploadOsToDobby();

        void getSystemVersionFromServer();

        void checkUpdateLogic();

        void asyncUploadOSToDobby();

        void releaseResource();

        void setIsUpdating(boolean updating);

        boolean getIsUpdating();
    }

    interface View extends PresenterView<Presenter> {
        void showDownloadAgainDialog();

        void showUploadAgainDialog();

        void showFileWrongDialog();

        void setCurrentDobbyVersion(String version);

        void setServerLastVersion(String version);

        void change2UpdateView();

        void changeImageSelected(int short_path);

        void setTips(String tips);

        void setPercent(String percent);

        void changeUpdateStatus(boolean enable);

        void startUpgradeSuccess();

        void startUpgradeFail();

        void use4GAleart();
    }
}
