package com.fenveto.drone.presenter;

import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenveto.drone.base.Destroyable;
import com.fenveto.drone.base.PresenterView;
import com.fenveto.drone.bean.ResultModel;

/**
 * Pairs a presenter with the view it drives.
 */
public interface MainContract {

  /**
   * Bound to a MainView through PresenterView; start and stop bracket its work.
   */
  interface MainPresenter extends PresenterView<MainView> {

    void start();

    void stop();

    /**
     * The flag chooses whether the refresh begins by resetting state.
     */
    void refresh(boolean reset);
  }

  /**
   * Extends Destroyable, so the view also has to handle teardown.
   */
  interface MainView extends Destroyable {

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

    void onResult(ResultModel result);

    void handleResult(ResultModel result);

    void showResult(ResultModel result);

    void applyResult(ResultModel result);

    void processResult(ResultModel result);

    void pauseTask();

    void resumeTask();

    void enableControls();

    void disableControls();

    void confirmAction();

    void cancelAction();

    void loadContent();

    void reloadContent();

    void restoreState();

    void saveState();

    void releaseResources();

    void invalidateView();

    void notifyChanged();

    void finishTask();

    void dismissViews();

    void setValue(int result);

    void updateValue(int result);

    void showValue(int result);

    void applyValue(int result);

    void handleValue(int result);

    void onValue(int result);

    void refreshValue(int result);

    /**
     * Receives the error code along with a Handler the implementation can post work to.
     */
    void onError(int error, Handler handler);

    /**
     * The flag marks the data as belonging to an error state.
     */
    void updateDataState(Object object, boolean error);

    void showDataState(Object object, boolean error);
  }
}
