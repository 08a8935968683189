/*
 * Declares the local media server's sharing operations: adding, removing and batch-updating shared
 * paths, querying a path's share state, checking whether a file is supported and valid, enabling
 * sharing, clearing storage and installing a path filter.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms;

import java.util.List;

/**
 * 本地DMS设备接口
 */
public interface IDmsDevice
{
    boolean addShareFilePath(String filePath);

    boolean cleanShareStorage();

    ShareStateEnum getFileShareState(String filePath);

    String getName();

    void setName(String name);

    boolean isSupportShareFile(String filePath);

    boolean isValidShareFile(String filePath);

    boolean removeShareFilePath(String filePath);

    boolean setShareEnable(boolean enable);

    void setShareFileFilterClient(IShareFileFilter shareFileFilter);

    boolean updateShareFilesPath(List<ShareFileObject> operationShareFiles);

    /**
     * This batch form takes plain paths with one flag that applies to all of them.
     */
    boolean updateShareFilesPath(List<String> operationShareFiles, ShareOperationFlagEnum operationFlag);
}
