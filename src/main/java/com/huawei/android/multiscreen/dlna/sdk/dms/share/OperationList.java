/*
 * Queues pending share operations as directory entries, each with an operation flag and either a
 * whole-tree mark or a map of chosen files. Directories displace same-flag entries beneath them,
 * files merge into or cancel against a matching parent entry, and copyAndClear hands the queue off
 * under the instance lock.
 */
package com.huawei.android.multiscreen.dlna.sdk.dms.share;

import com.huawei.android.multiscreen.dlna.sdk.dms.ShareOperationFlagEnum;
import com.huawei.android.multiscreen.dlna.sdk.dms.ShareStateEnum;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDmsShareDir;
import com.huawei.android.multiscreen.dlna.sdk.jni.DlnaDmsShareFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 共享目录操作路径列表，在每次移除或添加分享目录和分享文件时，
 * 由于移除或添加的操作是针对目录的（添加或移除共享文件夹，最终都由操作改变该文件夹中的所有文件的共享状态）
 * 因此需要在移除或添加前，先遍历出需要操作的目录树，并将目录树对应的根目录保存在{@link #updateOpsList}
 *
 */
public class OperationList {

    /**
     * Insertion-ordered; one path can appear twice when its entries carry different operation
     * flags.
     */
    private final List<DlnaDmsShareDir> updateOpsList = new ArrayList<DlnaDmsShareDir>();

    private ShareFileBuilder shareFileBuilder;
    
    public OperationList() {
        this.shareFileBuilder = new ShareFileBuilder();
    }

    /**
     * 把待操作的文件路径列表，转换成待操作目录列表{@link #updateOpsList}
     *
     * @param shareDir 待操作目录
     */
    public synchronized void addDirInUpdateList(DlnaDmsShareDir shareDir,
            ShareOperationFlagEnum operationFlag) {
        if (shareDir == null) {
            return;
        }
        shareDir.setAllOrPartFlag(ShareStateEnum.ALL_SHARE_FLAG.getValue());
        shareDir.setOperateFlag(operationFlag.getValue());
        // A whole-tree operation supersedes queued same-flag entries at or below this path, while
        // opposite-flag entries stay queued.
        removeOps(this.updateOpsList, shareDir);
        updateOpsList.add(shareDir);
    }

    /**
     * 更新共享列表中的文件信息，该文件由file表示，操作可为：添加，或删除文件
     *
     * @param file 操作的文件
     * @param operationFlag 操作标识，移除或添加
     */
    public synchronized void addFileInUpdateList(DlnaDmsShareFile file,
            ShareOperationFlagEnum operationFlag) {
        if (file == null) {
            return;
        }
        String parentPath = file.getParentPath();
        // Files are grouped by parent directory; without one the file is ignored.
        if (parentPath == null) {
            return;
        }
        boolean hasFind = false;

        // For each entry matching the parent, a new file with the same flag is added, a listed
        // file with the opposite flag is removed so both operations cancel, and any other case
        // leaves the entry untouched and uncounted.
        for (DlnaDmsShareDir shareDir : updateOpsList) {
            if (shareDir.getPath().equals(parentPath)) {
                if (!shareDir.getMapShareFiles().containsKey(file.getFileName())
                        && shareDir.getOperateFlag() == operationFlag.getValue()) {
                    shareDir.getMapShareFiles().put(file.getFileName(), file);
                } else if (shareDir.getMapShareFiles().containsKey(file.getFileName())
                        && shareDir.getOperateFlag() != operationFlag.getValue()) {
                    shareDir.getMapShareFiles().remove(file.getFileName());
                } else {
                    // 此目录不计为已找到
                    continue;
                }
                hasFind = true;
            }
        }

        // If no entry changed, a partial entry for the parent holding only this file is queued;
        // for example /a/x.mp3 with nothing queued for /a yields a PART entry for /a.
        if (!hasFind) {
            DlnaDmsShareDir dir = new DlnaDmsShareDir(parentPath);
            dir.setAllOrPartFlag(ShareStateEnum.PART_SHARE_FLAG.getValue());
            dir.setOperateFlag(operationFlag.getValue());
            dir.getMapShareFiles().put(file.getFileName(), file);
            updateOpsList.add(dir);
        }
    }

    /**
     * 更新共享列表中的文件信息，该文件由path表示，操作可为：添加，或删除文件
     *
     * @param path 操作的文件（目录）
     * @param operationFlag 操作标识，移除或添加
     */
    public synchronized void addPathInUpdateList(String path, ShareOperationFlagEnum operationFlag) {
        // A path missing on disk is built as a plain file entry, never a directory entry.
        DlnaDmsShareFile file = shareFileBuilder.buildShareFile(path);
        if (file.isDirectory()) {
            addDirInUpdateList((DlnaDmsShareDir)file, operationFlag);
        } else {
            addFileInUpdateList(file, operationFlag);
        }
    }
    
    public synchronized void clear() {
        this.getUpdateOpsList().clear();
    }
    
    /**
     * Snapshots and empties the queue in one locked step; the entry objects are shared with the
     * copy, not duplicated.
     */
    public synchronized OperationList copyAndClear() {
        OperationList opList = new OperationList();
        opList.getUpdateOpsList().addAll(this.getUpdateOpsList());
        this.getUpdateOpsList().clear();
        return opList;
    }

    public List<DlnaDmsShareDir> getUpdateOpsList() {
        return this.updateOpsList;
    }
    
    public int size() {
        return this.updateOpsList.size();
    }

    /**
     * Appending '/' keeps the prefix test to the directory itself and its descendants: for a new
     * dir /m, /m/Rock/ matches but /music/ does not. Stepping i back rechecks the element shifted
     * into slot i.
     */
    private synchronized void removeOps(List<DlnaDmsShareDir> updateOpsList, DlnaDmsShareDir shareDir) {
        for (int i = 0; i < updateOpsList.size(); i++) {
            DlnaDmsShareDir tempDir = updateOpsList.get(i);
            String pathString = tempDir.getPath() + '/';
            String dirString = shareDir.getPath() + '/';
            if (pathString.startsWith(dirString)) {
                if (tempDir.getOperateFlag() == shareDir.getOperateFlag()) {
                    updateOpsList.remove(i);
                    i--;
                }
                continue;
            }
        }
    }

    /**
     * Calls buildShareFiles on each queued directory before copying the entries into an array.
     */
    public synchronized DlnaDmsShareDir[] toArray() {
        for (DlnaDmsShareDir shareDir : this.getUpdateOpsList()) {
            shareDir.buildShareFiles();
        }
        return this.getUpdateOpsList().toArray(
                new DlnaDmsShareDir[updateOpsList.size()]);
    }
}
