/*
 * Exposes media-sharing control by checking paths and then delegating to the instance returned by
 * ShareFileManagerEx.getInstance(), which holds the shared-path state. The single add and remove
 * calls reject null or empty paths before delegating. The two batch updates wrap their changes
 * between startTransaction and endTransaction and report what endTransaction returns. Enabling or
 * disabling sharing goes to the native layer first, and the manager reloads shared files from XML
 * only when that call returns 0.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

import com.huawei.android.multiscreen.dlna.sdk.dlnamanager.BaseDevice;
import com.huawei.android.multiscreen.dlna.sdk.dms.share.ShareFileManagerEx;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaUniswitch;

import java.util.List;

/**
 * DMS设备类，对外提供device能力，用于媒体共享处理
 */
public class DmsDevice extends BaseDevice implements IDmsDevice {
    private ShareFileManagerEx shareFileManager = ShareFileManagerEx.getInstance();
    
    /**
     * The default filter is captured when the device is built. A client filter set later through
     * setShareFileFilterClient does not replace this field, so isSupportShareFile keeps using the
     * default.
     */
    private IShareFileFilter mShareFileFilterDefault = shareFileManager.getmShareFileFilterDefault();

    /**
     * DMS设置媒体共享路径
     * 
     * @param filePath
     * @return
     */
    @Override
    public boolean addShareFilePath(String filePath) {
        if (null == filePath || filePath.equals("")) {
            return false;
        }
        return shareFileManager.addPath(filePath);
    }

    /**
     * DMS取消媒体共享路径
     * 
     * @param filePath 媒体共享路径
     * @return
     */
    @Override
    public boolean removeShareFilePath(String filePath) {
        if (null == filePath || filePath.equals("")) {
            return false;
        }
        return shareFileManager.removePath(filePath);
    }

    /**
     * DMS批量更新媒体共享路径，按各对象的操作标记添加或移除共享
     * 
     * @param operationShareFiles
     * @return
     */
    @Override
    public boolean updateShareFilesPath(List<ShareFileObject> operationShareFiles) {
        // A null list fails without opening a transaction, while an empty list still opens and
        // ends one.
        if (null == operationShareFiles) {
            return false;
        }

        shareFileManager.startTransaction();
        for (ShareFileObject updateShareFile : operationShareFiles) {
            // Null entries and null or empty paths are skipped, so one bad entry does not abort
            // the batch. Entries whose flag is neither add nor remove are ignored as well.
            if (null == updateShareFile || null == updateShareFile.getPath() || updateShareFile.getPath().equals("")) {
                continue;
            }
            if (updateShareFile.getShareOperationFlag() == ShareOperationFlagEnum.ADD_SHARE_FLAG) {
                shareFileManager.addPath(updateShareFile.getPath());
            } else if (updateShareFile.getShareOperationFlag() == ShareOperationFlagEnum.REMOVE_SHARE_FLAG) {
                shareFileManager.removePath(updateShareFile.getPath());
            }
        }
        return shareFileManager.endTransaction();
    }

    /**
     * DMS批量更新媒体共享路径，按操作标记添加或移除共享
     * 
     * @param operationShareFiles
     * @param operationFlag ADD_SHARE_FLAG 添加 REMOVE_SHARE_FLAG移除
     * @return
     */
    @Override
    public boolean updateShareFilesPath(List<String> operationShareFiles, ShareOperationFlagEnum operationFlag) {
        // Unlike the object-list overload, this one returns false for an empty list, and its paths
        // reach the manager without any null or empty check.
        if (null == operationShareFiles || operationShareFiles.size() == 0) {
            return false;
        }

        shareFileManager.startTransaction();
        // With a flag that is neither add nor remove, a transaction is opened and ended with no
        // changes, and the result is whatever endTransaction returns.
        if (operationFlag == ShareOperationFlagEnum.ADD_SHARE_FLAG) {
            for (String path : operationShareFiles) {
                shareFileManager.addPath(path);
            }
        } else if (operationFlag == ShareOperationFlagEnum.REMOVE_SHARE_FLAG) {
            for (String path : operationShareFiles) {
                shareFileManager.removePath(path);
            }
        }
        return shareFileManager.endTransaction();
    }

    /**
     * 设置媒体共享开关，成功后从XML更新共享文件
     * 
     * @param enable
     * @return
     */
    @Override
    public boolean setShareEnable(boolean enable) {
        // The reload from XML happens only after the native switch returns 0. On failure nothing
        // is refreshed and false is returned.
        if (DlnaUniswitch.getInstance().dlnaApiDmsEnableShare(enable) == 0) {
            shareFileManager.updateShareFileFromXML();
            return true;
        }
        return false;
    }

    /**
     * 清除共享状态
     * 
     * @return
     */
    @Override
    public boolean cleanShareStorage() {
        return shareFileManager.cleanShareState();
    }

    /**
     * 获取filePath文件共享操作标记
     * 
     * @param filePath
     * @return filePath的共享状态；filePath为空时返回NO_SHARE_FLAG
     */
    @Override
    public ShareStateEnum getFileShareState(String filePath) {
        // Null or empty paths return NO_SHARE_FLAG without querying the manager.
        if (null == filePath || filePath.equals("")) {
            return ShareStateEnum.NO_SHARE_FLAG;
        }
        return shareFileManager.getFileShareState(filePath);
    }

    /**
     * 是否为可共享文件
     * 
     * @param filePath
     * @return 是，返回true；否，返回false
     */
    @Override
    public boolean isSupportShareFile(String filePath) {
        // 使用默认过滤器
        return mShareFileFilterDefault.isValidSharePath(filePath);
    }
    
    /**
     * 是否为合法共享文件
     * 
     * @param filePath
     * @return 是，返回true；否，返回false
     */
    @Override
    public boolean isValidShareFile(String filePath) {
    	// Unlike getFileShareState, this passes null and empty paths straight to the manager.
    	return shareFileManager.isSharePathValid(filePath);
    }

    /**
     * 设置媒体共享过滤接口客户端
     * 
     * @param shareFileFilter
     */
    @Override
    public void setShareFileFilterClient(IShareFileFilter shareFileFilter) {
        shareFileManager.setmShareFileFilterClient(shareFileFilter);
    }
}
