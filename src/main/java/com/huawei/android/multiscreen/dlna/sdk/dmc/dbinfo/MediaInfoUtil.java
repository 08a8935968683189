/*
 * Maps this package's DLNA record types onto the common DmsMediaInfo type. convert walks a mixed
 * list and passes each element to the per-type converter that matches its runtime class. Each
 * converter builds a fresh DmsMediaInfo, copies the identity, location and descriptive fields,
 * sets the media type tag, and returns null for null input. Every converter sets width and height
 * to 0. Every item converter except the folder one ends by writing the created date over the add
 * date.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import com.huawei.android.multiscreen.dlna.sdk.common.DmsMediaInfo;
import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaInfoUtil
{
    /**
     * Produces one entry per input element, in iteration order, so an empty list yields an empty
     * list. The input must not be null, because its iterator is taken directly. The instanceof
     * checks run in the order image, audio, video, tuner, folder, and the first match picks the
     * converter.
     */
    public static List<DmsMediaInfo> convert(List<DlnaBaseInfo> dmsMediaInfoList){
        List<DmsMediaInfo> dmsMediaInfos = new ArrayList<DmsMediaInfo>();
        DmsMediaInfo info = new DmsMediaInfo();
        Iterator<DlnaBaseInfo> it = dmsMediaInfoList.iterator();
        while(it.hasNext()){
            DlnaBaseInfo mediaInfo = it.next();
            if(mediaInfo instanceof DlnaImageInfo){
                info = convertFromImageInfo((DlnaImageInfo)mediaInfo);
            }else if(mediaInfo instanceof DlnaAudioInfo){
                info = convertFromAudioInfo((DlnaAudioInfo)mediaInfo);
            }else if(mediaInfo instanceof DlnaVideoInfo){
                info = convertFromVideoInfo((DlnaVideoInfo)mediaInfo);
            }else if(mediaInfo instanceof DlnaTunerInfo){
                info = convertFromTunerInfo((DlnaTunerInfo)mediaInfo);
            }else if(mediaInfo instanceof DlnaFolderInfo){
                info = convertFromFolderInfo((DlnaFolderInfo)mediaInfo);
            }
            dmsMediaInfos.add(info);
        }
        return dmsMediaInfos;
    }

    /**
     * A folder record carries no media data, so add date, icon, MIME type, title, UPnP class and
     * duration are null and size is 0L. The item id comes from getFolderId instead of an item id.
     */
    public static DmsMediaInfo convertFromFolderInfo(DlnaFolderInfo mediaInfo) {
        if(mediaInfo == null){
            return null;
        }
        DmsMediaInfo dmsMediaInfo = new DmsMediaInfo();
        dmsMediaInfo.setAddDate(null);
        dmsMediaInfo.setUrl(mediaInfo.getData());
        dmsMediaInfo.setDeviceId(mediaInfo.getDeviceId());

        //设置此媒体的高度
        dmsMediaInfo.setHeight(0);

        dmsMediaInfo.setIconUri(null);
        dmsMediaInfo.setId(mediaInfo.getId());

        //设置内容索引的ID
        dmsMediaInfo.setItemId(mediaInfo.getFolderId());
        dmsMediaInfo.setItemParentId(mediaInfo.getParentId());
        dmsMediaInfo.setMediaInfoType(EMediaInfoType.FOLDER);
        dmsMediaInfo.setMimeType(null);
        dmsMediaInfo.setName(mediaInfo.getName());
        dmsMediaInfo.setSize(0L);
        dmsMediaInfo.setTitle(null);
        dmsMediaInfo.setUpnpClass(null);

        //设置此媒体的宽度
        dmsMediaInfo.setWidth(0);

        dmsMediaInfo.setDuration(null);
        return dmsMediaInfo;
    }

    /**
     * Copies the fields shared with the other item converters and tags the result TUNER. It also
     * copies the tuner-only fields: channel number, id and id type, price, recordable flag,
     * content source, program rating, and the IPTV user and content ids.
     */
    public static DmsMediaInfo convertFromTunerInfo(DlnaTunerInfo mediaInfo) {
        if(mediaInfo == null){
            return null;
        }
        DmsMediaInfo dmsMediaInfo = new DmsMediaInfo();
        // getCreatedDate overwrites this value further down, so the result's add date ends up as
        // the created date, not getAddDate.
        dmsMediaInfo.setAddDate(mediaInfo.getAddDate());

        dmsMediaInfo.setUrl(mediaInfo.getData());
        dmsMediaInfo.setDeviceId(mediaInfo.getDeviceId());
        //设置此媒体的高度
        dmsMediaInfo.setHeight(0);

        dmsMediaInfo.setIconUri(mediaInfo.getAlbumArtUri());
        dmsMediaInfo.setId(mediaInfo.getId());

        //设置内容索引的ID
        dmsMediaInfo.setItemId(mediaInfo.getItemId());
        dmsMediaInfo.setItemParentId(mediaInfo.getParentId());
        dmsMediaInfo.setMediaInfoType(EMediaInfoType.TUNER);
        dmsMediaInfo.setMimeType(mediaInfo.getMimeType());
        dmsMediaInfo.setName(mediaInfo.getName());
        dmsMediaInfo.setSize(mediaInfo.getSize());
        dmsMediaInfo.setTitle(mediaInfo.getTitle());
        dmsMediaInfo.setUpnpClass(mediaInfo.getUpnpClass());

        //设置此媒体的宽度
        dmsMediaInfo.setWidth(0);

        dmsMediaInfo.setDuration(mediaInfo.getDuration());
        dmsMediaInfo.setAddDate(mediaInfo.getCreatedDate());
        dmsMediaInfo.setChannelNr(mediaInfo.getChannelNr());
        dmsMediaInfo.setChannelId(mediaInfo.getChannelId());
        dmsMediaInfo.setPrice(mediaInfo.getPrice());
        dmsMediaInfo.setRecordable(mediaInfo.getRecordable());
        dmsMediaInfo.setContentSource(mediaInfo.getContentSource());
        dmsMediaInfo.setProgramRating(mediaInfo.getProgramRating());
        dmsMediaInfo.setChannelIdType(mediaInfo.getChannelIdType());
        dmsMediaInfo.setIPTVUserID(mediaInfo.getIPTVUserID());
        dmsMediaInfo.setIPTVContentID(mediaInfo.getIPTVContentID());
        return dmsMediaInfo;
    }

    /**
     * Uses the same field mapping as the audio converter without the artist, and tags the result
     * VIDEO. The video's own width and height are not copied, so the result keeps 0 for both.
     */
    public static DmsMediaInfo convertFromVideoInfo(DlnaVideoInfo mediaInfo) {
        if(mediaInfo == null){
            return null;
        }
        DmsMediaInfo dmsMediaInfo = new DmsMediaInfo();
        // getCreatedDate replaces this value at the end of the method.
        dmsMediaInfo.setAddDate(mediaInfo.getAddDate());

        dmsMediaInfo.setUrl(mediaInfo.getData());
        dmsMediaInfo.setDeviceId(mediaInfo.getDeviceId());
        //设置此媒体的高度
        dmsMediaInfo.setHeight(0);

        dmsMediaInfo.setIconUri(mediaInfo.getAlbumArtUri());
        dmsMediaInfo.setId(mediaInfo.getId());

        //设置内容索引的ID
        dmsMediaInfo.setItemId(mediaInfo.getItemId());
        dmsMediaInfo.setItemParentId(mediaInfo.getParentId());
        dmsMediaInfo.setMediaInfoType(EMediaInfoType.VIDEO);
        dmsMediaInfo.setMimeType(mediaInfo.getMimeType());
        dmsMediaInfo.setName(mediaInfo.getName());
        dmsMediaInfo.setSize(mediaInfo.getSize());
        dmsMediaInfo.setTitle(mediaInfo.getTitle());
        dmsMediaInfo.setUpnpClass(mediaInfo.getUpnpClass());

        //设置此媒体的宽度
        dmsMediaInfo.setWidth(0);

        dmsMediaInfo.setDuration(mediaInfo.getDuration());
        dmsMediaInfo.setAddDate(mediaInfo.getCreatedDate());
        return dmsMediaInfo;
    }

    /**
     * Copies the shared item fields and the artist, and tags the result AUDIO. The duration string
     * is passed through exactly as getDuration returns it.
     */
    public static DmsMediaInfo convertFromAudioInfo(DlnaAudioInfo mediaInfo) {
        if(mediaInfo == null){
            return null;
        }
        DmsMediaInfo dmsMediaInfo = new DmsMediaInfo();
        // The created date written just before the return replaces this add date.
        dmsMediaInfo.setAddDate(mediaInfo.getAddDate());

        dmsMediaInfo.setUrl(mediaInfo.getData());
        dmsMediaInfo.setDeviceId(mediaInfo.getDeviceId());
        //设置此媒体的高度
        dmsMediaInfo.setHeight(0);

        dmsMediaInfo.setIconUri(mediaInfo.getAlbumArtUri());
        dmsMediaInfo.setId(mediaInfo.getId());

        //设置内容索引的ID
        dmsMediaInfo.setItemId(mediaInfo.getItemId());
        dmsMediaInfo.setItemParentId(mediaInfo.getParentId());
        dmsMediaInfo.setMediaInfoType(EMediaInfoType.AUDIO);
        dmsMediaInfo.setMimeType(mediaInfo.getMimeType());
        dmsMediaInfo.setName(mediaInfo.getName());
        dmsMediaInfo.setSize(mediaInfo.getSize());
        dmsMediaInfo.setTitle(mediaInfo.getTitle());
        dmsMediaInfo.setUpnpClass(mediaInfo.getUpnpClass());

        //设置此媒体的宽度
        dmsMediaInfo.setWidth(0);

        dmsMediaInfo.setDuration(mediaInfo.getDuration());

        dmsMediaInfo.setArtist(mediaInfo.getArtist());
        dmsMediaInfo.setAddDate(mediaInfo.getCreatedDate());
        return dmsMediaInfo;
    }

    /**
     * The record's duration is not read; the result always gets the fixed zero length set below.
     * The result is tagged IMAGE.
     */
    public static DmsMediaInfo convertFromImageInfo(DlnaImageInfo mediaInfo){
        if(mediaInfo == null){
            return null;
        }
        DmsMediaInfo dmsMediaInfo = new DmsMediaInfo();
        dmsMediaInfo.setAddDate(mediaInfo.getAddDate());

        dmsMediaInfo.setUrl(mediaInfo.getData());
        dmsMediaInfo.setDeviceId(mediaInfo.getDeviceId());
        //设置此媒体的高度
        dmsMediaInfo.setHeight(0);

        dmsMediaInfo.setIconUri(mediaInfo.getAlbumArtUri());
        dmsMediaInfo.setId(mediaInfo.getId());

        //设置内容索引的ID
        dmsMediaInfo.setItemId(mediaInfo.getItemId());
        dmsMediaInfo.setItemParentId(mediaInfo.getParentId());
        dmsMediaInfo.setMediaInfoType(EMediaInfoType.IMAGE);
        dmsMediaInfo.setMimeType(mediaInfo.getMimeType());
        dmsMediaInfo.setName(mediaInfo.getName());
        dmsMediaInfo.setSize(mediaInfo.getSize());
        dmsMediaInfo.setTitle(mediaInfo.getTitle());
        dmsMediaInfo.setUpnpClass(mediaInfo.getUpnpClass());

        //设置此媒体的宽度
        dmsMediaInfo.setWidth(0);

        // A zero length in h:mm:ss.fff form, so image entries carry a duration string shaped like
        // the other media types.
        String duration = "0:00:00.000";
        dmsMediaInfo.setDuration(duration);
        // Replaces the add date set at the top with the created date, as the other item converters
        // do.
        dmsMediaInfo.setAddDate(mediaInfo.getCreatedDate());
        return dmsMediaInfo;
    }
}
