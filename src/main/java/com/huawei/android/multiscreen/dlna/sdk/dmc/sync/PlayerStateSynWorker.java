/*
 * Drives one DLNA renderer device through the native DlnaUniswitch controller, sending play,
 * pause, stop and push commands and polling its transport state for the sync manager. The play,
 * pause, stop, push and runSync methods share one ReentrantLock, each waiting at most 4900 ms for
 * it, so a command and a poll never overlap; if the wait times out, a command returns false and
 * runSync does nothing. runSync maps the native state, forwards only real changes of PLAYING,
 * STOPPED or PAUSED_PLAYBACK to the manager, and raises one System failure after three reads fail
 * in a row. lastSetplaytime is stamped by a successful push or play, and lets runSync drop a
 * STOPPED reading that arrives within five seconds of it.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.sync;

import android.os.SystemClock;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.common.ESyncFailedType;
import com.huawei.android.multiscreen.dlna.sdk.common.ETransportState;
import com.huawei.android.multiscreen.dlna.sdk.common.MediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.SyncFaildMessage;
import com.huawei.android.multiscreen.dlna.sdk.common.TransportStateInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DLNATransportInfo;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;
import com.huawei.android.multiscreen.dlna.sdk.util.Util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 投屏播放状态同步实体类
 */
public class PlayerStateSynWorker implements IPlayerStateWorker
{
    
    /**
     * log tag
     */
    private static final String TAG = "PlayerStateSynWorker";
    
    /**
     * lock的超时时间
     */
    private static final long TIME_OUT_LOCK = 4900;
    
    /**
     * 播放速度
     */
    private static final String TRANSPORT_PLAYSPEED = "1";

    /**
     * Window in milliseconds after a push or a successful play in which a polled STOPPED state is
     * ignored; for example, play succeeding at t=10000 and STOPPED read at t=13000 gives 3000 <
     * 5000, so it is dropped.
     */
    private static final int OFFSET_TIME = 5 * 1000;
    
    /**
     * 字符串类型
     */
    private static final int DLNA_PARA_TYPE_STRING = 0;
    
    /**
     * 相对时间定位模式
     */
    private static final int DLNA_SEEK_MODE_REL_TIME = 2;
    
    /**
     * 上一次上报的值
     */
    private TransportStateInfo lastPlayStateValue;
    
    /**
     * 异常标记
     */
    protected boolean isLastFailed = false;
    
    /**
     * 设置播放器控制界面时间戳
     */
    private long lastSetplaytime;
    
    /**
     * 并发锁
     */
    private ReentrantLock lock = new ReentrantLock();
    
    /** 
     * 错误次数
     */
    private int errorTimes = 0;
    
    /**
     * 设备标识
     */
    private int deviceId = -1;
    
    /**
     * 同步管理器
     */
    protected ISyncWorkerManager manager;
    
    /**
     * 构造方法
     * 
     * @param manager 同步管理器
     * @param deviceId 设备ID
     */
    public PlayerStateSynWorker(ISyncWorkerManager manager, int deviceId)
    {
        this.manager = manager;
        this.deviceId = deviceId;
    }
    
    /**
     * Queries the native transport info for this device and the given instance, and returns null
     * when the native call returns null or a nonzero return value. On success it builds a new
     * TransportStateInfo that carries only the mapped state. It takes no lock itself: runSync and
     * push call it while holding the lock, but getPlayerState does not.
     */
    private TransportStateInfo getTransportStateInfo(int id)
    {
        DLNATransportInfo nativeStateInfo = DlnaUniswitch.getInstance()
                .dlnaApiDmcGetTransportInfo(deviceId, id);
        
        if(nativeStateInfo == null)
        {
            return null;
        }
        if (nativeStateInfo.getReturnValue() == 0)
        {
            TransportStateInfo stateValue = new TransportStateInfo();
            ETransportState currState;
            // Native states map one to one by name; INVALID and any value not listed fall to
            // ETransportState.INVALID, so currState is never null.
            switch (nativeStateInfo.getTranState())
            {
                case STOPPED:
                    currState = ETransportState.STOPPED;
                    break;
                case PLAYING:
                    currState = ETransportState.PLAYING;
                    break;
                case PAUSED_PLAYBACK:
                    currState = ETransportState.PAUSED_PLAYBACK;
                    break;
                case PAUSED_RECODING:
                    currState = ETransportState.PAUSED_RECODING;
                    break;
                case NO_MEDIA_PRESENT:
                    currState = ETransportState.NO_MEDIA_PRESENT;
                    break;
                case INVALID:
                default:
                    currState = ETransportState.INVALID;
                    break;
            }
            stateValue.setTransportState(currState);
            return stateValue;
        }
        return null;
    }
    
