/*
 * Parses upgrade-related replies from the vehicle, choosing the branch by data[3] and reading the
 * status from data[6]. Type 16 carries a version number that is stored in shared preferences and
 * FlightStatistics, type 0 carries the FTP version, and types 1, 17 and 18 are forwarded as
 * EventBus events. Types 0 and 17 answer loop commands from CommandSender: the order in bytes 4
 * and 5 must still be pending or the reply is ignored, and it is then cancelled so the request
 * stops repeating. Per-model copies are written 1.8 seconds later by a Timer task that reads
 * droneTypeName at that moment.
 */
package com.fenveto.drone.manager;

import android.content.Context;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.fragment.ftpupgrade.DroneFTPUpdateUtils;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.ByteUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class UpgradeFirmwareRevMsg {
    private Context context;
    private CommandSender commandSender;

    public UpgradeFirmwareRevMsg(Context context) {
        this.context = context;
        commandSender = CommandSender.getInstance();
    }

    @SuppressWarnings("unchecked")
    public void handleUpgradeMessage(byte[] data) {
        // The order is the key the matching loop command was sent with, used below by hasCommand
        // and cancelCommand.
        int order = ByteUtils.bytesToInt(data[5], data[4]);
        byte type = data[3];

        switch (type) {
            case 16: {
                if (data[6] == 1) {
                    //dobby os
                    byte bt2[] = new byte[8];
                    // Bytes 7 to 14 hold the eight-byte version value.
                    System.arraycopy(data, 7, bt2, 0, bt2.length);
                    // Formats the version bytes as "[0x..,0x..,...,0x..]" for the log
                    StringBuffer bf = new StringBuffer();
                    for (int i = 0; i < bt2.length; i++) {
                        String unit = "";
                        String unit3 = "";
                        if (i == 0) {
                            unit = "[" + "0x";
                            // Integer.toHexString sign-extends negative bytes, so only the last
                            // two digits are kept: -1 gives ffffffff and logs 0xff, while 5 gives
                            // 5 and logs 0x5 without padding.
                            String hexStr = Integer.toHexString(bt2[i]);
                            if (hexStr.length() < 2) {
                                unit3 += (unit + hexStr + ",");
                            } else {
                                unit3 += (unit + hexStr.substring(hexStr.length() - 2) + ",");
                            }
                        } else if (i == bt2.length - 1) {
                            unit = "0x";
                            String hexStr = Integer.toHexString(bt2[i]);
                            if (hexStr.length() < 2) {
                                unit3 += (unit + hexStr + "]");

                            } else {
                                unit3 += (unit + hexStr.substring(hexStr.length() - 2) + "]");
                            }
                        } else {
                            unit = "0x";
                            String hexStr = Integer.toHexString(bt2[i]);
                            if (hexStr.length() < 2) {
                                unit3 += (unit + hexStr + ",");
                            } else {
                                unit3 += (unit + hexStr.substring(hexStr.length() - 2) + ",");
                            }
                        }
                        bf.append(unit3);
                    }

                    LogUtils.d("msg",bf.toString());

                    long version = ByteUtils.bytesToLong(bt2);
                    FlightStatistics.dobbyVersion = version;
                    SpHelper.put(context, "dobbyOSversion", version);

                    // Runs on a Timer thread after 1800 ms; the key written depends on
                    // droneTypeName, and for DbUS2 on signal_value, where 1 selects the Mark24G
                    // key. Event 121 with the raw reply is posted only after that write.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (((String)SpHelper.get(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus)).equals("DbUS1")){
                                SpHelper.put(context, "dobbyOSversionTake", version);
                            }else if (((String)SpHelper.get(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus)).equals("HESPER")){
                                SpHelper.put(context, "dobbyOSversionHesper", version);
                            }else if (((String)SpHelper.get(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus)).equals("DbUS2")){
                                if (((int) SpHelper.get(context, "signal_value", 1)) == 1) {
                                    SpHelper.put(context, "dobbyOSversionMark24G", version);
                                } else {
                                    SpHelper.put(context, "dobbyOSversionMark", version);
                                }
                            }
                            EventBus.getDefault().post(new EventCenter<byte[]>(121,data));
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task, 1800);

                    LogUtils.d("msg", version + " version");
                } else {
                    LogUtils.d("msg", "get uav linux version failed.");
                }
                break;
            }
            case 0: {
                //update ftp
                if (!commandSender.hasCommand(order)) {
                    return;
                }
                commandSender.cancelCommand(order);
                if (data[6] == 1) {
                    // The minor part is zero-padded to two digits so it reads as hundredths:
                    // data[7] 1 and data[8] 5 give 1.05, while data[8] 12 gives 1.12.
                    int revisionMinor = ByteUtils.byteToInt(data[8]);
                    String minorstring;
                    if (revisionMinor < 10) {
                        minorstring = "0" + data[8];
                    } else {
                        minorstring = revisionMinor + "";
                    }
                    String versionname = ByteUtils.byteToInt(data[7]) + "." + minorstring;
                    FlightStatistics.droneFtpVersion = Float.parseFloat(versionname);
                    SpHelper.put(context, "droneFTPVersionName", FlightStatistics.droneFtpVersion);

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (((String)SpHelper.get(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus)).equals("DbUS1")){
                                SpHelper.put(context, "droneFTPVersionNameTake", FlightStatistics.droneFtpVersion);
                            }else if (((String)SpHelper.get(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus)).equals("DbUS2")){
                                SpHelper.put(context, "droneFTPVersionNameMark", FlightStatistics.droneFtpVersion);
                            }
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task, 1800);

                    // Listeners of event 205 see the parsed FTP version at once, before the timer
                    // writes the per-model copy.
                    DroneFTPUpdateUtils.resetRedDotStatus(FlightStatistics.droneFtpVersion);
                    EventBus.getDefault().post(new EventCenter<byte[]>(205, data));
                } else {
                    return;
                }
                break;
            }
          case 1:
                // Type 1 needs no pending request; the raw reply goes out as event 206.
                EventBus.getDefault().post(new EventCenter<byte[]>(206, data));
                break;
            case 17:
                if (!commandSender.hasCommand(order)) {
                    return;
                }
                commandSender.cancelCommand(order);
                // Event 211 reports 0 when data[6] is 1 and 1 when data[6] is 0 and data[7] is 1;
                // any other status is dropped after the loop command has already been cancelled.
                if (data[6] == 1) {
                    EventBus.getDefault().post(new EventCenter<Integer>(211, 0));
                } else if (data[6] == 0 && data[7] == 1) {
                    EventBus.getDefault().post(new EventCenter<Integer>(211, 1));
                } else {
                    return;
                }
                break;
            case 18:
                LogUtils.d("update msg", "0x12");
                // Type 18 needs no pending request and reuses event 211 with code 3 for status 1
                // and code 4 for status 0.
                if (data[6] == 1) {
                    EventBus.getDefault().post(new EventCenter<Integer>(211, 3));
                } else if (data[6] == 0) {
                    EventBus.getDefault().post(new EventCenter<Integer>(211, 4));
                } else {
                    return;
                }
                break;
            default:


                break;
        }
    }
}
