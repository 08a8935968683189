/*
 * Exposes read-only lookups over the DLNA media database as a Parcelable object: each public
 * method picks a static DBManager query from an EMediaInfoType value plus device, folder, search
 * or paging arguments, then either copies the rows into a new List<DlnaBaseInfo> or returns a
 * count. The class keeps no state, so parceling writes nothing and unparceling builds a fresh
 * instance that behaves like any other. In the switch-based methods an unhandled media type is
 * logged through DebugLog and answered with an empty list, null or zero rather than an exception.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.multiscreen.dlna.sdk.common.EMediaInfoType;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaBaseInfo;
import com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo.DlnaFolderInfo;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * RemoteDBProvider which provides Image/Video/Audio/Tuner/Folder informations
 * from the DBManager as a Parcelable object
 */
public class RemoteDBProvider implements Parcelable {
    /**
     * Log tag passed to every DebugLog warning emitted by the unhandled-type branches below.
     */
    private static final String TAG = "RemoteDBProvider";

    @Override
    public int describeContents() {
        // The object carries no file descriptors or other special contents, so the Parcelable
        // contract calls for 0.
        return 0;
    }

    public RemoteDBProvider() {
    }

    /**
     * Required by Parcelable; createFromParcel reads nothing from the source because writeToParcel
     * writes nothing, so the two sides stay in step with no bytes between them.
     */
    public static final Creator<RemoteDBProvider> CREATOR = new Creator<RemoteDBProvider>() {
        @Override
        public RemoteDBProvider createFromParcel(Parcel source) {
            return new RemoteDBProvider();
        }

        @Override
        public RemoteDBProvider[] newArray(int size) {
            return new RemoteDBProvider[size];
        }
    };

    /**
     * There are no fields to flatten, so the parcel is left untouched; adding state to this class
     * would mean writing it here and reading it back in CREATOR in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Get all medias
     * 
     * @param mediaType
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getAllMediaInfoList(EMediaInfoType mediaType) {
        // infoList is the caller's result; the wildcard list holds whatever subtype list DBManager
        // returns, and addAll widens it into a List<DlnaBaseInfo>, which a direct assignment could
        // not do because generic lists are invariant.
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        List<? extends DlnaBaseInfo> list = null;

        // FOLDER has no case here, so it falls to default and yields an empty list.
        switch (mediaType) {
            case IMAGE_VIDEO:
                list = DBManager.getAllImagesAndVideos();
                break;
            case IMAGE:
                list = DBManager.getAllImages();
                break;
            case VIDEO:
                list = DBManager.getAllVideos();
                break;
            case AUDIO:
                list = DBManager.getAllAudios();
                break;
            case TUNER:
                list = DBManager.getAllTuners();
                break;
            default:
                DebugLog.w(TAG, "GetAllMediaInfoList error, mediaType cann't distinguished!");
                return infoList;
        }
        // Copying into infoList means the caller receives a new ArrayList rather than the list
        // object DBManager produced.
        infoList.addAll(list);
        return infoList;
    }

    /**
     * Gain related media information according to the device number and media ID.
     * 
     * @param mediaType
     * @param deviceId
     * @param mediaId
     * @return DlnaBaseInfo
     */
    public DlnaBaseInfo getBaseInfoById(EMediaInfoType mediaType, int deviceId, int mediaId) {
        // Stays null when the type falls to default, so callers must handle a null result.
        DlnaBaseInfo info = null;

        // FOLDER is handled here, unlike the list and count methods, while IMAGE_VIDEO is not and
        // takes the default branch, returning null.
        switch (mediaType) {
            case IMAGE:
                info = DBManager.getImageInfoById(deviceId, mediaId);
                break;
            case VIDEO:
                info = DBManager.getVideoInfoById(deviceId, mediaId);
                break;
            case AUDIO:
                info = DBManager.getAudioInfoById(deviceId, mediaId);
                break;
            case TUNER:
                info = DBManager.getTunerInfoById(deviceId, mediaId);
                break;
            case FOLDER:
                info = DBManager.getFolderInfoById(deviceId, mediaId);
                DebugLog.w(TAG, "GetTotalMedia error, mediaType cann't distinguished!");
                break;
            default:
                DebugLog.w(TAG, "GetTotalMedia error, mediaType cann't distinguished!");
                return info;
        }
        return info;
    }

