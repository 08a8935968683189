/*
 * A static rate gate shared by every caller: a call is throttled if less than throttleMS has
 * passed since the last accepted call.
 */
package com.fenveto.drone.utils;

public class Throttle {
    private static long firstTime, lastTime;
    
    public static boolean isThrottled(long throttleMS) {
        long currentTime = System.currentTimeMillis();
        // E.g. with 500 ms and a call accepted at 1000, a call at 1300 is throttled, and one at
        // 1600 passes and moves lastTime.
        if (currentTime - lastTime < throttleMS) {
            return true;
        }
        lastTime = currentTime;
        return false;
    }
}
