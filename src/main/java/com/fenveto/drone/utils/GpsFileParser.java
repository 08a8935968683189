/*
 * Reads a whole GPS file into memory, splits it into frames that begin with the bytes 0xB5 0x62
 * 0x13, and feeds them one per tick to the application's uavParaManager from a fixed-rate
 * scheduler. loadFile must run first because it stores the app that dispatchPacket uses later. The
 * frame list and the static DroneConfig.pageSize cursor are shared between the parsing thread and
 * the scheduled task. Parsing resets the cursor to 0, and dispatching the last frame shuts the
 * scheduler down.
 */
package com.fenveto.drone.utils;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.manager.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GpsFileParser {
    private static GpsFileParser instance;
    private InputStream inputStream = null;
    private MyApplication app;
    private List packets = new ArrayList();

    public static synchronized GpsFileParser getInstance() {
        if (instance == null) {
            instance = new GpsFileParser();
        }
        return instance;
    }

    /**
     * Each call hands exactly one frame, packets[pageSize], to the parser and advances the cursor;
     * with 3 frames the third call sends index 2 and stops the scheduler, and an empty list stops
     * it at once.
     */
    private synchronized void dispatchPacket(List packets) {
        if (DroneConfig.pageSize >= packets.size()) {
            ThreadPoolManager.getInstance().shutdownScheduler();
            return;
        }
        app.uavParaManager.parsePacket((byte[]) packets.get(DroneConfig.pageSize++));
        if (DroneConfig.pageSize == packets.size()) {
            ThreadPoolManager.getInstance().shutdownScheduler();
        }

    }

    /**
     * Non-negative bytes map to 0 and negative ones to value+256, so the 0xB5 byte (-75) yields
     * 181 and matches c1.
     */
    private static int toUnsigned(byte value) {
        int d = 0;
        if (value >= 0) {
            return 0;
        } else {
            d += 256;
            d += value;
        }
        return d;
    }

    private synchronized void parsePackets(byte[] data) {


        int c1 = 0xB5;
        int c2 = 0x62;
        int c3 = 0x13;


        packets.clear();
        int offset = 0;

        // offset is incremented first, so b is data[offset-1] and data[offset] is the byte after
        // it. The scan moves one byte at a time even after a frame is taken, and the offset+4
        // bound keeps both length-byte reads inside the array.
        for (byte b : data) {
            offset++;

            if (offset + 4 < data.length && (toUnsigned(b) == c1) && (data[offset] == c2)) {
                if (data[offset + 1] == c3) {
                    int payloadLen = ByteUtils.combineBytes(data[offset + 3], data[offset + 4]);
                    // Frame length is the payload plus 8 fixed bytes, so a payload of 10 copies 18
                    // bytes starting at the 0xB5; a frame that would run past the end of the data
                    // is skipped.
                    int packetLen = payloadLen + 8;
                    if (offset - 1 + packetLen > data.length) {
                        continue;
                    }
                    byte[] tmp = new byte[packetLen];
                    System.arraycopy(data, offset - 1, tmp, 0, tmp.length);
                    packets.add(tmp);
                }
            }

        }

            LogUtils.info("gps  发送");
        DroneConfig.pageIndex = 0;

        DroneConfig.pageSize = 0;
        ThreadPoolManager.getInstance().scheduleAtFixedRate(parseTask);



    }


    private Runnable parseTask = new Runnable() {
        public void run() {

            try {
                // 设置当前线程的优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                dispatchPacket(packets);
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
    };



    /**
     * isNightMode is true while bytes are being read and is cleared only in the finally block once
     * an opened stream is closed.
     */
    public synchronized void loadFile(MyApplication app, File file) {
        this.app = app;
        byte[] buffer = new byte[1024 * 5];

        try {
            inputStream = new FileInputStream(file);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                DroneConfig.isNightMode = true;
                bytes.write(buffer, 0, len);
            }
            if (bytes.size() > 0) {
                parsePackets(bytes.toByteArray());
            }

        } catch (Exception e) {

            LogUtils.error(e.getMessage());

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                    LogUtils.info("gps  读取完毕");
                    DroneConfig.isNightMode = false;
                }
            } catch (IOException e) {
            }
        }

    }


}
