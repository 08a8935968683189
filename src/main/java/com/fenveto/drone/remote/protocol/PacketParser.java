/*
 * Decodes frames received from the remote control and turns them into app state changes and
 * EventBus events. handleMessage routes by the first byte: 0xC0 (signed -64) frames go to
 * handleResponse and 0xC1 (-63) frames go to handleStatusMessage, while any other first byte is
 * ignored. Both handlers branch on the type byte at index 2 and read the payload from index 3
 * onward. They post numbered EventCenter events or update static fields in HeartAliveModel,
 * AppConstants, FlightStatistics and UavConfig.
 */
package com.fenveto.drone.remote.protocol;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.AppConstants;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.HeartAliveModel;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.manager.FlightStatistics;
import com.fenveto.drone.utils.ByteConverter;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PacketParser {

    /**
     * Reads data[2] with no length check, so frames need at least three bytes, and four for the
     * types that read data[3]. Types 2 and 3 report success only when data[3] is 0.
     */
    private void handleResponse(byte[] data) {
        String logInfo;
        switch (data[2]) {
            case 1:
                HeartAliveModel.receiveTimeRC = System.currentTimeMillis();
                logInfo = "receive heart success " + HeartAliveModel.receiveTimeRC;
                break;
            case 2:
                LogUtils.debug("remote", "drone_ssid" + Arrays.toString(data));
                EventBus.getDefault().post(new EventCenter<>(404, data[3] == 0 ? new ResultModel(true, "success") : new ResultModel(false, "failed")));
                logInfo = "set com.fenveto.drone wifi success ";
                break;
            case 3:
                EventBus.getDefault().post(new EventCenter<>(405, data[3] == 0 ? new ResultModel(true, "success") : new ResultModel(false, "failed")));
                logInfo = "reset rc wifi success ";
                break;
            case 4:
                LogUtils.debug("remote control", "get wifi list success ");
                if (data.length < 5) {
                    LogUtils.debug("remote control", "wifi list response too short");
                    return;
                }
                // The payload is a two-byte length at indexes 3 and 4, followed by that many text
                // bytes from index 5; the range check keeps the substring inside the array.
                int listLen = ByteConverter.bytesToInt(data[3], data[4]);
                if (listLen < 0 || listLen > data.length - 5) {
                    LogUtils.debug("remote control", "wifi list length out of range " + listLen);
                    return;
                }
                String reponseString = new String(data, 5, listLen);
                // Only the text before the first newline is kept; a reply without a newline
                // changes nothing.
                int extraDataIndex = reponseString.indexOf("\n");
                if (extraDataIndex < 0) {
                    LogUtils.debug("remote control", "wifi list response without line end");
                    return;
                }
                AppConstants.currentFileName = reponseString.substring(0, extraDataIndex);
                logInfo = "get wifi list success " + AppConstants.currentFileName;
                break;
            case 5:
                logInfo = "set Port success ";
                break;
            case 16:
                handleVersionResponse(data);
                return;
            case 17:
                EventBus.getDefault().post(new EventCenter<>(402, data[3]));
                LogUtils.debug("remote control", "start upgrade success " + data[3]);
                return;
            // Type 18 and unknown types return before the final log line.
            case 18:
                return;
            default:
                return;
        }
        LogUtils.debug("remote control", logInfo);
    }

    /**
     * Builds a float from the major byte data[3] and the minor byte data[4], padding a one-digit
     * minor with a zero. Bytes 1 and 5 give "1.05", so 1.05, and bytes 1 and 23 give 1.23. The
     * value is stored in FlightStatistics and saved under "rcFTPVersionName", and the raw frame is
     * posted with code 403.
     */
    private void handleVersionResponse(byte[] data) {
        int v = ByteConverter.toUnsignedInt(data[4]);
        String vs;
        if (v < 10) {
            vs = "0" + data[4];
        } else {
            vs = String.valueOf(v);
        }
        LogUtils.debug("remote control", "get version success " + data[3] + "." + vs);
        FlightStatistics.rcFtpVersion = Float.parseFloat(ByteConverter.toUnsignedInt(data[3]) + "." + vs);
        SpHelper.put(MyApplication.getAppContext(), "rcFTPVersionName", Float.valueOf(FlightStatistics.rcFtpVersion));

        EventBus.getDefault().post(new EventCenter<>(403, data));
    }

    private void handleStatusMessage(byte[] data) {
        // Logs in hex every frame whose type is not 1, 3 or 8, unless data[1] is 12.
        if (data[2] != 1 && data[2] != 3 && data[2] != 8 && data[1] != 12) {
            LogUtils.error("RCMessage", "message from RC:" + ByteUtils.toHexString(data));
        }
        EventCenter center;
        switch (data[2]) {
            case 1:
                LogUtils.debug("remote control", "set operate mode success= ");
                return;
            case 2:
                LogUtils.debug("remote control", "receive operate mode = " + data[3]);
                UavConfig.setRockerMode(data[3]);
                return;

            case 3:
                center = new EventCenter<>(406, data[3]);
                EventBus.getDefault().post(center);
                LogUtils.debug("remote control", "receive battery = " + data[3]);
                return;
            // Types 4 to 7 read no payload; each only posts its own event code, from 420 to 423.
            case 4:
                center = new EventCenter(420);
                EventBus.getDefault().post(center);
                break;

            case 5:
                center = new EventCenter(421);
                EventBus.getDefault().post(center);
                break;

            case 6:
                LogUtils.error("RCMessage", "take off message from RC:" + ByteUtils.toHexString(data));
                center = new EventCenter(422);
                EventBus.getDefault().post(center);
                break;
            case 7:
                LogUtils.error("RCMessage", "return message from RC:" + ByteUtils.toHexString(data));
                center = new EventCenter(423);
                EventBus.getDefault().post(center);
                break;

            case 8:
                LogUtils.debug("speedReceive", "get speed success " + data[3]);
                LogUtils.debug("remote control", "get speed success " + data[3]);
                // Converts the signed byte to the range 0 to 255. A value of 110 selects speed 1
                // and any other value selects speed 2, then code 424 notifies listeners.
                int value = data[3] < 0 ? 256 + data[3] : data[3];
                if (value == 110) {
                    UavConfig.setSpeed(1);
                } else {
                    UavConfig.setSpeed(2);
                }
                center = new EventCenter(424);
                EventBus.getDefault().post(center);
                return;

            // -108 is type 0x94 as a signed byte. Here only 110 and 190 change the speed and other
            // values keep it, but code 424 is still posted.
            case -108:
                LogUtils.debug("speedReceive", "get speed mode success \n" + ByteUtils.toHexString(data));
                if (ByteConverter.toUnsignedInt(data[3]) == 110) {
                    UavConfig.setSpeed(1);
                } else if (ByteConverter.toUnsignedInt(data[3]) == 190) {
                    UavConfig.setSpeed(2);
                }
                center = new EventCenter(424);
                EventBus.getDefault().post(center);
                return;
            default:
                return;
        }
    }


    /**
     * Expects at least one byte; an empty array throws before any routing.
     */
    public void handleMessage(byte[] data) {
        if (data[0] == -64) {
            handleResponse(data);
        } else if (data[0] == -63) {
            handleStatusMessage(data);
        }
    }

}
