/*
 * Sets up the drone control link: connect starts a sender thread, a receiver thread on the
 * sender's socket, a separate socket bound at DroneConfig.dronePort or above, and a keep-alive
 * loop. Subclasses implement onReceive for incoming packets and onKeepAlive for periodic work.
 * connect must run before send or sendToPort, since sender is null until then.
 */
package com.fenveto.drone.net;

import android.os.Process;
import android.util.Log;

import com.fenveto.drone.bean.SokectPacketEntity;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.ThreadPoolManager;
import com.fenveto.drone.utils.DebugLogger;

import java.net.DatagramSocket;
import java.net.SocketException;

public abstract class UdpConnection {

    private DatagramSocket socket;
    private SocketSender sender = null;

    public abstract void onReceive(SokectPacketEntity packet);

    public void connect(String host, int port, int localPort) {
        // The address settings are read again at each start.
        DroneConfig.readHosts();
        sender = new SocketSender(host, port, localPort);
        ThreadPoolManager.getInstance().execute(sender);

        // The receiver listens on the sender's own socket, so replies to the port the sender bound
        // arrive here.
        SocketReceiver receiver = new SocketReceiver(sender.socket, this);
        ThreadPoolManager.getInstance().execute(receiver);
        bindLocalPort();
        ThreadPoolManager.getInstance().execute(keepAliveTask);
    }

    public void sendToPort(byte[] content, int port) {
        // The content is copied into a new array, so the caller may reuse its array once this
        // returns; a port of 0 or below falls back to the sender's default port.
        SokectPacketEntity entity = new SokectPacketEntity(new byte[content.length]);
        for (int i = 0; i < content.length; i++) {
            entity.blockdata[i] = content[i];
        }
        entity.port = port;
        sender.enqueue(entity);
    }

    public void resetRtpPort() {
        Log.i("Zhou","重置rtp端口");
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }

        // Moves to the next port and wraps 7088 back to 7078, e.g. 7087 becomes 7078; only one
        // bind is tried, and on failure the socket stays null.
        DroneConfig.dronePort++;
        if (DroneConfig.dronePort==7088)
            DroneConfig.dronePort=7078;
        try {
            this.socket = new DatagramSocket(DroneConfig.dronePort);
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
    }

    public DatagramSocket getSocket(){
        return this.socket;
    }

    public void send(byte[] content) {
        SokectPacketEntity entity = new SokectPacketEntity(new byte[content.length]);
        for (int i = 0; i < content.length; i++) {
            entity.blockdata[i] = content[i];
        }
        sender.enqueue(entity);
    }

    public void stopKeepAlive() {
        // Setting isRunning to true makes the keep-alive loop skip onKeepAlive, while the loop
        // itself keeps sleeping until interrupted.
        DroneConfig.isRunning = true;
    }


    public void dispatch(SokectPacketEntity packet) {
        onReceive(packet);
    }

    /**
     * Called every 50 ms by the keep-alive task until stopKeepAlive() is called.
     */
    public abstract void onKeepAlive();

    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                // An interrupt during sleep throws, and the catch then ends the task.
                while (!Thread.interrupted()) {
                    Thread.sleep(50);
                    if (!DroneConfig.isRunning) {
                        checkKeepAlive();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void checkKeepAlive() {
        onKeepAlive();
    }

    private void bindLocalPort() {

        try {
            Log.i("Zhou","绑定了7078端口 ：：：" +DroneConfig.dronePort);
            this.socket = new DatagramSocket(DroneConfig.dronePort);
            DebugLogger.write("WriteLog", "datagramSocket" + this.socket);
            DebugLogger.write("WriteLog", "bindLocalPort success" + DroneConfig.dronePort);
        } catch (SocketException e) {
            DebugLogger.write("WriteLog", "bindLocalPort error " + e.getMessage() + " "+DroneConfig.dronePort);
        }
        // Retries with the next port while dronePort is below 7088, so 7088 is the last port tried
        // and dronePort is left at the port that bound or the last one tried.
        if (this.socket == null && DroneConfig.dronePort < 7088) {
            DroneConfig.dronePort++;
            bindLocalPort();
        }
    }
}
