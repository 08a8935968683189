/*
 * Nested presenter-view contract. MainPresenter is attached to a MainView through PresenterView
 * and exposes three photo-related calls. MainView also carries Destroyable's members and lists the
 * view callbacks, which are mostly parameterless or carry a ResultModel, an int or an Object.
 */
package com.fenveto.drone.presenter;

import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;
import com.fenveto.drone.bean.ResultModel;

public interface MainContract {

  /**
   * Bound to a MainView through PresenterView; takes single and burst photos for it.
   */
  interface MainPresenter extends PresenterView<MainView> {

    void onTakePhotoRequested();

    void takePhoto();

    void setChecked(boolean isChecked);
  }

  interface MainView extends Destroyable {

    /**
     * Object payloads leave the cast to the implementer, and a mismatched type fails only at run
     * time.
     */
    void onFlyControllerUpdate(Object object);

    void onRecordTimeResult(Object object);

    void onPhotoMuteChanged(Object object);

    /**
     * Same signature as in ListContract2 and PanelContract, so one dialog helper can serve all
     * three views.
     */
    MaterialDialog showTwoGcsDialog();

    void registerNetReceiver();

    void unregisterNetReceiver();

    void sendControlStart();

    void requestParams();

    void initSound();

    void releaseSound();

    void updateVibration();

    void onTargetLost();

    void sendControlStop();

    void refreshStatusIfNeeded();

    void onSignalUpdate(ResultModel data);

    void onPhotoResult(ResultModel data);

    void onCaptureStateResult(ResultModel data);

    void onRecordStarted(ResultModel data);

    void onRecordStopped(ResultModel data);

    void stopRecordingIfActive();

    void onPhotoParamsChanged();

    void onNetworkConnected();

    void resetState();

    void onNetworkDisconnected();

    void onConnectionReset();

    void onVideoStarted();

    void onPhotoNumChanged();

    void onMoreFunClicked();

    void onTakePhotoClicked();

    void onRecordingToggled();

    void onModeEnabled();

    void onExitClicked();

    void openWifiSettings();

    void showWifiHintDialog();

    void onVideoSignal(int signal);

    void onVideoStateChanged(int state);

    void onPhotoFinished(int actionDelay);

    void onPhotoTimedStarted(int actionDelay);

    void onOpticalLandStateChanged(int state);

    void onModeSwitchChanged(int state);

    void showCheckDialog(int contentRes);

    /**
     * Receives the frame number along with a Handler the implementation can post work to.
     */
    void requestAgpsOnline(int frames, Handler handler);

    /**
     * The flag tells whether the activity is still in progress.
     */
    void onZOOverlayData(Object object, boolean isInProgress);

    /**
     * Takes the same in-progress flag as onZOOverlayData.
     */
    void onZDOverlayData(Object object, boolean isInProgress);
  }
}
