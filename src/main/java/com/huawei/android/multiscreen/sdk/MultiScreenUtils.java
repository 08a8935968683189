/*
 * Hands one receiver back and forth between screen mirroring and DLNA push, through a single
 * shared instance that keeps the managers, the current DMR device and the mirror sink in fields.
 * mirrorToDlna takes the connected mirror sink and maps its UDN to a renderer UDN by replacing
 * "3333" with "1111". It then finds that renderer in the DMC device list, disconnects mirroring
 * and pushes the media, reconnecting mirroring if the push fails. dlnaToMirror goes the other way:
 * it stops the renderer's transport and reconnects to the stored sink. It needs currDmrDevice,
 * mirrorManager and sinkDevice to have been set by an earlier mirrorToDlna call.
 */
package com.huawei.android.multiscreen.sdk;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.EDlnaInitMode;
import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IRemoteDmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.mirror.sdk.api.EMirrorStatus;
import com.huawei.android.multiscreen.mirror.sdk.api.MRComponentManager;
import com.huawei.android.multiscreen.mirror.sdk.api.MRSource;
import com.huawei.android.multiscreen.mirror.sdk.structs.SDeviceDescription;

import java.util.List;
import java.util.Vector;

public class MultiScreenUtils {
    private static final String TAG = "MultiScreenUtils";

    /**
     * Dlna Service name
     */
    public static final String STRING_DLNA_SERVICE = "DlnaService";

    /**
     * Mirror Service name
     */
    public static final String STRING_MIRROR_SERVICE = "MirrorService";
    /**
     * time for retry
     */
    public static final int INT_RETRYTIME = 500;
    /**
     * Max count for retry
     */
    public static final int INT_MAX_RETRYCOUNT = 3;
    /**
     * Created when the class loads; getInstance always returns this one object, so every caller
     * shares the fields below.
     */
    private static MultiScreenUtils instance = new MultiScreenUtils();
    /**
     * Overwritten by each search, including with null when no renderer matches; dlnaToMirror
     * refuses to run while it is null.
     */
    private IRemoteDmrDevice currDmrDevice = null;
    IDlnaManager dlnaManager = null;
    MRComponentManager mirrorManager = null;
    /**
     * Set by mirrorToDlna and cleared only after a successful reconnect in dlnaToMirror, so a
     * second dlnaToMirror call returns false.
     */
    SDeviceDescription sinkDevice = null;
    private Vector<String> gServerList = new Vector<>();
    private Thread scanThread = null;

    public static MultiScreenUtils getInstance() {
        return instance;
    }

    /**
     * Judge Dmc mode is start
     * @return is start
     */
    private boolean isDmcStart() {
        // Expects dlnaManager to be non-null. It returns true only when the stack is started in
        // one of the four init modes that include the DMC role.
        if (dlnaManager.isStarted()) {
            EDlnaInitMode currentInitMode = dlnaManager.getStackInitMode();
            if (currentInitMode.equals(EDlnaInitMode.DMC) || currentInitMode.equals(EDlnaInitMode.DMR_DMC)
                    || currentInitMode.equals(EDlnaInitMode.DMS_DMC) || currentInitMode.equals(EDlnaInitMode.DMS_DMR_DMC)) {
                DebugLog.d(TAG, "Dlna启动 且未Dmc模式");
                return true;
            } else {
                DebugLog.d(TAG, "Dlna启动 但不是Dmc模式");
                return false;
            }
        } else {
            DebugLog.d(TAG, "Dlna未启动，请先启动Dlna");
            return false;
        }
    }

