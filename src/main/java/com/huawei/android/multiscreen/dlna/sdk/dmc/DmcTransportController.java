/*
 * Controls playback on one remote renderer, chosen by the device ID given to the constructor, by
 * checking arguments and forwarding each command to a SyncWorkerManager made for that device. The
 * constructor also registers a volume listener in DmcListenerManager, which passes volume changes
 * on to the PlayerStateChangedListener installed by startSync. Listener callbacks reach the caller
 * only between startSync and stopSync, and push stops any running sync processing before it sends
 * new media. The class is Parcelable only in its type: nothing is written out, and reading one
 * back gives null.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.PlayerStateChangedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.PositionInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFailedListener;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.VolumeInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.sync.SyncWorkerManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这个类实现了IDmcTransportController 接口，具备向远端设备投屏的功能。
 * 
 */
public class DmcTransportController implements Parcelable,
        IDmcTransportController
{
    
    /** 远程设备ID */
    private int mDeviceID = -1;
    
    /** 媒体状态变化监听器 */
    private PlayerStateChangedListener mPlayerStateChangedListener;
    
    /** 同步失败监听器 */
    private SyncFailedListener mSyncFailedListener;
    
    /** 同步Worker管理器 */
    private SyncWorkerManager syncWorkerManager;
    
    /** Parcelable创建器，不支持从Parcel恢复 */
    public static final Parcelable.Creator<DmcTransportController> CREATOR = new Parcelable.Creator<DmcTransportController>() {
        
        @Override
        public DmcTransportController createFromParcel(Parcel in) {
            // createFromParcel always returns null, and newArray does too, so a controller cannot
            // be rebuilt from a Parcel.
            return null;
        }
        
        @Override
        public DmcTransportController[] newArray(int size) {
            return null;
        }
        
    };
    
    /**
     * 构造函数
     * 
     * @param deviceID
     *            远程设备ID
     */
    public DmcTransportController(int deviceID)
    {
        
        mDeviceID = deviceID;
        // The worker manager stays bound to this device ID for the controller's whole life, and
        // every command below goes through it.
        syncWorkerManager = new SyncWorkerManager(mDeviceID);
        
        // The listener is stored under the device ID, so a second controller for the same device
        // replaces this controller's volume listener in the shared map.
        DmcListenerManager.getInstance().addVolumeChangedListener(mDeviceID,
                new VolumeChangedListener() {
                    
                    @Override
                    public void onVolumeChange(VolumeInfo param) {
                        // The field is null before startSync and after stopSync, so volume changes
                        // that arrive then are dropped.
                        if (null != mPlayerStateChangedListener)
                        {
                            mPlayerStateChangedListener.onVolumeChanged(param);
                        }
                    }
                    
                });
    }
    
    /**
     * 检测目标格式
     * 
     * @param target
     *            目标
     * @return <code>true</code>合格；<code>false</code>不合格
     */
    private boolean checkTargetFormat(String target)
    {
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            // Accepts an optional hours part of one or more digits followed by a colon, then
            // minutes of one or two digits (the tens digit 0 to 5), then seconds 00 to 59, then an
            // optional dot with exactly three digits. For example, "00:00:00", "1:30" and
            // "1:02:03.500" match, while "00:60" and "1:2" do not.
            Pattern pattern = Pattern
                    .compile("(([0-9]){1,}:)?([0-5])?[0-9]:[0-5][0-9](\\.([0-9]){3})?");
            
            Matcher matcher = pattern.matcher(target);
            
            // matches() needs the whole string to fit the pattern; a matching substring alone is
            // not enough.
            return matcher.matches();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * 得到位置信息
     * 
     * @return 位置信息
     */
    public PositionInfo getPositionInfo()
    {
        
        return syncWorkerManager.getPositionInfo();
    }
    
    /**
     * 得到远程设备的传输状态
     * 
     * @return 远端设备的传输状态
     */
    @Override
    public TransportStateInfo getTransportStateInfo()
    {
        return syncWorkerManager.getTransportInfo();
    }
    
    /**
     * 得到远端设备音量
     * 
     * @return 远程设备音量
     */
    @Override
    public VolumeInfo getVolume()
    {
        return syncWorkerManager.getVolume();
    }
    
    /**
     * 暂停播放
     * 
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    @Override
    public boolean pause()
    {
        return syncWorkerManager.pause();
    }
    
    /**
     * 开始播放
     * 
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    @Override
    public boolean play()
    {
        return syncWorkerManager.play();
    }
    
    /**
     * 推送媒体到远端设备
     * 
     * @param mediaInfo
     *            媒体信息 {@link MediaInfo} 类实体对象
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    public boolean push(MediaInfo mediaInfo)
    {
        // "00:00:00" passes checkTargetFormat as hours 00, minutes 00 and seconds 00, so audio and
        // video pushed this way start from position zero.
        return push(mediaInfo, "00:00:00");
    }
    
    @Override
    public boolean push(MediaInfo mediaInfo, String target)
    {
        if (null == mediaInfo)
        {
            return false;
        }
        
        if (mediaInfo.getMediaInfoType() == null)
        {
            return false;
        }
        
        // 音视频需要合法的起始位置
        if ((mediaInfo.getMediaInfoType() == EMediaInfoType.AUDIO || mediaInfo
                .getMediaInfoType() == EMediaInfoType.VIDEO)
                && !checkTargetFormat(target))
        {
            return false;
        }
        
        // Only AUDIO and VIDEO reach this point with a checked target; other types pass along
        // whatever target they were given. Any sync already running is stopped before the new
        // media is sent.
        syncWorkerManager.stopProcessSync();
        return syncWorkerManager.push(mediaInfo, target);
    }
    
    /**
     * 快进到指定位置
     * 
     * @param target
     *            指定的位置
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    @Override
    public boolean seek(String target)
    {
        // Uses the same pattern as push, so "1:30" is accepted as one minute thirty seconds; a
        // null, empty or malformed target returns false and never reaches the worker manager.
        boolean flag = checkTargetFormat(target);
        if (!flag)
        {
            // 进度格式错误，正确的进度格式为HH:mm:ss
            
            return false;
        }
        return syncWorkerManager.seek(target);
    }
    
    /**
     * 设置下一个媒体
     * 
     * @param nextMediaInfo
     *            下一个媒体对象
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    @Override
    public boolean setNextUri(MediaInfo nextMediaInfo)
    {
        if (null == nextMediaInfo)
        {
            return false;
        }
        else if (null != nextMediaInfo.getMetaData())
        {
            return syncWorkerManager.setNextUri(nextMediaInfo);
        }
        else
        {
            return syncWorkerManager.setLocalNextUri(nextMediaInfo.getUrl());
        }
    }
    
    /**
     * 设置远端设备音量
     * 
     * @param volume
     *            音量值
     * @return <code>true</code>投屏成功；<code>false</code>投屏失败
     */
    @Override
    public boolean setVolume(int volume)
    {
        // Only negative values are rejected here; this method sets no upper limit, so a value such
        // as 150 is forwarded.
        if (volume < 0)
        {
            return false;
        }
        
        return syncWorkerManager.setVolume(volume);
    }
    
    /**
     * 开始投屏
     */
    @Override
    public void startProcessSync()
    {
        syncWorkerManager.startProcessSync();
    }
    
    /**
     * 开始同步操作
     * 
     * @param playerStateChangedListener
     *            媒体状态变化监听器
     * @param syncFailedListener
     *            同步失败监听器
     */
    @Override
    public void startSync(PlayerStateChangedListener playerStateChangedListener,
            SyncFailedListener syncFailedListener)
    {
        // The fields are stored before registering, so the volume relay and stopSync use the same
        // listener objects that the worker manager holds.
        mPlayerStateChangedListener = playerStateChangedListener;
        mSyncFailedListener = syncFailedListener;
        syncWorkerManager.addStateChangedListener(mPlayerStateChangedListener);
        syncWorkerManager.addFaildListener(mSyncFailedListener);
        // Both listeners are registered before the worker manager starts.
        syncWorkerManager.start();
    }
    
    /**
     * 停止播放
     */
    @Override
    public boolean stop()
    {
        return syncWorkerManager.stop();
    }
    
    /**
     * 退出投屏
     */
    @Override
    public void stopProcessSync()
    {
        syncWorkerManager.stopProcessSync();
    }
    
    /**
     * 停止同步操作
     */
    @Override
    public void stopSync()
    {
        // Removes the same objects that startSync added. Setting mPlayerStateChangedListener to
        // null afterwards also silences the volume relay, although that relay stays registered in
        // DmcListenerManager.
        syncWorkerManager.removeStateChangedListener(mPlayerStateChangedListener);
        syncWorkerManager.removeFaildListener(mSyncFailedListener);
        mPlayerStateChangedListener = null;
        syncWorkerManager.close();
    }
    
    /**
     * Writes nothing, which fits a CREATOR that never reads a controller back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
    
}
