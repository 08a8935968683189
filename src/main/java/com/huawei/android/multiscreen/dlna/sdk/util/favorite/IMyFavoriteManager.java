/*
 * Declares a favourites store of path strings with add, remove and clear, a start/end/cancel
 * transaction trio, and share-state lookups for a path, one of them within the transaction.
 */
package com.huawei.android.multiscreen.dlna.sdk.util.favorite;

import com.huawei.android.multiscreen.dlna.sdk.dms.ShareStateEnum;
import java.util.List;

/**
 * 收藏夹管理接口
 */
public interface IMyFavoriteManager
{
    boolean addPath(String path);

    void cancelTransaction();

    void clear();

    boolean endTransaction();

    List<String> getFavorite();

    ShareStateEnum getFileShareState(String path);

    ShareStateEnum getTransactionFileShareState(String path);

    boolean removePath(String path);

    void startTransaction();
}
