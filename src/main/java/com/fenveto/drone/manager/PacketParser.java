/*
 * Reads the length, a two-byte checksum and the command byte from a raw packet header, and stops
 * early when the packet is shorter than six bytes or the checksum is nonzero.
 */
package com.fenveto.drone.manager;

import com.fenveto.drone.utils.ByteUtils;

public class PacketParser {
	private int packetLength;
	private int checksum;
	private int payloadLength;
	private int frameLength;

	public void parsePacket(byte[] packet) {
		packetLength = packet[1];
		// A packet needs at least six bytes
		if (packetLength < 6) {
			return;
		}
		checksum = ByteUtils.toInt(packet[4], packet[3]);
		payloadLength = packetLength - 6;
		frameLength = packetLength - 2;
		if (checksum != 0) {
			return;
		}
		byte command = packet[5];
	}
}
