/*
 * Fills a fixed-size byte frame in order, keeping a write cursor, and finishes it by storing a
 * one-byte additive checksum in the final slot.
 */
package com.fenveto.drone.remote.protocol;

import com.fenveto.drone.utils.LogUtils;

public class FrameWriter {

	private int position;

	private byte[] buffer;

	public FrameWriter(int length) {
		buffer = new byte[length];
	}

	// the last byte holds the sum of all bytes before it
	public void appendChecksum() {
		int len = buffer.length;
		int lastIndex = len - 1;
		byte check = 0;
		// Byte addition wraps modulo 256, so 0x0C + 0x04 + 0x10 gives 0x20. The sum ignores
		// position, so unwritten slots count as zero.
		for (int i = 0; i < lastIndex; ++i) {
			check += buffer[i];
		}
		buffer[lastIndex] = check;
	}

	public void writeByte(byte data) {
		if (position >= buffer.length) {
			LogUtils.debug("ZOByteArray", "index out of bound");
		} else {
			buffer[position] = data;
			position++;
		}
	}

	public void writeByte(int data) {
		if (position >= buffer.length) {
			LogUtils.debug("ZOByteArray", "index out of bound");
		} else {
			buffer[position] = (byte) data;
			position++;
		}
	}
	
	public void writeBytes(byte[] data) {
		if (position >= buffer.length) {
			LogUtils.debug("ZOByteArray", "index out of bound");
		} else if (data != null && data.length <= buffer.length - position - 1) {
			for (byte b : data) {
				buffer[position] = b;
				position++;
			}
		} else {
			LogUtils.debug("ZOByteArray", "put error array");
		}
	}

	public byte[] getBuffer() {
		return buffer;
	}

}
