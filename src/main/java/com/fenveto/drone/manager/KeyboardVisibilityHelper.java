/*
 * Watches global layout passes of an activity's content view to infer whether the soft keyboard is
 * open, and reports each change of that state to one KeyboardListener. hideKeyboard is a separate
 * static helper that closes the keyboard for a given view.
 */
package com.fenveto.drone.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.utils.LogUtils;

public class KeyboardVisibilityHelper {

  private View contentView;
  private Activity activity;
  private KeyboardListener listener;
  /**
   * Last reported state; it starts false, so a keyboard already open at the first layout is
   * reported as a change to true.
   */
  private boolean keyboardShown = false;

  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

    @Override public void onGlobalLayout() {
      // The keyboard counts as shown when the root view exceeds the content view by more than the content's top offset
      int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
      int contentViewTop = activity.getWindow().findViewById(android.R.id.content).getTop();

      // For example, a root of 1920 and a content height of 1000 give a difference of 920; with a
      // top offset of 60, the keyboard counts as shown.
      if (heightDiff <= contentViewTop) {
        if (!keyboardShown) {
          return;
        }
        keyboardShown = false;
      } else {
        if (keyboardShown) {
          return;
        }
        keyboardShown = true;
      }
      // Fires only on a transition and has no null check, so setListener must be called before the
      // first change.
      listener.onVisibilityChanged(keyboardShown);
    }

  };

  public KeyboardVisibilityHelper(Activity activity) {
    this.activity = activity;
    contentView = activity.findViewById(android.R.id.content);

    if (contentView == null) {
      LogUtils.logWithTag("null", "null");
    } else {
      LogUtils.logWithTag("ok", "ok");
      contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

  }

  public void setListener(KeyboardListener listener) {
    this.listener = listener;
  }

  public interface KeyboardListener {
    void onVisibilityChanged(boolean keyboardVisible);
  }

  public static void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
        .getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
}
