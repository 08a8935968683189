/*
 * Logs each received sensor frame as a hex string under the "sensor" tag; nothing is decoded.
 */
package com.fenveto.drone.manager;

import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;

/**
 * Sensor frames from the drone (head 0x0A, command 0xC0). The app only logs them.
 */
public class SensorRevMsg {

    public void parsePacket(byte[] data) {
        LogUtils.d("sensor", ByteUtils.toHexString(data));
    }
}
