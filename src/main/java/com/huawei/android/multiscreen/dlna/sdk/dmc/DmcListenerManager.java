/*
 * Keeps one process-wide map from device ID to volume listener and hands each volume update for a
 * device to the listener stored under that ID. Controllers register themselves through
 * getInstance, and dmcSyncVolume delivers incoming volume values; every read or change of the map
 * locks the map itself.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * DMC监听器管理器
 * 
 */
public class DmcListenerManager 
{
    /** 实例 */
    private static DmcListenerManager instance;

    /** 音量变化监听器集合 */
    private Map<Integer, VolumeChangedListener> listenerMap;

    /**
     * 构造函数
     */
    private DmcListenerManager()
    {
        listenerMap = new HashMap<Integer, VolumeChangedListener>();
    }

    /**
     * 获取实例
     * 
     * @return 实例
     */
    public synchronized static DmcListenerManager getInstance()
    {
        // The instance is created on first use, and the static synchronized method lets only one
        // thread create it, even when several threads call at the same moment.
        if (null == instance)
        {
            instance = new DmcListenerManager();
        }

        return instance;
    }

    /**
     * 添加音量变化监听器
     * 
     * @param uniqueID
     *            监听器ID
     * @param listener
     *            音量变化监听器
     */
    public void addVolumeChangedListener(int uniqueID,
            VolumeChangedListener listener)
    {
        synchronized (listenerMap)
        {
            // A later put with the same ID replaces the earlier listener, so each ID holds at most
            // one listener.
            listenerMap.put(uniqueID, listener);
        }
    }

    /**
     * DMC同步远端设备音量
     * 
     * @param deviceId
     *            设备ID
     * @param header
     *            消息头
     * @param result
     *            返回的结果
     * @param param
     *            返回的参数
     */
    public void dmcSyncVolume(int deviceId, int header, int result, int param)
    {
        synchronized (listenerMap)
        {
            // Only param is used, as the current volume; header and result are ignored. The
            // callback runs while the map lock is held, so other threads that add or remove
            // listeners wait until it returns.
            if (listenerMap.containsKey(deviceId))
            {
                VolumeInfo volumeInfo = new VolumeInfo();
                volumeInfo.setCurrentVolume(param);
                listenerMap.get(deviceId).onVolumeChange(volumeInfo);
            }
        }
    }

    /**
     * 通过ID移除音量变化监听器
     * 
     * @param uniqueID
     *            监听器ID
     */
    public void removeVolumeChangedListener(int uniqueID)
    {
        synchronized (listenerMap)
        {
            listenerMap.remove(uniqueID);
        }
    }

}