    /**
     * push media information
     * @param remoteDmrDevice remoteDmrDevice
     * @param mediaInfo mediaInfo
     * @return is success
     */
    private boolean pushMediaToDmr(final IRemoteDmrDevice remoteDmrDevice, final MediaInfo mediaInfo) {
        boolean result = false;
        EMediaInfoType type = mediaInfo.getMediaInfoType();
        // A null type is rejected before the switch, which would otherwise throw on a null enum.
        if (type == null) {
            DebugLog.e(TAG, "媒体类型未知");
            return false;
        } else if (mediaInfo.getMediaInfoType() == EMediaInfoType.IMAGE_VIDEO) {
            // IMAGE_VIDEO is not pushed
            result = false;
        } else {
            switch (mediaInfo.getMediaInfoType()) {
                // Images are only pushed; nothing starts playback for them.
                case IMAGE: {
                    result = remoteDmrDevice.getTransportController().push(mediaInfo);
                }
                break;

                case AUDIO:
                case VIDEO: {
                    // Play is attempted only after a successful push, so the result is false if
                    // either step fails.
                    result = remoteDmrDevice.getTransportController().push(mediaInfo);
                    if (result) {
                        result = remoteDmrDevice.getTransportController().play();
                    }
                }
                break;

                default:
                    DebugLog.e(TAG, "媒体类型未知");
                    return false;
            }
        }
        return result;
    }

    /**
     * find the dlna dmr device by udn
     * @param sinkUdn remoteDmrDevice udn
     * @return is IRemoteDmrDevice
     */
    private IRemoteDmrDevice searchDmrByUDN(final String sinkUdn) {
        // A null UDN gives null at once instead of failing inside the conversion.
        if (null == sinkUdn) {
            DebugLog.d(TAG, "searchDmrByUdn failed, sinkUdn == null");
            return null;
        }
        String dmrUdn = sinkUdnConvertToDmrUdn(sinkUdn);
        DebugLog.d(TAG, "dmrUdn = " + dmrUdn);

        // Linear scan of the DMC's current renderer list; the first UDN match wins, and null means
        // no renderer matched.
        List<IRemoteDmrDevice> list = dlnaManager.getDmcManager().getRemoteDmrDeviceList();
        for (IRemoteDmrDevice dev : list) {
            DebugLog.d(TAG, "dev.udn= " + dev.getUDN());
            if (dev.getUDN().equals(dmrUdn)) {
                DebugLog.d(TAG, "找到Sink对应的 Dmr设备 name" + dev.getName());
                return dev;
            }
        }
        return null;
    }

    /**
     * UDN Conversion
     * @param sinkUdn sink UDN
     * @return is DMR UDN
     */
    private String sinkUdnConvertToDmrUdn(final String sinkUdn) {
        // String.replace swaps every occurrence, not just the first, so "a3333b3333" becomes
        // "a1111b1111".
        return sinkUdn.replace("3333", "1111");
    }

    /**
     * Stop the DLNA Push and Connect the Mirror
     * @return is success
     */
    public boolean dlnaToMirror() {
        // Holds the log message for whichever failure branch runs; it is printed once at the end.
        String dlnaTag = "Dlna stop push err!";
        if (currDmrDevice != null && mirrorManager != null) {
            MRSource source = mirrorManager.getMRSource();
            // Goes on only when a source exists and mirroring is not already connected. Otherwise
            // it logs and returns false.
            if (null != source && EMirrorStatus.CONNECTED != source.getMirrorStatus()) {
                if (sinkDevice == null) {
                    return false;
                }
                // If stopping the transport fails, the method returns before any mirror connect is
                // tried.
                if (!currDmrDevice.getTransportController().stop()) {
                    DebugLog.d(TAG, dlnaTag);
                    return false;
                }
                currDmrDevice.getTransportController().stopSync();

                // A connect return of 0 counts as success; any other value falls through to the
                // failure log.
                if (mirrorManager.getMRSource().connect(sinkDevice) == 0) {
                    DebugLog.d(TAG, "Mirror connect success");
                    // Clearing the sink means the stored device is used for only one switch back.
                    sinkDevice = null;
                    return true;
                } else {
                    dlnaTag = "Mirror connect failed";
                }
            } else {
                dlnaTag = "Mirror 对象获取失败";
            }
        } else {
            dlnaTag = "currDmrDevice==null 当前无Dlna推送";
        }

        DebugLog.d(TAG, dlnaTag);
        return false;
    }

