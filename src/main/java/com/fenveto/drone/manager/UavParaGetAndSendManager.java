/*
 * Runs the app's side of a datagram command link to the drone and to a remote controller. A
 * keep-alive callback drives heartbeats, link-state checks, time sync, video-stream start retries
 * and one stick frame per tick. Inbound packets are routed by command byte to parsers, or are
 * turned into EventBus events. Most outgoing commands are byte frames with 0xA0 in byte 0, the
 * frame length in byte 1, a group byte in byte 2, a sub-command in byte 3, two sequence bytes
 * taken from the shared packetSeq counter, and a trailing checksum. Stick setters only store
 * values, which leave on the next tick, and link state lives in static fields of HeartAliveModel,
 * AppConstants and DroneConfig that other screens read. The long run of public methods at the end
 * gives screen-specific names to a small set of frame builders.
 */
package com.fenveto.drone.manager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenveto.drone.AppConstants;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.FacDebugBean;
import com.fenveto.drone.bean.FlyControllerEntity;
import com.fenveto.drone.bean.HeartAliveModel;
import com.fenveto.drone.bean.LoopCmdModel;
import com.fenveto.drone.bean.ReactBean;
import com.fenveto.drone.bean.SokectPacketEntity;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.orbitfly.OrbitMathUtil;
import com.fenveto.drone.net.BaseSocketManager;
import com.fenveto.drone.presenter.DataListener;
import com.fenveto.drone.presenter.PacketCallback;
import com.fenveto.drone.presenter.RefreshCallback;
import com.fenveto.drone.protocol.packet.FrameWriter;
import com.fenveto.drone.protocol.packet.PacketBuilder;
import com.fenveto.drone.protocol.packet.PacketParser;
import com.fenveto.drone.utils.ByteUtils;
import com.fenveto.drone.utils.ByteUtils2;
import com.fenveto.drone.utils.CaptureFileUtils;
import com.fenveto.drone.utils.DebugLogger;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UavConfig;
import com.fenveto.drone.utils.UiUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Inherits send, sendToPort, getSocket and resetRtpPort from BaseSocketManager and overrides its
 * onKeepAlive, onReceive and stopKeepAlive hooks. The raw EventCenter type is used throughout,
 * which is what the suppressed unchecked and rawtypes warnings cover.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UavParaGetAndSendManager extends BaseSocketManager {

    // Set back to true whenever checkHeartbeat sees the heartbeat link drop or come back, and
    // cleared by event 34 in onEventMainThread.
    public boolean heartbeatOk = true;
    // While this is true and the heartbeat is alive, rtpTick re-sends the start-RTP request every
    // tenth keep-alive tick. It is raised on link loss or recovery, by events 80 and 307, and by
    // several public resets. It is cleared only when event 15 hands the parameter buffers to a
    // registered callback.
    public boolean rtpPending = true;
    // Starts true and is cleared by event 14; no code in this class sets it back to true.
    public boolean spsReady = true;
    // Receives paramMsg's send and receive buffers when event 15 arrives. If it is null at that
    // moment, the event does nothing and rtpPending stays set, so the RTP retries go on.
    public DataListener callback;

    // Refreshed by isRcActive whenever a stick frame goes out while any of the four stored axis
    // values is off centre.
    public RefreshCallback sendNotifier;
    // Seeded from UavConfig.getOperateMode() and replaced by event 114. A value of 1 selects the
    // camera-dependent centring in sendRcTick.
    private int aircraftType;
    // Unsigned fly state from the latest warning packet. A value of 1 makes sendRcFull centre the
    // first four channels unless the startFlightInfo preference is set.
    private int flyState;
    // Motor state from the latest warning packet. sendRcFull swaps a stick frame for the one-key
    // hover frame only while this is 0.
    private int motorState;

    // Shared CommandSender instance. Most builders give it the finished frame plus its sequence
    // number, then also send the frame directly once.
    private CommandSender cmdQueue;
    private Context context;
    // Fixed heartbeat frame, sent as-is on every heartbeat round and never rebuilt.
    private byte[] heartbeatBytes = new byte[]{(byte) 0xA0, 0x05, (byte) 0xE0, (byte) 0xC0, 0x45};
    // Sequence used for the automatic go-home frames from bindLocalPort. sendGoHome sets it to 1
    // whenever it is handed sequence 0.
    private int goHomeCount;
    // Callbacks for inbound command ids that dispatchPacket has no branch for; while the list is
    // null, such packets are dropped.
    private ArrayList<PacketCallback> listeners;
    private boolean ready = true;
    // Both handlers are created in the constructor and re-created on demand in dispatchPacket.
    // Event 80 nulls upgradeMsg, so the next 0xff packet starts with a fresh handler.
    private UpgradeFirmwareRevMsg upgradeMsg = null;
    private DroneMessageHandler paramMsg = null;
    // Sequence counter shared by all outgoing frames. getAndIncrement gives each frame a distinct
    // value even when screens send from several threads, but only two bytes of it are written into
    // a frame.
    private AtomicInteger packetSeq = new AtomicInteger(0);
    // Stick values, with 1500 as centre. Setters only write these volatile fields, and sendRcTick
    // reads them on the next keep-alive tick. A change therefore goes out within one tick and
    // repeats every tick until it is changed again.
    private volatile int rcRoll = 1500;
    private volatile int rcPitch = 1500;
    private volatile int rcThrottle = 1500;
    private volatile int rcYaw = 1500;
    // Stamped by sendCmdNeg54, sendTimeStamp74 and sendCmd70. For 3000 ms afterwards, sendRcTick
    // sends the raw stick values and skips its aircraft-type centring.
    private long lastCmdTime = 0;
    // Created on the first 0x23, 0x24 or 0x25 packet, and given the current static scale factors
    // along with every such packet.
    private ZOFaceTrackRecMsg faceTrackMsg = null;
    // Static ratios of the 640x480 tracking frame to the view last passed to setVideoRect. They
    // are shared by every instance, are passed to the face-track handler, and are the divisors in
    // buildOverlay.
    private static float scaleX;
    private static float scaleY;
    private SensorRevMsg sensorMsg = null;
    // Blocks repeats of 0x9a sub-commands 0x06 and 0x09 until a delayed task on mainHandler clears
    // it.
    boolean debugBusy = false;
    // packetParser takes every inbound packet whose head is not 10. packetBuilder builds the
    // frames that go to port 7028.
    private PacketParser packetParser;
    private PacketBuilder packetBuilder;

    // Static target rectangle in 640x480 tracking coordinates. It starts as a 1x1 box, is replaced
    // only by setVideoRect, and is read by every tracker frame builder.
    static Rect videoRect = new Rect(0, 0, 1, 1);
    // Group byte that setHeaderIdle copies into byte 2. Each builder must assign it before calling
    // setHeaderIdle, or the frame carries whatever value the previous builder left.
    private int lastCmdId = -1;

    // Created with the no-argument Handler constructor, so it posts to the Looper of the thread
    // that constructs the manager. The debugBusy reset tasks run there.
    private Handler mainHandler = new Handler();

    // Channel 7 value used in the front-camera branch of sendRcTick. It defaults to centre, and
    // resetRcHold puts it back there.
    private volatile int rcHold = 1500;
    // Message 0 is scheduled 1000 ms after a warning packet once wifiDelayCount exceeds 5; when it
    // runs, it sets DroneConfig.isLogged and posts event 94. Each new warning cancels and
    // reschedules it, so it fires only after warnings have paused for a full second.
    private Handler wifiDelayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DroneConfig.isLogged = true;
                LogUtils.i("isCheckWifiDelay  " + wifiDelayCount);
                EventBus.getDefault().post(new EventCenter(94));
            }
        }
    };

    // The heartbeat round fires on the first call and then every 20 calls, because the counter
    // resets to 0 at 20 and is incremented after the checks. Trace: counter 0 fires, 1 to 19 skip,
    // 20 fires and resets. bindLocalPort runs whenever the counter is a multiple of 10, including
    // right after that reset, so once every 10 calls.
    private void tick() {
        if (heartbeatTicks >= 20 || heartbeatTicks == 0) {
            heartbeatTicks = 0;
            // Time is synced only when there is no USB connection and only while the heartbeat
            // counts as alive.
            if (!DroneConfig.isUsbConnected && HeartAliveModel.mIsAlive) {
                syncTime();
            }
            // The heartbeat and frame A go out before checkHeartbeat stamps mSendTime and measures
            // how old the last reply is.
            sendHeartbeat();
            sendFrameA();
            checkHeartbeat();
            checkRcLink();
            // Counts heartbeat rounds. checkHeartbeat clears it after a reply gap of more than
            // 4000 ms, and handleWarning arms the event 94 timer only once it is above 5.
            wifiDelayCount++;
        }
        if (heartbeatTicks % 10 == 0) {
            bindLocalPort();
        }
        heartbeatTicks++;
    }

    // These counters are private to this class and stopKeepAlive only defers to the base class, so
    // a restarted keep-alive continues from where they stopped.
    private int rtpTicks = 0;
    private int heartbeatTicks = 0;
    private int wifiDelayCount = 0;
    private int rcTicks = 0;

    // Builds the packet handlers, reads the operate mode and registers with EventBus, so
    // onEventMainThread receives events from this point on.
    public UavParaGetAndSendManager(Context context) {
        paramMsg = new DroneMessageHandler();
        upgradeMsg = new UpgradeFirmwareRevMsg(context);
        cmdQueue = CommandSender.getInstance();
        aircraftType = UavConfig.getOperateMode();
        EventBus.getDefault().register(this);
        this.context = context;
        packetParser = new PacketParser();
        packetBuilder = new PacketBuilder();
    }

    // Every tenth keep-alive tick, re-sends the start-RTP request for DroneConfig.dronePort while
    // the heartbeat is alive and rtpPending is set. The counter also advances while the link is
    // down, so the first request after recovery can come anywhere up to ten ticks later.
    private void rtpTick() {
        rtpTicks++;
        if (rtpTicks >= 10) {
            rtpTicks = 0;
            DebugLogger.debug("WriteLog", "sendRtp " + HeartAliveModel.mIsAlive + " " + rtpPending, false);
            if (HeartAliveModel.mIsAlive && rtpPending) {
                DebugLogger.debug("Zhou", "发送开启rtp命令");
                sendStartRtp((short) DroneConfig.dronePort);
            }
        }
    }

    // Sends local wall-clock time in milliseconds by adding the zone offset for the current
    // instant, daylight saving included, to the UTC epoch value. Example: in a zone at UTC+8 the
    // offset is 28,800,000 ms, so 1,000,000,000,000 goes out as 1,000,028,800,000.
    private void syncTime() {
        long currentTimeMeils = System.currentTimeMillis();
        int timeZone = TimeZone.getDefault().getOffset(currentTimeMeils);
        currentTimeMeils = currentTimeMeils + timeZone;
        sendTimeCmd(currentTimeMeils);
    }

    // Each keep-alive does three jobs in a fixed order: the heartbeat round, one stick frame, then
    // the RTP retry.
    @Override
    public void onKeepAlive() {
        tick();
        sendRcTick();
        rtpTick();
    }

    // Sends one stick frame per tick, but only while the heartbeat is alive and no remote
    // controller link is up, so these frames stop while a controller is connected. The four fields
    // are copied to locals first, so the centring below changes only this frame, never the stored
    // values. Channel 8 carries rcTicks, the number of frames sent this way.
    private void sendRcTick() {
        if (!HeartAliveModel.mIsAlive) {
            return;
        }
        if (AppConstants.isConnected) {
            return;
        }
        rcTicks++;
        long currentTime = System.currentTimeMillis();
        int rcRoll = this.rcRoll;
        int rcThrottle = this.rcThrottle;
        int rcPitch = this.rcPitch;
        int rcYaw = this.rcYaw;

        // Within 3000 ms of lastCmdTime, the frame is built from the raw stick values with the
        // third slot fixed at 1500, no mode centring is applied, and isRcActive is not called.
        if (currentTime - lastCmdTime < 3000) {
            sendRcFull(rcRoll, rcPitch, 1500, rcYaw, 1500, 1500, 1500, rcTicks, 1500, 1500);
            return;
        }

        int hold;
        // With aircraftType 1 and the front camera off, high resolution centres roll and pitch
        // only, while low resolution centres all four axes. Otherwise, the front-camera switch
        // centres yaw and puts rcHold on channel 7.
        if (aircraftType == 1 && !DroneConfig.isFrontCamera && DroneConfig.isHighRes) {
            rcRoll = 1500;
            rcPitch = 1500;
            hold = 1500;
        } else if (aircraftType == 1 && !DroneConfig.isFrontCamera && !DroneConfig.isHighRes) {
            rcRoll = 1500;
            rcPitch = 1500;
            rcThrottle = 1500;
            rcYaw = 1500;
            hold = 1500;
        } else if (AppConstants.frontCameraEnabled) {
            rcYaw = 1500;
            hold = rcHold;
        } else {
            hold = 1500;
        }

        sendRcFull(rcRoll, rcPitch, rcThrottle, rcYaw, 1500, 1500, hold, rcTicks, 1500, 1500);
        // Checks the stored fields, not the centred locals, so DroneConfig.isPaused reflects what
        // the user is pushing even when this frame went out centred.
        isRcActive();
    }

    // Returns true and sets DroneConfig.isPaused when any stick field differs from 1500; all four
    // at exactly 1500 clear the flag instead. Example: throttle 1600 with the others centred sets
    // isPaused and calls sendNotifier.refresh().
    private boolean isRcActive() {
        if (rcRoll == 1500 && rcPitch == 1500 && rcThrottle == 1500 && rcYaw == 1500) {
            DroneConfig.isPaused = false;
            return false;
        }
        DroneConfig.isPaused = true;
        if (sendNotifier != null) {
            sendNotifier.refresh();
        }
        return true;
    }

    // Classifies the gap since the last reply. Under 3000 ms and not negative means alive. Above
    // 4000 ms posts event 8 and clears wifiDelayCount without touching mIsAlive. Anything in
    // between, or a negative gap from a clock change, drops a live link. Example: a reply 3500 ms
    // old sets mIsAlive to false and re-arms rtpPending, while one 5000 ms old only posts event 8.
    private void checkHeartbeat() {
        long deltaTime;
        HeartAliveModel.mSendTime = System.currentTimeMillis();
        deltaTime = HeartAliveModel.mSendTime - HeartAliveModel.mReceiveTime;
        if (!(deltaTime < 3000L && deltaTime >= 0L)) {
            if (deltaTime > 4000L) {
                wifiDelayCount = 0;
                EventBus.getDefault().post(new EventCenter(8));
                return;
            }
            if (!HeartAliveModel.mIsAlive) return;

            // The flag changes happen under the same instance lock that event 307 takes when it
            // raises rtpPending. HeartAliveModel.lastUavTime is cleared along with them.
            synchronized (this) {
                LogUtils.i("rtp = 2  当心跳连接断开，需要重新发送rtp");
                HeartAliveModel.mIsAlive = false;
                rtpPending = true;
                heartbeatOk = true;
                HeartAliveModel.lastUavTime = "";
            }
            return;
        }

        LogUtils.i("rtp-3秒内收到回包，链接成功");
        // wasAlive is read before the flag is set, so RTP is re-armed only on the dead-to-alive
        // transition, while event 2 is posted on every good round.
        boolean wasAlive = HeartAliveModel.mIsAlive;
        HeartAliveModel.mIsAlive = true;
        EventBus.getDefault().post(new EventCenter(2));
        synchronized (this) {
            if (!wasAlive) {
                LogUtils.i("rtp = 1  当心跳连接断开，需要重新发送rtp");
                rtpPending = true;
                heartbeatOk = true;
            }
        }
    }

    // Uses the same 3000 ms window, measured from HeartAliveModel.receiveTimeRC, to decide whether
    // the controller link is up. A negative gap counts as down. Event 400 is posted on every round
    // while the link is up.
    private void checkRcLink() {
        long delay = System.currentTimeMillis() - HeartAliveModel.receiveTimeRC;
        if (delay < 3000L && delay >= 0L) {
            // The remote controller's version is asked once its link comes up.
            if (!AppConstants.isConnected) {
                requestVersion();
            }
            AppConstants.isConnected = true;
            EventBus.getDefault().post(new EventCenter(400));
            return;
        }
        // Already down: nothing is posted, so event 401 fires only once per drop.
        if (!AppConstants.isConnected) return;

        AppConstants.isConnected = false;
        EventBus.getDefault().post(new EventCenter(401));
    }

    // Maps a rectangle drawn on a view of newVideo's size into the fixed 640x480 tracking frame,
    // stores it in the static videoRect, and keeps the scales for buildOverlay. A view with no
    // width or height is rejected and leaves both unchanged. Example: a 1280x960 view gives 0.5 on
    // both axes, so a target at (200,100)-(600,500) becomes (100,50)-(300,250).
    public boolean setVideoRect(Rect oldVideo, Rect newVideo) {
        if (newVideo.width() <= 0 || newVideo.height() <= 0) {
            return false;
        }
        float scaledRate = (float) 640 / newVideo.width();
        float scaledRate2 = (float) 480 / newVideo.height();
        scaleX = scaledRate;
        scaleY = scaledRate2;
        int left = (int) (oldVideo.left * scaledRate);
        int top = (int) (oldVideo.top * scaledRate2);
        // Despite the local names, the value stored as right comes from oldVideo.right scaled
        // horizontally, and the value stored as bottom comes from oldVideo.bottom scaled
        // vertically.
        int bottom = (int) (oldVideo.right * scaledRate);
        int right = (int) (oldVideo.bottom * scaledRate2);
        videoRect = new Rect();
        videoRect.left = left;
        videoRect.top = top;
        videoRect.right = bottom;
        videoRect.bottom = right;
        return true;
    }

    // Reverses setVideoRect by dividing 640x480 coordinates by the stored scales. Continuing the
    // example above, (100,50)-(300,250) at scale 0.5 comes back as (200,100)-(600,500). lost
    // becomes true for any value of 0 or below.
    public ZDOverlayData2 buildOverlay(int frameId, Rect rect, int lost) {
        ZDOverlayData2 overlay = new ZDOverlayData2();
        overlay.frameId = frameId;
        overlay.rect = new Rect();
        overlay.rect.left = (int) ((float) rect.left / scaleX);
        overlay.rect.top = (int) ((float) rect.top / scaleY);
        overlay.rect.right = (int) ((float) rect.right / scaleX);
        overlay.rect.bottom = (int) ((float) rect.bottom / scaleY);
        overlay.lost = lost <= 0;
        return overlay;
    }

    // Sends nothing unless the front-camera switch is on. Then, every 10 keep-alive ticks, the
    // device's position goes out as a go-home frame, with element 1 of the location array as
    // longitude and element 0 as latitude.
    public void bindLocalPort() {
        if (AppConstants.frontCameraEnabled) {
            double[] latlon = LocationProvider.getLatLon();
            sendGoHome(goHomeCount++, 0, (float) latlon[1], (float) latlon[0]);
        }
    }

    // Only packets whose head is 10 go through the command-id dispatch; every other head goes
    // whole to packetParser.
    @Override
    public void onReceive(SokectPacketEntity packetEntity) {
        if (packetEntity.head != 10) {
            packetParser.parse(packetEntity.blockdata);
            return;
        }
        dispatchPacket(packetEntity);
    }

    // Routes a head-10 packet on its command id. Most branches hand blockdata to a parser created
    // on demand, or turn a few bytes into an EventBus event. The 0x05 and 0x9a branches read byte
    // 3 of blockdata.
    private void dispatchPacket(SokectPacketEntity packetEntity) {
        // With capture on, every dispatched packet is also appended to the capture file before
        // routing, including packets that no later branch uses.
        if (DroneConfig.isCompressed) {
            handleLocalData(packetEntity);
        }
        if (packetEntity.commondID == (byte) 1) {
            handleFlyController(packetEntity);
        } else if (packetEntity.commondID == (byte) 0xe1) {
            // The parsers are rebuilt here if null, so nulling one elsewhere, as event 80 does for
            // upgradeMsg, only discards its state.
            if (paramMsg == null) {
                paramMsg = new DroneMessageHandler();
            }
            paramMsg.processCommandPacket(packetEntity.blockdata);
        } else if (packetEntity.commondID == (byte) 0xe0) {
            if (paramMsg == null) {
                paramMsg = new DroneMessageHandler();
            }
            paramMsg.processSystemPacket(packetEntity.blockdata);
        } else if (packetEntity.commondID == (byte) 0x48) {
            handleWarning(packetEntity);
        } else if (packetEntity.commondID == (byte) 0x51) {
            if (paramMsg == null) {
                paramMsg = new DroneMessageHandler();
            }
            paramMsg.processPacket(packetEntity.blockdata);
        } else if (packetEntity.commondID == (byte) 0x80) {
            // Needs at least 24 bytes with byte 3 equal to 1. Bytes 4 to 23 become a 20-byte
            // string, stored in DroneConfig.lastError and copied into the UavConfig field chosen
            // by DroneConfig.lastStatus. With any other status, only the DroneConfig copy is kept.
            if (packetEntity.blockdata != null && packetEntity.blockdata.length >= 24 && packetEntity.blockdata[3] == 1) {
                byte[] msgByte = new byte[20];
                System.arraycopy(packetEntity.blockdata, 4, msgByte, 0, 20);
                DroneConfig.lastError = ByteUtils.bytesToString(msgByte);
                if (DroneConfig.lastStatus.equals("DbUS1")) {
                    UavConfig.setUavSnCopy(DroneConfig.lastError);
                } else if (DroneConfig.lastStatus.equals("HESPER")) {
                    UavConfig.setUavHesperSn(DroneConfig.lastError);
                } else if (DroneConfig.lastStatus.equals("DbUS2")) {
                    UavConfig.setUavMarkSn(DroneConfig.lastError);
                }
            }
        } else if (packetEntity.commondID == (byte) 0x5) {
            // Byte 3 is posted with event 42 as a boxed Byte.
            EventBus.getDefault().post(new EventCenter(42, packetEntity.blockdata[3]));
        } else if (packetEntity.commondID == (byte) 0xff) {
            byte[] data = packetEntity.blockdata;
            if (upgradeMsg == null) {
                upgradeMsg = new UpgradeFirmwareRevMsg(context);
            }
            upgradeMsg.handleUpgradeMessage(packetEntity.blockdata);
        } else if (packetEntity.commondID == (byte) 0x23 || packetEntity.commondID == (byte) 0x24 || packetEntity.commondID == (byte) 0x25) {
            if (faceTrackMsg == null) {
                faceTrackMsg = new ZOFaceTrackRecMsg(context);
            }
            faceTrackMsg.handleTrackMessage(packetEntity.blockdata, scaleX, scaleY);
        } else if (packetEntity.commondID == (byte) 0x98) {
            if (paramMsg == null) {
                paramMsg = new DroneMessageHandler();
            }
            paramMsg.processStabilizationPacket(packetEntity.blockdata);
            LogUtils.i("cameraset", "收到稳像返回：" + Arrays.toString(packetEntity.blockdata));
        } else if (packetEntity.commondID == (byte) 0xc0) {
            if (sensorMsg == null) {
                sensorMsg = new SensorRevMsg();
            }
            sensorMsg.parsePacket(packetEntity.blockdata);
        } else if (packetEntity.commondID == (byte) 0xbe) {
            // Each factory-debug reply is parsed into a new FacDebugBean and posted with event
            // 225.
            FacDebugBean facdebug = new FacDebugBean();
            facdebug.setData(packetEntity.blockdata);
            EventBus.getDefault().post(new EventCenter(225, facdebug));
        } else if (packetEntity.commondID == (byte) 0x9a) {
            byte[] msgByte = packetEntity.blockdata;
            // Byte 3 selects the meaning; byte 6 carries the value for the log-level, 0xE3 and
            // 0xE4 cases.
            if (msgByte[3] == 0x31) {
                byte loglever = msgByte[6];
                AppConstants.logLevel = loglever;
                EventBus.getDefault().post(new EventCenter(453, Integer.valueOf(loglever)));
            }
            if (msgByte[3] == (byte) 0xE3) {
                EventBus.getDefault().post(new EventCenter(171, msgByte[6]));
            } else if (msgByte[3] == (byte) 0xE4) {
                // The 0xE4 value goes to a different DroneConfig field depending on lastStatus;
                // with any other status it is dropped. Putting the constant first in equals means
                // a null lastStatus simply matches neither branch.
                if ("DbUS2".equals(DroneConfig.lastStatus)) {
                    DroneConfig.typeByte = msgByte[6];
                } else if ("HESPER".equals(DroneConfig.lastStatus)) {
                    DroneConfig.statusByte = msgByte[6];
                }
            }
            Log.i("shoushi", "" + ByteUtils2.toHexString(msgByte));
            // debugBusy gates sub-commands 0x06 and 0x09: once one is posted, later ones are
            // dropped until the delayed reset runs. Example: with isTakeoffReady set, a 0x06 posts
            // event 169 and ignores repeats for 5 s; without it, event 168 and 10 s. A 0x09 posts
            // event 167 and blocks for 3 s. The flag is shared, so a 0x06 also blocks a 0x09
            // during its window.
            if (!debugBusy) {
                EventCenter center;
                if (msgByte[3] == 0x06) {
                    if (DroneConfig.isTakeoffReady) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                debugBusy = false;
                            }
                        }, 5000);
                        center = new EventCenter<>(169);
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                debugBusy = false;
                            }
                        }, 10_000);
                        center = new EventCenter<>(168);
                    }
                    EventBus.getDefault().post(center);
                    debugBusy = true;
                } else if (msgByte[3] == 0x09) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            debugBusy = false;
                        }
                    }, 3_000);
                    EventBus.getDefault().post(new EventCenter<>(167));
                    debugBusy = true;
                }
            }

            // The box count comes from bytes 6 and 7 as an unsigned short, then is clamped to the
            // whole 16-byte records actually present after the 8-byte header. Example: a 40-byte
            // packet that claims 5 boxes holds only (40 - 8) / 16 = 2, so two are read. A packet
            // shorter than 8 bytes gives a count of 0.
            int qty = msgByte.length >= 8 ? ByteUtils.toUnsignedShort(msgByte[6], msgByte[7]) : 0;
            qty = Math.min(qty, Math.max(0, (msgByte.length - 8) / 16));
            if (msgByte[3] == 0x05) {
                if (qty > 0) {
                    List<ReactBean> list = new ArrayList<>();
                    float scaleY = (float) UiUtils.getScreenHeight(true) / 1080;//识别框坐标按1920*1080换算到屏幕分辨率
                    float scaleX = (float) UiUtils.getScreenWidth(true) / 1920;
                    for (int i = 0; i < qty; i++) {
                        int srartIndex = 8 + 16 * i;
                        // Each record holds four ints at offsets 0, 4, 8 and 12. The third int is
                        // scaled horizontally into the width and the fourth vertically into the
                        // height.
                        int x = ByteUtils.readInt(msgByte, srartIndex);
                        int y = ByteUtils.readInt(msgByte, srartIndex + 4);
                        int h = ByteUtils.readInt(msgByte, srartIndex + 8);
                        int w = ByteUtils.readInt(msgByte, srartIndex + 12);
                        ReactBean reactBean = new ReactBean();
                        reactBean.setX(x * scaleX);
                        reactBean.setY(y * scaleY);
                        reactBean.setHeight(w * scaleY);
                        reactBean.setWidth(h * scaleX);
                        list.add(reactBean);
                    }
                    EventBus.getDefault().post(new EventCenter(227, list));
                }
            }
        } else if (listeners != null) {
            for (PacketCallback listener : listeners) {
                listener.onPacketReceived(packetEntity);
            }
        }
    }

    // Each public Seq wrapper draws the next number from packetSeq and passes it to its private
    // builder, so every call carries a new sequence, even when the content is identical.
    public void sendCmd16Seq(byte val1, byte val2) {
        sendCmd16(packetSeq.getAndIncrement(), val1, val2);
    }

    public void sendCmd8Seq() {
        sendCmd8(packetSeq.getAndIncrement());
    }

    // Seven-byte frame under group 0xe1 with sub-command 8 and no payload. fillHeader writes the
    // group byte directly instead of going through lastCmdId. The last byte is the checksum from
    // ByteUtils.checksum over the finished array.
    private void sendCmd8(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xe1);
        cmd[3] = 8;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        // The frame is registered with CommandSender together with its sequence, then sent once
        // directly.
        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    public void sendCmd18Seq2() {
        sendCmd18Mode(packetSeq.getAndIncrement());
    }

    public void sendCmd19Seq() {
        sendCmd19(packetSeq.getAndIncrement());
    }

    // Sub-command 49 with no payload under group 225. It is not registered with CommandSender, so
    // it is sent only once, from here.
    public void sendCmd49Seq() {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 225;
        // lastCmdId must be assigned before setHeaderIdle runs, because setHeaderIdle copies it
        // into byte 2.
        this.setHeaderIdle(cmd);
        cmd[3] = 49;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        send(cmd);
    }

    // Only defers to the base class. The tick counters, stick values and link flags in this class
    // keep their values.
    @Override
    public void stopKeepAlive() {
        super.stopKeepAlive();
    }

    public void sendCmd9Seq(byte flag) {
        sendCmd9(packetSeq.getAndIncrement(), flag);
    }

    public void sendTwoByteSeq(byte val1, byte val2) {
        sendTwoByteCmd(packetSeq.getAndIncrement(), val1, val2);
        LogUtils.i("发送order  2 " + val1 + "   " + val2);
    }

    public void sendThreeByteSeq(byte val1, byte val2, byte val3) {
        sendThreeByteCmd(packetSeq.getAndIncrement(), val1, val2, val3);
    }

    public void sendStringPair(String str1, String str2) {
        sendStringPairCmd(packetSeq.getAndIncrement(), str1, str2);
    }

    // Sends the port as a two-byte payload under group 225, sub-command 1. Both the keep-alive
    // retry in rtpTick and event 214 come through here.
    public void sendStartRtp(short port) {
        sendShortCmd(packetSeq.getAndIncrement(), port);
        LogUtils.i("WriteLog", "sendStartRtp 2");
        DebugLogger.debug("WriteLog", "sendStartRtp 1", true);
    }

    // Eleven bytes under group 81: sub-command 49, the sequence, the four bytes
    // ByteUtils.floatToBytes gives for the value, then the checksum. Every angle, zoom and route
    // setter near the end of the class sends through this same frame.
    public void sendCmd49Float(float val) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] floatBs = ByteUtils.floatToBytes(val);

        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 49;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = floatBs[0];
        cmd[7] = floatBs[1];
        cmd[8] = floatBs[2];
        cmd[9] = floatBs[3];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    public void sendCmd6Seq(byte flag) {
        sendCmd6(packetSeq.getAndIncrement(), flag);
    }

    private void sendCmd6(int seq, byte val) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[8];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = 6;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = val;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    public void sendCmd7Seq(byte flag) {
        sendCmd7(packetSeq.getAndIncrement(), flag);
    }

    // A flag of 100 is dropped without sending anything or using up a sequence number. Any other
    // value goes out as an 8-byte frame with group 152 and sub-command 3.
    public void sendCmd3Tracker(byte flag) {
        if (flag == 100) return;
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[8];
        this.lastCmdId = 152;
        this.setHeaderIdle(cmd);
        cmd[3] = 3;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = flag;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.i("endStartOrStopEis", ByteUtils.bytesToHex(cmd));
    }

    // Builds the 22-byte group 36 frame from the static videoRect: header, four rectangle shorts,
    // the 640x480 frame size, the id from ByteUtils.toLittleEndian, a 1 byte and the flag. Only
    // here are right and bottom raised to at least 1. Index 21 is then overwritten with the
    // checksum of the whole array. If the pieces ran past 22 bytes, ByteBuffer.put would throw
    // BufferOverflowException.
    public void sendTrackStart(int val, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 36);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) (videoRect.right < 1 ? 1 : videoRect.right)));
        buffer.put(ByteUtils.toShortBytes((short) (videoRect.bottom < 1 ? 1 : videoRect.bottom)));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(val));
        buffer.put((byte) 1);
        buffer.put(flag);
        buffer.put((byte) 21);
        byte[] array = buffer.array();
        array[21] = ByteUtils.checksum(array);
        send(buffer.array());
        LogUtils.w("send", "startTracker var3 = " + ByteUtils.bytesToHex(array));
    }

    // Same layout as sendTrackStart, but with 0 instead of the 1 byte and without the minimum of 1
    // on right and bottom.
    public void sendTrackerOrder(int val, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 36);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(val));
        buffer.put((byte) 0);
        buffer.put(flag);
        buffer.put((byte) 21);
        byte[] array = buffer.array();
        array[21] = ByteUtils.checksum(array);
        send(buffer.array());
        LogUtils.w("send", "startTracker var3 = " + ByteUtils.bytesToHex(array));
    }

    // Group 35 tracker frame with a short where the id goes and 0 before the flag.
    // sendTrackerStart sends the same frame with 1 in that slot.
    public void sendTrackerStart2(short port, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 35);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(port));
        buffer.put((byte) 0);
        buffer.put(flag);
        buffer.put((byte) 21);
        byte[] array = buffer.array();
        array[21] = ByteUtils.checksum(array);
        send(buffer.array());
    }

    // Group 37 frame with 1 before the flag; sendTracker37b sends the same frame with 0 in that
    // slot.
    public void sendTracker37(short port, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 37);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(port));
        buffer.put((byte) 1);
        buffer.put(flag);
        buffer.put((byte) 21);
        byte[] array = buffer.array();
        array[21] = ByteUtils.checksum(array);
        send(array);
        LogUtils.w("send", "startTracker var3 = " + ByteUtils.bytesToHex(array));
    }

    // Only the channel 7 hold value returns to centre; the four stick fields are left as they are.
    public void resetRcHold() {
        rcHold = 1500;
    }

    public void setRcHold(int rcHold) {
        this.rcHold = rcHold;
    }

    public void sendTrackerStart(short port, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 35);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(port));
        buffer.put((byte) 1);
        buffer.put(flag);
        buffer.put((byte) 21);
        byte[] array = buffer.array();
        array[21] = ByteUtils.checksum(array);
        send(array);
        LogUtils.w("send", "startTracker var3 = " + ByteUtils.bytesToHex(array));
    }

    // Takes its sequence from the caller instead of packetSeq; setFlightMode passes a fresh
    // packetSeq value. flag is cast to a byte, so 257 goes out as 1.
    public void sendSwitchGesture(int seq, int flag) {
        int seq2 = seq;
        byte[] bs = ByteUtils.toBytes(seq2);

        byte[] cmd = new byte[8];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0xE3;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) flag;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.d("shoushi", "开关闭手势识别：" + ByteUtils2.toHexString(cmd));
    }

    // Only stores the four stick values; the next sendRcTick puts them on the wire.
    public void sendRcAxes(int throttle, int roll, int pitch, int yaw) {
        this.rcThrottle = throttle;
        this.rcRoll = roll;
        this.rcPitch = pitch;
        this.rcYaw = yaw;
    }

    // Stores roll and pitch only; throttle and yaw keep their last values.
    public void sendRcRollPitchFast(int roll, int pitch) {
        rcRoll = roll;
        rcPitch = pitch;
    }

    // Eight-byte group 0xe1 frame, sub-command 9, with one payload byte. It is shared by the
    // stop-record and takeoff-state methods.
    private void sendCmd9(int seq, byte val) {
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] packet = new byte[8];
        fillHeader(packet, (byte) 0xe1);
        packet[3] = 0x09;
        packet[4] = bs[0];
        packet[5] = bs[1];
        packet[6] = val;
        appendChecksum(packet);
        cmdQueue.sendLoopCommand(new LoopCmdModel(packet, seq));
        send(packet);
    }

    //返航
    public void sendGoHome(int seq, int goHomeType, float longitude, float latitude) {
        // Sequence 0 restarts goHomeCount at 1. Example: the first automatic call passes
        // goHomeCount++ with a value of 0, and the count ends at 1 either way.
        if (seq == 0) {
            goHomeCount = 1;
        }
        LogUtils.d("sendGoHome  lon = " + longitude + " lat = " + latitude);
        byte[] lontBytes = ByteUtils2.floatToBytes(longitude);
        byte[] latBytes = ByteUtils2.floatToBytes(latitude);
        Log.e("sendGoHome", "lon=" + ByteUtils2.bytesToFloat(lontBytes) + "   lat" + ByteUtils2.bytesToFloat(latBytes));
        // FrameWriter assembles the 14-byte frame: leading byte, length 14, group 0x49, the
        // sequence, a 1, then four longitude bytes and four latitude bytes. finish is called
        // before build, and the built array is sent.
        FrameWriter fw = new FrameWriter(14);
        fw.put(0xA0);
        fw.put(14);
        fw.put(0x49);
        fw.put(seq);
        fw.put(1);
        fw.put(lontBytes[0]);
        fw.put(lontBytes[1]);
        fw.put(lontBytes[2]);
        fw.put(lontBytes[3]);
        fw.put(latBytes[0]);
        fw.put(latBytes[1]);
        fw.put(latBytes[2]);
        fw.put(latBytes[3]);
        fw.finish();
        send(fw.build());
        LogUtils.d("sendGoHome  :" + ByteUtils2.toHexString(fw.build()));
    }

    // Stores throttle and yaw only; roll and pitch keep their last values.
    public void setRcThrottleYaw(int throttle, int yaw) {
        rcThrottle = throttle;
        rcYaw = yaw;
    }

    public void sendCmd11Seq() {
        sendCmd11(packetSeq.getAndIncrement());
    }

    // Both strings are encoded with ByteUtils.stringToBytes and written back to back from byte 6,
    // with no length or separator between them. The frame is both encodings plus 7 bytes long.
    // Example: a 4-byte and an 8-byte encoding make a 19-byte frame with the checksum at index 18.
    private void sendStringPairCmd(int seq, String alg, String outPath) {
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] algBs = ByteUtils.stringToBytes(alg);
        byte[] outPathBs = ByteUtils.stringToBytes(outPath);

        byte[] cmd = new byte[algBs.length + 7 + outPathBs.length];
        this.lastCmdId = 224;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0xC3;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        for (int i = 0; i < algBs.length; i++) {
            cmd[6 + i] = algBs[i];
        }
        for (int i = 0; i < outPathBs.length; i++) {
            cmd[6 + algBs.length + i] = outPathBs[i];
        }
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Used by syncTime with local-time milliseconds; goes out as the 15-byte frame with group 224
    // and sub-command 0xC2.
    public void sendTimeCmd(long currentTimeMs) {
        this.sendLongCmd(this.packetSeq.getAndIncrement(), currentTimeMs);
    }

    // The eight bytes from ByteUtils.longToBytes fill indexes 6 to 13 in the order that helper
    // returns them, and index 14 holds the checksum.
    private void sendLongCmd(int seq, long val) {
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] timeBs = ByteUtils.longToBytes(val);

        byte[] cmd = new byte[15];
        this.lastCmdId = 224;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0xC2;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = timeBs[0];
        cmd[7] = timeBs[1];
        cmd[8] = timeBs[2];
        cmd[9] = timeBs[3];
        cmd[10] = timeBs[4];
        cmd[11] = timeBs[5];
        cmd[12] = timeBs[6];
        cmd[13] = timeBs[7];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Single-axis setter. Like every stick setter, it only updates the volatile field that
    // sendRcTick reads.
    public void setRcRoll(int rcRoll) {
        this.rcRoll = rcRoll;
    }

    public void setRcPitch(int rcPitch) {
        this.rcPitch = rcPitch;
    }

    public void setRcThrottle(int rcThrottle) {
        this.rcThrottle = rcThrottle;
    }

    public void setRcYaw(int rcYaw) {
        this.rcYaw = rcYaw;
    }

    // Replaces any earlier listener; registerDataListener and setSpsPpsListener both store into
    // this same single slot.
    public void setCallback(DataListener callback) {
        this.callback = callback;
    }

    public void setRcRollPitch(int rcRoll, int rcPitch) {
        this.rcRoll = rcRoll;
        this.rcPitch = rcPitch;
    }

    public void setRcPitchYaw(int rcPitch, int rcYaw) {
        this.rcPitch = rcPitch;
        this.rcYaw = rcYaw;
    }

    public void setRcThrottleRoll(int rcThrottle, int rcRoll) {
        this.rcThrottle = rcThrottle;
        this.rcRoll = rcRoll;
    }

    // Group 225, sub-command 5, with two payload bytes. Every signal and parameter setter near the
    // end of the class sends through here.
    private void sendTwoByteCmd(int seq, byte flag, byte flag2) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[9];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0x5;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = flag;
        cmd[7] = flag2;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // 21-byte group 81 frame with sub-command 0x16. The three payload bytes sit at 6 to 8, indexes
    // 9 to 19 are zeroed explicitly even though a new Java array is already zero-filled, and index
    // 20 holds the checksum.
    private void sendThreeByteCmd(int seq, byte flag, byte flag2, byte flag3) {
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] cmd = new byte[21];

        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0x16;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = flag;
        cmd[7] = flag2;
        cmd[8] = flag3;

        cmd[9] = 0;
        cmd[10] = 0;
        cmd[11] = 0;
        cmd[12] = 0;
        cmd[13] = 0;
        cmd[14] = 0;
        cmd[15] = 0;
        cmd[16] = 0;
        cmd[17] = 0;
        cmd[18] = 0;
        cmd[19] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.i("sendircleCData=", ByteUtils2.toHexString(cmd));
    }

    // Clears the heartbeat-round count and isLogged, and cancels any pending message 0. Event 94
    // then cannot fire until six more heartbeat rounds have passed and another warning arrives.
    public void resetRtpState() {
        wifiDelayCount = 0;
        DroneConfig.isLogged = false;
        wifiDelayHandler.removeCallbacksAndMessages(null);
    }

    // Nine-byte group 225 frame, sub-command 1, with the two bytes of ByteUtils.shortToBytes at
    // indexes 6 and 7.
    private void sendShortCmd(int sd, short val) {
        byte[] bs = ByteUtils.toBytes(sd);
        byte[] valBs = ByteUtils.shortToBytes(val);

        byte[] cmd = new byte[9];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0x1;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = valBs[0];
        cmd[7] = valBs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        send(cmd);
    }

    // 15-byte group 0x51 frame, sub-command 64. The sequence is written high byte first at indexes
    // 4 and 5, keeping only its low 16 bits. a, b and d are written low byte first; c and e are
    // single bytes, so values above 255 lose their upper bits. Example: a = 120 and b = 500 give
    // 78 00 F4 01. Index 14 holds the checksum.
    public void sendRcFrame64(int a, int b, int c, int d, int e) {
        int seq = packetSeq.getAndIncrement();
        byte[] cmd = new byte[15];
        fillHeader(cmd, (byte) 0x51);
        cmd[3] = 64;
        cmd[4] = (byte) ((seq >> 8) & 0xFF);
        cmd[5] = (byte) (seq & 0xFF);
        cmd[6] = (byte) (a & 0xFF);
        cmd[7] = (byte) ((a >> 8) & 0xFF);
        cmd[8] = (byte) (b & 0xFF);
        cmd[9] = (byte) ((b >> 8) & 0xFF);
        cmd[10] = (byte) (c & 0xFF);
        cmd[11] = (byte) (d & 0xFF);
        cmd[12] = (byte) ((d >> 8) & 0xFF);
        cmd[13] = (byte) (e & 0xFF);
        appendChecksum(cmd);
        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Concatenates the two arrays after the 6-byte header under group 0xff, sub-command 1. The
    // frame is registered with CommandSender and sent to port 9000 instead of the default
    // destination.
    private void sendUpgradeData(int sd, byte[] bs, byte[] image) {
        byte[] bs2 = ByteUtils.toBytes(sd);

        byte[] cmd = new byte[bs.length + 7 + image.length];
        fillHeader(cmd, (byte) 0xff);
        cmd[3] = 1;
        cmd[4] = bs2[0];
        cmd[5] = bs2[1];
        int curr = 6;
        for (int i = 0; i < bs.length; i++, curr++) {
            cmd[curr] = bs[i];
        }
        for (int i = 0; i < image.length; i++, curr++) {
            cmd[curr] = image[i];
        }
        appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        sendToPort(cmd, 9000);
        LogUtils.w("upgrade", "startUpgrade = " + ByteUtils.bytesToHex(cmd));
    }

    // Writes the leading byte, the frame length and the given group byte, each taken from the
    // first element of ByteUtils.intToBytes. Arrays shorter than 2 are left untouched.
    private void fillHeader(byte[] packet, byte cmd) {
        if (packet == null || packet.length < 2) return;
        packet[0] = ByteUtils.intToBytes(0xA0)[0];
        packet[1] = ByteUtils.intToBytes(packet.length)[0];
        packet[2] = ByteUtils.intToBytes(cmd)[0];
    }

    private void sendCmd16(int sd, byte flag, byte power) {
        byte[] bs = ByteUtils.toBytes(sd);

        byte[] cmd = new byte[9];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0x10;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = flag;
        cmd[7] = power;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        send(cmd);
    }

    public void sendPairBytes(byte[] low, byte[] image) {
        sendUpgradeData(packetSeq.getAndIncrement(), low, image);
    }

    private void sendCmd7(int sd, byte val) {
        byte[] bs = ByteUtils.toBytes(sd);

        byte[] cmd = new byte[8];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0x7;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = val;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        send(cmd);
    }

    // Sends the fixed heartbeat frame unchanged; it carries no sequence and is not registered with
    // CommandSender.
    public void sendHeartbeat() {
        send(heartbeatBytes);
    }

    public void sendRawShortCmd(short port, byte[] val) {
        sendRawCmd(port, val);
    }

    // Wraps arbitrary bytes in a group 0x3F frame: 3 header bytes, the data, then a checksum, so
    // 10 data bytes make a 14-byte frame. The lock keeps each send paired with its
    // DroneConfig.pageIndex increment when several threads forward data.
    public void sendRaw(byte[] data) {
        synchronized (this) {
            byte[] cmd = new byte[4 + data.length];
            cmd[0] = (byte) 0xA0;
            cmd[1] = (byte) cmd.length;
            cmd[2] = (byte) 0x3F;

            for (int i = 0; i < data.length; i++) {
                cmd[3 + i] = data[i];
            }

            appendChecksum(cmd);

            send(cmd);

            DroneConfig.pageIndex++;
        }
    }

    // Builds a frame of 6 + data.length bytes: header, the bytes of ByteUtils.toShortBytes for
    // val, the data, and the checksum written into the last slot.
    public void sendRawCmd(short val, byte[] data) {
        int len = 6 + data.length;
        ByteBuffer buffer = ByteBuffer.allocate(len);

        buffer.put((byte) 0xA0);
        buffer.put((byte) len);
        buffer.put((byte) 0xCA);
        buffer.put(ByteUtils.toShortBytes(val));
        buffer.put(data);
        byte bytes[] = buffer.array();
        bytes[len - 1] = ByteUtils.checksum(buffer.array());
        send(bytes);
    }

    // Frames bound for the controller are built by PacketBuilder and sent to port 7028, not to the
    // default destination.
    public void sendEncodedPair2(String alg, String path) {
        sendToPort(packetBuilder.cmdStrings(alg, path).build(), 7028);
    }

    public void sendEncodedPair(byte[] alg, byte[] path) {
        sendToPort(packetBuilder.cmdPair(alg, path).build(), 7028);
    }

    public void sendEncodedPairB(String alg, String path) {
        sendToPort(packetBuilder.cmdStringsB(alg, path).build(), 7028);
    }

    public void sendSpsPpsSeq() {
        sendSpsPpsRequest(packetSeq.getAndIncrement());
    }

    public void sendTracker37b(short port, byte flag) {
        ByteBuffer buffer = ByteBuffer.allocate(22);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 22);
        buffer.put((byte) 37);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(ByteUtils.toLittleEndian(port));
        buffer.put((byte) 0);
        buffer.put(flag);
        buffer.put((byte) 21);
        buffer.array()[21] = ByteUtils.checksum(buffer.array());
        send(buffer.array());
    }

    // Seven-byte group 225 frame with sub-command 3 and no payload. Event 13 sends it only when
    // DroneConfig.isCameraScreenStarted is set.
    public void sendSpsPpsRequest(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = 3;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.w("sendgetSpsAndpps", "sendgetSpsAndpps");
        DebugLogger.debug("WriteLog", "sendgetSpsAndpps");
    }

    public void sendCmd21Seq() {
        sendCmd21(packetSeq.getAndIncrement());
    }

    // Seven-byte group 81 frame, sub-command 21, registered with CommandSender.
    private void sendCmd21(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 81;
        this.setHeaderIdle((cmd));
        cmd[3] = 21;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Keeps motorState and the unsigned flyState for sendRcFull, and posts the parsed model plus
    // byte 5 of the packet. Then, once more than five heartbeat rounds have passed since the last
    // reset, it re-arms the one-second event 94 timer.
    private void handleWarning(SokectPacketEntity packetEntity) {
        ZOWarningMdel warningMdel = new ZOWarningMdel(packetEntity);
        motorState = warningMdel.motorState;
        flyState = ByteUtils.toUnsigned(warningMdel.flyState);
        EventBus.getDefault().post(new EventCenter(107, warningMdel));
        EventBus.getDefault().post(new EventCenter(126, packetEntity.blockdata[5]));
        if (wifiDelayCount > 5) {
            wifiDelayHandler.removeCallbacksAndMessages(null);
            DroneConfig.isLogged = false;
            wifiDelayHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void sendCmdNeg54Seq() {
        sendCmdNeg54(packetSeq.getAndIncrement());
    }

    // Group 0xe0, sub-command 0xca. Stamping lastCmdTime after the send puts sendRcTick into its
    // 3000 ms raw-stick mode.
    private void sendCmdNeg54(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xe0);
        cmd[3] = (byte) 0xca;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        lastCmdTime = System.currentTimeMillis();
    }

    // 24-byte group 1 stick frame: ten channels, each written high byte first, fill indexes 3 to
    // 22, and index 23 holds the checksum. Example: 1500 is 0x05DC and goes out as 05 DC. This
    // frame is sent once per call and is not registered with CommandSender.
    public void sendRcFull(int rcThrottle, int rcRoll, int rcPitch, int rcYaw, int channel5, int channel6,
                           int channel7, int channel8, int channel9, int channel10) {
        this.lastCmdId = 1;

        byte[] cmd = new byte[24];
        this.setHeaderIdle(cmd);

        // The preference is read on every call, so a change takes effect on the next tick.
        boolean startFlight = (boolean) SpHelper.get(context, "startFlightInfo", false);

        // flyState 1 without the preference centres the first four slots, whatever the caller
        // passed.
        if (flyState == 1 && !startFlight) {
            rcThrottle = 1500;
            rcRoll = 1500;
            rcPitch = 1500;
            rcYaw = 1500;
        }

        // When lastFrameId is 11, throttle is 1900, yaw is 1100 and motorState is 0, the one-key
        // hover frame is sent in place of the stick frame. The check runs after the centring
        // above, so a centred frame never matches.
        if (DroneConfig.lastFrameId == 11 && rcThrottle == 1900 && rcYaw == 1100 && motorState == 0) {
            sendOneKeyHover();
            return;
        }

        cmd[3] = (byte) (rcThrottle >>> 8 & 0xff);
        cmd[4] = (byte) (rcThrottle & 0xff);
        cmd[5] = (byte) (rcRoll >>> 8 & 0xff);
        cmd[6] = (byte) (rcRoll & 0xff);
        cmd[7] = (byte) (rcPitch >>> 8 & 0xff);
        cmd[8] = (byte) (rcPitch & 0xff);
        cmd[9] = (byte) (rcYaw >>> 8 & 0xff);
        cmd[10] = (byte) (rcYaw & 0xff);
        cmd[11] = (byte) (channel5 >>> 8 & 0xff);
        cmd[12] = (byte) (channel5 & 0xff);
        cmd[13] = (byte) (channel6 >>> 8 & 0xff);
        cmd[14] = (byte) (channel6 & 0xff);
        cmd[15] = (byte) (channel7 >>> 8 & 0xff);
        cmd[16] = (byte) (channel7 & 0xff);
        cmd[17] = (byte) (channel8 >>> 8);
        cmd[18] = (byte) (channel8 & 0xff);
        cmd[19] = (byte) (channel9 >>> 8);
        cmd[20] = (byte) (channel9 & 0xff);
        cmd[21] = (byte) (channel10 >>> 8);
        cmd[22] = (byte) (channel10 & 0xff);
        appendChecksum(cmd);

        send(cmd);
    }

    // Works like fillHeader, but takes the group byte from lastCmdId, so the field must be
    // assigned before the call.
    private void setHeaderIdle(byte[] buffer) {
        if (buffer == null || buffer.length < 2) return;
        buffer[0] = ByteUtils.intToBytes(0xA0)[0];
        buffer[1] = ByteUtils.intToBytes(buffer.length)[0];
        buffer[2] = ByteUtils.intToBytes(lastCmdId)[0];
    }

    // Overwrites the last byte with ByteUtils.checksum of the array, so that slot must be left
    // free and this call must come after every other byte is in place.
    private void appendChecksum(byte[] buffer) {
        if (buffer == null || buffer.length == 0) return;
        buffer[buffer.length - 1] = ByteUtils.checksum(buffer);
    }

    // Packets with null blockdata are skipped; otherwise the payload is appended to the capture
    // file through CaptureFileUtils.
    private void handleLocalData(SokectPacketEntity packetEntity) {
        if (packetEntity.blockdata == null) return;
        CaptureFileUtils.appendData(context, packetEntity.blockdata);

    }

    // Copies at most 1024 bytes into a zero-filled buffer, so a short packet still produces a full
    // entity and the status at index 23 reads 0 rather than failing. The entity is posted as event
    // 35 and that single status byte as event 108.
    private void handleFlyController(SokectPacketEntity packetEntity) {
        FlyControllerEntity flyControllerEntity = new FlyControllerEntity();
        byte[] as = new byte[1024];
        if (packetEntity.blockdata != null) {
            System.arraycopy(packetEntity.blockdata, 0, as, 0, Math.min(packetEntity.blockdata.length, as.length));
        }
        flyControllerEntity.setData(as);
        EventBus.getDefault().post(new EventCenter<>(35, flyControllerEntity));
        int status = ByteUtils.bytesToInt(ByteUtils.subBytes(as, 23, 1), 1);
        EventBus.getDefault().post(new EventCenter(108, Integer.valueOf(status)));
    }

    // Sent to port 7028 on every heartbeat round, alongside the heartbeat.
    public void sendFrameA() {
        byte[] frame = packetBuilder.cmdA().build();
        sendToPort(frame, 7028);
    }

    // A bare @Subscribe uses EventBus's default posting-thread delivery, so this runs on whichever
    // thread posted the event.
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event == null) return;

        int eventCode = event.getEventCode();
        Object data = event.getData();
        switch (eventCode) {

            // Starts the two parameter queries, and sends the SPS/PPS request only when the camera
            // screen is up.
            case 13:
                LogUtils.i("WriteLog", "sendStartRtp succecc");
                sendCmd4Seq();
                sendCmd17Seq();
                if (DroneConfig.isCameraScreenStarted) {
                    sendSpsPpsSeq();
                }
                break;
            // Resets for a fresh connection: RTP is re-requested, the stored UAV time is cleared,
            // verbose mode is set, and the upgrade handler is dropped until the next 0xff packet
            // rebuilds it.
            case 80:
                rtpPending = true;
                HeartAliveModel.lastUavTime = "";
                DroneConfig.isVerbose = true;
                upgradeMsg = null;
                break;
            case 214:
                sendStartRtp((short) DroneConfig.dronePort);
                DebugLogger.debug("WriteLog", "sendStartRtp", true);
                break;

            // Delivers paramMsg's buffers and stops rtpTick's retries. Without a registered
            // callback, nothing happens and the retries continue.
            case 15:
                if (callback != null) {
                    DebugLogger.debug("Zhou", "getSpsAndpps success", true);
                    rtpPending = false;
                    callback.onData(paramMsg.getSendBuffer(), paramMsg.getReceiveBuffer());
                }
                break;

            // Updates the value that sendRcTick compares with 1 on every tick.
            case 114:
                aircraftType = (Integer) data;
                break;

            case 307:
                synchronized (this) {
                    rtpPending = true;
                }
                break;
            case 14:
                spsReady = false;
                break;
            // default sits before case 34, but switch labels match by value, so event 34 still
            // reaches its own branch.
            default:
                break;

            case 34:
                heartbeatOk = false;
                break;
        }
    }

    public void queryFlightVersionSeq() {
        queryFlightVersion(packetSeq.getAndIncrement());
    }

    public void sendCmdNeg56Seq(byte val) {
        sendCmdNeg56(packetSeq.getAndIncrement(), val);
    }

    public void sendClapSeq() {
        sendClapCmd(packetSeq.getAndIncrement());
    }

    public void sendCmd17Seq() {
        sendCmd17(packetSeq.getAndIncrement());
    }

    public void sendCmdI(int voiceStatus) {//语音
        sendAttackCmd(packetSeq.getAndIncrement(), voiceStatus);
    }

    public void sendCmdG(byte voiceStatus) {
        sendOrbitTrack(packetSeq.getAndIncrement(), voiceStatus);
    }

    // Unlike sendStringPairCmd, this frame starts with 0xCC, carries no sequence, and stores the
    // first string's encoded length in byte 3 so the two strings can be told apart. Example: a
    // 3-byte and a 5-byte encoding make a 14-byte frame with data at 4 to 11 and the checksum at
    // 13.
    public void sendPairFrame(String alg, String path) {
        byte[] algBs = ByteUtils.stringToBytes(alg);
        byte[] outPathBs = ByteUtils.stringToBytes(path);

        byte[] frame = new byte[6 + algBs.length + outPathBs.length];
        frame[0] = (byte) 0xCC;
        frame[1] = (byte) (frame.length & 0xFF);
        frame[2] = (byte) 2;
        frame[3] = (byte) (algBs.length & 0xFF);

        System.arraycopy(algBs, 0, frame, 4, algBs.length);
        System.arraycopy(outPathBs, 0, frame, 4 + algBs.length, outPathBs.length);
        appendChecksum(frame);

        send(frame);
    }

    // Seven-byte group 225 frame, sub-command 4. Event 13 and the camera-parameter and init
    // methods all send it.
    private void sendCmd4(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = 4;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    public void sendCmd4Seq() {
        sendCmd4(packetSeq.getAndIncrement());
    }

    // 21-byte group 81 frame with sub-command 22. xScale and yScale are cast to one byte each, and
    // byte 8 is the mode byte packed by OrbitMathUtil.packBits8. sendLongLens, sendOrbitFlag and
    // sendCmd22Mode use the same layout with a different mode byte.
    public void sendStretching(int xScale, int yScale) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte keyByte = OrbitMathUtil.packBits8(
                0,
                0, 1,
                0, 0,
                0, 0, 0
        );
        byte[] cmd = new byte[21];

        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 22;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) xScale;
        cmd[7] = (byte) yScale;
        cmd[8] = keyByte;
        cmd[9] = 0;
        cmd[10] = 0;
        cmd[11] = 0;
        cmd[12] = 0;
        cmd[13] = 0;
        cmd[14] = 0;
        cmd[15] = 0;
        cmd[16] = 0;
        cmd[17] = 0;
        cmd[18] = 0;
        cmd[19] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.i("stretching", Arrays.toString(cmd));
    }

    public void sendCmd18Seq() {
        sendCmd18(packetSeq.getAndIncrement());
    }

    public void sendCmd17FrameChecked() {
        sendCmd17Checked(packetSeq.getAndIncrement());
    }

    // These group 0xff frames go to the default destination, while queryFlightVersion and
    // sendUpgradeData send to port 9000.
    private void sendCmd18(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xff);
        cmd[3] = 18;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    private void sendCmd17Checked(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xff);
        cmd[3] = 17;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    public void sendCmdNeg60Seq() {
        sendCmdNeg60(packetSeq.getAndIncrement());
    }

    // Group 0xe0, sub-command 0xc4; requestBaseInfo and notifyConnected both send it.
    private void sendCmdNeg60(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xe0);
        cmd[3] = (byte) 0xc4;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    private void sendCmd11(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = 11;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // The mode byte here is the literal 32. start360Rotation puts 1 for left and 0 for right into
    // byte 6, and byte 7 stays 0.
    public void sendCmd22Mode(int xScale) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte keyByte = 32;

        byte[] cmd = new byte[21];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 22;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) xScale;
        cmd[7] = (byte) 0;
        cmd[8] = keyByte;
        cmd[9] = 0;
        cmd[10] = 0;
        cmd[11] = 0;
        cmd[12] = 0;
        cmd[13] = 0;
        cmd[14] = 0;
        cmd[15] = 0;
        cmd[16] = 0;
        cmd[17] = 0;
        cmd[18] = 0;
        cmd[19] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    //长焦cmd
    public void sendLongLens(int len, int modeval) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte keyByte = OrbitMathUtil.packBits8(
                0,
                1, 0,
                0, 0,
                0, 0, 0
        );
        byte[] cmd = new byte[21];

        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 22;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) modeval;
        cmd[7] = (byte) len;
        cmd[8] = keyByte;
        cmd[9] = 0;
        cmd[10] = 0;
        cmd[11] = 0;
        cmd[12] = 0;
        cmd[13] = 0;
        cmd[14] = 0;
        cmd[15] = 0;
        cmd[16] = 0;
        cmd[17] = 0;
        cmd[18] = 0;
        cmd[19] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.i("longLens", "longLens cmd:" + ByteUtils2.toHexString(cmd));
    }

    // Byte 6 is fixed at 40 and byte 7 is the inverse of the flag: true sends 0, false sends 1.
    public void sendOrbitFlag(boolean flag) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte keyByte = OrbitMathUtil.packBits8(
                1,
                0, 0,
                0, 0,
                0, 0, 0
        );

        byte[] cmd = new byte[21];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 22;
        cmd[4] = bs[0];
        cmd[5] = bs[1];

        cmd[6] = (byte) 40;
        cmd[7] = (byte) (flag ? 0 : 1);
        cmd[8] = keyByte;
        cmd[9] = 0;
        cmd[10] = 0;
        cmd[11] = 0;
        cmd[12] = 0;
        cmd[13] = 0;
        cmd[14] = 0;
        cmd[15] = 0;
        cmd[16] = 0;
        cmd[17] = 0;
        cmd[18] = 0;
        cmd[19] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Group 224, sub-command 0xc8, with one payload byte; switchWifiBand sends through here.
    private void sendCmdNeg56(int seq, byte val) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[8];
        this.lastCmdId = 224;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) 0xc8;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = val;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }


    private void sendCmd17(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.lastCmdId = 225;
        this.setHeaderIdle(cmd);
        cmd[3] = 17;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // 13-byte group 81 frame, sub-command 44, with 44 repeated in bytes 6 to 9 and zeros in bytes
    // 10 and 11.
    private void sendClapCmd(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[13];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 44;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = 44;
        cmd[7] = 44;
        cmd[8] = 44;
        cmd[9] = 44;
        cmd[10] = 0;
        cmd[11] = 0;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.w("voice", "拍拍：data = " + ByteUtils.bytesToHex(cmd));
    }

    // Sent to port 9000 first, then registered with CommandSender using the extra argument 10 that
    // queryOsVersion also passes.
    private void queryFlightVersion(int seq) {
        LogUtils.w("upgrade", "getFlightVersion");
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xff);
        cmd[3] = 0;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        sendToPort(cmd, 9000);
        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq, 10));
        LogUtils.w("upgrade", "getFlightVersion = " + ByteUtils.bytesToHex(cmd));
    }

    private void sendCmd18Mode(int sd) {
        byte[] bs = ByteUtils.toBytes(sd);

        byte[] cmd = new byte[7];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 18;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        send(cmd);
    }

    private void sendCmd19(int sd) {
        byte[] bs = ByteUtils.toBytes(sd);

        byte[] cmd = new byte[7];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 19;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, sd));
        send(cmd);
    }

    // Group 0xff, sub-command 16, registered with the extra argument 10 before the direct send.
    // The reset and refresh-style names near the end of the class also send only this query.
    public void queryOsVersion() {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[7];
        this.fillHeader(cmd, (byte) 0xff);
        cmd[3] = 16;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);
        Log.e("osversion", "获取osversion");
        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq, 10));
        send(cmd);
    }

    // Eight-byte group 0xe1 frame, sub-command 14, with one payload byte; clearFlyInfo sends
    // through here.
    public void sendCmd14Seq(byte val) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[8];
        this.fillHeader(cmd, (byte) 0xe1);
        cmd[3] = 14;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = val;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // 21-byte frame: header, sequence, the short 480, val and a zero fill indexes 0 to 9; the four
    // videoRect shorts fill 10 to 17; the short 640 fills 18 and 19; index 20 holds the checksum.
    // It is not registered with CommandSender.
    private void sendOrbitTrack(int seq, byte val) {
        byte[] bs = ByteUtils.toBytes(seq);

        ByteBuffer buffer = ByteBuffer.allocate(21);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 21);
        buffer.put((byte) 0x51);
        buffer.put((byte) 22);
        buffer.put(bs[0]);
        buffer.put(bs[1]);
        buffer.put(ByteUtils.toShortBytes((short) 480));
        buffer.put(val);
        buffer.put((byte) 0);
        buffer.put(ByteUtils.toShortBytes((short) videoRect.left));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.top));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.right));
        buffer.put(ByteUtils.toShortBytes((short) videoRect.bottom));
        LogUtils.i("orbitTrack", "videoRect.left=" + videoRect.left);
        LogUtils.i("orbitTrack", "videoRect.top=" + videoRect.top);
        LogUtils.i("orbitTrack", "videoRect.right=" + videoRect.right);
        LogUtils.i("orbitTrack", "videoRect.bottom=" + videoRect.bottom);

        buffer.put(ByteUtils.toShortBytes((short) 640));
        buffer.array()[20] = ByteUtils.checksum(buffer.array());
        byte[] data = buffer.array();
        LogUtils.i("orbitTrack", "orbitTrack = " + ByteUtils.bytesToHex(data));
        LogUtils.i("orbitTrack", "orbitTrack = " + Arrays.toString(data));
        send(data);
    }

    // Group 59 frame whose sub-command byte is the caller's value cast to a byte; index 6 stays 0.
    private void sendAttackCmd(int seq, int val) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[8];
        this.lastCmdId = 59;
        this.setHeaderIdle(cmd);
        cmd[3] = (byte) val;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.w("voice", "攻击：data = " + ByteUtils.bytesToHex(cmd));
    }

    // Encoded by PacketBuilder and sent to port 7028, like the other encoded and lettered frames
    // below.
    public void sendEncodedShort(short value) {
        byte[] frame = packetBuilder.cmdShort(value).build();
        sendToPort(frame, 7028);
    }

    public void sendEncodedI(int value) {
        byte[] frame = packetBuilder.cmdInt(value).build();
        sendToPort(frame, 7028);
    }

    public void sendFrameD() {
        byte[] frame = packetBuilder.cmdD().build();
        sendToPort(frame, 7028);
    }

    public void sendFrameE() {
        byte[] frame = packetBuilder.cmdE().build();
        sendToPort(frame, 7028);
    }

    public void sendFrameB() {
        byte[] frame = packetBuilder.cmdB().build();
        sendToPort(frame, 7028);
    }

    // Five bytes with no sequence: header, val, checksum. Like sendCmd70, it stamps lastCmdTime
    // after the send.
    public void sendTimeStamp74(byte val) {
        byte[] cmd = new byte[5];
        this.lastCmdId = 74;
        this.setHeaderIdle(cmd);
        cmd[3] = val;
        this.appendChecksum(cmd);

        this.send(cmd);
        lastCmdTime = System.currentTimeMillis();
        LogUtils.i("time", "time==" + System.currentTimeMillis());
    }

    // Seven bytes under group 68 with 68 in bytes 3 to 5 and no sequence; it is sent once.
    public void sendCmd68() {
        byte[] cmd = new byte[7];
        this.lastCmdId = 68;
        this.setHeaderIdle(cmd);
        cmd[3] = 68;
        cmd[4] = 68;
        cmd[5] = 68;
        this.appendChecksum(cmd);

        send(cmd);
    }

    // Five bytes under group 5 with 1 in byte 3 and no sequence; startCompassCalibration sends it.
    public void sendCmd5() {
        byte[] cmd = new byte[5];
        this.lastCmdId = 5;
        this.setHeaderIdle(cmd);
        cmd[3] = 1;
        this.appendChecksum(cmd);

        send(cmd);
    }

    public void sendFrameF() {
        byte[] frame = packetBuilder.cmdF().build();
        sendToPort(frame, 7028);
    }

    public void sendFrameC() {
        byte[] frame = packetBuilder.cmdC().build();
        sendToPort(frame, 7028);
    }

    public void sendFrameG() {
        byte[] frame = packetBuilder.cmdG().build();
        sendToPort(frame, 7028);
    }

    // 18 bytes: header, 0x01, three floats from ByteUtils.floatToBytes at indexes 4 to 15, the C4
    // value cast to a byte at 16, and a 0x11 at 17 that the checksum then overwrites.
    public void sendFactoryTest(FacDebugBean facdebug) {
        ByteBuffer buffer = ByteBuffer.allocate(18);
        buffer.put((byte) 0xA0);
        buffer.put((byte) 18);
        buffer.put((byte) 0xbe);
        buffer.put((byte) 0x01);

        buffer.put(ByteUtils.floatToBytes(facdebug.factoryDebugF1));
        buffer.put(ByteUtils.floatToBytes(facdebug.factoryDebugF2));
        buffer.put(ByteUtils.floatToBytes(facdebug.factoryDebugF3));

        buffer.put((byte) facdebug.factoryDebugC4);

        buffer.put((byte) 0x11);

        byte[] array = buffer.array();
        array[17] = ByteUtils.checksum(array);
        send(buffer.array());
        LogUtils.i("factoryTest", "factoryTest send =" + ByteUtils.bytesToHex(buffer.array()));
    }

    // Uses up a sequence number but, unlike the hover-stop and return frames, is not registered
    // with CommandSender. sendRcFull and autoTakeOff both send it.
    public void sendOneKeyHover() {
        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);

        byte[] bs = ByteUtils.toBytes(packetSeq.getAndIncrement());

        cmd[3] = 0x01;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) 0xA1;
        cmd[7] = (byte) 0xA1;
        cmd[8] = (byte) 0xA1;
        cmd[9] = (byte) 0xA1;
        this.appendChecksum(cmd);

        send(cmd);
    }

    public void sendHoverStopSeq() {
        sendHoverStop(packetSeq.getAndIncrement());
    }

    // Sub-command 5 with A5 repeated in the payload. Every stop-style public method near the end
    // of the class sends through here.
    private void sendHoverStop(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 5;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) 0xA5;
        cmd[7] = (byte) 0xA5;
        cmd[8] = (byte) 0xA5;
        cmd[9] = (byte) 0xA5;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.w("voice", "悬停：data = " + ByteUtils.bytesToHex(cmd));
    }

    public void sendOneKeyReturnSeq() {
        sendOneKeyReturn(packetSeq.getAndIncrement());
    }

    // Sub-command 6 with A6 repeated in the payload, registered with CommandSender before the
    // direct send.
    private void sendOneKeyReturn(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 6;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) 0xA6;
        cmd[7] = (byte) 0xA6;
        cmd[8] = (byte) 0xA6;
        cmd[9] = (byte) 0xA6;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
        LogUtils.w("voice", "一键返航：data = " + ByteUtils.bytesToHex(cmd));
    }

    // Seven bytes under group 70 with 70 in bytes 3 to 5; like sendTimeStamp74, it stamps
    // lastCmdTime after the send.
    public void sendCmd70() {
        byte[] cmd = new byte[7];
        this.lastCmdId = 70;
        this.setHeaderIdle(cmd);
        cmd[3] = 70;
        cmd[4] = 70;
        cmd[5] = 70;
        this.appendChecksum(cmd);

        send(cmd);
        lastCmdTime = System.currentTimeMillis();
        LogUtils.i("time", "time==" + System.currentTimeMillis());
    }

    // Group 190 frame with 20 in bytes 3 to 6 and no sequence, sent once without CommandSender.
    public void sendSnRequest() {
        byte[] cmd = new byte[8];
        this.lastCmdId = 190;
        this.setHeaderIdle(cmd);
        cmd[3] = 20;
        cmd[4] = 20;
        cmd[5] = 20;
        cmd[6] = 20;
        this.appendChecksum(cmd);

        send(cmd);
        LogUtils.w("SN", "SN：data = " + ByteUtils.bytesToHex(cmd));
    }

    // The names the screens call, each on the frame it sends.

    public void sendCommand(byte[] cmd) {
        send(cmd);
    }

    public void sendCommand(byte val1, byte val2, byte val3) {
        sendThreeByteSeq(val1, val2, val3);
    }

    public java.net.DatagramSocket getRtpConfig() {
        return getSocket();
    }

    public void registerDataListener(DataListener listener) {
        setCallback(listener);
    }

    public void setSpsPpsListener(DataListener listener) {
        setCallback(listener);
    }

    // Both names only stop the keep-alive; stick values, link flags and counters keep their
    // values.
    public void disconnect() {
        stopKeepAlive();
    }

    public void stopHeartbeat() {
        stopKeepAlive();
    }

    public void resetVideoPort() {
        resetRtpPort();
    }

    // A0 0B 51 03 seq A3 A3 A3 A3 cs, acknowledged by 51 03 (event 51)
    public void takeOff() {
        sendTakeOff(packetSeq.getAndIncrement());
    }

    // Registered with CommandSender and then sent once directly, like sendLand.
    private void sendTakeOff(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 3;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) 0xA3;
        cmd[7] = (byte) 0xA3;
        cmd[8] = (byte) 0xA3;
        cmd[9] = (byte) 0xA3;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // Sends the one-key hover frame, the same frame sendRcFull substitutes for a matching stick
    // frame.
    public void autoTakeOff() {
        sendOneKeyHover();
    }

    // A0 0B 51 04 seq A4 A4 A4 A4 cs, acknowledged by 51 04 (event 157)
    public void land() {
        sendLand(packetSeq.getAndIncrement());
    }

    private void sendLand(int seq) {
        byte[] bs = ByteUtils.toBytes(seq);

        byte[] cmd = new byte[11];
        this.lastCmdId = 81;
        this.setHeaderIdle(cmd);
        cmd[3] = 4;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) 0xA4;
        cmd[7] = (byte) 0xA4;
        cmd[8] = (byte) 0xA4;
        cmd[9] = (byte) 0xA4;
        this.appendChecksum(cmd);

        cmdQueue.sendLoopCommand(new LoopCmdModel(cmd, seq));
        send(cmd);
    }

    // This and the other stop-style methods all send the same sub-command 5 hover-stop frame, each
    // with a fresh sequence number.
    public void stopCurrentAction() {
        sendHoverStopSeq();
    }

    public void sendStopCommand() {
        sendHoverStopSeq();
    }

    public void stopReturnHome() {
        sendHoverStopSeq();
    }

    public void stopCurrentMode() {
        sendHoverStopSeq();
    }

    public void stop360Rotation() {
        sendHoverStopSeq();
    }

    public void stopRoute() {
        sendHoverStopSeq();
    }

    public void stopShortVideo() {
        sendHoverStopSeq();
    }

    public void exitShootMode() {
        sendHoverStopSeq();
    }

    public void stopAll() {
        sendHoverStopSeq();
    }

    // All three return-home names send the sub-command 6 frame.
    public void returnHome() {
        sendOneKeyReturnSeq();
    }

    public void goHome() {
        sendOneKeyReturnSeq();
    }

    public void sendReturnHome() {
        sendOneKeyReturnSeq();
    }

    // sticks
    public void setLeftStick(int throttle, int roll) {
        setRcThrottleRoll(throttle, roll);
    }

    public void setRightStick(int pitch, int yaw) {
        setRcPitchYaw(pitch, yaw);
    }

    public void setLeftRocker(int throttle, int roll) {
        setRcThrottleRoll(throttle, roll);
    }

    public void setRightRocker(int pitch, int yaw) {
        setRcPitchYaw(pitch, yaw);
    }

    public void setRcAxes(int throttle, int roll, int pitch, int yaw) {
        sendRcAxes(throttle, roll, pitch, yaw);
    }

    public void sendRcChannels(int throttle, int roll, int pitch, int yaw) {
        sendRcAxes(throttle, roll, pitch, yaw);
    }

    public void sendRcValues(int throttle, int roll, int pitch, int yaw) {
        sendRcAxes(throttle, roll, pitch, yaw);
    }

    public void setSticks(int throttle, int roll, int pitch, int yaw) {
        sendRcAxes(throttle, roll, pitch, yaw);
    }

    // Centres the stored fields, so from the next tick isRcActive clears isPaused while frames
    // keep going out at centre.
    public void resetSticks() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    public void stopDataReceive() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    public void stopDataSend() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    public void stopRockerSend() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    // Only channel 7's hold value returns to centre; the stick fields are left as they are.
    public void stopFlyControl() {
        resetRcHold();
    }

    public void resetControl() {
        resetRcHold();
    }

    // link, base info, versions
    public void requestBaseInfo() {
        sendCmdNeg60Seq();
    }

    public void requestDeviceInfo() {
        sendSnRequest();
    }

    public void requestCameraParams() {
        sendCmd4Seq();
    }

    public void requestCameraBaseParams() {
        sendCmd4Seq();
    }

    public void queryCameraParams() {
        sendCmd4Seq();
    }

    // Sends a single sub-command 4 request.
    public void startPolling() {
        sendCmd4Seq();
    }

    public void requestCameraDetailParams() {
        sendCmd17Seq();
    }

    public void queryFlyParams() {
        sendCmd17Seq();
    }

    // Sends a single sub-command 17 request.
    public void stopPolling() {
        sendCmd17Seq();
    }

    // The same two requests that event 13 sends, without the SPS/PPS request.
    public void sendInitCommands() {
        sendCmd4Seq();
        sendCmd17Seq();
    }

    public void queryParams() {
        sendCmd4Seq();
        sendCmd17Seq();
    }

    public void queryParameters() {
        queryOsVersion();
    }

    public void refreshParameters() {
        queryOsVersion();
    }

    public void requestFlyControllerState() {
        queryFlightVersionSeq();
    }

    public void requestFlightVersion() {
        queryFlightVersionSeq();
    }

    public void requestStatus() {
        queryFlightVersionSeq();
    }

    public void queryVersion() {
        queryFlightVersionSeq();
    }

    public void reqSync() {
        queryFlightVersionSeq();
    }

    public void sendBaseSettings() {
        sendCmdNeg54Seq();
    }

    public void startRcLink() {
        sendCmdNeg54Seq();
    }

    public void setConnectState(byte state) {
        sendFrameA();
    }

    public void enableRc() {
        sendFrameA();
    }

    // Encodes DroneConfig.dronePort through PacketBuilder for port 7028, unlike sendStartRtp,
    // which frames the port under group 225.
    public void sendConnectCommand() {
        sendEncodedShort((short) DroneConfig.dronePort);
    }

    public void startMarkSetup() {
        sendEncodedShort((short) DroneConfig.dronePort);
    }

    // These three names send the start-RTP frame for the given port.
    public void sendAction(short port) {
        sendStartRtp(port);
    }

    public void sendRequest(short port) {
        sendStartRtp(port);
    }

    public void setParam(short port) {
        sendStartRtp(port);
    }

    // These names only clear the heartbeat-round count and isLogged and cancel the pending event
    // 94 message.
    public void resetCameraStatus() {
        resetRtpState();
    }

    public void resetRc() {
        resetRtpState();
    }

    public void setFtpMode() {
        resetRtpState();
    }

    // Re-arms the RTP retry, which fires on the next tenth keep-alive tick while the heartbeat is
    // alive.
    public void resetActionState() {
        rtpPending = true;
    }

    public void startSend() {
        rtpPending = true;
    }

    // Sends val and data in a group 0xCA frame through sendRawCmd.
    public void sendData(short val, byte[] data) {
        sendRawShortCmd(val, data);
    }

    public void sendGpsData(short val, byte[] data) {
        sendRawShortCmd(val, data);
    }

    public void sendParam(short val, byte[] data) {
        sendRawShortCmd(val, data);
    }

    // Forwards the bytes in a group 0x3F frame through sendRaw; nothing is parsed here.
    public void parsePacket(byte[] ubx) {
        sendRaw(ubx);
    }

    // camera
    public void setPhotoState(byte val) {
        sendCmd6Seq(val);
    }

    public void sendPhotoCmd(byte val) {
        sendCmd6Seq(val);
    }

    public void sendPhotoCommand(byte val) {
        sendCmd6Seq(val);
    }

    public void setStatus(byte val) {
        sendCmd6Seq(val);
    }

    public void startCapture() {
        sendCmd6Seq((byte) 0);
    }

    public void sendPhotoStatus() {
        sendCmd6Seq((byte) 0);
    }

    // All start-record names send the sub-command 7 frame; the no-argument forms pass 0.
    public void startRecord(byte val) {
        sendCmd7Seq(val);
    }

    public void sendStartRecord(byte val) {
        sendCmd7Seq(val);
    }

    public void startRecording(byte val) {
        sendCmd7Seq(val);
    }

    public void startRecording() {
        sendCmd7Seq((byte) 0);
    }

    public void setVideoState(byte val) {
        sendCmd7Seq(val);
    }

    public void sendRecordStatus() {
        sendCmd7Seq((byte) 0);
    }

    // All stop-record names send the sub-command 9 frame; the no-argument forms pass 0.
    public void stopRecord(byte val) {
        sendCmd9Seq(val);
    }

    public void sendStopRecord(byte val) {
        sendCmd9Seq(val);
    }

    public void stopRecording(byte val) {
        sendCmd9Seq(val);
    }

    public void stopVideo(byte val) {
        sendCmd9Seq(val);
    }

    public void finishRecording() {
        sendCmd9Seq((byte) 0);
    }

    public void stopCapture() {
        sendCmd9Seq((byte) 0);
    }

    // Turns on capture in dispatchPacket: from the next head-10 packet on, every payload is
    // appended to the capture file until stopVideoPack.
    public void startVideoPack() {
        DroneConfig.isCompressed = true;
    }

    public void stopVideoPack() {
        DroneConfig.isCompressed = false;
    }

    // Each storage name sends one sub-command 11 request.
    public void requestStorageInfo() {
        sendCmd11Seq();
    }

    public void queryStorageSpace() {
        sendCmd11Seq();
    }

    // the orbit buttons ask the free space first; its answer (event 23) goes on to the orbit
    public void startOrbit() {
        sendCmd11Seq();
    }

    public void requestAvailableStorage() {
        sendCmd11Seq();
    }

    // 13-byte group 0xE1 frame, sub-command 0x0C. bitrate is written low byte first and keeps only
    // 16 bits; the other values are one byte each. Example: a bitrate of 4000 is 0x0FA0 and goes
    // out as A0 0F. It is sent once without CommandSender, and index 12 holds the checksum.
    public void setVideoParams(int resolution, int frameRate, int requestTime, int bitrate, int encodeType) {
        int seq = packetSeq.getAndIncrement();
        byte[] bs = ByteUtils.toBytes(seq);
        byte[] cmd = new byte[13];
        fillHeader(cmd, (byte) 0xE1);
        cmd[3] = (byte) 0x0C;
        cmd[4] = bs[0];
        cmd[5] = bs[1];
        cmd[6] = (byte) resolution;
        cmd[7] = (byte) frameRate;
        cmd[8] = (byte) requestTime;
        cmd[9] = (byte) (bitrate & 0xFF);
        cmd[10] = (byte) ((bitrate >> 8) & 0xFF);
        cmd[11] = (byte) encodeType;
        appendChecksum(cmd);
        send(cmd);
    }

    // All signal and parameter names send the group 225, sub-command 5 frame with two payload
    // bytes.
    public void setSignalSwitch(byte sub, byte val) {
        sendTwoByteSeq(sub, val);
    }

    public void setSignalMode(byte sub, byte val) {
        sendTwoByteSeq(sub, val);
    }

    public void sendSignalCmd(byte sub, byte val) {
        sendTwoByteSeq(sub, val);
    }

    public void sendSignalMode(byte sub, byte val) {
        sendTwoByteSeq(sub, val);
    }

    public void sendParameter(byte sub, byte val) {
        sendTwoByteSeq(sub, val);
    }

    // Both ints are cast to bytes, so 300 goes out as 44.
    public void setParameter(int sub, int val) {
        sendTwoByteSeq((byte) sub, (byte) val);
    }

    public void sendVideoSignal(int signal) {
        sendTwoByteSeq((byte) 0, (byte) signal);
    }

    // A flag of 100 sends nothing; any other flag goes out in the group 152 frame.
    public void setStabilizationSwitch(byte flag) {
        sendCmd3Tracker(flag);
    }

    public void setFlightMode(byte flag) {
        sendSwitchGesture(packetSeq.getAndIncrement(), flag);
    }

    public void clearFlyInfo(byte val) {
        sendCmd14Seq(val);
    }

    public void sendFacDebug(FacDebugBean bean) {
        sendFactoryTest(bean);
    }

    public void sendFactoryDebug(FacDebugBean bean) {
        sendFactoryTest(bean);
    }

    // angles (51 31 float)
    public void setAngle(float angle) {
        sendCmd49Float(angle);
    }

    public void setHeightOffset(float angle) {
        sendCmd49Float(angle);
    }

    public void setGimbalAngle(float angle) {
        sendCmd49Float(angle);
    }

    public void setVideoAnglePara(float angle) {
        sendCmd49Float(angle);
    }

    public void setTrackingAngle(float angle) {
        sendCmd49Float(angle);
    }

    public void setTrackScale(float angle) {
        sendCmd49Float(angle);
    }

    public void setZoom(float angle) {
        sendCmd49Float(angle);
    }

    public void sendRouteCommand(float angle) {
        sendCmd49Float(angle);
    }

    // Only stores the channel 7 value, which reaches the wire only through the front-camera branch
    // of sendRcTick.
    public void sendAngleValue(int value) {
        setRcHold(value);
    }

    public void sendCenterAngle() {
        resetRcHold();
    }

    // flight limits 51 40: height, distance, speed, return height, nav light
    public void setFlightLimits(int height, int distance, int speed, int backHeight, int navLight) {
        sendRcFrame64(height, distance, speed, backHeight, navLight);
    }

    public void sendFlightLimits(int height, int distance, int speed, int backHeight, int navLight) {
        sendRcFrame64(height, distance, speed, backHeight, navLight);
    }

    public void setFlyParams(int height, int distance, int speed, int backHeight, int navLight) {
        sendRcFrame64(height, distance, speed, backHeight, navLight);
    }

    public void setFlightParams(int height, int distance, int speed, int backHeight, int navLight) {
        sendRcFrame64(height, distance, speed, backHeight, navLight);
    }

    // orbit and short video (51 16)
    public void setOrbitMode(byte val1, byte val2, byte flags) {
        sendThreeByteSeq(val1, val2, flags);
    }

    public void setOrbitMode(byte flags) {
        sendThreeByteSeq((byte) 0, (byte) 0, flags);
    }

    public void sendOrbitCommand(byte val1, byte val2, byte flags) {
        sendThreeByteSeq(val1, val2, flags);
    }

    public void sendOrbitCommand(byte flags) {
        sendThreeByteSeq((byte) 0, (byte) 0, flags);
    }

    public void sendOrbitByte(byte flags) {
        sendThreeByteSeq((byte) 0, (byte) 0, flags);
    }

    public void sendOrbitParams(byte val1, byte val2, byte flags) {
        sendThreeByteSeq(val1, val2, flags);
    }

    public void setOrbitParams(byte radius, byte altitude, byte flags) {
        sendThreeByteSeq(radius, altitude, flags);
    }

    public void setOrbitState(byte flags) {
        sendThreeByteSeq((byte) 0, (byte) 0, flags);
    }

    // Sends the orbit flag frame with true, which puts 0 in byte 7.
    public void startOrbitFlight() {
        sendOrbitFlag(true);
    }

    public void stopOrbit() {
        sendThreeByteSeq((byte) 0, (byte) 0, (byte) 0);
    }

    public void cancelOrbit() {
        stopOrbit();
    }

    public void cancelOrbitFlight() {
        stopOrbit();
    }

    public void exitOrbit() {
        stopOrbit();
    }

    public void resetState() {
        stopOrbit();
    }

    // duration and angle go into bytes 6 and 7 of the shared 21-byte frame.
    public void sendStretchCommand(int duration, int angle) {
        sendStretching(duration, angle);
    }

    public void startObliqueShot(int duration, int angle) {
        sendStretching(duration, angle);
    }

    // angle goes out in byte 7 and duration in byte 6.
    public void startLongLensShot(int angle, int duration) {
        sendLongLens(angle, duration);
    }

    public void start360Rotation(boolean left) {
        sendCmd22Mode(left ? 1 : 0);
    }

    // Shares the sub-command 9 frame with the stop-record methods.
    public void setTakeoffState(byte val) {
        sendCmd9Seq(val);
    }

    public void sendTakeoffState(byte val) {
        sendCmd9Seq(val);
    }

    // tracking (23 / 24 / 25) and follow
    public boolean startTracking(Rect target, Rect view) {
        if (!setVideoRect(target, view)) {
            return false;
        }
        sendTrackerStart((short) 0, (byte) 1);
        return true;
    }

    public boolean startTargetTrack(Rect target, Rect view) {
        return startTracking(target, view);
    }

    public void startTargetTrack(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    // Stop and abort names send the group 35 frame with 0 before the flag, while start, retry and
    // lock names send it with 1.
    public void stopTargetTrack(short seq, byte flag) {
        sendTrackerStart2(seq, flag);
    }

    public void sendTrackSeq(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    public void sendTrackRetry(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    public void sendTrackRetrySeq(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    public void sendTrackAbortSeq(short seq, byte flag) {
        sendTrackerStart2(seq, flag);
    }

    public void sendLockFollow(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    public void sendLockContinue(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    // Follow, armed-track and video names send the group 37 frame with 1 before the flag;
    // stopArmedTrack sends it with 0.
    public void sendFollow(short seq, byte flag) {
        sendTracker37(seq, flag);
    }

    public void sendFollowContinue(short seq, byte flag) {
        sendTracker37(seq, flag);
    }

    public void startArmedTrack(short seq, byte flag) {
        sendTracker37(seq, flag);
    }

    public void stopArmedTrack(short seq, byte flag) {
        sendTracker37b(seq, flag);
    }

    public void sendVideoCommand(short seq, byte flag) {
        sendTracker37(seq, flag);
    }

    public void startVideoCommand(short seq, byte flag) {
        sendTracker37(seq, flag);
    }

    public void sendPhotoCommand(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    public void startPhotoCommand(short seq, byte flag) {
        sendTrackerStart(seq, flag);
    }

    // Face selection sends the group 36 frame with the id little-endian and 1 before the flag; the
    // face stop and abort names send it with 0.
    public void selectFace(int faceId, byte flag) {
        sendTrackStart(faceId, flag);
    }

    public void startFaceTrack(int faceId, byte flag) {
        sendTrackStart(faceId, flag);
    }

    public void sendFaceFollow(int faceId, byte flag) {
        sendTrackStart(faceId, flag);
    }

    public void sendFaceContinue(int faceId, byte flag) {
        sendTrackStart(faceId, flag);
    }

    public void startCommand(int faceId, byte flag) {
        sendTrackStart(faceId, flag);
    }

    public void stopFaceTrack(int faceId, byte flag) {
        sendTrackerOrder(faceId, flag);
    }

    public void sendTrackAbort(int faceId, byte flag) {
        sendTrackerOrder(faceId, flag);
    }

    // These mode names send the 21-byte orbit-track frame built from videoRect with the flag in
    // byte 8.
    public void setTargetTrackMode(byte flag) {
        sendCmdG(flag);
    }

    public void setFollowMode(byte flag) {
        sendCmdG(flag);
    }

    public void setTrackMode(byte flag) {
        sendCmdG(flag);
    }

    public void setTrackMode(byte flag, byte mode) {
        sendCmdG(flag);
    }

    // The state becomes the sub-command byte of the group 59 frame.
    public void setLinkState(int state) {
        sendCmdI(state);
    }

    // All four overlay names return buildOverlay's result unchanged.
    public ZDOverlayData2 buildTrackOverlay(int frameId, Rect rect, int lost) {
        return buildOverlay(frameId, rect, lost);
    }

    public ZDOverlayData2 calcOverlayRect(int frameId, Rect rect, int lost) {
        return buildOverlay(frameId, rect, lost);
    }

    public ZDOverlayData2 convertOverlay(int frameId, Rect rect, int lost) {
        return buildOverlay(frameId, rect, lost);
    }

    public ZDOverlayData2 getOverlayRect(int frameId, Rect rect, int lost) {
        return buildOverlay(frameId, rect, lost);
    }

    // remote controller (port 7028)
    public void setRockerMode(int mode) {
        sendEncodedI(mode);
    }

    public void switchToRemoteControl() {
        sendEncodedI(UavConfig.getRockerMode());
    }

    public void requestWifiInfo() {
        sendFrameB();
    }

    public void requestVersion() {
        sendFrameC();
    }

    public void requestBatteryInfo() {
        sendFrameD();
    }

    public void refreshState() {
        sendFrameD();
    }

    public void startFtpUpload() {
        sendFrameG();
    }

    // The two controller Wi-Fi methods differ only in which PacketBuilder string-pair command
    // encodes the pair.
    public void connectRcToDroneWifi(String ssid, String pwd) {
        sendEncodedPair2(ssid, pwd);
    }

    public void setRcWifi(String ssid, String pwd) {
        sendEncodedPairB(ssid, pwd);
    }

    public void startRcCalibration() {
        sendCmd70();
    }

    // drone Wi-Fi, compass, upgrade
    public void setDroneWifi(String ssid, String pwd) {
        sendStringPair(ssid, pwd);
    }

    public void modifyWifi(String ssid, String pwd) {
        sendStringPair(ssid, pwd);
    }

    public void switchWifiBand(byte band) {
        sendCmdNeg56Seq(band);
    }

    // Sends the five-byte group 5 frame, which carries no sequence.
    public void startCompassCalibration() {
        sendCmd5();
    }

    // All three sub-command 17 names under group 0xff send the same checked frame.
    public void checkStatus() {
        sendCmd17FrameChecked();
    }

    public void sendCheckStatusCommand() {
        sendCmd17FrameChecked();
    }

    // Both upgrade-start names send the group 0xff, sub-command 18 frame.
    public void startUpdate() {
        sendCmd18Seq();
    }

    public void startLinuxUpgrade() {
        sendCmd18Seq();
    }

    public void requestUpgradeStart() {
        sendCmd17FrameChecked();
    }

    // Sends only the OS version query; no local state is reset.
    public void reset() {
        queryOsVersion();
    }

    // name and md5 go to port 9000 back to back in the upgrade frame.
    public void startUpdateLinux(byte[] name, byte[] md5) {
        sendPairBytes(name, md5);
    }

    // All three mode names send the 21-byte sub-command 22 frame with the mode in byte 6.
    public void changeFlyMode(int mode) {
        sendCmd22Mode(mode);
    }

    public void setFlyMode(int mode) {
        sendCmd22Mode(mode);
    }

    public void setDroneMode(int mode) {
        sendCmd22Mode(mode);
    }

    // Both names send the group 81, sub-command 21 frame.
    public void reportAutopilotStatus() {
        sendCmd21Seq();
    }

    public void stopFlyTimer() {
        sendCmd21Seq();
    }

    public void stopLink() {
        resetRcHold();
    }

    public void clearState() {
        resetRcHold();
    }

    // Only centres the stick fields; the keep-alive keeps sending centred frames.
    public void stopTimers() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    public void release() {
        sendRcAxes(1500, 1500, 1500, 1500);
    }

    // Both names send the hover-stop frame.
    public void stopFlyMode() {
        sendHoverStopSeq();
    }

    public void cancelTimers() {
        sendHoverStopSeq();
    }

    public void startQuery() {
        sendInitCommands();
    }

    public void sendStart() {
        sendInitCommands();
    }

    // Switches packet capture on and off, the same as startVideoPack and stopVideoPack.
    public void startRecordTiming() {
        startVideoPack();
    }

    public void stopRecordTiming() {
        stopVideoPack();
    }

    // Sends 0.0 in the shared float frame.
    public void resetZoom() {
        sendCmd49Float(0.0F);
    }

    public void refreshStatus() {
        rtpPending = true;
    }

    public void resetCamera() {
        resetRtpState();
    }

    // Sends the same encoded port frame as sendConnectCommand.
    public void openWifiSettings() {
        sendEncodedShort((short) DroneConfig.dronePort);
    }

    public void notifyConnected() {
        requestBaseInfo();
    }

    // Same result as startTracking: false, with nothing sent, when the view has no area.
    public boolean sendTrackRect(Rect target, Rect view) {
        return startTracking(target, view);
    }
}
