/*
 * Turns each warning update from the model into a long of flag bits, a map of warning texts keyed
 * by code, and the alarm state of a list of info items. onWarningUpdate takes the int flags, adds
 * bit 32 from a countdown, bit 33 from the flight mode and bit 34 from the no-fly distance.
 * showWarning then reparses only when the word, the connection flag or the distance changed, and
 * showLocationStatus reports a position status when no text is held. Parsing fills warningBits and
 * warningMap, tells the listener which codes are set or cleared, and pushes one shared
 * ZOWarningResponseInfo to it. refreshItemStates later reads the same warningBits to set each
 * item's text, dialog and enabled flag; grouped codes such as 1/12/24, 10/17/18, 2/3 and 8/25 can
 * hide one another.
 */
package com.fenveto.drone.utils;

import android.util.SparseArray;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.ZODroneInfoItem;
import com.fenveto.drone.bean.ZOWarningMdel;
import com.fenveto.drone.bean.camera.ZOWarningResponseInfo;
import com.fenveto.drone.config.AppFlags;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.flight.FlightState;
import com.fenveto.drone.manager.ConnectionManager;
import com.fenveto.drone.presenter.WarningCallback;

import java.util.HashMap;

/**
 * Singleton: all state below lives in the one instance from getInstance and is dropped by release.
 */
public class WarningUtil {

    private static WarningUtil instance;
    /**
     * Index i holds the flag for warning code i in every handler below. It is filled by
     * parseWarningBits from the latest nonzero word and stays null until then, which
     * refreshItemStates treats as no data.
     */
    private byte warningBits[];
    /**
     * Last word seen by showWarning; clearWarningBits only zeroes warningBits while this is 0.
     */
    private long lastWarningValue = 0;
    /**
     * Connection flag from the previous comparison in isSameAsLastFlying; it is only updated when
     * the word itself matched, because of the short-circuit in showWarning.
     */
    private boolean lastFlyingState;
    private WarningCallback listener;
    /**
     * Set when battery codes 2 and 3 are both set, cleared only when code 3 is set without code 2;
     * reset and release leave it as it is.
     */
    public static boolean batteryDoubleWarning;
    /**
     * Last no-fly distance passed to showWarning; a change forces a reparse even when the word is
     * the same.
     */
    private int warningType;
    /**
     * Starts at 4000 on a trigger and drops by 200 per update; while above 0, bit 32 is set in the
     * word (see adjustTimeByIndex).
     */
    private long delayCountdown = 0;
    /**
     * Only used to size warningMap, giving an initial capacity of 50.
     */
    private final int maxWarningCount = 25;
    /**
     * Warning texts keyed by code. The previous update's contents steer adjustTimeByDistance
     * before the new parse replaces them.
     */
    private HashMap<Integer, String> warningMap = new HashMap<>(maxWarningCount * 2);
    /**
     * Reused for joining texts in showWarning and emptied before each use.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * The single object handed to the listener on every notification; its fields are overwritten
     * in place, so a listener that keeps it sees later changes.
     */
    private ZOWarningResponseInfo warningInfo = new ZOWarningResponseInfo();

    private WarningUtil() {
    }

    /**
     * Creation is guarded by the class lock. After release the next call builds a fresh instance
     * with empty state.
     */
    public static WarningUtil getInstance() {
        synchronized (WarningUtil.class) {
            if (instance == null) {
                instance = new WarningUtil();
            }
        }
        return instance;
    }