    /**
     * Gain the folder, image, audio, video and tuner children by the device
     * number and folder ID.
     * 
     * @param deviceId
     * @param folderId
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getChildrenByDeviceIdAndFolderId_together(int deviceId,
            String folderId) {
        // Children are concatenated in a fixed order of folders, images, audios, videos, then
        // tuners, so a folder listing shows subfolders ahead of media items.
        List<DlnaBaseInfo> list = new ArrayList<>();
        list.addAll(DBManager.getFolderChildrenByDeviceIdAndFolderId(deviceId, folderId));
        list.addAll(DBManager.getImageChildrenByDeviceIdAndFolderId(deviceId, folderId));
        list.addAll(DBManager.getAudioChildrenByDeviceIdAndFolderId(deviceId, folderId));
        list.addAll(DBManager.getVideoChildrenByDeviceIdAndFolderId(deviceId, folderId));
        list.addAll(DBManager.getTunerChildrenByDeviceIdAndFolderId(deviceId, folderId));
        return list;
    }

    /**
     * Gain container information via the device number and ID
     * 
     * @param deviceId
     * @param folderId
     * @return DlnaFolderInfo
     */
    public DlnaFolderInfo getFolderInfoByFolderId(int deviceId, String folderId) {
        // Folder lookup by the string folder ID, unlike getBaseInfoById, which takes a numeric
        // media ID; the DBManager result is returned as is.
        return DBManager.getFolderInfoByFolderId(deviceId, folderId);
    }

    /**
     * Search media list by mediaType, and keywords
     * 
     * @param mediaType
     * @param deviceId
     * @param query
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getMediaBySearchQuery(final int deviceId, final EMediaInfoType mediaType, final String query) {
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        // A negative device ID or a null or empty query returns an empty list without touching the
        // database.
        if (deviceId < 0 || query == null || query.equals("")) {
            return infoList;
        }

        // The media type is matched by a substring of its constant name, so one value can trigger
        // several queries: IMAGE_VIDEO contains both "IMAGE" and "VIDEO" and runs the image and
        // video searches, while FOLDER matches none and leaves the list empty. Results are
        // appended in image, audio, video, tuner order.
        if (mediaType.toString().contains("IMAGE")) {
            infoList.addAll(DBManager.getImageBySearchQuery(deviceId, query));
        }
        if (mediaType.toString().contains("AUDIO")) {
            infoList.addAll(DBManager.getAudioBySearchQuery(deviceId, query));
        }
        if (mediaType.toString().contains("VIDEO")) {
            infoList.addAll(DBManager.getVideoBySearchQuery(deviceId, query));
        }
        if (mediaType.toString().contains("TUNER")) {
            infoList.addAll(DBManager.getTunerBySearchQuery(deviceId, query));
        }
        return infoList;
    }

    /**
     * Search media list by keywords
     * 
     * @param query
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getMediaBySearchQuery(String query) {
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        // Same guard as the device-scoped search: a null or empty query gives an empty list with
        // no query issued.
        if (query == null || query.equals("")) {
            return infoList;
        }
        // Calls the one-argument DBManager searches, which take no device ID, and appends image,
        // audio, video and tuner matches in that order.
        infoList.addAll(DBManager.getImageBySearchQuery(query));
        infoList.addAll(DBManager.getAudioBySearchQuery(query));
        infoList.addAll(DBManager.getVideoBySearchQuery(query));
        infoList.addAll(DBManager.getTunerBySearchQuery(query));
        return infoList;
    }

    /**
     * Search media list by deviceID
     * 
     * @param mediaType
     * @param deviceId
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getMediaInfoListByDeviceId(EMediaInfoType mediaType, int deviceId) {
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        List<? extends DlnaBaseInfo> list = null;
        // Same case set as getAllMediaInfoList, just scoped by deviceId; FOLDER again falls to
        // default and yields an empty list.
        switch (mediaType) {
            case IMAGE:
                list = DBManager.getImagesByDeviceId(deviceId);
                break;
            case IMAGE_VIDEO:
                list = DBManager.getImageAndVideoByDeviceId(deviceId);
                break;
            case VIDEO:
                list = DBManager.getVideoByDeviceId(deviceId);
                break;
            case AUDIO:
                list = DBManager.getAudioByDeviceId(deviceId);
                break;
            case TUNER:
                list = DBManager.getTunerByDeviceId(deviceId);
                break;
            default:
                DebugLog.w(TAG, "GetMediaInfoListById Err, MediaType can't distinguished!");
                return infoList;
        }
        infoList.addAll(list);
        return infoList;
    }

    /**
     * Search media list by mediaType, deviceID, startIndex, maxcount
     * 
     * @param mediaType
     * @param deviceId
     * @param startIndex
     * @param maxCount
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getMediaInfoListByDeviceIdWithStartAndLimit(EMediaInfoType mediaType, int deviceId, int startIndex, int maxCount) {
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        // Paging arguments are checked before any query: a negative start or a non-positive
        // maxCount returns an empty list. Valid values, for example startIndex 20 and maxCount 10,
        // are passed to DBManager unchanged.
        if (startIndex < 0 || maxCount <= 0) {
            return infoList;
        }
        List<? extends DlnaBaseInfo> list = null;
        // Each media type maps to its own paginated DBManager query; types without a case log a
        // warning and return the empty list.
        switch (mediaType) {
            case IMAGE:
                list = DBManager.getImagesByDeviceIdWithPagination(deviceId, startIndex, maxCount);
                break;
            case IMAGE_VIDEO:
                list = DBManager.getImageAndVideoByDeviceIdWithPagination(deviceId, startIndex, maxCount);
                break;
            case VIDEO:
                list = DBManager.getVideoByDeviceIdWithPagination(deviceId, startIndex, maxCount);
                break;
            case AUDIO:
                list = DBManager.getAudioByDeviceIdWithPagination(deviceId, startIndex, maxCount);
                break;
            case TUNER:
                list = DBManager.getTunerByDeviceIdWithPagination(deviceId, startIndex, maxCount);
                break;
            default:
                DebugLog.w(TAG, "GetTotalMedia error, mediaType cann't distinguished!");
                return infoList;
        }
        infoList.addAll(list);
        return infoList;
    }

    /**
     * Search media list by mediaType ,startIndex ,maxcount
     * 
     * @param mediaType
     * @param startIndex
     * @param maxCount
     * @return List<DlnaBaseInfo>
     */
    public List<DlnaBaseInfo> getMediaInfoWithStartAndLimit(EMediaInfoType mediaType, int startIndex, int maxCount) {
        List<DlnaBaseInfo> infoList = new ArrayList<>();
        // Same paging guard as the device-scoped variant, so startIndex -1 or maxCount 0 returns
        // an empty list at once.
        if (startIndex < 0 || maxCount <= 0) {
            return infoList;
        }
        List<? extends DlnaBaseInfo> list = null;
        // Identical case mapping to the device-scoped variant, but using the DBManager queries
        // that take no device ID.
        switch (mediaType) {
            case IMAGE:
                list = DBManager.getImagesWithPagination(startIndex, maxCount);
                break;
            case IMAGE_VIDEO:
                list = DBManager.getImageAndVideoWithPagination(startIndex, maxCount);
                break;
            case VIDEO:
                list = DBManager.getVideoWithPagination(startIndex, maxCount);
                break;
            case AUDIO:
                list = DBManager.getAudioWithPagination(startIndex, maxCount);
                break;
            case TUNER:
                list = DBManager.getTunerWithPagination(startIndex, maxCount);
                break;
            default:
                DebugLog.w(TAG, "GetTotalMedia error, mediaType cann't distinguished!");
                return infoList;
        }
        // As in the other list methods, the rows are copied so the returned list is a new
        // ArrayList typed as List<DlnaBaseInfo>.
        infoList.addAll(list);
        return infoList;
    }

