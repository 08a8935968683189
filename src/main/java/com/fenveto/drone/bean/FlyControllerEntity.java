/*
 * Decodes one fixed-layout flight-controller telemetry packet into public fields. setData slices
 * the array with ByteUtils.subBytes at hard-coded offsets and widths and converts each slice with
 * a ByteUtils helper. The slices run back to back from byte 3 to byte 96 with no gaps, so a packet
 * must hold at least 97 bytes. Until setData first runs, the aircraft and target positions hold
 * the same preset coordinates and every other field is 0. Each call overwrites the fields in
 * place, with no copy or lock.
 */
package com.fenveto.drone.bean;

import com.fenveto.drone.utils.ByteUtils;

public class FlyControllerEntity {
    /**
     * Aircraft and target positions start equal, so they coincide until setData overwrites them.
     */
    public float uavLat = 31.210566f;       // 飞行器纬度
    public float uavLng = 121.62834f;       // 飞行器经度
    public float dstLng = 121.62834f;       // 跟踪目标经度
    public float dstLat = 31.210566f;       // 跟踪目标纬度
    /**
     * Held in degrees: setData converts the incoming radian value before storing it.
     */
    public float direction;                 // 航向角

    public int gpsNumber;                   // GPS卫星数量
    public int year;                        // 年
    public int month;                       // 月
    public int day;                         // 天
    public int hour;                        // 小时
    public int minute;                      // 分钟
    public int second;                      // 秒
    public int wayPointsNumber;             // 完成航点个数
    public int manuallyRudder;              // 手动方向舵
    public int manuallyAileron;             // 手动副翼
    public int manuallyElevator;            // 手动升降舵
    public int manuallyAccelerator;         // 手动油门
    public int realRudder;                  // 真实方向舵
    public int realAileron;                 // 真实副翼
    public int realElevator;                // 真实升降舵
    public int realAccelerator;             // 真实油门
    public int speedY;                      // Y轴速度
    public int bootTime;                    // 开机时间
    public int reserved1;                   // 保留
    public int reserved2;                   // 保留
    /**
     * The high and low distance bytes come from non-adjacent offsets 45 and 51 and are stored
     * separately; setData never combines them.
     */
    public int distanceFromStartPointHighBit;//当前飞行器离起飞点距离（高8位）
    public int radiusPtzToPoint;            // 云台至P点半径
    public int height;                      // 相对高度
    public int speedGpsX;                   // GPS速度（X轴方向）
    public int distanceFromStartPointLowBit;//当前飞行器离起飞点距离（低8位）
    public int batteryPercentage;           // 电池百分比
    public int shakingCoefficient;          //晃动系数
    public int flyGearsMode;                //飞控档位与模式

    public int shockCoefficient;               //震动系数
    public int temperature;                    //飞控温度
    public int rightAcceleration;              //右加速度
    public int backAcceleration;               //后加速度
    public int pitchAngle;                    //飞行俯仰角
    public int rollAngle;                    //飞行横滚角
    public int flyControlVoltage;            //飞控电压
    public int downAcceleration;             //下加速度
    public int currentTaskId;                //当前任务ID

