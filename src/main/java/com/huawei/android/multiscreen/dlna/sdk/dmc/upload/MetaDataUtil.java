/*
 * Maps a file extension to the UPnP class and protocolInfo used when uploading a local file,
 * through the platform MIME type table. The top-level MIME type chooses the class, and the full
 * type goes into an http-get protocol string.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.upload;

import android.webkit.MimeTypeMap;

/**
 * 上传本地文件时由扩展名推出upnp:class和protocolInfo
 */
public final class MetaDataUtil
{
    private MetaDataUtil()
    {
    }

    /**
     * 例如 "JPG" 得到 object.item.imageItem.photo 与 http-get:*:image/jpeg:*；
     * 未知扩展名得到 object.item 与 http-get:*:application/octet-stream:*
     */
    public static FileNameConvertInfo fileNameConvertToMimeType(String extension)
    {
        FileNameConvertInfo info = new FileNameConvertInfo();
        info.setExtension(extension);
        // extension must not be null, and it is lowercased before the lookup.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null)
        {
            // Unknown types fall back to a generic binary type, so the protocol string is always
            // complete.
            mimeType = "application/octet-stream";
        }
        if (mimeType.startsWith("image/"))
        {
            info.setMimeClass("object.item.imageItem.photo");
        }
        else if (mimeType.startsWith("audio/"))
        {
            info.setMimeClass("object.item.audioItem.musicTrack");
        }
        else if (mimeType.startsWith("video/"))
        {
            info.setMimeClass("object.item.videoItem");
        }
        else
        {
            info.setMimeClass("object.item");
        }
        info.setMimeProtocol("http-get:*:" + mimeType + ":*");
        return info;
    }
}
