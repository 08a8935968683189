/*
 * Decodes reply and status packets from the drone link. Each public process method hands a byte
 * array to one of three dispatchers, and each dispatcher branches on byte 3. A handler reads a
 * status byte, usually at index 6, where 1 means success, with an error code or payload from index
 * 7. It then posts an EventCenter code on the EventBus for listeners. Most handlers act only while
 * the command id built from bytes 4 and 5 is still pending in the CommandSender singleton, and
 * cancel it afterwards so a repeated reply is ignored. Some fill shared singletons or static
 * fields before posting, so subscribers read fresh values.
 */
package com.fenveto.drone.manager;

import android.util.Log;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.bean.CameraBaseParamModel;
import com.fenveto.drone.bean.CameraDetailParamModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FlightBaseInfoModel;
import com.fenveto.drone.bean.HeartAliveModel;
import com.fenveto.drone.bean.ResultModel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.ByteUtils2;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/*
 * ClassName:DroneMessageHandler
 * Description:数据包处理类
 */
public class DroneMessageHandler {
    /**
     * Shared CommandSender singleton. hasCommand tells whether a reply's command id is still
     * awaited, and cancelCommand drops it once the reply is handled.
     */
    private CommandSender replyTracker = CommandSender.getInstance();
    /**
     * Set only through setBuffers, which handleDataPacket calls with the second block of a type 3
     * command reply. It is null until then.
     */
    private byte[] sendBuffer;
    /**
     * Holds the first block of a type 3 command reply. It is null until setBuffers runs.
     */
    private byte[] receiveBuffer;

