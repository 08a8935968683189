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
 * Pairs the panel presenter with a view that also carries the list and status methods.
 */
public interface PanelContract {

  /**
   * Bound to PanelView through PresenterView; start and stop bracket its work.
   */
  interface PanelPresenter extends PresenterView<PanelView> {

    void start();

    void refresh(boolean reset);

      void stop();
  }

  interface PanelView extends Destroyable {

    void showData(Object data);

    void updateData(Object data);

    void handleData(Object data);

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

    void notifyChanged();

    void dismissViews();

    void lockControls();

    void unlockControls();

    void syncState();

    void applyState();

    void setValue(int battery);

    void updateValue(int battery);

    void showValue(int battery);

    void applyValue(int battery);

    void handleValue(int battery);

    void setBattery(int batter);

    void onError(int error, Handler handler);

    void updateDataState(Object data, boolean flag);

    void showDataState(Object data, boolean flag);

    /**
     * The three TextViews are where the status values are written. Their order differs from
     * ListContract2.updateBatteryInfo, so check it when calling.
     */
    void updateStatusInfo(int first, int second, boolean flag, int third, TextView tv_battery_jishu, TextView battery_tv, TextView rc_battery_img);

    void updateValues(int first, int second);

    /**
     * Here the last int is named page, where the list contracts call it index.
     */
    void showListItem(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int page);

    void showList(List<String> strings, RecyclerView recyclerView, RecycleViewAdapter recycleViewAdapter);

    void updateListItem(List<String> strings, RecycleViewAdapter recycleViewAdapter, RecyclerView recyclerView, int page);
  }
}
