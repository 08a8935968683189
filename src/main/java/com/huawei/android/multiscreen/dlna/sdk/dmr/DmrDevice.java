/*
 * Represents a renderer device that hands out one transport controller created with the device,
 * and keeps an id that is stored only after the native layer accepts it.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmr;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.BaseDevice;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

/**
 * DMR设备类，对外提供device能力，用于投影屏播放处理
 * 
 */
public class DmrDevice extends BaseDevice implements IDmrDevice {
    /**
     * Stays null until setHuaweiId succeeds, and is written nowhere else.
     */
    private String huaweiId = null;

    /**
     * Created eagerly, one per device, so every call to getDmrTransportController returns the same
     * instance and a player registered on it stays registered.
     */
    private IDmrTransportController dmrTransportController = new DmrTransportController();

    /**
     * Huawei_ID 获取 Huawei_ID
     * 
     * @return Huawei_ID
     */
    @Override
    public String getHuaweiId() {
        return huaweiId;
    }

    /**
     * DMR传输控制接口
     * 
     * @return
     */
    @Override
    public IDmrTransportController getDmrTransportController() {
        return dmrTransportController;
    }

    /**
     * 设置huaweiId
     * 
     * @param huaweiId
     * @return 如果设置成功，返回是true，如果设置不成功，返回false
     */
    @Override
    public boolean setHuaweiId(String huaweiId) {
        // The native call runs first and the field changes only on a 0 result, so a rejected
        // update leaves getHuaweiId returning the previous id.
        int result = DlnaUniswitch.getInstance().dlnaApiDmrSetHuaweiId(huaweiId);
        if (result == 0) {
            this.huaweiId = huaweiId;
            return true;
        }
        return false;
    }
}
