/*
 * Start modes as bit sums of roles, where each combined value is the sum of its single-role
 * values: DMS_DMR_DMP = 1 + 2 + 8 = 11.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

/**
 * DLNA协议栈启动模式，值为所含角色的位组合: DMS=1, DMR=2, DMC=4, DMP=8
 */
public enum EDlnaInitMode
{
    DMS(1),
    DMR(2),
    DMC(4),
    DMP(8),
    DMS_DMR(3),
    DMS_DMC(5),
    DMS_DMP(9),
    DMR_DMC(6),
    DMR_DMP(10),
    DMS_DMR_DMC(7),
    DMS_DMR_DMP(11);

    private final int value;

    EDlnaInitMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
