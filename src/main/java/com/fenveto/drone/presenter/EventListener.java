/*
 * Generic callback reporting an event code, the clicked View and a model of type M.
 */
package com.fenveto.drone.presenter;

import android.view.View;

public interface EventListener<M> {
  void onEventOccur(int eventCode, View clickedView,M model);
}
