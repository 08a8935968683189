/*
 * Nested presenter-view contract. PanelPresenter is attached to a PanelView through PresenterView
 * and exposes three photo calls. PanelView also carries Destroyable's members and lists the screen
 * callbacks. Several of those callbacks receive the caller's own TextViews, string list, adapter,
 * RecyclerView or Handler to work on.
 */
package com.fenveto.drone.presenter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.adapter.RecycleViewAdapter;
import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;
import com.fenveto.drone.bean.ResultModel;

import java.util.List;

public interface PanelContract {

  interface PanelPresenter extends PresenterView<PanelView> {

    void onPhotoPressed();

    void setStateFlag(boolean flag);

      void startPhotoCountdown();
  }

  interface PanelView extends Destroyable {

    /**
     * Object payloads must be cast by the implementer, and a wrong type fails only at run time.
     */
    void onRecordTimeResult(Object obj);

    void onFlyModeChanged(Object obj);

    void savePhotoMute(Object isMute);

    MaterialDialog showTwoGcsDialog();

    void showBlackphoneNotice();

    void showExitConfirm();

    void uploadImageAndGps();

    void resetActivity();

    void unregisterNetReceiver();

    void onIdle();

    void onTargetLostAction();

    void sendTrackCommand();

    void finishDroneControl();

    void checkWifiBeforeSwitch();

    void registerNetReceiver();

    void onPhotoClick();

    void onDataResult(ResultModel data);

    void onFileOpened(ResultModel obj);

    void onSignalResult(ResultModel result);

    void onVideoStarted(ResultModel data);

    void onFileClosed(ResultModel data);

    void initSoundPool();

    void applyVibrationSetting();

    void initPhotoMode();

    void refreshPhotoCount();

    void releaseSoundPool();

    void clearItemList();

    void checkStorageFull();

    void onFlyStateUpdate();

    void onNetworkConnected();

    void onNetworkDisconnected();

    void onHoverModeOn();

    void onLandingStateChanged();

    void resetCameraState();

    void startRecord();

    void stopRecordIfActive();

    void openMoreFunctions();

    void resetShutterState();

    void applyFlyMode(int currentFlyMode);

    void onPhotoSuccess(int typeId);

    void checkAndToggleSignal(int state);

    void setVideoMode(int mode);

    void onRecordStateChanged(int recordState);

    void playShutterDelayed(int number);

    /**
     * The Handler comes with the mode so follow-up work can be posted through the caller's
     * Handler.
     */
    void checkAgps(int currentFlyMode, Handler handler);

    /**
     * Both overlay methods take a flag for whether the activity is still valid, so they can skip
     * UI work on a finished screen.
     */
    void onTrackOverlay(Object obj, boolean isActivityValid);

    void onZoomOverlay(Object obj, boolean isActivityValid);

    /**
     * The three TextViews are the caller's targets for the status text.
     */
    void updateStatusText(int currentStatus, int currentMoreStatue, boolean isBackHX, int strategyModel, TextView headTextGd, TextView headTextB, TextView bottomText);

    void showErrorAndExit(int resId, int currentFlyMode);

    /**
     * Four list methods share one shape: the caller's string list, adapter and RecyclerView plus
     * an int page. bindList alone omits the page and takes the RecyclerView before the adapter.
     */
    void addListItem(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int page);

    void bindList(List<String> strings, RecyclerView recyclerView, RecycleViewAdapter recycleViewAdapter);

    void checkItemsAndSchedule(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int page);

    void removeNotice(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int page);
  }
}
