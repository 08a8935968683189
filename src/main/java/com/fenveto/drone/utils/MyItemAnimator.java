package com.fenveto.drone.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The notice list's row animations.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
