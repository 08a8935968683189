/*
 * One remote.protocol.PacketBuilder is held per instance. Every cmd method asks it for a frame and
 * returns the copy made by FrameWriter.of, so each call gives a new writer.
 */
package com.fenveto.drone.protocol.packet;

/**
 * The remote controller's frames (remote.protocol.PacketBuilder) under the names the manager
 * calls.
 */
public class PacketBuilder {

    private final com.fenveto.drone.remote.protocol.PacketBuilder builder =
            new com.fenveto.drone.remote.protocol.PacketBuilder();

    // heartbeat 0C 04 01 11
    public FrameWriter cmdA() {
        // The cached frame is copied on every call, so each heartbeat sent is its own writer.
        return FrameWriter.of(builder.getCachedPacket());
    }

    public FrameWriter cmdB() {
        return FrameWriter.of(builder.buildGetWifiListPacket());
    }

    public FrameWriter cmdC() {
        return FrameWriter.of(builder.buildGetVersionPacket());
    }

    public FrameWriter cmdD() {
        return FrameWriter.of(builder.buildGetBatteryPacket());
    }

    public FrameWriter cmdE() {
        return FrameWriter.of(builder.buildGetSpeedPacket());
    }

    public FrameWriter cmdF() {
        return FrameWriter.of(builder.buildGetOperateModePacket());
    }

    public FrameWriter cmdG() {
        return FrameWriter.of(builder.buildQueryPacketType9());
    }

    public FrameWriter cmdInt(int mode) {
        return FrameWriter.of(builder.buildSetModePacket(mode));
    }

    /**
     * The port is a short, so an int above 32767 has to be cast by the caller and arrives
     * negative.
     */
    public FrameWriter cmdShort(short port) {
        return FrameWriter.of(builder.buildSetPortPacket(port));
    }

    public FrameWriter cmdStrings(String ssid, String pwd) {
        return FrameWriter.of(builder.buildSetDroneWifiPacket(ssid, pwd));
    }

    public FrameWriter cmdStringsB(String ssid, String pwd) {
        return FrameWriter.of(builder.buildSetRcWifiPacket(ssid, pwd));
    }

    public FrameWriter cmdPair(byte[] size, byte[] data) {
        return FrameWriter.of(builder.buildUpgradePacket(size, data));
    }
}
