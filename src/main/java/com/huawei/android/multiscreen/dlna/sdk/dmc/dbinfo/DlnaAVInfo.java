/*
 * Holds the audio and video fields of one media row read from an Android database Cursor, on top
 * of the common media fields kept by DlnaMediaInfo. getInfo first lets the parent chain fill the
 * id, the device id and the shared media fields. It then reads each audio/video column by the
 * names held in the constants here, using the int and string readers of DlnaBaseInfo. The other
 * getters and setters only copy fields, so an object can also be filled by hand without a cursor.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;

/**
 * Unlike the abstract DlnaMediaInfo it extends, this class can be instantiated; DlnaTunerInfo
 * builds on it and inherits all of its columns.
 */
public class DlnaAVInfo extends DlnaMediaInfo
{
    /**
     * These are the column names used by getInfo. Each must match the cursor's column label
     * exactly, because getColumnIndex looks columns up by name and an unmatched name falls back to
     * the reader's default value instead of failing.
     */
    public static final String ARTIST_ID = "artist_id";

    public static final String ARTIST = "artist";

    public static final String TITLE_KEY = "title_key";

    public static final String DURATION = "duration";

    public static final String COMPOSER = "composer";

    public static final String ALBUM_ID = "album_id";

    public static final String YEAR = "year";

    public static final String TRACK = "track";

    public static final String BOOKMARK = "bookmark";

    public static final String IS_RINGTONE = "is_ringtone";

    public static final String IS_MISIC = "is_music";

    public static final String IS_ALARM = "is_alarm";

    public static final String IS_NOTIFICATION = "is_notification";

    public static final String IS_PODCAST = "is_podcast";

    protected String titleKey;

    protected int artistId;

    protected String artist;

    /**
     * Duration is kept as the raw string of the duration column and is not parsed, so it is ""
     * when the column is missing; callers that turn it into a number must handle that.
     */
    protected String duration;

    protected String composer;

    protected int albumId;

    protected int year;

    protected int track;
    protected int bookmark;

    /**
     * The is* flags are read as ints, not booleans. A present column gives the stored number,
     * while a missing column or a closed cursor gives -1, so -1 means unknown rather than false.
     */
    protected int isRingtone;

    protected int isMusic;

    protected int isAlarm;

    protected int isNotification;

    protected int isPodcast;

    /**
     * 获得标题索引
     * 
     * @return 标题索引
     */
    public String getTitleKey()
    {
        return titleKey;
    }

    /**
     * 设置标题索引
     * 
     * @param titleKey
     *            标题索引
     */
    public void setTitleKey(String titleKey)
    {
        this.titleKey = titleKey;
    }

    /**
     * 获得歌手id
     * 
     * @return 歌手id
     */
    public int getArtistId()
    {
        return artistId;
    }

    /**
     * 设置歌手id
     * 
     * @param artistId
     *            歌手id
     */
    public void setArtistId(int artistId)
    {
        this.artistId = artistId;
    }

    /**
     * 获得歌手信息
     * 
     * @return 歌手信息
     */
    public String getArtist()
    {
        return artist;
    }

    /**
     * 设置歌手信息
     * 
     * @param artist
     *            歌手信息
     */
    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    /**
     * 获得持续时间
     * 
     * @return 持续时间
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * 设置持续时间
     * 
     * @param duration
     *            持续时间
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    /**
     * 获得作者string
     * 
     * @return 作者string
     */
    public final String getComposer()
    {
        return composer;
    }

    /**
     * 设置作者
     * 
     * @param composer
     *            作者
     */
    public final void setComposer(String composer)
    {
        this.composer = composer;
    }

    /**
     * 获得专辑id
     * 
     * @return 专辑id
     */
    public final int getAlbumId()
    {
        return albumId;
    }

    /**
     * 设置专辑id
     * 
     * @param albumId
     *            专辑id
     */
    public final void setAlbumId(int albumId)
    {
        this.albumId = albumId;
    }

    /**
     * 获得歌曲年代
     * 
     * @return 年代值
     */
    public final int getYear()
    {
        return year;
    }

    /**
     * 设置歌曲年代
     * 
     * @param year
     *            年代值
     */
    public final void setYear(int year)
    {
        this.year = year;
    }

