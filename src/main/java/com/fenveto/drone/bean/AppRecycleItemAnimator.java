/*
 * A DefaultItemAnimator subclass that overrides nothing, so it animates identically.
 */
package com.fenveto.drone.bean;

import android.support.v7.widget.DefaultItemAnimator;

public class AppRecycleItemAnimator extends DefaultItemAnimator {
}
