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
 * The nested ListView2 here shadows ListContract.ListView2 by name. Qualify imports so the right
 * one is used.
 */
public interface ListContract2 {

  /**
   * Bound to this file's ListView2, which adds loadPage and the battery methods.
   */
  interface ListPresenter2 extends PresenterView<ListView2> {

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

    void showList(List<String> strings, RecyclerView recyclerView, RecycleViewAdapter recycleViewAdapter);

    /**
     * The page number picks which slice of strings goes to the adapter.
     */
    void loadPage(List<String> strings, RecycleViewAdapter recycleViewAdapter, int page);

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

    void setMapIndex(int currentMapIndex);

    void updateValue(int battery);

    void showValue(int battery);

    void applyValue(int battery);

    void handleValue(int battery);

    void setBattery(int batter);

    /**
     * The three TextViews are the targets the view writes the battery values into. The ints and
     * the flag are shown as given.
     */
    void updateBatteryInfo(int remainElectricity, int electricity, int volt, boolean isHasBind, int signal,
        TextView rc_battery_img, TextView battery_tv, TextView tv_battery_jishu);

    void updateValues(int first, int second);

    /**
     * The Handler comes with the error code so the follow-up work can be posted to it.
     */
    void onError(int err, Handler handler);
  }

  /**
   * What the camera screen calls on its presenter (MarkCameraPresenter).
   */
  interface Presenter extends ListView2 {
  }
}
