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

/**
 * ListContract.ListView2 and ListContract2.ListView2 are separate types with the same simple name.
 * Import the right one, because they are not interchangeable.
 */
public interface ListContract {

  /**
   * Bound to this file's ListView2, not the one in ListContract2.
   */
  interface ListPresenter extends PresenterView<ListView2> {

    void start();

    void refresh(boolean reset);

      void stop();
  }

  interface ListView2 extends Destroyable {

    void showData(Object object2);

    void showDataState(Object object2, boolean error);

    void updateData(Object object2);

    void updateDataState(Object object2, boolean error);

    void handleData(Object object2);

    /**
     * The view fills the RecyclerView and adapter the caller passes in, not its own.
     */
    void showList(List<String> strings, RecyclerView recyclerView, RecycleViewAdapter recycleViewAdapter);

    /**
     * The index selects the list entry to change.
     */
    void updateListItem(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView,
        int index);

    void showListItem(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView,
        int index);

    MaterialDialog getDialog();

    void refreshView();

    void updateView();

    void resetView();

    void clearView();

    void showView();

    void hideView();

    void openView();

    void closeView();

    void startTask();

    void stopTask();

    void pauseTask();

    void resumeTask();

    void onResult(ResultModel result);

    void handleResult(ResultModel result);

    void showResult(ResultModel result);

    void applyResult(ResultModel result);

    void processResult(ResultModel result);

    void enableControls();

    void disableControls();

    void confirmAction();

    void cancelAction();

    void loadContent();

    void reloadContent();

    void restoreState();

    void saveState();

    void releaseResources();

    void prepareView();

    void invalidateView();

    void finishTask();

    void dismissViews();

    void lockControls();

    void unlockControls();

    void syncState();

    void setMapType(int aMapType);

    void showMap(boolean showMap);

    void updateValue(int rotation);

    void showValue(int rotation);

    void applyValue(int rotation);

    void handleValue(int rotation);

    void setBattery(int batter);

    /**
     * The caller passes the TextViews to write into, so the view changes only those widgets.
     */
    void updateFlightInfo(int speed, int satelliteCount, int altitude, int degree, boolean userAgps,
        int signalStrength, TextView agpsTv, TextView rcBatteryTv, TextView tv_agc_snr_quality);

    void updateValues(int first, int second);

    /**
     * The Handler comes with the error code so the follow-up work can be posted to it.
     */
    void onError(int error, Handler handler);
  }
}
