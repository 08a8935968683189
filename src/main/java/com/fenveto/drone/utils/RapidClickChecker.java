/*
 * Reports a click as too fast when it comes within 1000 ms of the previous call, inclusive; every
 * call, fast or not, becomes the new reference time shared across the whole app.
 */
package com.fenveto.drone.utils;

public class RapidClickChecker {

    private static int intervalMillis = 1000;

    private static long lastClickTime = 0;
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= intervalMillis) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


}