    /**
     * Reached from dispatchPacket for type 39. When data[6] is 1 it posts code 58 with no payload,
     * and in either case it cancels the pending id. The other handleAckNN methods follow the same
     * shape with their own codes.
     */
    private void handleAck58(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(58));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 40 in dispatchPacket. Posts code 59 on success.
     */
    private void handleAck59(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(59));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }


    /**
     * Type 41 in dispatchPacket. Posts code 60 on success.
     */
    private void handleAck60(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(60));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }


    /**
     * Type 42 in dispatchPacket. Posts code 61 on success.
     */
    private void handleAck61(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(61));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 43 in dispatchPacket. Posts code 62 on success.
     */
    private void handleAck62(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(62));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);


            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 21 in dispatchPacket. Posts code 64 on success.
     */
    private void handleAck64(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(64));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);


            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 20 in dispatchPacket. Posts code 65 on success.
     */
    private void handleAck65(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(65));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);


            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 22 in dispatchPacket. On success it posts code 132 carrying a ResultModel whose value
     * is the byte at index 7.
     */
    private void handleAck132(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, data[7]);

                EventBus.getDefault().post(new EventCenter<ResultModel>(132, model));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }


    /**
     * Type 49 in dispatchPacket. Unlike the ack handlers, it does not ask replyTracker first. Code
     * 83 with the byte at index 7 is posted for any successful packet, whether pending or not, and
     * the cancel call still runs afterwards.
     */
    private void handleShortVideoStatus(byte[] data, int cmdId) {
        LogUtils.log("shortvideo", "data:" + ByteUtils2.toHexString(data));
        if (data[6] == 1) {
            ResultModel model = new ResultModel(true, data[7]);

            EventBus.getDefault().post(new EventCenter<ResultModel>(83, model));

        } else {
            ResultModel model = new ResultModel("error code" + data[7]);
            LogUtils.log("shortvideo", "error code:" + ByteUtils2.toHexString(data));
        }

        replyTracker.cancelCommand(cmdId);
    }


    /**
     * Reached only through processStabilizationPacket when byte 3 is 3. It logs the outcome and
     * posts no event.
     */
    private void handleStabilizationStatus(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                LogUtils.log("稳像状态  成功");
            } else {
                LogUtils.log("稳像状态  失败");
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 8. Success posts code 20 with the int ByteUtils.readInt takes from offset 7.
     * Failure also posts code 20, with the flag false and the error byte at index 7, so a listener
     * gets an answer either way.
     */
    private void handleCode20(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, ByteUtils.readInt(data, 7));
                EventBus.getDefault().post(new EventCenter<ResultModel>(20, model));
            } else {
                ResultModel model = new ResultModel(false, data[7]);
                EventBus.getDefault().post(new EventCenter<ResultModel>(20, model));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 17. Bytes 7 to 11 are copied into the CameraDetailParamModel singleton before
     * code 28 is posted with no payload, so subscribers must read the singleton. Posting before
     * the copies would hand them the old values.
     */
    private void handleCameraDetailParams(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                CameraDetailParamModel.getInstance().AWB = data[7];
                CameraDetailParamModel.getInstance().ISO = data[8];
                CameraDetailParamModel.getInstance().EV = data[9];
                CameraDetailParamModel.getInstance().photonums = data[10];
                CameraDetailParamModel.getInstance().delayTimes = data[11];
                EventBus.getDefault().post(new EventCenter<CameraDetailParamModel>(28));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    // byte 3 holds the message type
    private void dispatchPacket(byte[] data) {
        // Command id that matches this reply to a pending command in replyTracker. It is built
        // from bytes 4 and 5 before any branching, so every path below receives it.
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        byte type = data[3];
        // Types 1, 49 and 64 are tested first, and everything else goes into the nested switch.
        // Types not listed there are dropped without touching replyTracker.
        if (type != 1) {
            if (type != 49) {
                if (type != 64) {
                    switch (type) {
                        case 3:
                            handleTakeoffAck(data, cmdId);
                            Log.d("answerAsk", "起飞应答");
                            return;
                        case 4:
                            handleLandingAck(data, cmdId);
                            return;
                        case 5:
                            handleAck158(data, cmdId);
                            return;
                        case 6:
                            handleReturnHomeAck(data, cmdId);
                            Log.d("answerAsk", "返回应答");
                            return;
                        default:
                            // Types 20 and 21 map to handleAck65 and handleAck64, the reverse of
                            // their numeric order.
                            switch (type) {
                                case 20:
                                    handleAck65(data, cmdId);
                                    return;
                                case 21:
                                    handleAck64(data, cmdId);
                                    return;
                                case 22:
                                    handleAck132(data, cmdId);
                                    LogUtils.log("shortvideo", "短视频开启:" + ByteUtils2.toHexString(data));
                                    return;
                                default:
                                    // Types 33 to 43 map in order to handleAck52 through
                                    // handleAck62, so the posted code is the type plus 19. For
                                    // example, type 39 goes to handleAck58 and posts 58.
                                    switch (type) {
                                        case 33:
                                            handleAck52(data, cmdId);
                                            return;
                                        case 34:
                                            handleAck53(data, cmdId);
                                            return;
                                        case 35:
                                            handleAck54(data, cmdId);
                                            return;
                                        case 36:
                                            handleAck55(data, cmdId);
                                            return;
                                        case 37:
                                            handleAck56(data, cmdId);
                                            return;
                                        case 38:
                                            handleAck57(data, cmdId);
                                            return;
                                        case 39:
                                            handleAck58(data, cmdId);
                                            return;
                                        case 40:
                                            handleAck59(data, cmdId);
                                            return;
                                        case 41:
                                            handleAck60(data, cmdId);
                                            return;
                                        case 42:
                                            handleAck61(data, cmdId);
                                            return;
                                        case 43:
                                            handleAck62(data, cmdId);
                                            return;
                                        default:
                                            return;
                                    }
                            }
                    }
                } else {
                    // Type 64 forwards the single byte at index 6 as event 147. It neither checks
                    // nor cancels a pending command.
                    EventBus.getDefault().post(new EventCenter<Byte>(147, data[6]));
                    LogUtils.log("shortvideo", "飞行设置:" + ByteUtils2.toHexString(data) + "   var2[6]:" + data[6]);
                }
            } else {
                handleShortVideoStatus(data, cmdId);
            }
        } else {
            handleCode63(data, cmdId);
        }
    }

    /**
     * Command type 4. Bytes 7 to 10 fill FPV, video, photoQuality and photoModel on the
     * CameraBaseParamModel singleton, and code 40 then tells listeners to reread it.
     */
    private void handleCameraBaseParams(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                CameraBaseParamModel.getInstance().FPV = data[7];
                CameraBaseParamModel.getInstance().video = data[8];
                CameraBaseParamModel.getInstance().photoQuality = data[9];
                CameraBaseParamModel.getInstance().photoModel = data[10];
                LogUtils.log("CameraSetting111", "CameraBaseParamModel.getInstance().FPV" + CameraBaseParamModel.getInstance().video + "  var2:" + Arrays.toString(data));
                EventBus.getDefault().post(new EventCenter<CameraBaseParamModel>(40));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    // byte 3 holds the message type
    private void dispatchSystemPacket(byte[] data) {
        // The cases are negative because Java bytes are signed. For example, -64 is the unsigned
        // value 0xC0 and -63 is 0xC1.
        switch (data[3]) {
            case -64:
                // The receive time is stamped before handleHeartbeat runs, so it is updated even
                // when that method posts nothing.
                HeartAliveModel.mReceiveTime = System.currentTimeMillis();
                handleHeartbeat(data);
                return;
            case -63:
                // Type -63 leaves the switch and is handled by handleUavTime below.
                break;
            case -62:
                handleCode34(data);
                return;
            case -61:
                handleCode33(data);
                // This case ends with break rather than return, so after handleCode33 the same
                // packet also goes to handleUavTime.
                break;
            case -60:
                handleFlightBaseInfo(data);
                return;
            case -59:
                ResultModel model;
                // This system reply takes its status from byte 4, not byte 6, and posts code 39
                // without consulting replyTracker.
                if (data[4] == 1) {
                    model = new ResultModel(true, "success");
                } else {
                    model = new ResultModel(false, "error code = " + data[4]);
                }

                EventBus.getDefault().post(new EventCenter<ResultModel>(39, model));
                return;
            case -56:
                handleCode44(data);
                return;
            case -55:
                handleErrorOnly(data);
                return;
            case -54:
                handleCode79(data);
                return;
            default:
                return;
        }

        // Only types -63 and -61 reach this line; every other case has already returned.
        handleUavTime(data);
    }

    /**
     * Command type 11. On success it posts code 23 with the int read from offset 7.
     */
    private void handleCode23(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, ByteUtils.readInt(data, 7));
                EventBus.getDefault().post(new EventCenter<ResultModel>(23, model));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }
            replyTracker.cancelCommand(cmdId);
        }
    }


    // byte 3 holds the message type
    private void dispatchCommandPacket(byte[] data) {
        // Built once here and passed to every handler except handleCode210, which rebuilds it the
        // same way from the packet.
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        switch (data[3]) {
            case 1:
                handleRtpReply(data, cmdId);
                return;
            case 2:
                handleCode14(data, cmdId);
                return;
            case 3:
                handleDataPacket(data, cmdId);
                return;
            case 4:
                handleCameraBaseParams(data, cmdId);
                return;
            case 5:
                handleSetCameraBaseParamReply(data, cmdId);
                return;
            case 6:
                handleStringReply18(data, cmdId);
                return;
            case 7:
                handleStringReply19(data, cmdId);
                return;
            case 8:
                handleCode20(data, cmdId);
                return;
            case 9:
                handleStringReply21(data, cmdId);
                return;
            case 10:
                handleCode22(data, cmdId);
                return;
            case 11:
                handleCode23(data, cmdId);
                return;
            case 12:
            // Types 12 and 13 and any unknown type are ignored.
            case 13:
            default:
                break;
            case 14:
                handleCode210(data);
                break;
            case 15:
                ResultModel model;
                // Type 15 reads its status from byte 4, the same byte that feeds the command id.
                // It posts code 85 for both outcomes without consulting replyTracker.
                if (data[4] == 1) {
                    model = new ResultModel(true, "success");
                } else {
                    model = new ResultModel(false, "error code = " + data[4]);
                }

                EventBus.getDefault().post(new EventCenter<ResultModel>(85, model));
                return;
            case 16:
                handleCode27(data, cmdId);
                return;
            case 17:
                handleCameraDetailParams(data, cmdId);
        }

    }

    /**
     * Command type 10. On success it posts code 22 with the int read from offset 7.
     */
    private void handleCode22(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, ByteUtils.readInt(data, 7));
                EventBus.getDefault().post(new EventCenter<ResultModel>(22, model));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Counts status-0 heartbeats since the last status-1 heartbeat. Only a status-1 heartbeat in
     * handleHeartbeat resets it.
     */
    int heartbeatCount;


    /**
     * The heartbeat status is byte 4. Status 0 on a packet longer than five bytes bumps the
     * counter and posts 214, and status 1 resets the counter. For example, four such status-0
     * heartbeats in a row give counts 1 to 4. The fourth, and every later one until a status 1
     * arrives, also posts 215. Any other status value leaves the count unchanged.
     */
    private void handleHeartbeat(byte[] data) {

        if (data.length > 5 && data[4] == 0) {
            heartbeatCount++;
            LogUtils.log("Heartbeat", "启动视频指令");
            EventBus.getDefault().post(new EventCenter<Integer>(214, 0));
        }
        // more than three heartbeats with status 0: request a port reset
        if (heartbeatCount > 3 && data[4] == 0) {
            LogUtils.log("Heartbeat", "重值端口");
            EventBus.getDefault().post(new EventCenter<Integer>(215));
        } else if (data[4] == 1) {
            heartbeatCount = 0;
        }
    }

    /**
     * Reads an unsigned length byte at lengthIndex and decodes that many following bytes with the
     * platform default charset, clamped to what the array holds. For example, in a 12-byte array
     * with lengthIndex 8 and length byte 10, available is 3, so bytes 9 to 11 are decoded.
     * lengthIndex itself must lie inside the array.
     */
    private static String readLengthPrefixedString(byte[] data, int lengthIndex) {
        // Masking keeps length bytes 128 to 255 positive instead of negative.
        int length = data[lengthIndex] & 0xFF;
        int available = Math.max(0, data.length - lengthIndex - 1);
        return new String(data, lengthIndex + 1, Math.min(length, available));
    }

    /**
     * Command type 7. The string replies keep their status at index 7, one later than other
     * replies, with the length byte at 8 and the text from 9. Failure posts code 19 with the byte
     * at index 8.
     */
    private void handleStringReply19(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[7] == 1) {
                ResultModel model = new ResultModel(true, readLengthPrefixedString(data, 8));
                EventBus.getDefault().post(new EventCenter<ResultModel>(19, model));
            } else {
                ResultModel model = new ResultModel(false, data[8]);
                EventBus.getDefault().post(new EventCenter<ResultModel>(19, model));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 14. It rebuilds the command id from bytes 4 and 5 itself. It posts code 210 for
     * both outcomes, with data[6] == 1 as the flag and byte 7 as the value.
     */
    private void handleCode210(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            ResultModel model = new ResultModel(data[6] == 1, data[7]);
            EventBus.getDefault().post(new EventCenter<ResultModel>(210, model));
            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 6. Same layout as handleStringReply19, but it posts code 18.
     */
    private void handleStringReply18(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[7] == 1) {
                ResultModel model = new ResultModel(true, readLengthPrefixedString(data, 8));
                EventBus.getDefault().post(new EventCenter<ResultModel>(18, model));
            } else {
                ResultModel model = new ResultModel(false, data[8]);
                EventBus.getDefault().post(new EventCenter<ResultModel>(18, model));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Reached for system types -63 and -61. On success ByteUtils.bytesToUavTime converts the bytes
     * from offset 7 into the static HeartAliveModel.currentUavTime. No event is posted, so other
     * code must read that field.
     */
    private void handleUavTime(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                HeartAliveModel.currentUavTime = ByteUtils.bytesToUavTime(ByteUtils.readBytes(data, 7));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 16. On success it logs and posts code 27.
     */
    private void handleCode27(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                LogUtils.log("相机详细参数设置成功");
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<ResultModel>(27, model));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * System type -54. On success it posts code 79 with the byte at index 7 as the value.
     */
    private void handleCode79(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, data[7]);
                EventBus.getDefault().post(new EventCenter<ResultModel>(79, model));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 5. Success posts code 17 and then code 40, so camera listeners reread
     * CameraBaseParamModel even though this method leaves that model unchanged. Failure posts 17
     * with the error byte at index 7.
     */
    private void handleSetCameraBaseParamReply(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            LogUtils.log("CameraSetting111", "replySetCameraBaseParamRep:" + Arrays.toString(data));
            if (data[6] == 1) {
                EventBus.getDefault().post(new EventCenter<ResultModel>(17, new ResultModel(true, "success")));
                EventBus.getDefault().post(new EventCenter<CameraBaseParamModel>(40));
            } else {
                EventBus.getDefault().post(new EventCenter<ResultModel>(17, new ResultModel(false, data[7])));
                LogUtils.log("CameraSetting111", "CODE_SET_CAMERA_BASE_PARMfail");
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * System type -55. It only clears the pending command and posts nothing.
     */
    private void handleErrorOnly(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] != 1) {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 9. Same layout as handleStringReply19, posting code 21.
     */
    private void handleStringReply21(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[7] == 1) {
                ResultModel model = new ResultModel(true, readLengthPrefixedString(data, 8));
                EventBus.getDefault().post(new EventCenter<ResultModel>(21, model));
            } else {
                ResultModel model = new ResultModel(false, data[8]);
                EventBus.getDefault().post(new EventCenter<ResultModel>(21, model));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * System type -60. It returns early when the id is not pending, so no cancel runs in that
     * case.
     */
    private void handleFlightBaseInfo(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (!replyTracker.hasCommand(cmdId)) return;

        if (data[6] == 1) {
            // setBaseInfo must fill the singleton from offset 7 before any of the fields below are
            // read.
            FlightBaseInfoModel.getInstance().setBaseInfo(data, 7);
            DroneConfig.lastStatus=FlightBaseInfoModel.getInstance().ProductName;

            // The same product name is stored under both droneTypeName and droneProductName in
            // shared preferences.
            SpHelper.put(MyApplication.getAppContext(), "droneTypeName", DroneConfig.lastStatus);
            // The string literal comes first in equals, so a null product name falls through to
            // index 3. The two names listed map to 1 and 2.
            if ("DbUS1".equals(DroneConfig.lastStatus)) {
                DroneConfig.lastIndex = 1;
            } else if ("HESPER".equals(DroneConfig.lastStatus)) {
                DroneConfig.lastIndex = 2;
            } else {
                DroneConfig.lastIndex = 3;
            }
            SpHelper.put(MyApplication.getAppContext(), "droneProductName", DroneConfig.lastStatus);
            LogUtils.log("DroneFTPUpdateUtils", "UavConstants.DEVICES_TYPE:" + DroneConfig.lastStatus);
            UavConfig.setHwVersion(FlightBaseInfoModel.getInstance().HWVersion);
            UavConfig.setSwVersion(FlightBaseInfoModel.getInstance().SWVersion);
            UavConfig.setProductModel(FlightBaseInfoModel.getInstance().ProductModel);
            UavConfig.setProductName(FlightBaseInfoModel.getInstance().ProductName);
            UavConfig.setManufacturer(FlightBaseInfoModel.getInstance().Manufacturer);
            UavConfig.setManufacturerDate(FlightBaseInfoModel.getInstance().ManufacturerDate);
            UavConfig.setRam(FlightBaseInfoModel.getInstance().RAM);
            UavConfig.setRom(FlightBaseInfoModel.getInstance().ROM);
            UavConfig.setUavSn(FlightBaseInfoModel.getInstance().Serialnumber);
            // Code 73 carries the raw packet and is posted only after UavConfig holds the new
            // values.
            EventBus.getDefault().post(new EventCenter<ResultModel>(73, new ResultModel(true, data)));

        } else {
            ResultModel model = new ResultModel("error code" + data[7]);
        }

        replyTracker.cancelCommand(cmdId);
    }


    /**
     * Command type 1. On success it posts code 13. The packet is logged on every call, even when
     * no command is pending.
     */
    private void handleRtpReply(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(13));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
        LogUtils.log("rtp_", "receive sendRtp = " + ByteUtils.toDebugString(data));
    }

    /**
     * System type -56. It posts code 44 for both outcomes, and a failure carries error text built
     * from byte 7.
     */
    private void handleCode44(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                EventBus.getDefault().post(new EventCenter<ResultModel>(44, new ResultModel(true, "success")));
            } else {
                EventBus.getDefault().post(new EventCenter<ResultModel>(44, new ResultModel("error code" + data[7])));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Command type 2. On success it posts code 14.
     */
    private void handleCode14(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(14));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * System type -62. On success it posts code 34.
     */
    private void handleCode34(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                EventBus.getDefault().post(new EventCenter<Integer>(34));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    // splits the reply payload into the two stored buffers
    private void handleDataPacket(byte[] data, int cmdId) {
        // Command type 3. It is not gated by replyTracker and never cancels. The byte at index 7
        // sets the count for the first read from offset 8. It also places the second count byte at
        // 8 plus that count. For example, data[7] = 4 puts the second count at index 12 and the
        // second block from 13.
        if (data[6] == 1) {
            byte[] head = ByteUtils.subBytes(data, 8, data[7] & 0xFF);
            byte[] tail = ByteUtils.subBytes(data, (data[7] & 0xFF) + 9, data[(data[7] & 0xFF) + 8] & 0xFF);
            // Argument order matters here: the later block becomes sendBuffer and the earlier one
            // becomes receiveBuffer.
            setBuffers(tail, head);
            EventBus.getDefault().post(new EventCenter<Integer>(15));
        }
    }

    /**
     * System type -61. It posts code 33 for both outcomes, and afterwards dispatchSystemPacket
     * also runs handleUavTime on the same packet.
     */
    private void handleCode33(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                EventBus.getDefault().post(new EventCenter<ResultModel>(33, new ResultModel(true, "success")));
            } else {
                EventBus.getDefault().post(new EventCenter<ResultModel>(33, new ResultModel("error code" + data[7])));
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 1 in dispatchPacket. On success it posts code 63.
     */
    private void handleCode63(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(63));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 3 in dispatchPacket. It logs the outcome and posts code 51 on success.
     */
    private void handleTakeoffAck(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                LogUtils.log("ackback", "起飞 success");
                EventBus.getDefault().post(new EventCenter<Integer>(51));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
                LogUtils.log("ackback", "起飞 error code");
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 4 in dispatchPacket. It logs the outcome and posts code 157 on success.
     */
    private void handleLandingAck(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                LogUtils.log("ackback", "降落 success");
                EventBus.getDefault().post(new EventCenter<Integer>(157));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
                LogUtils.log("ackback", "降落 error code");
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 5 in dispatchPacket. On success it posts code 158.
     */
    private void handleAck158(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(158));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }
            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 6 in dispatchPacket. It logs the outcome and posts code 156 on success.
     */
    private void handleReturnHomeAck(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                LogUtils.log("ackback", "返航 success");
                EventBus.getDefault().post(new EventCenter<Integer>(156));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
                LogUtils.log("ackback", "返航 error code");
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 33 in dispatchPacket. On success it posts code 52.
     */
    private void handleAck52(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(52));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 34 in dispatchPacket. On success it posts code 53.
     */
    private void handleAck53(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(53));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 35 in dispatchPacket. On success it posts code 54.
     */
    private void handleAck54(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(54));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 36 in dispatchPacket. On success it posts code 55.
     */
    private void handleAck55(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(55));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 37 in dispatchPacket. On success it posts code 56.
     */
    private void handleAck56(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(56));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Type 38 in dispatchPacket. On success it posts code 57.
     */
    private void handleAck57(byte[] data, int cmdId) {
        if (replyTracker.hasCommand(cmdId)) {
            if (data[6] == 1) {
                ResultModel model = new ResultModel(true, "success");
                EventBus.getDefault().post(new EventCenter<Integer>(57));
            } else {
                ResultModel model = new ResultModel("error code" + data[7]);
            }

            replyTracker.cancelCommand(cmdId);
        }
    }

    /**
     * Entry point for command replies, which dispatchCommandPacket branches on by byte 3.
     */
    public void processCommandPacket(byte[] data) {
        dispatchCommandPacket(data);
    }

    /**
     * Stores both references as given. handleDataPacket also calls this, so an external call and a
     * type 3 reply overwrite each other's buffers.
     */
    public void setBuffers(byte[] sendBuffer, byte[] receiveBuffer) {
        this.sendBuffer = sendBuffer;
        this.receiveBuffer = receiveBuffer;
    }

    /**
     * Returns the stored reference itself, or null before any setBuffers call.
     */
    public byte[] getSendBuffer() {
        return sendBuffer;
    }

    /**
     * Entry point for system packets, whose type bytes are negative as signed values.
     */
    public void processSystemPacket(byte[] data) {
        dispatchSystemPacket(data);
    }

    public byte[] getReceiveBuffer() {
        return receiveBuffer;
    }

    /**
     * Entry point for the acknowledgements routed by dispatchPacket.
     */
    public void processPacket(byte[] data) {
        dispatchPacket(data);
    }

    /**
     * Only type 3 is acted on, and every other type is ignored. The command id is built before the
     * type check, so bytes 4 and 5 are read for every packet.
     */
    public void processStabilizationPacket(byte[] data) {
        int cmdId = ByteUtils.combineBytes(data[5], data[4]);
        if (data[3] == 3) {
            handleStabilizationStatus(data, cmdId);
        }
    }
}
