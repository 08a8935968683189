/*
 * Groups upnp:class values into read-only lists, one per media kind, each holding the exact class
 * strings for that kind.
 */
package com.huawei.android.multiscreen.dlna.sdk.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * DIDL-Lite中各媒体类型的upnp:class取值
 */
public final class DLNAXMLConst
{
    /**
     * Each list is wrapped unmodifiable, so add or remove throws UnsupportedOperationException;
     * Arrays.asList keeps the listed order.
     */
    public static final List<String> IMAGE_CLASS = Collections.unmodifiableList(Arrays.asList(
        "object.item.imageItem", "object.item.imageItem.photo"));

    public static final List<String> AUDIO_CLASS = Collections.unmodifiableList(Arrays.asList(
        "object.item.audioItem", "object.item.audioItem.musicTrack", "object.item.audioItem.audioBroadcast",
        "object.item.audioItem.audioBook"));

    public static final List<String> VIDEO_CLASS = Collections.unmodifiableList(Arrays.asList(
        "object.item.videoItem", "object.item.videoItem.movie", "object.item.videoItem.musicVideoClip"));

    /**
     * This value starts with object.item.videoItem but is absent from VIDEO_CLASS, so it appears
     * only in the tuner list.
     */
    public static final List<String> TUNER_CLASS = Collections.unmodifiableList(Arrays.asList(
        "object.item.videoItem.videoBroadcast"));

    public static final List<String> FOLDER_CLASS = Collections.unmodifiableList(Arrays.asList(
        "object.container", "object.container.storageFolder", "object.container.album",
        "object.container.album.photoAlbum", "object.container.album.musicAlbum"));

    private DLNAXMLConst()
    {
    }
}