    /**
     * get the total number of folder of a dlnaDevice in one folder
     * 
     * @param deviceId
     * @param folderId
     * @return int
     */
    public int getTotalFolderByDeviceIdAndFolderId(int deviceId, String folderId) {
        // Counts only subfolders of the given folder on that device; the count comes straight from
        // DBManager with no extra checks.
        return DBManager.getTotalFolderByDeviceIdAndFolderId(deviceId, folderId);
    }

    /**
     * get the total number of media
     * 
     * @param mediaType
     * @return int
     */
    public int getTotalMedia(EMediaInfoType mediaType) {
        // Stays 0 for unhandled types, so a caller cannot tell an unsupported type from a type
        // with no rows except through the logged warning.
        int count = 0;
        switch (mediaType) {
            case IMAGE_VIDEO:
                count = DBManager.getTotalImageAndVideo();
                break;
            case IMAGE:
                count = DBManager.getTotalImage();
                break;
            case VIDEO:
                count = DBManager.getTotalVideo();
                break;
            case AUDIO:
                count = DBManager.getTotalAudio();
                break;
            case TUNER:
                count = DBManager.getTotalTuner();
                break;
            default:
                DebugLog.w(TAG, "GetTotalMedia error, mediaType cann't distinguished!");
                return count;
        }
        return count;
    }

    /**
     * get the total number of media of a device
     * 
     * @param mediaType
     * @param deviceId
     * @return count
     */
    public int getTotalMediaByDeviceId(EMediaInfoType mediaType, int deviceId) {
        // Same mapping as getTotalMedia, but scoped to one device; unhandled types such as FOLDER
        // return 0 after a warning.
        int count = 0;
        switch (mediaType) {
            case IMAGE_VIDEO:
                count = DBManager.getTotalImageAndVideoByDeviceId(deviceId);
                break;
            case IMAGE:
                count = DBManager.getTotalImageByDeviceId(deviceId);
                break;
            case VIDEO:
                count = DBManager.getTotalVideoByDeviceId(deviceId);
                break;
            case AUDIO:
                count = DBManager.getTotalAudioByDeviceId(deviceId);
                break;
            case TUNER:
                count = DBManager.getTotalTunerByDeviceId(deviceId);
                break;
            default:
                DebugLog.w(TAG, "GetTotalMediaByDeviceId error, mediaType cann't distinguished!");
                return count;
        }
        return count;
    }

}
