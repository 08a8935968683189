/*
 * Three warning hooks: a code raised, a code cleared, and a ZOWarningResponseInfo with its code.
 */
package com.fenveto.drone.presenter;

import com.fenveto.drone.bean.camera.ZOWarningResponseInfo;

public interface WarningCallback {

    //无人机报警状态
    void onWarningCode(int code);

    //无人机报警解除
    void onWarningCleared(int code);

    //获取无人机报警信息
    void onWarningInfo(ZOWarningResponseInfo info, int code);

}