    /**
     * find the dlna device by MirrorDevice
     * @param sinkDevice sinkDevice
     * @return is dlna  IRemoteDmrDevice
     */
    public IRemoteDmrDevice findDlnaDeviceByMirrorDevice(final SDeviceDescription sinkDevice) {
        if (dlnaManager == null) {
            // Filled lazily, so this method works even if mirrorToDlna never ran.
            dlnaManager = DlnaManager.getInstance();
        }
        if (sinkDevice == null || dlnaManager == null) {
            return null;
        }
        // Stores the match in the shared field, where dlnaToMirror later reads it.
        currDmrDevice = searchDmrByUDN(sinkDevice.getUdn());
        return currDmrDevice;
    }

    /**
     * judge the dlna device and mirror is the same device
     * @param sinkDev mirror device
     * @param dmrDev  dlna device
     * @return is the same device
     */
    public boolean isTheSameDevice(final SDeviceDescription sinkDev, final IRemoteDmrDevice dmrDev) {
        if (sinkDev == null || dmrDev == null) {
            return false;
        }
        String udn = sinkDev.getUdn();
        // Uses the same mapping as sinkUdnConvertToDmrUdn. For example, sink UDN "x3333" matches a
        // renderer whose UDN is "x1111".
        String dmcUdn = udn.replace("3333", "1111");
        if (dmcUdn.equals(dmrDev.getUDN())) {
            return true;
        }
        return false;
    }

    /**
     * use Mirror Connected Device to push selected media to DLNA device
     * @param mediaInfo MediaInfo
     * @return is success
     */
    public boolean mirrorToDlna(final MediaInfo mediaInfo) {
        String stringLog;
        // Both managers are fetched again on every call, replacing whatever the fields held
        // before.
        dlnaManager = DlnaManager.getInstance();
        mirrorManager = MRComponentManager.getInstance();
        DebugLog.d(TAG, "in mirrorToDlna");
        if (null == dlnaManager || null == mirrorManager) {
            stringLog = "mirrorToDlna failed dlnaService or mirrorService isn't start";
        } else {
            MRSource source = mirrorManager.getMRSource();
            if (null == source) {
                stringLog = "can not get source";
            } else {
                SDeviceDescription sinkDes = source.getConnectedDevice();
                source.getMirrorStatus();

                DebugLog.d(TAG, "source.getDev.udn= " + (sinkDes != null ? sinkDes.getUdn() : null) + "mirrorStatus = "
                        + (source.getMirrorStatus().equals(EMirrorStatus.CONNECTED)));
                // DLNA must be running with a DMC role and mirroring must be connected. Otherwise
                // nothing is disconnected or pushed.
                if (!isDmcStart() || !source.getMirrorStatus().equals(EMirrorStatus.CONNECTED)) {
                    DebugLog.e(TAG, "mirror 连接状态错误");
                    return false;
                } else {
                    // Kept in the field so that a failed push, or a later dlnaToMirror, can
                    // reconnect to this sink.
                    sinkDevice = source.getConnectedDevice();
                    String sinkUdn;
                    if (sinkDevice != null) {
                        sinkUdn = sinkDevice.getUdn();
                    } else {
                        sinkUdn = null;
                    }
                    // If no sink is connected, sinkUdn is null and the search returns null, which
                    // ends the call here.
                    currDmrDevice = searchDmrByUDN(sinkUdn);
                    if (null == currDmrDevice) {
                        DebugLog.d(TAG, "找不到Sink 对应的Dmr设备");
                        return false;
                    }
                    // Mirroring is dropped before the push, and 0 from disconnect means success.
                    // If the disconnect fails, no push is attempted.
                    if (source.disconnect() == 0) {
                        if (pushMediaToDmr(currDmrDevice, mediaInfo)) {
                            return true;
                        }
                        DebugLog.d(TAG, "媒体推送失败  重新连接Mirror");
                        // Tries to restore mirroring after a failed push; the connect result is
                        // not checked and false is returned either way.
                        source.connect(sinkDevice);

                        return false;
                    } else {
                        stringLog = "Mirror disconnect failed";
                    }
                }
            }
        }

        // Logs the message from whichever early-failure branch set stringLog.
        DebugLog.d(TAG, stringLog);
        return false;
    }
}