    /**
     * 播放状态发生了变化
     * 
     * @param stateValue TransportStateInfo对象
     */
    private void nofityChanged(TransportStateInfo stateValue)
    {
        // Suppresses duplicates: the manager is told only when there is no saved value or the
        // state differs from it. When the state is the same, the newer object still replaces the
        // saved one, so getLastValue returns the latest reading.
        ETransportState currState = stateValue.getTransportState();
        if (null != lastPlayStateValue)
        {
            ETransportState lastState = lastPlayStateValue.getTransportState();
            
            if ((null != lastState) && lastState.equals(currState))
            {
                // 播放状态没有变化，更新保存状态值，不做通知
                lastPlayStateValue = stateValue;
                return;
            }
        }
        notifyChanged(stateValue);
    }
    
    /**
     * 播放状态发生了变化，获取当前状态值，并通知同步管理器
     * 
     * @param stateValue 播放状态
     */
    private void notifyChanged(TransportStateInfo stateValue)
    {
        // Saved before the manager call, so lastPlayStateValue already holds the new state while
        // performTransportStateChanged runs.
        lastPlayStateValue = stateValue;
        manager.performTransportStateChanged(stateValue);
    }
    
    /**
     * 通知同步管理器产生Faild事件
     */
    private void notifyFailed()
    {
        // isLastFailed latches, so one failure event is sent per run of failed reads; runSync
        // clears it on the next successful read. The message carries the last state that was
        // reported.
        if (false == isLastFailed)
        {
            isLastFailed = true;
            SyncFaildMessage faildMessage = new SyncFaildMessage();
            faildMessage.setLastValue(lastPlayStateValue);
            faildMessage.setMessage("call JNI->getPlayStateInfo faild");
            manager.performFaild(ESyncFailedType.System, faildMessage);
        }
    }
    
    /**
     * 检查当前状态是都需要上报通知
     * 
     * @param stateValue TransportStateInfo对象
     */
    private void syncPlayStateCheck(TransportStateInfo stateValue)
    {
        // Only these three states go further; PAUSED_RECODING, NO_MEDIA_PRESENT and INVALID
        // neither notify nor update lastPlayStateValue, so the next accepted state is compared
        // with the older saved one.
        if (stateValue
                .getTransportState()
                .equals(ETransportState.PLAYING)
                || stateValue.getTransportState().equals(ETransportState.STOPPED)
                || stateValue
                        .getTransportState()
                        .equals(ETransportState.PAUSED_PLAYBACK))
        {
            // 如果设置播放的时间在5秒以内，当前同步结果为停止播放的要排除掉
            if (stateValue.getTransportState().equals(ETransportState.STOPPED))
            {
                long currentTime = System.currentTimeMillis();
                DebugLog.d(TAG,
                        "stop between play time:" + (currentTime - lastSetplaytime));
                // lastSetplaytime starts at 0, so before any play or push the difference is huge
                // and STOPPED passes. A dropped STOPPED leaves the saved state untouched, so if
                // the device is still stopped once the window ends, the next poll reports it.
                if (currentTime - lastSetplaytime < OFFSET_TIME)
                {
                    return;
                }
            }
            nofityChanged(stateValue);
        }
    }
    
    @Override
    public Object getLastValue()
    {
        return lastPlayStateValue;
    }
    
    @Override
    public TransportStateInfo getPlayerState(int instanceId)
    {
        // A direct native query without the lock, so it may run while a locked command is in
        // progress.
        return getTransportStateInfo(instanceId);
    }
    
