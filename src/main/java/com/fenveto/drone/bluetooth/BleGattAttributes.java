/*
 * Holds fixed GATT identifiers for the Bluetooth service: the custom service with its write and
 * notify characteristics, and the client configuration descriptor. It also keeps a small table,
 * filled once in the static block, that maps standard UUID strings to readable names.
 */
package com.fenveto.drone.bluetooth;

import java.util.HashMap;
import java.util.UUID;

public class BleGattAttributes {
    public static String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CONFIG_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
    private static HashMap<String, String> SERVICE_NAMES = new HashMap<String, String>();

    public final static UUID SERVICE_UUID =
            UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID WRITE_UUID =
            UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public final static UUID NOTIFY_UUID =
            UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public final static UUID CLIENT_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Two-byte little-endian value 0x0001, written to a client configuration descriptor to switch
     * notifications on.
     */
    public final static byte[] ENABLE_NOTIFICATION_VALUE ={0x01,0x00};

    static {
        SERVICE_NAMES.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        SERVICE_NAMES.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        SERVICE_NAMES.put(HEART_RATE_MEASUREMENT, "Heart Rate Measurement");
        SERVICE_NAMES.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }

    /**
     * The lookup uses exact string equality, so the uuid must be the lowercase full 128-bit form
     * to match; unknown keys return defaultName.
     */
    public static String lookupServiceName(String uuid, String defaultName) {
        String name = SERVICE_NAMES.get(uuid);
        return name == null ? defaultName : name;
    }
}
