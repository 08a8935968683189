/*
 * Received bytes go in through parse, which hands them unchanged to the parent's handleMessage.
 */
package com.fenveto.drone.protocol.packet;

/**
 * The remote controller's replies (remote.protocol.PacketParser) under the name the manager calls.
 */
public class PacketParser extends com.fenveto.drone.remote.protocol.PacketParser {

    public void parse(byte[] data) {
        handleMessage(data);
    }
}
