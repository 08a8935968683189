/*
 * Forwards to ByteUtils so that the remote controller code reads and writes two-byte fields in the
 * same order as the drone code.
 */
package com.fenveto.drone.utils;

/**
 * The remote controller protocol's byte helpers; the same little-endian order as ByteUtils.
 */
public class ByteConverter {

    public static int bytesToInt(byte low, byte high) {
        return ByteUtils.combineBytes(low, high);
    }

    public static byte[] shortToBytes(short v) {
        return ByteUtils.toShortBytes(v);
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }
}