    /**
     * 获得轨道信息
     * 
     * @return 轨道信息
     */
    public final int getTrack()
    {
        return track;
    }

    /**
     * 设置轨道信息
     * 
     * @param track
     *            轨道信息
     */
    public final void setTrack(int track)
    {
        this.track = track;
    }

    /**
     * 获得书签
     * 
     * @return 书签
     */
    public int getBookmark()
    {
        return bookmark;
    }

    /**
     * 设置书签
     * 
     * @param bookmark
     *            书签
     */
    public void setBookmark(int bookmark)
    {
        this.bookmark = bookmark;
    }

    /**
     * 获得振铃标志位
     * 
     * @return 振铃标志位
     */
    public final int getIsRingtone()
    {
        return isRingtone;
    }

    /**
     * 设置振铃标志位
     * 
     * @param isRingtone
     *            振铃标志位
     */
    public final void setIsRingtone(int isRingtone)
    {
        this.isRingtone = isRingtone;
    }

    /**
     * 获得音乐标志位
     * 
     * @return 音乐标志位
     */
    public final int getIsMusic()
    {
        return isMusic;
    }

    /**
     * 设置音乐标志位
     * 
     * @param isMusic
     *            音乐标志位
     */
    public final void setIsMusic(int isMusic)
    {
        this.isMusic = isMusic;
    }

    /**
     * 获得闹钟标志位
     * 
     * @return 闹钟标志位
     */
    public final int getIsAlarm()
    {
        return isAlarm;
    }

    /**
     * 设置闹钟标志位
     * 
     * @param isAlarm
     *            闹钟标志位
     */
    public final void setIsAlarm(int isAlarm)
    {
        this.isAlarm = isAlarm;
    }

    /**
     * 获得通知标志位
     * 
     * @return 通知标志位
     */
    public final int getIsNotification()
    {
        return isNotification;
    }

    /**
     * 设置通知标志位
     * 
     * @param isNotification
     *            通知标志位
     */
    public final void setIsNotification(int isNotification)
    {
        this.isNotification = isNotification;
    }

    /**
     * 获得播客标志位
     * 
     * @return 播客标志位
     */
    public final int getIsPodcast()
    {
        return isPodcast;
    }

    /**
     * 设置播客标志位
     * 
     * @param isPodcast
     *            播客标志位
     */
    public final void setIsPodcast(int isPodcast)
    {
        this.isPodcast = isPodcast;
    }

    /**
     * 获得音频信息
     * 
     * @param cursor
     *            游标
     */
    @Override
    public void getInfo(Cursor cursor)
    {
        // The parent chain runs first and does its own null handling. The null check here then
        // stops the subclass reads, leaving every audio/video field at its prior value, which is 0
        // or null for a new object.
        super.getInfo(cursor);
        if (null == cursor)
        {
            return;
        }
        // Absent string columns come back as "" and absent int columns as -1. For example, a row
        // whose track column holds 3 gives track = 3, while a row lacking that column gives -1.
        this.titleKey = getStringColumn(TITLE_KEY, cursor);
        this.artistId = getIntColumn(ARTIST_ID, cursor);
        this.artist = getStringColumn(ARTIST, cursor);
        this.duration = getStringColumn(DURATION, cursor);
        this.composer = getStringColumn(COMPOSER, cursor);
        this.albumId = getIntColumn(ALBUM_ID, cursor);
        this.year = getIntColumn(YEAR, cursor);
        this.track = getIntColumn(TRACK, cursor);
        this.bookmark = getIntColumn(BOOKMARK, cursor);
        this.isRingtone = getIntColumn(IS_RINGTONE, cursor);
        this.isMusic = getIntColumn(IS_MISIC, cursor);
        this.isAlarm = getIntColumn(IS_ALARM, cursor);
        this.isNotification = getIntColumn(IS_NOTIFICATION, cursor);
        this.isPodcast = getIntColumn(IS_PODCAST, cursor);
        // device_id is read once more here after DlnaBaseInfo.getInfo; both reads use the same
        // cursor row and the same reader, so the stored value does not change.
        this.deviceId = getIntColumn(DEVICE_ID, cursor);
    }

}
