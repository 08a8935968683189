/*
 * Heartbeat timing and liveness kept in static fields shared by the whole process; only
 * receiveTimeRC is volatile.
 */
package com.fenveto.drone.bean;

/**
 * 心跳包检测
 */

public class HeartAliveModel {
    public static long mSendTime;
    public static long mReceiveTime;
    public static boolean mIsAlive;
    public static volatile long receiveTimeRC;
    public static long currentUavTime;
    public static String lastUavTime="";

}
