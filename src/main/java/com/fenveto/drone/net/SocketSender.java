/*
 * Owns the local UDP socket and sends queued packets from a single thread. Callers add packets
 * with enqueue; run polls the queue, sleeping 10 ms while it is empty, and sends each packet to
 * host or to the remote controller's address depending on the packet's port.
 */
package com.fenveto.drone.net;

import android.os.Process;
import android.util.Log;

import com.fenveto.drone.bean.SokectPacketEntity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingDeque;

public class SocketSender implements Runnable {

	public DatagramSocket socket = null;
	private LinkedBlockingDeque<SokectPacketEntity> queue;
	private String host;
	private int port;

	public SocketSender(String host, int port, int localPort) {
		this.host = host;
		this.port = port;
		// Holds at most 20 packets; offer drops a packet when the queue is full instead of
		// blocking the caller.
		queue = new LinkedBlockingDeque<>(20);
		createSocket(localPort);
	}

	/**
	 * On a bind failure this calls itself with the next port number, so it keeps trying ports
	 * upward until one binds; the chosen port is not recorded.
	 */
	private void createSocket(int localPort) {
		try {
			socket = new DatagramSocket(localPort);
			socket.setReceiveBufferSize(8196);
		} catch (SocketException e) {
			LogUtils.error("socketTest" + e.getMessage());
		}
		if (socket == null) {
			createSocket(++localPort);
		}
	}

	public void enqueue(SokectPacketEntity packet) {
		queue.offer(packet);
	}

	public void run() {
		InetAddress address = null;
		InetAddress inetAddress = null;
		try {
			// Both names are resolved once at start; if a lookup fails its address stays null, and
			// sends meant for it fail and are logged by the catch below.
			address = InetAddress.getByName(host);
			// Packets for port 7028 go to the remote controller's address, not to host.
			inetAddress = InetAddress.getByName(DroneConfig.rcHost);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		while (true) {
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			if (queue.size() <= 0) {
				try {
					Thread.sleep(10);
					continue;
				} catch (Exception e) {
					continue;
				}
			}
			SokectPacketEntity packet = queue.poll();
			int port = packet.port;
			try {
				DatagramPacket send;
				// A packet port above 0 overrides the default. 7028 goes to the remote controller and
				// other ports go to host; 0 or below uses this.port.
				if (port > 0) {
					if (port == 7028) {
						send = new DatagramPacket(packet.blockdata,
								packet.blockdata.length, inetAddress, port);
					} else {
						send = new DatagramPacket(packet.blockdata,
								packet.blockdata.length, address, port);
					}

				} else {
					send = new DatagramPacket(packet.blockdata,
							packet.blockdata.length, address, this.port);
				}
				// A send failure is only logged; the packet is not requeued.
				socket.send(send);
			} catch (Exception e) {
				Log.i("Sven", "异常：" + e.getMessage());
			}
		}
	}

}
