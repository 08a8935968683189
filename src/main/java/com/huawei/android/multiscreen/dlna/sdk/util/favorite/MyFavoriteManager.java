/*
 * Keeps the favorite file paths in memory and lets callers edit them either directly or inside a
 * transaction. startTransaction copies the committed list into a working list, and addPath and
 * removePath then edit only that copy. endTransaction makes the copy the committed list and saves
 * it through MyFavoriteXMLManager, while cancelTransaction throws it away. Outside a transaction,
 * edits and clear touch only the committed list and are not saved.
 */
package com.huawei.android.multiscreen.dlna.sdk.util.favorite;

import com.huawei.android.multiscreen.dlna.sdk.dms.ShareStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹管理器实现类
 */
public class MyFavoriteManager implements IMyFavoriteManager {
    /**
     * Committed paths, kept free of duplicates by addPath; this is the list that getFavorite and
     * getFileShareState read.
     */
    private List<String> favoriteFileList = new ArrayList<String>();
    private List<String> updateFavoriteFileList = new ArrayList<String>();
    private MyFavoriteXMLManager xmlManager = MyFavoriteXMLManager.getInstance();
    
    private boolean transaction = false;
    
    @Override
    public boolean addPath(String path) {
        if (transaction) {
            if (updateFavoriteFileList.contains(path)) {
                return false;
            } else {
                return updateFavoriteFileList.add(path);
            }
        } else {
            if (favoriteFileList.contains(path)) {
                return false;
            } else {
                return favoriteFileList.add(path);
            }
        }
    }

    @Override
    public void cancelTransaction() {
        updateFavoriteFileList.clear();
        transaction = false;
    }

    @Override
    public void clear() {
        favoriteFileList.clear();
    }

    @Override
    public boolean endTransaction() {
        // Without a prior startTransaction the working list is empty, so calling this commits and
        // saves an empty list.
        favoriteFileList.clear();
        favoriteFileList = updateFavoriteFileList;
        // A fresh working list is needed because the old object is now the committed list; reusing
        // it would let later transactions edit committed data directly.
        updateFavoriteFileList = new ArrayList<String>();
        transaction = false;
        xmlManager.saveFavoriteList(favoriteFileList);
        
        return true;
    }

    @Override
    public final List<String> getFavorite() {
        // Returns a copy, so callers changing the result do not alter the committed favorites.
        List<String> worker = new ArrayList<String>();
        worker.addAll(favoriteFileList);
        return worker;
    }

    @Override
    public ShareStateEnum getFileShareState(String path) {
        if (favoriteFileList.contains(path)) {
            return ShareStateEnum.ALL_SHARE_FLAG;
        } else {
            return ShareStateEnum.NO_SHARE_FLAG;
        }
    }
    
    @Override
    public ShareStateEnum getTransactionFileShareState(String path) {
        if (updateFavoriteFileList.contains(path)) {
            return ShareStateEnum.ALL_SHARE_FLAG;
        } else {
            return ShareStateEnum.NO_SHARE_FLAG;
        }
    }

    @Override
    public boolean removePath(String path) {
        if (transaction) {
            if (!updateFavoriteFileList.contains(path)) {
                return false;
            } else {
                return updateFavoriteFileList.remove(path);
            }
        } else {
            if (!favoriteFileList.contains(path)) {
                return false;
            } else {
                return favoriteFileList.remove(path);
            }
        }
        
    }

    @Override
    public void startTransaction() {
        // Calling this again while a transaction is open discards the pending edits and restarts
        // from the committed list.
        updateFavoriteFileList.clear();
        updateFavoriteFileList.addAll(favoriteFileList);
        transaction = true;
    }
}
