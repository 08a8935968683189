/*
 * Reads control datagrams from the socket shared with the sender, frames each one by its declared
 * length and hands it to UdpConnection.dispatch. Only datagrams whose first byte is 10, 0xC0 or
 * 0xC1 are kept; others and all exceptions are ignored, and the loop ends only on interrupt.
 */
package com.fenveto.drone.net;

import android.os.Process;

import com.fenveto.drone.bean.SokectPacketEntity;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class SocketReceiver implements Runnable {

	private UdpConnection connection;
	private DatagramSocket socket = null;

	public SocketReceiver(DatagramSocket socket, UdpConnection connection) {
		this.socket = socket;
		this.connection = connection;
	}

	public void run() {
		byte buffer[] = new byte[4096];
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

		while (!Thread.interrupted()) {
			try {
				final DatagramPacket bufferPaket = new DatagramPacket(buffer,
						buffer.length);
				socket.receive(bufferPaket);
				int received = bufferPaket.getLength();
				if (bufferPaket.getData().length > 3
						&& (buffer[0] == (byte) 10
						|| buffer[0] == (byte) 0xC0 || buffer[0] == (byte) 0xC1)) {
					byte[] bytes;
					int size;
					// A 0xC0 packet with command 0x04 carries a two-byte length in bytes 3 and 4
					// plus six bytes of framing, so length 20 gives 26 bytes; other packets give
					// the total size in byte 1.
					if (buffer[0] == (byte) 0xC0 && buffer[2] == (byte) 0x04) {
						if (received < 5) {
							continue;
						}
						int length = ByteUtils.bytesToInt(buffer[3],
								buffer[4]);
						LogUtils.info("control", "wifi list " + length);
						size = length + 6;
					} else {
						size = buffer[1];
					}
					// Byte 1 is signed, so sizes above 127 read as negative and are dropped here,
					// as are sizes larger than what arrived.
					if (size < 3 || size > received) {
						continue;
					}
					bytes = new byte[size];
					// copy only the declared packet length
					System.arraycopy(buffer, 0, bytes, 0, size);
					SokectPacketEntity packet = new SokectPacketEntity(bytes);
					packet.commondID = bytes[2];
					packet.head = bytes[0];
					this.connection.dispatch(packet);
				}
			} catch (Exception e) {
				// ignored, keep receiving
			}
		}
	}

}
