/*
 * Single-method callback that hands a received SokectPacketEntity to its implementer.
 */
package com.fenveto.drone.presenter;

import com.fenveto.drone.bean.SokectPacketEntity;

/**
 * 网络数据回调
 */
public interface PacketCallback {
    void onPacketReceived(SokectPacketEntity entity);
}
