/*
 * Holds the description of one media item to push to a DMR. The two-argument constructor sets a
 * URL and a media kind, and optional display fields are set afterwards. copy builds a
 * field-by-field duplicate, so one object can be changed without touching the other. Here
 * getMetaData and getUpnpClass return null, so isLocalFile is true for every plain MediaInfo. A
 * subclass that overrides getMetaData with a non-null value makes isLocalFile false.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

/**
 * 推送给DMR的媒体信息
 */
public class MediaInfo
{
    protected String url;

    protected EMediaInfoType mediaInfoType;

    protected String name;

    protected String title;

    protected String mimeType;

    protected String addDate;

    protected String artist;

    protected String iconUri;

    protected String duration;

    protected long size;

    protected int width;

    protected int height;

    /**
     * Leaves every reference field null and every number 0 until the setters fill them.
     */
    public MediaInfo()
    {
    }

    public MediaInfo(String url, EMediaInfoType mediaInfoType)
    {
        this.url = url;
        this.mediaInfoType = mediaInfoType;
    }

    /**
     * Copies references for the String and enum fields, which is enough because both are
     * immutable, and copies size, width and height by value. The result is always a base
     * MediaInfo, even when called on a subclass, so a copy's getMetaData returns null and it
     * counts as a local file.
     */
    public MediaInfo copy()
    {
        MediaInfo copyInfo = new MediaInfo(url, mediaInfoType);
        copyInfo.name = name;
        copyInfo.title = title;
        copyInfo.mimeType = mimeType;
        copyInfo.addDate = addDate;
        copyInfo.artist = artist;
        copyInfo.iconUri = iconUri;
        copyInfo.duration = duration;
        copyInfo.size = size;
        copyInfo.width = width;
        copyInfo.height = height;
        return copyInfo;
    }

    /**
     * 媒体的DIDL-Lite元数据；为null时按本地文件推送
     */
    public String getMetaData()
    {
        return null;
    }

    public String getUpnpClass()
    {
        return null;
    }

    /**
     * 没有元数据的媒体是本地文件，由协议栈共享后推送
     */
    public boolean isLocalFile()
    {
        return getMetaData() == null;
    }

    public String getAddDate()
    {
        return addDate;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getDuration()
    {
        return duration;
    }

    public int getHeight()
    {
        return height;
    }

    public String getIconUri()
    {
        return iconUri;
    }

    public EMediaInfoType getMediaInfoType()
    {
        return mediaInfoType;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public int getWidth()
    {
        return width;
    }

    public void setAddDate(String addDate)
    {
        this.addDate = addDate;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setIconUri(String iconUri)
    {
        this.iconUri = iconUri;
    }

    public void setMediaInfoType(EMediaInfoType mediaInfoType)
    {
        this.mediaInfoType = mediaInfoType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    @Override
    public String toString()
    {
        // Prints only url and mediaInfoType; the other fields stay out of log output.
        return "MediaInfo [url=" + url + ", mediaInfoType=" + mediaInfoType + "]";
    }
}
