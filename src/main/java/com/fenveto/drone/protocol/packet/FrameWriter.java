/*
 * Each writer made by of is a new frame of the same length holding a byte-by-byte copy of another
 * frame's buffer. put, finish and build forward to writeByte, appendChecksum and getBuffer.
 */
package com.fenveto.drone.protocol.packet;

/**
 * The remote controller's frame writer under the names the manager calls.
 */
public class FrameWriter extends com.fenveto.drone.remote.protocol.FrameWriter {

    public FrameWriter(int length) {
        super(length);
    }

    static FrameWriter of(com.fenveto.drone.remote.protocol.FrameWriter frame) {
        byte[] bytes = frame.getBuffer();
        FrameWriter writer = new FrameWriter(bytes.length);
        for (byte b : bytes) {
            writer.writeByte(b);
        }
        return writer;
    }

    public void put(int data) {
        writeByte(data);
    }

    public void finish() {
        appendChecksum();
    }

    public byte[] build() {
        return getBuffer();
    }
}
