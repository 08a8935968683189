/*
 * Groups a presenter-view contract as nested interfaces, which Java makes public and static.
 * ListPresenter2 is tied to ListView2 through PresenterView. ListView2 lists the view callbacks
 * and also carries Destroyable's members. Presenter is a ListView2 with nothing added. Every
 * ListView2 method returns nothing except showTwoGcsDialog, which returns a MaterialDialog.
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

public interface ListContract2 {

  /**
   * Bound to this file's ListView2.
   */
  interface ListPresenter2 extends PresenterView<ListView2> {

    void startTakePhoto();

    void setViewEnabled(boolean enabled);

      void startBurstPhoto();
  }

  /**
   * Shares its simple name with ListContract.ListView2 in the same package, so code that uses both
   * must qualify which one it means.
   */
  interface ListView2 extends Destroyable {

    /**
     * Payloads arrive as Object, so implementers cast them to the type they expect; a wrong type
     * shows up only at run time as ClassCastException.
     */
    void onPhotoTimeResult(Object data);

    void onTrackZoneData(Object data, boolean init);

    void onFlyModeChanged(Object data);

    void onFaceTrackData(Object data, boolean init);

    void setPhotoMute(Object data);

    /**
     * The list, RecyclerView and adapter all come from the caller; the contract declares no
     * getters for them.
     */
    void bindList(List<String> items, RecyclerView recyclerView, RecycleViewAdapter adapter);

    void removeItemValue(List<String> items, RecycleViewAdapter adapter, int faceId);

    void addItemIfAbsent(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView,
        int faceId);

    void checkItemsAndSchedule(List<String> items, RecycleViewAdapter adapter, RecyclerView recyclerView,
        int faceId);

    /**
     * Returns the dialog so the caller keeps a handle to it, for example to dismiss it later.
     */
    MaterialDialog showTwoGcsDialog();

    void showExitConfirm();

    void resetState();

    void refreshCamera();

    void registerNetReceiver();

    void unregisterNetReceiver();

    void resetAll();

    void onNetworkDisconnected();

    void onNetworkConnected();

    void onActivityPaused();

    void resetFlightSettings();

    void onTakePhotoClick();

    void onStartRecord();

    void onDataResult(ResultModel result);

    void onRecordStarted(ResultModel result);

    void onStopRecordResult(ResultModel result);

    void onRecordPrepared(ResultModel result);

    void onSignalResult(ResultModel result);

    void onStopRecord();

    void enableFlyMode();

    void onLandingComplete();

    void initSound();

    void applyVibration();

    void loadPhotoParams();

    void loadPhotoNum();

    void releaseSound();

    void clearList();

    void checkStorageFull();

    void takePhotoOrVideo();

    void onTargetLost();

    void sendFrameCmd();

    void stopDroneStatus();

    void checkWifiBeforeSwitch();

    void showBlackphoneNotice();

    void applyMode(int mode);

    void onPhotoSuccess(int photonums);

    void playPhotoDelayed(int photonums);

    void setStorageMode(int status);

    void onLandingNote(int gpsSval);

    void updateSignalState(int signalFlag);

    /**
     * The three TextViews are the targets the flight status text is written into.
     */
    void updateStatusText(int gpsSval, int state, int substate, boolean isGoHome, int orbitFlag,
        TextView tvFlyStatus, TextView tvFlyMode, TextView tvDebugInfo);

    void showErrorDialog(int contentId, int status);

    /**
     * The Handler gets the delayed re-arm of the send.
     */
    void checkAgps(int state, Handler handler);
  }

  /**
   * What the camera screen calls on its presenter (MarkCameraPresenter).
   */
  interface Presenter extends ListView2 {
  }
}
