/*
 * Receives UDP datagrams on a socket supplied by the caller and, while the drone is linked and
 * verbose mode is on, passes each one to the RTP video decoder. The loop ends on interrupt or when
 * the socket is null, and a failed receive is logged without ending it.
 */
package com.fenveto.drone.net;

import android.os.Process;
import android.util.Log;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.video.RtpVideoDecode;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

public class RtpReceiver implements Runnable {

    RtpVideoDecode decoder;
    private MyApplication app;
    DatagramSocket socket = null;
    /**
     * Reused for every datagram; anything longer than 40980 bytes is truncated by receive.
     */
    private byte[] buffer = new byte[40980];
    private byte[] header = new byte[2];
    private int retryCount = 0;
    private boolean received;
    private long lastTime = 0;
    private int count = 0;
    private float rate = 0;

    public RtpReceiver(MyApplication app, RtpVideoDecode decoder, DatagramSocket socket) {
        this.app = app;
        this.decoder = decoder;
        if (socket != null) {
            try {
                this.socket = socket;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        DatagramPacket bufferPaket = new DatagramPacket(buffer, buffer.length);
        while (!Thread.interrupted()) {
            Log.i("Zhou","线程未被打断");
            try {
                if (socket == null) {
                    break;
                }
                // Restores the packet length to the full buffer, since each receive shrinks it to
                // the size of the datagram just read.
                bufferPaket.setData(buffer);
                socket.receive(bufferPaket);
                received = true;
                // Copies just the received bytes so the decoder gets its own array while the
                // buffer is reused.
                byte[] data = Arrays.copyOf(bufferPaket.getData(), bufferPaket.getLength());
                LogUtils.debug("Zhou","socket接收的数据: length="+data.length);
                if (DroneConfig.isDroneLinked&&DroneConfig.isVerbose)
                    decoder.doRtpRev(data);
            } catch (Exception e) {
                LogUtils.debug("Zhou","socket接收数据异常");
                e.printStackTrace();
            }

        }
    }
}