    @Override
    public boolean pause(int instanceId)
    {
        boolean result = false;
        boolean needUnLock = false;
        try
        {
            // When the wait times out, the method returns before needUnLock is set, so finally
            // skips unlock; the flag makes sure only a lock actually held is released. An
            // interrupt or other exception leaves result false.
            if (!lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS))
            {
                return false;
            }
            needUnLock = true;

            if (DlnaUniswitch.getInstance().dlnaApiDmcPause(deviceId, instanceId) == 0)
            {
                result = true;
            }
        }
        catch (InterruptedException e)
        {
            DebugLog.e(TAG, "pause() has InterruptedException");
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "pause() has Exception");
        }
        finally
        {
            if(needUnLock)
            {
                lock.unlock();
            }
        }
        DebugLog.d(TAG, "pause:" + result);
        return result;
    }
    
    @Override
    public boolean play(int instanceId)
    {
        boolean result = false;
        boolean needUnlock = false;
        try
        {
            if (!lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS))
            {
                return false;
            }
            needUnlock = true;
            // Resumes at normal speed; only a zero native return counts as success.
            if (DlnaUniswitch.getInstance().dlnaApiDMCSendPlay(deviceId, instanceId, TRANSPORT_PLAYSPEED) == 0)
            {
                result = true;
            }
            DebugLog.d(TAG, "play:" + manager.getCurrentMedia());
            if (result)
            {
                // Stamped only on success; this starts the window in which runSync ignores a
                // STOPPED reading while the renderer starts up.
                lastSetplaytime = System.currentTimeMillis();
            }
        }
        catch (InterruptedException e)
        {
            DebugLog.e(TAG, "play() has InterruptedException");
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "play() has Exception");
        }
        finally
        {
            if(needUnlock)
            {
                lock.unlock();
            }
        }
        DebugLog.d(TAG, "play:" + result);
        return result;
    }
    
    @Override
    public boolean push(int instanceId, MediaInfo mediaInfo, String position)
    {
        boolean needUnlock = false;
        try
        {
            if (!lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS))
            {
                return false;
            }
            needUnlock = true;
            // Stops any current playback first; the return value is ignored, so a failed stop does
            // not abort the push.
            DlnaUniswitch.getInstance().dlnaApiDMCSendStop(deviceId, instanceId);
            
            if (mediaInfo.getMediaInfoType() == EMediaInfoType.AUDIO)
            {
                // Audio gets an extra one second pause after the stop before the new URI is set.
                SystemClock.sleep(1000);
            }
            
            if (mediaInfo.isLocalFile())
            {
                // For a local file the native call returns the URI the renderer will use, and that
                // URI, not the original URL, becomes the current media; a null or empty result
                // fails the push.
                String uri = DlnaUniswitch.getInstance()
                        .dlnaApiDmcSetPrivateAVTransportURI(deviceId,
                            instanceId,
                                mediaInfo.getUrl());
                if (uri != null && uri.length() > 0)
                {
                    manager.setCurrentMedia(uri);
                    lastSetplaytime = System.currentTimeMillis();
                }
                else
                {
                    return false;
                }
            }
            else
            {
                // For a remote URL the URL and its metadata are sent as is; a nonzero return fails
                // the push, otherwise the URL becomes the current media.
                if (DlnaUniswitch.getInstance()
                        .dlnaApiDMCSendSetTransportUri(deviceId,
                            instanceId,
                                mediaInfo.getUrl(),
                                mediaInfo.getMetaData()) != 0)
                {
                    return false;
                }
                manager.setCurrentMedia(mediaInfo.getUrl());
                lastSetplaytime = System.currentTimeMillis();
            }
            
            // A failed play command returns false with the lock still released in finally.
            if (DlnaUniswitch.getInstance().dlnaApiDMCSendPlay(deviceId, instanceId, TRANSPORT_PLAYSPEED) != 0)
            {
                return false;
            }
            
            // Seeks only when position parses to a nonzero number of seconds and the media is
            // neither IMAGE nor FOLDER; a zero position skips straight to the success path.
            if ((0 != Util.timeStr2TimeSecond(position))
                    && (mediaInfo.getMediaInfoType() != EMediaInfoType.IMAGE)
                    && (mediaInfo.getMediaInfoType() != EMediaInfoType.FOLDER))
            {
                // Polls up to 6 times, 500 ms apart (about 3 s), waiting for PLAYING before
                // seeking by relative time, with the position passed as a string. The seek's
                // result decides the return value; if PLAYING never appears, the loop ends and the
                // push still returns true without seeking.
                for (int index = 0; index < 6; ++index)
                {
                    TransportStateInfo stateValue = getTransportStateInfo(instanceId);
                    if ((stateValue != null)
                            && (stateValue.getTransportState() == ETransportState.PLAYING))
                    {
                        
                        int ret = DlnaUniswitch.getInstance()
                                .dlnaApiDmcSeek(deviceId,
                                    instanceId,
                                        DLNA_SEEK_MODE_REL_TIME,
                                        DLNA_PARA_TYPE_STRING,
                                        position);
                        
                        if (ret != 0)
                        {
                            return false;
                        }
                        else
                        {
                            return true;
                        }
                        
                    }
                    try
                    {
                        // An interrupted sleep is only logged, and the loop goes on to the next
                        // attempt.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        DebugLog.e(TAG, "push() happened InterruptedException");
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            // 等待锁被中断时继续按成功处理
        }
        finally
        {
            if(needUnlock)
            {
                lock.unlock();
            }
        }
        // Reached when no seek was needed, when the seek loop ran out, or when the lock wait was
        // interrupted; each of these returns true and restamps lastSetplaytime.
        DebugLog.d(TAG, "play:" + mediaInfo.getUrl() + "," + position + "result: true");
        lastSetplaytime = System.currentTimeMillis();
        return true;
    }
    
    @Override
    public void runSync(int instanceId)
    {
        boolean needUnlock = false;
        try
        {
            if (!lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS))
            {
                return;
            }
            needUnlock = true;
            
            DebugLog.d(TAG, "runSync->begin,getTransportInfo");
            TransportStateInfo info = getTransportStateInfo(instanceId);

            DebugLog.d(TAG, "runSync,getPlayerState:" + info);
            // Any successful read resets the failure counter and the latch before the state is
            // checked for a change.
            if (info != null)
            {
                errorTimes = 0;
                isLastFailed = false;
                syncPlayStateCheck(info);
            }
            else
            {
                errorTimes++;
                DebugLog.e(TAG, "获取播放状态出错");
                // With three null reads in a row, notifyFailed fires on the third; later failures
                // call it again, but the isLastFailed latch keeps it to one event until a read
                // succeeds.
                if (errorTimes >= 3)
                {
                    notifyFailed();
                }
            }
        }
        catch (InterruptedException e)
        {
            DebugLog.e(TAG, "PlayerStateSynWorke.runSync hanppened InterruptedException");
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "PlayerStateSynWorke.runSync hanppened Exception");
        }
        finally
        {
            if(needUnlock)
            {
                lock.unlock();
            }
        }
    }
    
    @Override
    public boolean stop(int instanceId)
    {
        boolean result = false;
        boolean needUnlock = false;
        try
        {
            if (!lock.tryLock(TIME_OUT_LOCK, TimeUnit.MILLISECONDS))
            {
                return false;
            }
            needUnlock = true;
            // Only a zero native return counts as success; an interrupt, an exception or a lock
            // timeout all give false.
            if (DlnaUniswitch.getInstance().dlnaApiDMCSendStop(deviceId, instanceId) == 0)
            {
                result = true;
            }
        }
        catch (InterruptedException e)
        {
            DebugLog.e(TAG, "stop() has InterruptedException");
        }
        catch (Exception e)
        {
            DebugLog.e(TAG, "stop() has Exception");
        }
        finally
        {
            if(needUnlock)
            {
                lock.unlock();
            }
        }
        DebugLog.d(TAG, "sendStop:" + result);
        return result;
    }
    
}
