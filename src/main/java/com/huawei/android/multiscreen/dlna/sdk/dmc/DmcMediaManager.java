/*
 * Reads media lists and counts from the remote-media database through one RemoteDBProvider, and
 * turns the rows into DmsMediaInfo objects with MediaInfoUtil. Each query switches on the media
 * type and passes that same type to the provider, so a new type needs a case in all three
 * switches. The list queries return null instead of an empty list, and a null type gives null or
 * zero, so callers must check for null.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc;

import android.text.TextUtils;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.dmc.db.RemoteDBProvider;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.MediaInfoUtil;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现了DLNA DMC的媒体管理器
 * 
 */
public class DmcMediaManager implements IDmcMediaManager
{

	/** TAG */
	private static String TAG = "DmcMediaManager";
	/**
	 * Created once for each manager and shared by every query.
	 */
	private RemoteDBProvider provider;

	public DmcMediaManager()
	{
		provider = new RemoteDBProvider();
	}

	/*
	 * (非 Javadoc) <p>Title: getMediaInfo</p> <p>Description: </p>
	 * 
	 * @param mediaType
	 * 
	 * @return
	 * 
	 * @see com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcMediaManager#getMediaInfo (
	 * com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType)
	 */
	@Override
	public List<DmsMediaInfo> getMediaInfo(EMediaInfoType mediaType)
	{
		// A switch on a null enum throws NullPointerException, so a null type returns early.
		if (mediaType == null)
		{
			return null;
		}

		// The list stays empty if the type matches no case, and that empty list makes the method
		// return null below.
		List<DmsMediaInfo> mediaInfoList = new ArrayList<DmsMediaInfo>();

		switch (mediaType)
		{
			case IMAGE_VIDEO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getAllMediaInfoList(EMediaInfoType.IMAGE_VIDEO));
				break;
			case IMAGE :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getAllMediaInfoList(EMediaInfoType.IMAGE));
				break;
			case AUDIO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getAllMediaInfoList(EMediaInfoType.AUDIO));
				break;
			case VIDEO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getAllMediaInfoList(EMediaInfoType.VIDEO));
				break;
			default :
				DebugLog.d(TAG, "getMediaInfo MediaType Err");
				break;
		}

		// An empty result becomes null, so callers never get an empty list; for example, a type
		// with no stored items returns null, not a list of size zero.
		if (mediaInfoList.size() > 0)
		{
			return mediaInfoList;
		}
		else
		{
			return null;
		}

	}

	/*
	 * (非 Javadoc) <p>Title: getTotalMedia</p> <p>Description: </p>
	 * 
	 * @param mediaType
	 * 
	 * @return
	 * 
	 * @see com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcMediaManager#getTotalMedia
	 * (com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType)
	 */
	@Override
	public int getTotalMedia(EMediaInfoType mediaType)
	{
		if (mediaType == null)
		{
			return 0;
		}

		// Zero is also the result for a null or unmatched type, so a count of zero cannot tell "no
		// media" apart from "bad type".
		int totalMedia = 0;

		switch (mediaType)
		{
			case IMAGE_VIDEO :
				totalMedia = provider.getTotalMedia(EMediaInfoType.IMAGE_VIDEO);
				break;
			case IMAGE :
				totalMedia = provider.getTotalMedia(EMediaInfoType.IMAGE);
				break;
			case AUDIO :
				totalMedia = provider.getTotalMedia(EMediaInfoType.AUDIO);
				break;
			case VIDEO :
				totalMedia = provider.getTotalMedia(EMediaInfoType.VIDEO);
				break;
			default :
				DebugLog.d(TAG, "getTotalMedia MediaType Err");
				break;
		}

		return totalMedia;
	}

	/*
	 * (非 Javadoc) <p>Title: searchMediaInfo</p> <p>Description: </p>
	 * 
	 * @param searchCriteria
	 * 
	 * @return
	 * 
	 * @see com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcMediaManager#searchMediaInfo
	 * (java.lang.String)
	 */
	@Override
	public List<DmsMediaInfo> searchMediaInfo(String searchCriteria)
	{
		List<DmsMediaInfo> mediaInfoList = new ArrayList<DmsMediaInfo>();
		// Null or empty criteria skip the database query altogether and lead to a null result.
		if (!TextUtils.isEmpty(searchCriteria))
		{
			// addAll copies the converted items into the list created above.
			mediaInfoList.addAll(MediaInfoUtil.convert(provider
					.getMediaBySearchQuery(searchCriteria)));
		}

		if (mediaInfoList.size() > 0)
		{
			return mediaInfoList;
		}
		else
		{
			return null;
		}
	}

	/*
	 * (非 Javadoc) <p>Title: getMediaInfoWithPagination</p> <p>Description: </p>
	 * 
	 * @param mediaType
	 * 
	 * @param offset
	 * 
	 * @param maxCount
	 * 
	 * @return
	 * 
	 * @see com.huawei.android.multiscreen.dlna.sdk.dmc.IDmcMediaManager#
	 * getMediaInfoWithPagination
	 * (com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType, int, int)
	 */
	@Override
	public List<DmsMediaInfo> getMediaInfoWithPagination(EMediaInfoType mediaType,
			int offset, int maxCount)
	{
		if (mediaType == null)
		{
			return null;
		}

		// offset and maxCount go to the provider unchanged, because this method checks neither
		// one.
		List<DmsMediaInfo> mediaInfoList = new ArrayList<DmsMediaInfo>();
		switch (mediaType)
		{
			case IMAGE_VIDEO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getMediaInfoWithStartAndLimit(EMediaInfoType.IMAGE_VIDEO,
								offset, maxCount));
				break;
			case IMAGE :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getMediaInfoWithStartAndLimit(EMediaInfoType.IMAGE, offset,
								maxCount));
				break;
			case AUDIO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getMediaInfoWithStartAndLimit(EMediaInfoType.AUDIO, offset,
								maxCount));
				break;
			case VIDEO :
				mediaInfoList = MediaInfoUtil.convert(provider
						.getMediaInfoWithStartAndLimit(EMediaInfoType.VIDEO, offset,
								maxCount));
				break;
			default :
				DebugLog.d(TAG, "getMediaInfoWithPagination MediaType Err");
				break;
		}

		// As in getMediaInfo, any page that converts to zero items comes back as null, not as an
		// empty list.
		if (mediaInfoList.size() > 0)
		{
			return mediaInfoList;
		}
		else
		{
			return null;
		}
	}

}
