/*
 * Builds, once at class load, read-only maps from DIDL-Lite tag and attribute names to cache table
 * column names, one map per table. The item maps are layered: a shared item base; image adds
 * resolution; an audio/video layer adds duration, artist, album, genre and language; video adds
 * resolution on top; tuner adds channel fields. Each layer copies its parent before adding, so
 * later puts never leak into earlier maps.
 */
package com.huawei.android.multiscreen.dlna.sdk.constant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * DIDL-Lite标签名/属性名到媒体缓存表列名的映射，每种表一个
 */
public final class DLNAConst
{
    public static final Map<String, String> FOLDER_MAP;

    public static final Map<String, String> IMAGE_MAP;

    public static final Map<String, String> VIDEO_MAP;

    public static final Map<String, String> AUDIO_MAP;

    public static final Map<String, String> TUNER_MAP;

    static
    {
        Map<String, String> folder = new HashMap<String, String>();
        // Folders map id to folder_id, while items map the same attribute to item_id.
        folder.put("id", "folder_id");
        folder.put("parentID", "parent_id");
        folder.put("dc:title", "title");
        folder.put("upnp:class", "upnp_class");
        FOLDER_MAP = Collections.unmodifiableMap(folder);

        Map<String, String> item = new HashMap<String, String>();
        item.put("id", "item_id");
        item.put("parentID", "parent_id");
        item.put("refID", "ref_id");
        item.put("dc:title", "title");
        // The res element's value lands in the _data column and its size attribute in _size.
        item.put("res", "_data");
        item.put("size", "_size");
        item.put("protocolInfo", "mime_type");
        item.put("dc:date", "date_created");
        item.put("upnp:class", "upnp_class");
        item.put("upnp:albumArtURI", "albumart_uri");
        item.put("dc:description", "description");

        // Example: item holds 11 keys, so IMAGE_MAP has 12; av has 16, VIDEO_MAP 17, AUDIO_MAP 16
        // and TUNER_MAP 19.
        Map<String, String> image = new HashMap<String, String>(item);
        image.put("resolution", "resolution");
        IMAGE_MAP = Collections.unmodifiableMap(image);

        Map<String, String> av = new HashMap<String, String>(item);
        av.put("duration", "duration");
        av.put("upnp:artist", "artist");
        av.put("upnp:album", "album");
        av.put("upnp:genre", "category");
        av.put("dc:language", "language");

        Map<String, String> video = new HashMap<String, String>(av);
        video.put("resolution", "resolution");
        VIDEO_MAP = Collections.unmodifiableMap(video);

        AUDIO_MAP = Collections.unmodifiableMap(new HashMap<String, String>(av));

        Map<String, String> tuner = new HashMap<String, String>(av);
        tuner.put("upnp:channelName", "channel_name");
        tuner.put("upnp:channelNr", "channel_nr");
        tuner.put("upnp:channelID", "channel_id");
        TUNER_MAP = Collections.unmodifiableMap(tuner);
    }

    private DLNAConst()
    {
    }
}
