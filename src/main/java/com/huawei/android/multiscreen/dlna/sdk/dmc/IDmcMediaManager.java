/*
 * Reads cached media by kind: whole lists, a page of up to maxCount items from offset, totals, or
 * a free search by criteria string.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import java.util.List;

/**
 * DMC缓存媒体的查询接口
 */
public interface IDmcMediaManager
{
    List<DmsMediaInfo> getMediaInfo(EMediaInfoType mediaType);

    List<DmsMediaInfo> getMediaInfoWithPagination(EMediaInfoType mediaType, int offset, int maxCount);

    int getTotalMedia(EMediaInfoType mediaType);

    List<DmsMediaInfo> searchMediaInfo(String searchCriteria);
}
