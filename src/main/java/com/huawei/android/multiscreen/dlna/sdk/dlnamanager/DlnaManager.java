/*
 * A single shared manager starts and stops the native DLNA stack through DlnaUniswitch, hands out
 * DMR, DMS and RCU device objects that are created on first request, and tells registered
 * listeners when the stack comes up or goes down. startDlna depends on earlier calls: initContext
 * must have supplied a Context, because its files directory locates the database folder, and
 * setCurrentActiveNetwork must have been given a non-null network info. exitDlna clears the saved
 * mode and then runs stopDlna. The RCU stack is started and destroyed separately by startRCU and
 * exitRCU, which do not read or change isStarted.
 */
package com.huawei.android.multiscreen.dlna.sdk.dlnamanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.multiscreen.dlna.sdk.common.ERcuInitMode;
import com.huawei.android.multiscreen.dlna.sdk.dmc.DmcManager;
import com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcManager;
import com.huawei.android.multiscreen.dlna.sdk.dmr.DmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.dmr.IDmrDevice;
import com.huawei.android.multiscreen.dlna.sdk.dms.DmsDevice;
import com.huawei.android.multiscreen.dlna.sdk.dms.IDmsDevice;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkInfo;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkPolicy;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.ENetworkType;
import com.huawei.android.multiscreen.dlna.sdk.networkmanager.NetworkStateReceiverManager;
import com.huawei.android.multiscreen.dlna.sdk.rcu.IRcuDevice;
import com.huawei.android.multiscreen.dlna.sdk.rcu.RcuDevice;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DLNA管理类
 * 
 * 
 * 
 */
public class DlnaManager implements IDlnaManager
{

    public static final String TAG = "DlnaManager";

    /**
     * Created on the first getInstance call; the synchronized static method makes that creation
     * happen once under the class lock.
     */
    private static IDlnaManager instance;

    /**
     * Set to true only after native stack init returns 0, and back to false only after native
     * destroy returns 0; exitDlna reads it to skip the native call when nothing is running.
     */
    private boolean isStarted = false;

    /**
     * Assigned in startDlna before the name check and the native calls, so it keeps the requested
     * mode even when a later step returns false; exitDlna resets it to null.
     */
    private EDlnaInitMode stackInitMode = null;

    private IDmrDevice dmrDevice = null;

    private IDmsDevice dmsDevice = null;

    private IRcuDevice rcuDevice = null;

    private IDmcManager dmcManager = null;

    /**
     * Guarded by synchronizing on the list itself in add, remove and notify, so these three never
     * run at the same time on different threads.
     */
    private List<DlnaSystemEventListener> systemEventListenerList;

    private DlnaNetworkPolicy netWorkPlocy = null;

    private Context context;
    
    /**
     * Only ever set to true in this class; once any non-null network info has been passed,
     * startDlna no longer rejects on this flag.
     */
    private boolean isNetworkSetted=false;

    private DlnaManager()
    {
        // The DMC manager is built eagerly, unlike the three devices, and stopDlna and exitRCU
        // cast it to DmcManager to release its devices.
        dmcManager = new DmcManager();

        systemEventListenerList = new ArrayList<DlnaSystemEventListener>();

    }

    /**
     * 检查DMS、DMR名称是否为空
     * 
     * @param eStackType
     *            DLNA栈类型
     * @return 若名称有一个或多个为空，返回false，否则返回true
     */
    private boolean checkDmsDmrName(EDlnaInitMode eStackType)
    {
        // Reading the names through the getters creates missing devices first, so a fresh device
        // with an empty name fails the check; for example, DMS_DMR with a named DMS and an unnamed
        // DMR returns false.
        switch (eStackType)
        {
            case DMS_DMR_DMP:
            case DMS_DMR:
                if (TextUtils.isEmpty(getDmsDevice().getName()))
                {
                    return false;
                }
                if (TextUtils.isEmpty(getDmrDevice().getName()))
                {
                    return false;
                }
                break;
            case DMS_DMC:
            case DMS:
            case DMS_DMP:
                if (TextUtils.isEmpty(getDmsDevice().getName()))
                {
                    return false;
                }
                break;
            case DMR:
            case DMR_DMP:
                if (TextUtils.isEmpty(getDmrDevice().getName()))
                {
                    return false;
                }
                break;
            // Modes not listed here need no name and pass the check.
            default:
                break;
        }
        return true;
    }

    /**
     * 清除已保存的栈启动模式
     */
    private void clearDlnaStartMode()
    {
        stackInitMode = null;
    }

    /**
     * 获取DlnaManager对象实例
     * 
     * @return 对象实例
     */
    public static synchronized IDlnaManager getInstance()
    {
        if (null == instance)
        {
            instance = new DlnaManager();
        }
        return instance;
    }