    public int currentFlyMode;               //当前飞行模式
    public int flyTotalTime;                  //飞行总时间
    public int warningFlag;                // 警告标志位
    public int speedDHeightBit;           // 速度（高度方向）高8位
    public int medianRudder;              // 方向舵中位
    public int medianAileron;                // 副翼中位
    public int medianElevator;                  // 升降舵中位
    /**
     * Speed halves likewise arrive apart: the vertical pair at offsets 78 and 88, the X-axis pair
     * at 82 and 92.
     */
    public int speedXHighBit;          //x轴 当前飞行器的速度（SPEEDX）高 8 位
    public int dstHeight;                  //  目标高度
    public int reserved3;                 // 保留
    public int speedDLowBit;         //速度（高度方向）低8位
    public int  flyTime;                  //飞行时间
    public int  ptzStatus;                //云台状态
    public int speedXLowBit;          //x轴 当前飞行器的速度（SPEEDX）低 8 位
    public int speedGpsY;               //gps速度Y轴方向
    public int version;               //版本号
    /**
     * Every slice begins where the previous one ends, e.g. uavLat 3..6, uavLng 7..10, then single
     * bytes from 23 to 38; inserting or resizing a field means shifting every offset after it.
     */
    public void setData(byte[] data) {
        // Bytes 0 to 2 are not read here.
        uavLat = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 3, 4));
        uavLng = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 7, 4));
        // Target longitude comes before latitude in the packet (offsets 11 then 15), the reverse
        // of the aircraft pair at 3 and 7.
        dstLng = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 11, 4));
        dstLat = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 15, 4));
        // Converts radians to degrees with 3.141 for pi: a raw 1.5705 gives 1.5705 * 180 / 3.141 =
        // 90.0.
        direction = ByteUtils.bytesToFloat(ByteUtils.subBytes(data, 19, 4)) * 180 / 3.141f;
        gpsNumber = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 23, 1), 1);
        year = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 24, 1), 1);
        month= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 25, 1), 1);
        day = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 26, 1), 1);
        hour = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 27, 1), 1);
        minute = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 28, 1), 1);
        second = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 29, 1), 1);
        wayPointsNumber= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 30, 1), 1);
        manuallyRudder = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 31, 1), 1);
        manuallyAileron = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 32, 1), 1);
        manuallyElevator = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 33, 1), 1);
        manuallyAccelerator = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 34, 1), 1);
        realRudder = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 35, 1), 1);
        realAileron = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 36, 1), 1);
        realElevator = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 37, 1), 1);
        realAccelerator = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 38, 1), 1);
        // speedY is the only field read through bytesToSignedInt; the other two-byte speeds,
        // speedGpsX and speedGpsY, go through bytesToShort.
        speedY = ByteUtils.bytesToSignedInt(ByteUtils.subBytes(data, 39, 2), 2);
        bootTime = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 41, 2), 2);
        reserved1 = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 43, 1), 1);
        reserved2 = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 44, 1), 1);
        distanceFromStartPointHighBit = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 45, 1), 1);
        radiusPtzToPoint = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 46, 1), 1);
        // height, both GPS speeds, the three accelerations and dstHeight are two-byte slices read
        // through bytesToShort and widened to int.
        height = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 47, 2));
        speedGpsX = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 49, 2));
        distanceFromStartPointLowBit = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 51, 1), 1);
        batteryPercentage = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 52, 1), 1);
        shakingCoefficient = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 53, 1), 1);
        flyGearsMode = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 54, 1), 1);
        shockCoefficient= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 55, 1), 1);
        temperature = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 56, 1), 1);
        rightAcceleration = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 57, 2));
        backAcceleration= ByteUtils.bytesToShort(ByteUtils.subBytes(data, 59, 2));
        // Pitch and roll are read as four-byte integers, unlike direction, which is decoded as a
        // float.
        pitchAngle= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 61, 4), 4);
        rollAngle = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 65, 4), 4);
        flyControlVoltage = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 69, 2), 2);
        downAcceleration = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 71, 2));
        currentTaskId = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 73, 1), 1);
        currentFlyMode = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 74, 1), 1);
        flyTotalTime = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 75, 2), 2);
        warningFlag = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 77, 1), 1);
        speedDHeightBit = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 78, 1), 1);
        medianRudder = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 79, 1), 1);
        medianAileron = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 80, 1), 1);
        medianElevator = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 81, 1), 1);
        speedXHighBit= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 82, 1), 1);
        dstHeight = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 83, 2));
        // The only three-byte slice, covering offsets 85 to 87.
        reserved3 = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 85, 3), 3);
        speedDLowBit = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 88, 1), 1);
        flyTime = ByteUtils.bytesToInt(ByteUtils.subBytes(data, 89, 2), 2);
        ptzStatus= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 91, 1), 1);
        speedXLowBit= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 92, 1), 1);
        speedGpsY = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 93, 2));
        // The last slice ends at offset 96; what happens with a shorter array is decided by
        // subBytes.
        version= ByteUtils.bytesToInt(ByteUtils.subBytes(data, 95, 2), 2);
    }

}