    /**
     * With no parsed data, only items whose stateRes is still 0 get a default: key 1 gets the
     * allow text and every other key the normal text. SparseArray.get(j) looks up by key, so this
     * assumes keys 0 through size-1 are all present.
     */
    public void refreshItemStates(SparseArray<ZODroneInfoItem> data) {
        if (warningBits == null) {
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).stateRes == 0) {
                    if (j == 1) {
                        data.get(j).stateRes = R.string.drone_info_state_allow;
                    } else {
                        data.get(j).stateRes = R.string.speed_normal;
                    }
                }
            }
            return;
        }
        // Codes are visited in ascending order. For an item shared by several codes, a later code
        // can overwrite what an earlier one wrote.
        for (int i = 0, n = warningBits.length; i < n; i++) {
            if ((warningBits[i] & 0x01) == 1) {
                onWarningBitSet(i, data);
            } else {
                setItemNormalState(i, data);
            }
        }
    }

    /**
     * 重置报警状态
     */
    public void reset() {
        // Clears the texts, the shared info object and the bit-32 countdown. warningBits is zeroed
        // only if the last word was 0 (see clearWarningBits).
        warningMap.clear();
        warningInfo.clear();
        delayCountdown = 0;
        clearWarningBits();
    }

    /**
     * 获取报警列表
     */
    public HashMap<Integer, String> getWarningMap() {
        // Returns the live map, not a copy. A caller that modifies it changes the state used by
        // the next update.
        return warningMap;
    }

    /**
     * Order matters. Bits 32, 33 and 34 are added in turn to the int from the model, then the
     * finished word is parsed. The location status runs last because it only shows when the
     * freshly parsed map is empty.
     */
    public void onWarningUpdate(ZOWarningMdel mdel) {
        long warning = adjustTimeByIndex(mdel.warning);

        // 调整是否开启提醒
        warning = adjustTimeByLocation(warning);

        // 调整是否开启提醒
        warning = adjustTimeByDistance(mdel, warning);

        // 显示解析数据
        showWarning(warning, mdel.forbidAreaDistence);

        showLocationStatus();
    }

    /**
     * Decides bit 34 from bit 7 of someFlagBit and forbidAreaDistence. The incoming word comes
     * from adjustTimeByIndex and adjustTimeByLocation, neither of which sets bit 34, so returning
     * it unchanged leaves bit 34 clear.
     */
    private long adjustTimeByDistance(ZOWarningMdel mdel, long warning) {
        //判断禁飞区报警
        int warningCode = (mdel.someFlagBit >> 7) & 0x01;
        int forbidDistence = mdel.forbidAreaDistence;
        // Uses the map from the previous update. The bit is only decided when that map was empty
        // or held code 34 alone; one other code, or any two codes, leave bit 34 clear.
        if ((warningMap.size() == 1 && !warningMap.containsKey(34)) || (warningMap.size() >= 2)) {
            return warning;
        }

        // Inclusive range: with the flag at 1, distances 0 and 100 set the bit, while 101 or -1
        // clear it.
        if (warningCode == 1 && forbidDistence <= 100 && forbidDistence >= 0) {
            warning = WarningUtil.getInstance().setBit34(warning);
        } else {
            warning = WarningUtil.getInstance().clearBit34(warning);
        }
        return warning;
    }

    private long setBit34(long warning) {
        // 0x400000000 is 1 << 34.
        return warning | 0x400000000L;
    }

    private long clearBit34(long warning) {
        // The mask keeps bits 0 to 33 and 35, clearing bit 34 and every bit above 35.
        return warning & 0xbffffffffL;
    }

    /**
     * Must be called before any nonzero word is parsed, because parseWarningBits calls the
     * listener without a null check. showNormalStatus and showWarning do check for null.
     */
    public void setWarningListener(WarningCallback listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener and the singleton reference. References obtained earlier still point at
     * the old object, and the next getInstance starts from empty state.
     */
    public void release() {
        listener = null;
        instance = null;
    }

    /**
     * 是否有严重问题
     */
    public boolean hasCriticalWarning() {
        // Only codes 1, 4 and 10 count. While code 12 or 24 stands in for code 1 in the map, or
        // 17/18 stand in for 10, those groups do not make this true.
        return warningMap != null && warningMap.size() > 0 &&
                (warningMap.containsKey(1) ||
                        warningMap.containsKey(4) ||
                        warningMap.containsKey(10)
                );
    }

    /**
     * Zeroes the flag array only when the last word was 0 and an array exists. After a nonzero
     * word whose texts were all suppressed, the bits stay, so refreshItemStates still sees them.
     */
    public void clearWarningBits() {
        if (lastWarningValue != 0 || warningBits == null) {
            return;
        }
        for (int i = 0; i < warningBits.length; i++) {
            warningBits[i] = 0;
        }
    }


    /**
     * Runs only when no warning text is held. Status 98 is tested before the >= 5 branch, so it
     * never reaches the mode checks.
     */
    private void showLocationStatus() {
        if (getWarningMap().size() != 0)
            return;
        // Flag effects: status 0, or any other value below 5, clears both flags. Status 98, or
        // mode 1, sets isDebugMode and clears isMockMode. Mode 0 sets isMockMode and leaves
        // isDebugMode; any other mode leaves both flags as they were.
        if (FlightState.status == 0) {
            showNormalStatus(UiUtils.getStringById(R.string.alert_info_unLoca), R.mipmap.camera_top_yellow_bg, 201);
            AppFlags.isMockMode = false;
            AppFlags.isDebugMode = false;
        } else if (FlightState.status == 98) {
            showNormalStatus(UiUtils.getStringById(R.string.alert_info_optiflow), R.mipmap.camera_top_blue_bg, 202);
            AppFlags.isMockMode = false;
            AppFlags.isDebugMode = true;
        } else if (FlightState.status >= 5) {
            // Example: status 7 with mode 0 reports code 203, mode 2 reports 204, and mode 1
            // reports 202.
            if (FlightState.mode == 0) {
                showNormalStatus(UiUtils.getStringById(R.string.alert_info_gps), R.mipmap.camera_top_blue_bg, 203);
                AppFlags.isMockMode = true;
                return;
            } else if (FlightState.mode != 1) {
                showNormalStatus(UiUtils.getStringById(R.string.alert_info_ungps), R.mipmap.camera_top_yellow_bg, 204);
                return;
            } else {
                showNormalStatus(UiUtils.getStringById(R.string.alert_info_optiflow), R.mipmap.camera_top_blue_bg, 202);
                AppFlags.isDebugMode = true;
            }
            AppFlags.isMockMode = false;
        } else {
            showNormalStatus(UiUtils.getStringById(R.string.alert_info_unLoca), R.mipmap.camera_top_yellow_bg, 201);
            AppFlags.isDebugMode = false;
            AppFlags.isMockMode = false;
        }
    }

    /**
     * Records the word. A word of 0 clears all texts and stops vibration without touching
     * warningBits or telling the listener about each cleared code. The array is zeroed afterwards
     * when showWarning calls reset through clearWarningBits.
     */
    private void parseWarningData(long value) {
        LogUtils.info("WarningUtil", "parseNew:" + value);
        lastWarningValue = value;
        if (value == 0L) {
            warningMap.clear();
            DroneConfig.isStreaming = false;
            VibratorUtils.cancel();
            return;
        }
        parseWarningBits(value);
    }

    /**
     * 解析报警信息
     */
    private void parseWarningBits(long value) {
        // ByteUtils.toBitArray is asked for 36 entries. The loop walks warningBits.length entries
        // and tests the low bit of each.
        warningBits = ByteUtils.toBitArray(value, 36);
        LogUtils.info("WarningUtil", "warning data:" + value);
        int warningLen = warningBits.length;
        for (int i = 0; i < warningLen; i++) {
            if ((warningBits[i] & 0x01) == 1) {
                // Codes 2 and 3 are reported as one level: both set, or 3 alone, reports 3, and 2
                // alone reports 2. With both set this block runs twice, once for each code.
                if (i == 2 || i == 3) {

                    if (((warningBits[2] & 0x01) == 1) && ((warningBits[3] & 0x01) == 1)) {
                        listener.onWarningCode(3);
                        batteryDoubleWarning = true;
                        LogUtils.debug("batterywarning", "一级 二级同时报警");
                    } else if ((warningBits[2] & 0x01) == 1) {
                        listener.onWarningCode(2);
                        LogUtils.debug("batterywarning", "一级报警");
                    } else if ((warningBits[3] & 0x01) == 1) {
                        listener.onWarningCode(3);
                    }

                    // Reached only with code 2 or 3 set, so this runs when code 3 is set without
                    // code 2.
                    if ((warningBits[2] & 0x01) != 1) {
                        DroneConfig.isStreaming = false;
                        batteryDoubleWarning = false;
                    }
                } else {
                    // Every other set code is reported under its own number.
                    listener.onWarningCode(i);
                    LogUtils.debug("warningUtil", "onHavingWarning not battery");
                }
                // Text and vibration are decided after the listener has been told about the code.
                handleWarningBit(i);
            } else {
                // A cleared code drops its text before the listener hears of it. Clearing code 1
                // or 10 also drops the texts of the codes grouped with it.
                removeWarningsForBit(i);
                listener.onWarningCleared(i);
            }
        }
    }

    /**
     * Example: with bit 1 clear and bit 23 set, texts 1, 12 and 24 are removed and text 23 is
     * added through addWarningText.
     */
    private void removeWarningsForBit(int bitIndex) {
        switch (bitIndex) {
            case 1:
                removeWarning(1);
                removeWarning(12);
                removeWarning(24);
                if (warningBits[23] == 1) {
                    addWarningText(23);
                }
                break;
            case 10:
                removeWarning(10);
                removeWarning(17);
                removeWarning(18);
                break;
            default:
                removeWarning(bitIndex);
                break;
        }
    }

    /**
     * 移除报警信息
     */
    private void removeWarning(int bitIndex) {
        if (warningMap.containsKey(bitIndex)) {
            warningMap.remove(bitIndex);
        }
    }


    /**
     * Each set code first loses its old text. addWarningText skips keys that are already present
     * on some paths, so this makes it store a text built from the current DroneConfig values.
     */
    private void handleWarningBit(int bitIndex) {
        LogUtils.error("WarningUtil", "WARNING_IMU_LOST = " + warningBits[17] + "  WARNING_IMU_ERROR = " + warningBits[18]);
        LogUtils.error("WarningUtil", "index= " + bitIndex);
        removeWarning(bitIndex);
        switch (bitIndex) {
            // At most one text of codes 1, 12 and 24 is shown: 12 if it is set together with 1,
            // else 24 if it is set together with 1, else 1 on its own.
            case 1:
                if (warningBits[12] == 0 && warningBits[24] == 0) {
                    addWarningText(bitIndex);
                }
                break;

            // Code 10 shows only while 17 and 18 are clear, and 17 or 18 only while 10 is set.
            // With 10 set, either text 10 or the 17/18 texts appear, never both.
            case 10:
                if (warningBits[17] == 0 && warningBits[18] == 0) {
                    addWarningText(bitIndex);
                }
                break;
            case 17:
                if (warningBits[10] == 1) {
                    addWarningText(bitIndex);
                }
                break;
            case 18:
                if (warningBits[10] == 1) {
                    addWarningText(bitIndex);
                }
                break;
            case 24:
                if (warningBits[1] == 1 && warningBits[12] == 0) {
                    addWarningText(bitIndex);
                    // Codes 12 and 24 request vibration directly and do not go through
                    // vibrateForWarning.
                    warningInfo.vibrate = true;
                }
                break;
            case 12:
                if (warningBits[1] == 1) {
                    addWarningText(bitIndex);
                    warningInfo.vibrate = true;
                }
                break;
            // Code 2 also sets lowBattary; code 3 takes the default path.
            case 2:
                // 电量一级报警
                addWarningText(bitIndex);
                LogUtils.debug("DDD", " case WARNING_BAT_1:" + bitIndex);
                vibrateForWarning(bitIndex);
                warningInfo.lowBattary = true;
                break;
            // Every other code, including 3, 32, 33 and 34, adds its text here. Among the codes
            // that reach vibrateForWarning, only 2, 3 and 32 can turn on vibration.
            default:
                addWarningText(bitIndex);
                vibrateForWarning(bitIndex);
                break;
        }
    }

    private void vibrateForWarning(int bitIndex) {
        switch (bitIndex) {
            case 32:
                // Code 32 does not vibrate while UiUtils.isThrottled(10000) reports true, during
                // an emergency, or while ConnectionManager reports busy.
                if (UiUtils.isThrottled(1 * 10000) || DroneConfig.isEmergency) {
                    return;
                }

                if (ConnectionManager.getInstance().isBusy()) {
                    return;
                }
                LogUtils.debug("vibrateWithTime 震动后10s内不再发起新的震动提醒 || 连拍的过程中 || 下载的过程中");

                // The second clause already requires isCameraReady, so vibration is requested
                // exactly when isCameraReady is true.
                if ((DroneConfig.isCameraReady) || ((DroneConfig.isPaused) && (DroneConfig.isCameraReady))) { //飞行状态为飞行中 或者 遥控指令！＝1500的打舵情况 && 飞行状态为悬停中
                    warningInfo.vibrate = true;
                    LogUtils.debug("vibrateWithTime 飞行状态为飞行中 或者 遥控指令！=1500的打舵情况 && 飞行状态为悬停中");

                }
                break;
            case 2:  //电量一级报警
            case 3:  //电量二级报警
                warningInfo.vibrate = true;
                break;
        }
    }


    /**
     * Returns an item to its normal look when its code is clear. An item shared by a group (2/3,
     * 7/15/16, 4/19) is reset only once every code of the group is clear. Codes 12, 17, 18, 23, 24
     * and 25 only log here; their items are reset when code 1, 10 or 8 is clear.
     */
    private void setItemNormalState(int bitIndex, SparseArray<ZODroneInfoItem> data) {
        switch (bitIndex) {
            case 0:
                // 设置视觉系统状态（vio）
                if (warningBits[0] == 0 && DroneConfig.lastFrameId == 15) {
                    data.get(2).stateRes = R.string.speed_normal;
                    data.get(2).isEnable = false;
                }
                break;
            case 1:
                // With code 1 clear, a set code 23 keeps the same item in its alarm state instead
                // of resetting it.
                if (warningBits[23] == 1) {
                    setLandedDialog(23, data);
                } else {
                    ZODroneInfoItem item1 = getDroneInfoItem(data, 2);
                    if (item1 == null) return;
                    item1.stateRes = R.string.speed_normal;
                    item1.isEnable = false;
                }
                break;
            case 2:
            case 3:
                // The battery item keeps its stateRes; only isEnable is turned off.
                if (warningBits[2] == 0 && warningBits[3] == 0) {
                    ZODroneInfoItem item = getDroneInfoItem(data, 10);
                    if (item == null) return;
                    item.isEnable = false;
                }
                break;

            case 11:
                break;
            case 13:
                ZODroneInfoItem item3 = getDroneInfoItem(data, 9);
                if (item3 == null) return;
                item3.stateRes = R.string.speed_normal;
                item3.isEnable = false;
                break;
            case 5:
                // When lastStatus is "DbUS2", the item is left as it was.
                if (!DroneConfig.lastStatus.equals("DbUS2")) {
                    ZODroneInfoItem item = getDroneInfoItem(data, 1);
                    if (item == null) return;
                    item.stateRes = R.string.drone_info_state_allow;
                    item.isEnable = false;
                }
                break;
            case 22:
                ZODroneInfoItem item4 = getDroneInfoItem(data, 11);
                if (item4 == null) return;
                item4.stateRes = R.string.drone_info_state_temp;
                item4.isEnable = false;
                break;
            case 15:
            case 16:
            case 7:
                if (warningBits[7] == 0 && warningBits[15] == 0 && warningBits[16] == 0) {
                    ZODroneInfoItem item = getDroneInfoItem(data, 3);
                    if (item == null) return;
                    item.stateRes = R.string.speed_normal;
                    item.isEnable = false;
                }
                break;
            case 4:
            case 19:
                if (warningBits[4] == 0 && warningBits[19] == 0) {
                    ZODroneInfoItem item = getDroneInfoItem(data, 7);
                    if (item == null) return;
                    item.stateRes = R.string.speed_normal;
                    item.isEnable = false;
                }
                break;
            case 8:
                ZODroneInfoItem item5 = getDroneInfoItem(data, 4);
                if (item5 == null) return;
                item5.stateRes = R.string.speed_normal;
                item5.isEnable = false;
                break;
            case 10:
                ZODroneInfoItem item6 = getDroneInfoItem(data, 6);
                if (item6 == null) return;
                item6.stateRes = R.string.speed_normal;
                item6.isEnable = false;
                break;
            case 6:
                ZODroneInfoItem item7 = getDroneInfoItem(data, 5);
                // With lastFrameId 15 the item keeps its current state.
                if (item7 == null || DroneConfig.lastFrameId == 15) return;
                item7.stateRes = R.string.speed_normal;
                item7.isEnable = false;
                break;
            case 9:
                ZODroneInfoItem item8 = getDroneInfoItem(data, 8);
                if (item8 == null) return;
                item8.stateRes = R.string.speed_normal;
                item8.isEnable = false;
                break;
            case 32:
            case 33:
            case 34:
                break;
            default:

                LogUtils.error("LogUtil", " warningBitIndex  = " + bitIndex);
                break;
        }
    }

    /**
     * Maps a logical item key to a SparseArray key. A nine-item list has no slot for keys 2, 3, 4
     * or 7 and packs the rest as 0→0, 1→1, 5→2, 6→3, 8→4, 9→5, 10→6 and 11→7, so key 10 reads
     * data.get(6). Any other list size uses the key as is, and callers treat null as nothing to
     * update.
     */
    private ZODroneInfoItem getDroneInfoItem(SparseArray<ZODroneInfoItem> data, int i) {
        ZODroneInfoItem item;
        if (data.size() == 9) { // 九项列表时的索引映射
            switch (i) {
                case 0:
                case 1:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                    int temp = i;
                    if (i == 5) {
                        temp = 2;
                    } else if (i == 6) {
                        temp = 3;
                    } else if (i == 8) {
                        temp = 4;
                    } else if (i == 9) {
                        temp = 5;
                    } else if (i == 10) {
                        temp = 6;
                    } else if (i == 11) {
                        temp = 7;
                    }
                    item = data.get(temp);
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                    return null;
                default:
                    return null;
            }
        } else {
            item = data.get(i);
        }
        return item;
    }

    /**
     * Puts one item into its alarm state by setting its state text, dialog title and content, and
     * isEnable to true. Item keys by code: 5, 35 and 36 use 1; 0, 1, 12, 23 and 24 use 2; 7, 15
     * and 16 use 3; 8 and 25 use 4; 6 uses 5; 10, 17 and 18 use 6; 4 and 19 use 7; 9 uses 8; 13
     * uses 9; 2 and 3 use 10; 22 uses 11.
     */
    private void setLandedDialog(int bitIndex, SparseArray<ZODroneInfoItem> data) {
        switch (bitIndex) {
            case 0:
                // Only when lastStatus is "DbUS2"; key 2 is read directly, without the nine-item
                // remapping.
                if (DroneConfig.lastStatus.equals("DbUS2")) {
                    ZODroneInfoItem item0 = data.get(2);
                    item0.stateRes = R.string.drone_info_state_abnormity;
                    item0.dialogTitleRes = R.string.warning_vio_fault;
                    item0.dialogContentRes = R.string.drone_info_dialog_alert;
                    item0.isEnable = true;
                    return;
                }
                break;
            case 1:
                ZODroneInfoItem item2 = getDroneInfoItem(data, 2);
                if (item2 == null) return;
                item2.stateRes = R.string.drone_info_state_abnormity;
                item2.dialogTitleRes = R.string.warning_1_land;
                item2.dialogContentRes = R.string.drone_info_dialog_compass;
                item2.isEnable = true;
                break;
            case 2:
                // Battery codes change only the dialog texts and isEnable, not stateRes.
                ZODroneInfoItem battery1Item = getDroneInfoItem(data, 10);
                if (battery1Item == null) return;
                battery1Item.dialogTitleRes = R.string.warning_2_land;
                battery1Item.dialogContentRes = R.string.drone_info_dialog_battery;
                battery1Item.isEnable = true;
                break;
            case 3:
                ZODroneInfoItem battery2Item = getDroneInfoItem(data, 10);
                if (battery2Item == null) return;
                battery2Item.dialogTitleRes = R.string.warning_3_land;
                battery2Item.dialogContentRes = R.string.drone_info_dialog_battery2;
                battery2Item.isEnable = true;
                break;
            case 10:
                ZODroneInfoItem item10 = getDroneInfoItem(data, 6);
                if (item10 == null) return;
                item10.stateRes = R.string.drone_info_state_abnormity;
                item10.dialogTitleRes = R.string.warning_10;
                item10.dialogContentRes = R.string.drone_info_dialog_alert;
                item10.isEnable = true;
                break;
            case 17:
                ZODroneInfoItem imuLostItem = getDroneInfoItem(data, 6);
                if (imuLostItem == null) return;
                imuLostItem.stateRes = R.string.drone_info_state_abnormity;
                imuLostItem.dialogTitleRes = R.string.warning_17;
                imuLostItem.dialogContentRes = R.string.drone_info_dialog_alert;
                imuLostItem.isEnable = true;
                break;
            case 18:
                ZODroneInfoItem imuErrorItem = getDroneInfoItem(data, 6);
                if (imuErrorItem == null) return;
                imuErrorItem.stateRes = R.string.drone_info_state_abnormity;
                imuErrorItem.dialogTitleRes = R.string.warning_18;
                imuErrorItem.dialogContentRes = R.string.drone_info_dialog_alert;
                imuErrorItem.isEnable = true;
                break;
            case 11:
                break;
            case 13:
                ZODroneInfoItem item3 = getDroneInfoItem(data, 9);
                if (item3 == null) return;
                item3.stateRes = R.string.drone_info_state_abnormity;
                item3.dialogTitleRes = R.string.warning_13;
                item3.dialogContentRes = R.string.drone_info_dialog_alert;
                item3.isEnable = true;
                break;
            case 22:
                ZODroneInfoItem item4 = getDroneInfoItem(data, 11);
                if (item4 == null) return;
                item4.stateRes = R.string.drone_info_state_temp_abnormal;
                item4.dialogTitleRes = R.string.drone_info_dialog_tem;
                item4.dialogContentRes = R.string.warning_22;
                item4.isEnable = true;
                break;
            case 5:
                if (!DroneConfig.lastStatus.equals("DbUS2")) {
                    ZODroneInfoItem item5 = getDroneInfoItem(data, 1);
                    if (item5 == null) return;
                    item5.stateRes = R.string.drone_info_state_forbit;
                    item5.dialogTitleRes = R.string.drone_info_dialog_forbid;
                    item5.dialogContentRes = R.string.warning_5;
                    item5.isEnable = true;
                }
                break;
            case 4:
                ZODroneInfoItem item20 = getDroneInfoItem(data, 7);
                if (item20 == null) return;
                item20.stateRes = R.string.drone_info_state_abnormity;
                item20.dialogTitleRes = R.string.warning_4;
                item20.dialogContentRes = R.string.drone_info_dialog_alert;
                item20.isEnable = true;
                break;
            case 6:
                ZODroneInfoItem item6 = getDroneInfoItem(data, 5);
                if (item6 == null) return;
                item6.stateRes = R.string.drone_info_state_abnormity;
                item6.dialogTitleRes = R.string.warning_6;
                item6.dialogContentRes = R.string.drone_info_dialog_alert;
                item6.isEnable = true;
                // vio 状态
                if (DroneConfig.lastFrameId == 15) {
                    item6.dialogTitleRes = R.string.warning_vio_fault;
                    item6.dialogContentRes = R.string.drone_info_dialog_alert;
                    item6.isEnable = true;
                }
                break;
            case 7:
                ZODroneInfoItem item7 = getDroneInfoItem(data, 3);
                if (item7 == null) return;
                item7.stateRes = R.string.drone_info_state_abnormity;
                item7.dialogTitleRes = R.string.warning_7;
                item7.dialogContentRes = R.string.drone_info_dialog_alert;
                item7.isEnable = true;
                break;
            case 8:
                ZODroneInfoItem item8 = getDroneInfoItem(data, 4);
                if (item8 == null) return;
                item8.stateRes = R.string.drone_info_state_abnormity;
                item8.dialogTitleRes = R.string.warning_8;
                item8.dialogContentRes = R.string.drone_info_dialog_alert;
                item8.isEnable = true;
                break;

            case 9:
                ZODroneInfoItem item9 = getDroneInfoItem(data, 8);
                if (item9 == null) return;
                item9.stateRes = R.string.drone_info_state_abnormity;
                item9.dialogTitleRes = R.string.warning_9;
                item9.dialogContentRes = R.string.drone_info_dialog_alert;
                item9.isEnable = true;
                break;
            case 12:
                ZODroneInfoItem item12 = getDroneInfoItem(data, 2);
                if (item12 == null) return;
                item12.stateRes = R.string.drone_info_state_abnormity;
                item12.dialogTitleRes = R.string.warning_12_land;
                item12.dialogContentRes = R.string.drone_info_dialog_compass2;
                item12.isEnable = true;
                break;
            case 19:
                ZODroneInfoItem item13 = getDroneInfoItem(data, 7);
                if (item13 == null) return;
                item13.stateRes = R.string.drone_info_state_abnormity;
                item13.dialogTitleRes = R.string.warning_19_land;
                item13.dialogContentRes = R.string.drone_info_dialog_gps_low2;
                item13.isEnable = true;
                break;
            case 15:
            case 16:
                ZODroneInfoItem item8r = getDroneInfoItem(data, 3);
                if (item8r == null) return;
                item8r.stateRes = R.string.drone_info_state_abnormity;
                item8r.dialogTitleRes = R.string.warning_15;
                item8r.dialogContentRes = R.string.drone_info_dialog_alert;
                item8r.isEnable = true;
                break;

            case 24:
                ZODroneInfoItem item14 = getDroneInfoItem(data, 2);
                if (item14 == null) return;
                item14.stateRes = R.string.drone_info_state_abnormity;
                item14.dialogTitleRes = R.string.warning_24_land;
                item14.dialogContentRes = R.string.drone_info_dialog_compass4;
                item14.isEnable = true;
                break;
            case 23:
                ZODroneInfoItem item15 = getDroneInfoItem(data, 2);
                if (item15 == null) return;
                item15.stateRes = R.string.drone_info_state_abnormity;
                item15.dialogTitleRes = R.string.warning_23_land;
                item15.dialogContentRes = R.string.drone_info_dialog_compass3;
                item15.isEnable = true;
                break;
            case 25:
                ZODroneInfoItem item16 = getDroneInfoItem(data, 4);
                if (item16 == null) return;
                item16.stateRes = R.string.drone_info_state_abnormity;
                item16.dialogTitleRes = R.string.warning_25;
                item16.dialogContentRes = R.string.drone_info_dialog_barometer2;
                item16.isEnable = true;
                break;
            // Codes 32 to 34 and 11 change nothing. Codes 14, 28, 29, 31 and any other code only
            // log.
            case 32:
            case 33:
            case 34:
                break;
            case 36:
                ZODroneInfoItem item17 = getDroneInfoItem(data, 1);
                if (item17 == null) return;
                item17.stateRes = R.string.drone_info_state_forbit;
                item17.dialogTitleRes = R.string.warning_36;
                item17.dialogContentRes = R.string.drone_info_dialog_nocamera;
                item17.isEnable = true;
                break;
            case 35:
                ZODroneInfoItem item18 = getDroneInfoItem(data, 1);
                if (item18 == null) return;
                item18.stateRes = R.string.drone_info_state_forbit;
                item18.dialogTitleRes = R.string.warning_35;
                item18.dialogContentRes = R.string.drone_info_dialog_flyup;
                item18.isEnable = true;
                break;

            case 14:
            case 28:
            case 29:
            case 31:
            default:
                LogUtils.error("LogUtil", " warningBitIndex  = " + bitIndex);
                break;
        }
    }

    /**
     * A text equal to the word "null" is dropped, so that code gets no map entry and no visible
     * text.
     */
    private void putWarningText(int index, String warningText) {
        if (!"null".equals(warningText)) {
            warningMap.put(index, warningText);
        }
    }

    /**
     * Picks the text for a set code and stores it. With USB connected it uses getWarningResId,
     * otherwise getLandedWarningResId.
     */
    private void addWarningText(int bitIndex) {
        String flightStr;
        if (DroneConfig.isUsbConnected) {
            // Battery codes share one entry. Both bits set, or bit 3 alone, store the code-3 text
            // under key 3; bit 2 alone stores warning_2_land under key 2. Example: with bits 2 and
            // 3 set, handling code 2 stores key 3 unless it is already there, and handling code 3
            // first removes key 3 in handleWarningBit and then stores it again.
            if ((bitIndex == 2) || (bitIndex == 3)) {
                if (((warningBits[2] & 0x01) == 1) && ((warningBits[3] & 0x01) == 1)) {
                    String warning3Str = UiUtils.getStringById(getWarningResId(3));
                    if (warningMap.containsKey(3)) {
                        return;
                    }
                    putWarningText(3, warning3Str);
                    LogUtils.debug("ddd", "WARNING_BAT_2  a  " + bitIndex);
                } else if (((warningBits[2] & 0x01) == 1) && ((warningBits[3] & 0x01) == 0)) {
                    // The looked-up text is only logged; the stored text is always warning_2_land,
                    // so the indoorOutdoorMode choice in getWarningResId does not reach the map
                    // here.
                    String warning2Str = UiUtils.getStringById(getWarningResId(2));
                    if (warningMap.containsKey(2)) {
                        return;
                    }
                    putWarningText(2, UiUtils.getStringById(R.string.warning_2_land));
                    LogUtils.debug("ddd", "WARNING_BAT_1 ---" + bitIndex + warning2Str);
                } else if (((warningBits[2] & 0x01) == 0) && ((warningBits[3] & 0x01) == 1)) {
                    String warning3Str = UiUtils.getStringById(getWarningResId(3));
                    if (warningMap.containsKey(3)) {
                        return;
                    }
                    putWarningText(3, warning3Str);
                    LogUtils.debug("ddd", "WARNING_BAT_2  b  " + bitIndex);
                }
            } else {
                flightStr = UiUtils.getStringById(getWarningResId(bitIndex));
                // The code-34 text is formatted with DroneConfig.maxBrightness.
                if (bitIndex == 34) {
                    flightStr = UiUtils.getStringFormatted(getWarningResId(bitIndex), DroneConfig.maxBrightness);
                }
                // lastFrameId 15 changes the rules: codes 4, 33, 6 and 7 get no text, and any
                // other code overwrites an existing entry instead of keeping it.
                if (DroneConfig.lastFrameId != 0x000f) {
                    if (warningMap.containsKey(bitIndex)) {
                        return;
                    }
                } else {
                    if ((bitIndex == 4) || (bitIndex == 33) || (bitIndex == 6) || (bitIndex == 7)) {
                        return;
                    }
                }
                putWarningText(bitIndex, flightStr);
            }
        } else {
            // Without USB, battery texts are stored under the code being handled, while the
            // duplicate check looks at key 3 or key 2.
            if ((bitIndex == 2) || (bitIndex == 3)) {
                if (((warningBits[2] & 0x01) == 1) && ((warningBits[3] & 0x01) == 1)) {
                    String warning3Str_Land = UiUtils.getStringById(getLandedWarningResId(3));
                    if (warningMap.containsKey(3)) {
                        return;
                    }
                    putWarningText(bitIndex, warning3Str_Land);
                    LogUtils.debug("ddd", "aaaaagetWarningStrLanded  " + bitIndex);
                } else if (((warningBits[2] & 0x01) == 1) && ((warningBits[3] & 0x01) == 0)) {
                    String warning2Str_Land = UiUtils.getStringById(getLandedWarningResId(2));
                    if (warningMap.containsKey(2)) {
                        return;
                    }
                    putWarningText(bitIndex, UiUtils.getStringById(R.string.warning_2_land));
                    LogUtils.debug("ddd", "bbbbgetWarningStrLandedff" + bitIndex);
                } else if (((warningBits[2] & 0x01) == 0) && ((warningBits[3] & 0x01) == 1)) {
                    String warning3Str_Land = UiUtils.getStringById(getLandedWarningResId(3));
                    if (warningMap.containsKey(3)) {
                        return;
                    }
                    putWarningText(bitIndex, warning3Str_Land);
                    LogUtils.debug("ddd", "bbbbgetWarningStrLanded" + bitIndex);
                }
            } else {
                flightStr = UiUtils.getStringById(getLandedWarningResId(bitIndex));
                if (bitIndex == 34) {
                    flightStr = UiUtils.getStringFormatted(getLandedWarningResId(bitIndex), DroneConfig.maxBrightness);
                }

                // On this path an existing entry is always overwritten; lastFrameId 15 still
                // suppresses codes 4, 33, 6 and 7.
                if (DroneConfig.lastFrameId == 0x000f) {
                    if ((bitIndex == 4) || (bitIndex == 33) || (bitIndex == 6) || (bitIndex == 7)) {
                        return;
                    }
                }
                putWarningText(bitIndex, flightStr);
            }
        }
    }

    /**
     * Text resource per code for words received while isUsbConnected is false. Codes 0, 5, 6, 7,
     * 8, 33 and 34 pick an alternative text when lastFrameId is 0x000f. Codes 15 and 16 share
     * warning_14, code 32 uses warning_33, and unknown codes fall back to warning_default.
     */
    private int getLandedWarningResId(int warningCode) {
        LogUtils.error("warningText", "getText landed");
        int str_id;
        switch (warningCode) {
            case 0:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_0 : R.string.warning_vio;
                break;
            case 1:
                str_id = R.string.warning_1_land;
                break;
            case 2:
                str_id = R.string.warning_2_land;
                LogUtils.debug("ddd", "电量1级报警bb");
                break;
            case 3:
                str_id = R.string.warning_3;
                LogUtils.debug("ddd", "电量二级报警bb");
                break;
            case 4:
                str_id = R.string.warning_4;
                break;
            case 5:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_5 : R.string.warning_vio_fault;
                break;
            case 22:
                str_id = R.string.warning_22;
                break;
            case 9:
                str_id = R.string.warning_9;
                break;
            case 24:
                str_id = R.string.warning_land_24;
                break;

            case 7:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_7 : R.string.anormal_shutdown;
                break;
            case 15:
            case 16:
                str_id = R.string.warning_14;
                break;
            case 23:
                str_id = R.string.warning_23;
                break;
            case 6:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_6 : R.string.warning_vio_fault;
                break;
            case 17:
                str_id = R.string.warning_17;
                break;
            case 18:
                str_id = R.string.warning_18;
                break;
            case 8:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_8 : R.string.anormal_shutdown;
                break;
            case 10:
                str_id = R.string.warning_10;
                break;
            case 13:
                str_id = R.string.warning_13;
                break;
            case 11:
                str_id = R.string.warning_11;
                break;
            case 12:
                str_id = R.string.warning_12_land;
                break;
            case 19:
                str_id = R.string.warning_19;
                break;
            case 28:
                str_id = R.string.warning_28;
                break;
            case 29:
                str_id = R.string.warning_29;
                break;
            case 31:
                str_id = R.string.warning_31;
                break;
            case 34:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_34 : R.string.warning_fly_time_not_enough;

                break;
            case 33:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.optical_note : R.string.optical_note_mark;

                break;
            case 32:
                str_id = R.string.warning_33;
                break;
            default:
                str_id = R.string.warning_default;
                LogUtils.error("LogUtil", " warningBitIndex  = " + warningCode);
                break;
        }
        return str_id;
    }

    /**
     * Compares with the previous word and then stores the new one, so it must run exactly once per
     * showWarning.
     */
    private boolean isSameWarningData(long value) {
        boolean isSame = lastWarningValue == value;
        lastWarningValue = value;
        return isSame;
    }

    /**
     * Stores DroneConfig.isUsbConnected, the same value showWarning passes in. It runs only when
     * the word matched, so lastFlyingState keeps the value from the last such comparison.
     */
    private boolean isSameAsLastFlying(boolean isFlying) {
        boolean isSame = lastFlyingState == isFlying;
        lastFlyingState = DroneConfig.isUsbConnected;
        return isSame;
    }

    /**
     * Marks the shared info as a status rather than a warning and passes the caller's code (201 to
     * 204) to the listener.
     */
    private void showNormalStatus(String alertString, int colorId, int alertInfoCode) {
        warningInfo.strWarning = alertString;
        warningInfo.bgRes = colorId;
        warningInfo.isWarning = false;
        if (listener != null) {
            listener.onWarningInfo(warningInfo, alertInfoCode);
        }
    }


    /**
     * Skips all work when the word, the connection flag and the distance all match the previous
     * call; otherwise it reparses and notifies with code 200. Evaluation stops at the first
     * mismatch, so isSameAsLastFlying runs only when the word matched.
     */
    private void showWarning(long value, int trueData) {
        LogUtils.info("WarningUtil", "showWarning:" + value);

        if (isSameWarningData(value)
                && isSameAsLastFlying(DroneConfig.isUsbConnected)
                && (warningType == trueData)) {
            return;
        }

        // Stored before parsing so the next call compares against this distance.
        warningType = trueData;

        // 更新报警弹窗
        parseWarningData(value);

        // 设置提示
        HashMap<Integer, String> warningMap = getWarningMap();
        // With no text, reset also zeroes the bit-32 countdown, and it zeroes warningBits when the
        // word was 0.
        if (warningMap.size() == 0) {
            //不显示 气泡弹出
            warningInfo.clear();
            // 没有警告则取消震动
            VibratorUtils.cancel();
            WarningUtil.getInstance().reset(); //重置状态

        } else {
            // Texts are joined in HashMap iteration order, which is not ordered by code, and each
            // is followed by two spaces, for example "A  B  ".
            sb.delete(0, sb.length());
            for (String alert : warningMap.values()) {
                sb.append(alert).append("  ");
            }

            warningInfo.strWarning = sb.toString();
            warningInfo.isWarning = true;
            warningInfo.bgRes = R.mipmap.camera_top_red_bg;
        }
        // The listener is told even when no text is held, so it also receives the cleared state.
        if (listener != null) {
            listener.onWarningInfo(warningInfo, 200);
        }
    }

    /**
     * Within 4000 of DroneConfig.lastSyncTime, measured with System.currentTimeMillis, the word is
     * returned unchanged. Because adjustTimeByIndex only yields bits 0 to 32, bit 33 then stays
     * clear.
     */
    private long adjustTimeByLocation(long warning) {
        if (System.currentTimeMillis() - DroneConfig.lastSyncTime < 4000) {
            return warning;
        }
        // Example: connected with mode 2 sets bit 33; mode 0 or 1, or no USB connection, clears
        // it.
        boolean isLocationLost = DroneConfig.isUsbConnected && FlightState.mode != 0 && (FlightState.mode != 1);
        if (isLocationLost) {
            warning = WarningUtil.getInstance().setBit33(warning);
        } else {
            warning = WarningUtil.getInstance().clearBit33(warning);
        }
        return warning;
    }

    private long setBit33(long warning) {
        // 0x200000000 is 1 << 33.
        return warning | 0x200000000L;
    }

    private long clearBit33(long warning) {
        // The mask keeps bits 0 to 32, 34 and 35, clearing bit 33 and every bit above 35.
        return warning & 0xdffffffffL;
    }

    /**
     * Bit 32 marks a window after a trigger. isLogged, or frameCount 1, restarts the countdown at
     * 4000, and each call subtracts 200 while setting the bit. Example: after a single trigger,
     * that call and the next 19 return with bit 32 set (4000 down to 0), and the 21st returns it
     * clear. While the trigger stays true, every call restarts at 4000, and reset ends the window
     * by zeroing the countdown.
     */
    private long adjustTimeByIndex(int index) {
        if (DroneConfig.isLogged || (DroneConfig.frameCount == 1)) {
            delayCountdown = 4000;
        }
        if (delayCountdown > 0) {
            delayCountdown -= 200;
            return WarningUtil.getInstance().setBit32(index);
        } else {
            return WarningUtil.getInstance().clearBit32Int(index);
        }
    }

    private long setBit32(int index) {
        // The int is taken as unsigned 32 bits, so a negative index carries no ones above bit 32.
        return (index & 0xffffffffL) | 0x100000000L;
    }

    private long clearBit32Int(int index) {
        // The int is taken as unsigned 32 bits, so only bits 0-31 are kept and bit 32 and above
        // are cleared.
        return index & 0xffffffffL;
    }

    /**
     * Text resource per code for USB-connected words. It differs from getLandedWarningResId for
     * codes 1, 2, 4, 12, 19, 24 and 34. For example, code 1 uses warning_1 instead of
     * warning_1_land, and code 34 with lastFrameId 0x000f falls back to warning_default.
     */
    private int getWarningResId(int warningCode) {
        int str_id;
        switch (warningCode) {
            case 0:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_0 : R.string.warning_vio;
                break;
            case 1:
                str_id = R.string.warning_1;
                break;
            case 2:
                // Bit 2 shows the level-two text when indoorOutdoorMode is 1.
                if (DroneConfig.indoorOutdoorMode != 1) {
                    str_id = R.string.warning_2_land;
                    LogUtils.debug("ddd", "电量一级报警aa");
                } else {
                    str_id = R.string.warning_3;
                    LogUtils.debug("ddd", "电量二级报警aa");
                }
                break;
            case 3:
                str_id = R.string.warning_3;
                LogUtils.debug("ddd", "电量二级报警aa");
                break;
            case 4:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_4 : R.string.warning_vio_fault;

                break;
            case 5:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_5 : R.string.warning_vio_fault;
                break;
            case 6:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_6 : R.string.warning_vio_fault;
                break;
            case 7:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_7 : R.string.anormal_shutdown;
                break;
            case 8:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_8 : R.string.anormal_shutdown;
                break;
            case 9:
                str_id = R.string.warning_9;
                break;
            case 10:
                str_id = R.string.warning_10;
                break;
            case 11:
                str_id = R.string.warning_11;
                break;
            case 12:
                str_id = R.string.warning_12;
                break;
            case 13:
                str_id = R.string.warning_13;
                break;
            case 32:
                str_id = R.string.warning_33;
                break;
            case 22:
                str_id = R.string.warning_22;
                break;
            case 17:
                str_id = R.string.warning_17;
                break;
            case 18:
                str_id = R.string.warning_18;
                break;
            case 19:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.warning_19 : R.string.warning_22;
                break;
            case 28:
                str_id = R.string.warning_28;
                break;
            case 29:
                str_id = R.string.warning_29;
                break;
            case 31:
                str_id = R.string.warning_31;
                break;
            case 15:
            case 16:
                str_id = R.string.warning_14;
                break;
            case 23:
                str_id = R.string.warning_23;
                break;
            case 24:

                str_id = R.string.warning_24;
                break;
            case 34:
                if (DroneConfig.lastFrameId != 0x000f) {
                    str_id = R.string.warning_34;
                } else {
                    LogUtils.error("LogUtil", " warningBitIndex  = " + warningCode);
                    str_id = R.string.warning_default;
                }
                break;
            case 33:
                str_id = (DroneConfig.lastFrameId != 0x000f) ? R.string.optical_note : R.string.optical_note_mark;
                break;
            default:
                LogUtils.error("LogUtil", " warningBitIndex  = " + warningCode);
                str_id = R.string.warning_default; // 未定义，请更新检查
                break;
        }
        return str_id;
    }


    /**
     * Item counterpart of handleWarningBit: the same gates decide whether codes 1, 10, 17, 18, 12
     * and 24 show. Codes 8 and 25 share item key 4, so 25 shows only together with 8, and 8 only
     * without 25. A return in the switch skips the dialog, while a break, or any code without a
     * case, goes on to setLandedDialog.
     */
    private void onWarningBitSet(int index, SparseArray<ZODroneInfoItem> data) {
        switch (index) {
            case 1:
                if (warningBits[12] == 0 && warningBits[24] == 0) {
                    setLandedDialog(index, data);
                }
                return;

            case 10:
                if (!(warningBits[17] == 0 && warningBits[18] == 0)) {
                    return;
                }
                setLandedDialog(index, data);
                return;
            case 17:
                if (warningBits[10] == 1) {
                    setLandedDialog(index, data);
                }
                return;

            case 18:
                if (warningBits[10] == 1) {
                    setLandedDialog(index, data);
                }
                return;
            case 0:
                if (warningBits[0] != 1) {
                    return;
                }
                break;
            case 12:
                if (warningBits[1] != 1) {
                    return;
                }
                break;
            case 24:
                if (!(warningBits[1] == 1 && warningBits[12] == 0)) {
                    return;
                }
                break;
            case 8:
                // Example: with bits 8 and 25 both set, only the code-25 dialog is applied to key
                // 4.
                if (warningBits[25] != 0) {
                    return;
                }
                break;
            case 25:
                if (warningBits[8] != 1) {
                    return;
                }
                break;
        }
        setLandedDialog(index, data);
    }

}