    /**
     * 当系统发生事件时，调用监听回调函数
     * 
     * @param type
     *            事件类型
     * @param eventData
     *            事件数据
     */
    private void nofitySystemEventListener(ESystemEventType type, Object eventData)
    {
        // add accepts null, so null entries can be present; they are dropped with the iterator's
        // remove while the remaining listeners are called in insertion order under the list lock.
        synchronized (systemEventListenerList)
        {
            Iterator<DlnaSystemEventListener> it = systemEventListenerList.iterator();
            while (it.hasNext())
            {
                DlnaSystemEventListener listener = it.next();
                if (null == listener)
                {
                    it.remove();
                }
                else
                {
                    listener.onEvent(type, eventData);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#addDlnaSystemEventListener(com.huawei.
     * android.multiscreen.dlna.sdk.dlnamanager.DlnaSystemEventListener)
     */
    @Override
    public void addDlnaSystemEventListener(DlnaSystemEventListener listener)
    {
        synchronized (systemEventListenerList)
        {
            systemEventListenerList.add(listener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#exitDlna()
     */
    @Override
    public boolean exitDlna()
    {
        // Returning true when not started lets callers exit repeatedly without touching the native
        // stack.
        if (!isStarted)
        {
            return true;
        }

        // 清除已保存的栈启动模式
        clearDlnaStartMode();

        // 停止DLNA协议栈
        return stopDlna();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#exitRCU()
     */
    @Override
    public boolean exitRCU()
    {
        // rcu申请使用的资源释放
        ((DmcManager) dmcManager).clearRCUDevice();

        // The DMC manager's RCU device is cleared before the native RUI stack is destroyed; a
        // native result of 0 is reported as success.
        int rst = DlnaUniswitch.getInstance().ruiApiStackDestroy();
        
        return rst == 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getContext()
     */
    @Override
    public Context getContext()
    {
        return context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getDlnaNetworkPolicy()
     */
    @Override
    public DlnaNetworkPolicy getDlnaNetworkPolicy()
    {
        return netWorkPlocy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getDmcManager()
     */
    @Override
    public IDmcManager getDmcManager()
    {
        return dmcManager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getDmrDevice()
     */
    @Override
    public IDmrDevice getDmrDevice()
    {
        // The same device object is reused on later calls, so names set on it before startDlna are
        // the ones checkDmsDmrName reads.
        if (null == dmrDevice)
        {
            dmrDevice = new DmrDevice();
        }
        return dmrDevice;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getDmsDevice()
     */
    @Override
    public IDmsDevice getDmsDevice()
    {
        if (null == dmsDevice)
        {
            dmsDevice = new DmsDevice();
        }
        return dmsDevice;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getRcuDevice()
     */
    @Override
    public IRcuDevice getRcuDevice()
    {
        if (null == rcuDevice)
        {
            rcuDevice = new RcuDevice();
        }
        return rcuDevice;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getStackInitMode()
     */
    @Override
    public EDlnaInitMode getStackInitMode()
    {
        return stackInitMode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#getVersion()
     */
    @Override
    public String getVersion()
    {
        return DlnaUniswitch.getInstance().dlnaApiGetVersion();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#initContext(android.content.Context)
     */
    @Override
    public void initContext(Context context)
    {
        this.context = context;
    }

    /* (non-Javadoc)
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#isStarted()
     */
    @Override
    public boolean isStarted()
    {
        return isStarted;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#
     * refreshDeviceList()
     */
    @Override
    public boolean refreshDeviceList()
    {
        // Success is a native return value of 0; any other value gives false.
        return DlnaUniswitch.getInstance().ruiApiRuicCPRefreshDeviceList() == 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#
     * removeDlnaSystemEventListener
     * (com.huawei.android.multiscreen.dlna.sdk.dlnamanager.DlnaSystemEventListener)
     */
    @Override
    public void removeDlnaSystemEventListener(DlnaSystemEventListener listener)
    {
        synchronized (systemEventListenerList)
        {
            systemEventListenerList.remove(listener);
        }
    }

    /**
     * 设置当前设备的网络状况
     * 
     * @param networkInfo
     *            当前网络状况
     */
    @Override
    public void setCurrentActiveNetwork(DlnaNetworkInfo networkInfo)
    {
        // The info is forwarded even when null, but only a non-null value sets the flag that
        // startDlna requires.
        NetworkStateReceiverManager.getInstance().onReceiveNetworkInfo(networkInfo);
        if(networkInfo!=null){
            isNetworkSetted=true;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#setDlnaNetworkPolicy
     * (com.huawei.android.multiscreen.dlna.sdk.networkmanager.DlnaNetworkPolicy)
     */
    @Override
    public void setDlnaNetworkPolicy(DlnaNetworkPolicy netWorkPocily)
    {
        this.netWorkPlocy = netWorkPocily;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#setLogLevel
     * (com.huawei.android.multiscreen.dlna.sdk.dlnamanager.ELogLevel)
     */
    @Override
    public void setLogLevel(ELogLevel logLevel)
    {
        // A null level returns before either the Java log level or the native log level is
        // changed.
        if(logLevel == null)
        {
            return ;
        }
        // Each SDK level maps to an android.util.Log priority, with TRACE mapped to VERBOSE; any
        // other level leaves DebugLog unchanged while the native level below is still set from
        // getValue.
        switch (logLevel)
        {
            case ERROR:
                DebugLog.setLogLevel(Log.ERROR);
                break;
            case INFO:
                DebugLog.setLogLevel(Log.INFO);
                break;
            case TRACE:
                DebugLog.setLogLevel(Log.VERBOSE);
                break;
            case WARNING:
                DebugLog.setLogLevel(Log.WARN);
                break;
            default:
                break;
        }
        
        DlnaUniswitch.getInstance().dlnaApiSetLogLevel(logLevel.getValue());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#startDlna(com.huawei
     * .android.multiscreen.dlna.sdk.dlnamanager.EDlnaInitMode)
     */
    @Override
    public boolean startDlna(EDlnaInitMode eStackType)
    {
        // Every failed check returns false and leaves isStarted unchanged, so no listener is
        // notified.
        if (eStackType == null)
        {
            return false;
        }
        if(!isNetworkSetted){
            return false;
        }

        // 没有网络时，不能启动DLNA协议栈
        DlnaNetworkInfo networkInfo = NetworkStateReceiverManager.getInstance().getNetworkInfo();
        // A missing network info and a NO_NETWORK type are both rejected before anything else is
        // touched.
        if (null != networkInfo)
        {
            if (networkInfo.getNetworkType() == ENetworkType.NO_NETWORK)
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        // Saved before validation, so getStackInitMode reports this mode even if the name check or
        // a native call then fails.
        stackInitMode = eStackType;

        if (!checkDmsDmrName(eStackType))
        {
            return false;
        }
        // 取得dlna数据库存放路径
        File dbFile = new File(context.getFilesDir().getParentFile(), "databases");
        // The database folder is named databases and sits in the parent of the app's files
        // directory; mkdir creates only that last folder, and a failure stops the start.
        if (!dbFile.exists())
        {
            // 存放路径不存在时，进行创建
            if (!dbFile.mkdir())
            {
                // 创建失败时，不再继续起Dlna栈操作
                return false;
            }

        }
        // A separator is appended, so an absolute path of /x/databases is passed as /x/databases/.
        String dbPath = dbFile.getAbsolutePath() + "/";

        // 禁止自动浏览
        int setBrowseResult = DlnaUniswitch.getInstance().dlnaApiSetDmcAutoBrowseDisable(1);
        // Automatic DMC browsing is turned off with argument 1 before the stack is initialised; a
        // nonzero result aborts before the init call.
        if (setBrowseResult != 0)
        {
            return false;
        }
        // 启动栈
        int startResult = DlnaUniswitch.getInstance().dlnaApiStackInit(eStackType.getValue(), dbPath);
        // The flag is set before DlnaServiceUp is sent, so a listener that calls isStarted during
        // the event sees true; the event carries null data.
        if (startResult == 0)
        {
            isStarted = true;
            nofitySystemEventListener(ESystemEventType.DlnaServiceUp, null);
        }
        else
        {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.android.multiscreen.dlna.sdk.dlnamanager.IDlnaManager#startRCU(com
     * .huawei.android.multiscreen.dlna.sdk.common.ERcuInitMode)
     */
    @Override
    public boolean startRCU(ERcuInitMode eDebugType)
    {
        // Only a native return of 0 counts as success; this does not check or change isStarted.
        int rst = DlnaUniswitch.getInstance().ruiApiStackInit(eDebugType.getValue());
        
        return rst == 0;
    }

    /**
     * 停止DLNA协议栈
     * 
     * @return 操作是否成功
     */
    public boolean stopDlna()
    {

        // 停止DLNA协议栈，并在成功后进行后续处理
        if (DlnaUniswitch.getInstance().dlnaApiStackDestroy() == 0)
        {
            // 协议栈销毁成功
            isStarted = false;
            // On a successful destroy, listeners receive DlnaServiceDown before the DMC manager
            // releases its devices; on failure isStarted stays true and no event is sent.
            nofitySystemEventListener(ESystemEventType.DlnaServiceDown, null);
            // DMC相关资源释放
            ((DmcManager) dmcManager).clearAllDevice();

            return true;
        }

        return false;
    }
}
