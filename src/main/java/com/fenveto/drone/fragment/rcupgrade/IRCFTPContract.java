/*
 * Pairs a View, typed to its Presenter through PresenterView, with a Presenter that is
 * Destroyable. The view receives version strings, percent and tip text, dialog requests, a
 * selected image mode and an update-status flag. The presenter offers version checks, plain,
 * delayed and async uploads, file retrieval, an updating flag and resource release.
 */
package com.fenveto.drone.fragment.rcupgrade;

import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;

public interface IRCFTPContract {
	interface View extends PresenterView<Presenter> {
		void setCurrentDobbyVersion(String version);

		void setServerLastVersion(String version);

		void startUpgradeSuccess();

		void startUpgradeFail();

		void showUploadAgainDialog();

		void showDownloadAgainDialog();

		void setPercent(String percent);

		void use4GAleart();

		void dismissUploadingDialog();

		void setTips(String content);

		void showFileNotMatchDialog();

		void changeImageSelected(int mode);

		void showFileWrongDialog();

		void changeUpdateStatus(boolean updateStatus);

		void showUploadingDialog();

		void change2UpdateView();
	}

	interface Presenter extends Destroyable {
		void getSystemVersionFromServer(boolean isNeedRefresh);

		boolean getIsUpdating();

		void setIsUpdating(boolean isUpdating);

		void checkUpdateLogic();

		void checkUpdateLogicRefresh();

		void uploadFTPToDobbyDelay();

		void uploadFTPToDobby();

		void asyncUploadFTPToDobby();

		void getFile();

		void releaseResource();

	}
}
