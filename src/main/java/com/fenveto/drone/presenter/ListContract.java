package com.fenveto.drone.presenter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.adapter.RecycleViewAdapter;
import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.bean.ResultModel;

import java.util.List;

/**
 * ListContract.ListView2 and ListContract2.ListView2 are separate types with the same simple name.
 * Import the right one, because they are not interchangeable.
 */
public interface ListContract {

  /**
   * Bound to this file's ListView2, not the one in ListContract2. setPresenter is declared here
   * instead of coming from PresenterView, so a screen that is already a PresenterView of
   * ListContract2.ListView2 (HesperCameraActivity, through MarkCameraActivity) can implement both.
   */
  interface ListPresenter {

    void setPresenter(ListView2 presenter);

    void startTakePhoto();

    void setViewEnabled(boolean enabled);

    void startBurstPhoto();
  }

  interface ListView2 extends Destroyable {

    void onRecordTimeResult(Object object);

    void onTargetTrackData(Object object, boolean success);

    void onFlyControllerData(Object object);

    void onFaceTrackData(Object object, boolean success);

    void setPhotoMute(Object object);

    /**
     * The presenter keeps the list, RecyclerView and adapter the caller passes in, not its own.
     */
    void setStatusList(List<String> itemList, RecyclerView recyclerView, RecycleViewAdapter adapter);

    /**
     * The int is the entry added at the head when the list does not hold it yet.
     */
    void addStatusItem(List<String> stringlist, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView,
        int lifting);

    void updateStatusList(List<String> mlist, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView,
        int lifting);

    MaterialDialog showTwoGcsDialog();

    void confirmExit();

    void startBackgroundSync();

    void refreshUi();

    void registerNetReceiver();

    void unregisterNetReceiver();

    void resetOnExit();

    void onNetworkDisconnected();

    void onNetworkConnected();

    void onIdle();

    void initCameraChannel();

    void takePhoto();

    void startRecording();

    void onTakePhotoResult(ResultModel data);

    void onStartRecordResult(ResultModel data);

    void onStopRecordResult(ResultModel data);

    void onStreamStateResult(ResultModel data);

    void onSignalResult(ResultModel data);

    void stopRecording();

    void hover();

    void exitAutoControl();

    void initSoundPool();

    void loadVibrationSetting();

    void onCameraBaseParams();

    void onCameraDetailParams();

    void releaseSoundPool();

    void clearStatusList();

    void onDroneStorageFull();

    void exitTracking();

    void onTargetLost();

    void startTracking();

    void closeConnection();

    void switchWifi();

    void checkWifiNote();

    void changeDroneMode(int mode);

    void updateLocationState(boolean success);

    void onPhotoCaptured(int status);

    void onBurstPhotoCaptured(int status);

    void onCameraModeChanged(int mode);

    void checkOpticalLanding(int latMode);

    void updateSignalState(int index);

    /**
     * The caller passes the TextViews to write into, so the view changes only those widgets.
     */
    void updateFlightStatus(int flightMode, int mainType, int subType, int errorCode, boolean isStart,
        int followModel, TextView state, TextView state2, TextView state3);

    void showErrorDialog(int position, int what);

    /**
     * The Handler comes with the location status so the follow-up work can be posted to it.
     */
    void requestAgps(int latStatus, Handler handler);
  }
}
