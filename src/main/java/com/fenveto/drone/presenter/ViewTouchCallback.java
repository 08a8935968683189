/*
 * Reports a touched View together with three float values: x, y and z.
 */
package com.fenveto.drone.presenter;

import android.view.View;

/**
 * View触摸回调
 */
public interface ViewTouchCallback {
    void onViewTouch(View view, float x, float y, float z);
}
