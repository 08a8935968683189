/*
 * Pairs a media URL and type with a ready-made metadata string and a local-file flag, all fixed at
 * construction.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

public class MetadataMediaInfo extends MediaInfo
{
    private String metadata;

    private boolean isLocalFile;

    /**
     * Assigns the inherited url and mediaInfoType fields directly and stores the metadata and flag
     * as given.
     */
    public MetadataMediaInfo(String url, EMediaInfoType mediaInfoType, String metadata, boolean isLocalFile)
    {
        this.isLocalFile = isLocalFile;
        this.url = url;
        this.mediaInfoType = mediaInfoType;
        this.metadata = metadata;
    }

    @Override
    public String getMetaData()
    {
        return metadata;
    }

    @Override
    public boolean isLocalFile()
    {
        return isLocalFile;
    }
}
