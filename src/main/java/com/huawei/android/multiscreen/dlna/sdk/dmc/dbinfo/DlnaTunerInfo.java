/*
 * Describes one channel or input source row, adding channel, pricing, rating and IPTV fields to
 * the audio/video fields it inherits. The static getTuners overloads all end in a loop that builds
 * one object per cursor row through getInfo, stamps each object with the dlna flag and closes the
 * cursor before returning. getInfo runs the whole parent chain first. It then reads the tuner
 * columns and replaces the inherited name with the channel name.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DlnaTunerInfo extends DlnaAVInfo
{

    public static final String CHANNEL_NAME = "channel_name";

    public static final String CHANNEL_NR = "channel_nr";

    public static final String CHANNEL_ID = "channel_id";

    public static final String RECORDABLE = "recordable";

    public static final String PRICE = "price";

    public static final String CONTENTSOURCE = "contentsource";

    public static final String PROGRAM_RATING = "program_rating";

    public static final String CHANNELID_TYPE = "channelid_type";

    public static final String IPTV_USERID = "iptv_userid";

    public static final String IPTV_CONTENTID = "iptv_contentid";

    private static final String TAG = "DlnaTunerInfo";

    /**
     * 构造输入源信息
     * 
     * @param cursor
     *            cursor游标
     * @return 输入源信息
     */
    public static List<DlnaTunerInfo> getTuners(Cursor cursor)
    {
        // Sets the dlna flag to true by default.
        return getTuners(cursor, true);
    }

    /**
     * 构造输入源信息
     * 
     * @param cursor
     *            游标
     * @param context
     *            上下文
     * @return 输入源信息
     */
    public static List<DlnaTunerInfo> getTuners(Cursor cursor, Context context)
    {
        // Passes the dlna flag as true to the three-argument form.
        return getTuners(cursor, true, context);
    }

    /**
     * 构造输入源信息
     * 
     * @param cursor
     *            游标
     * @param isDlna
     *            是否DLNA协议
     * @return 输入源信息
     */
    public static List<DlnaTunerInfo> getTuners(Cursor cursor, boolean isDlna)
    {
        List<DlnaTunerInfo> tunerInfos = new ArrayList<DlnaTunerInfo>();

        DlnaTunerInfo tunerInfo = null;
        if (null != cursor)
        {

            try
            {
                // Walks from the first row until isAfterLast, so an empty cursor yields an empty
                // list.
                cursor.moveToFirst();
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    tunerInfo = new DlnaTunerInfo();
                    tunerInfo.getInfo(cursor);
                    tunerInfo.setDlna(isDlna);
                    tunerInfos.add(tunerInfo);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                // An exception closes the cursor and ends the walk without logging; tuners built
                // before the failing row are still returned.
                cursor.close();
            }
            finally
            {
                // The cursor is closed in every outcome, so the caller must not use it after this
                // call.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return tunerInfos;
    }

    /**
     * 构造输入源信息
     * 
     * @param cursor
     *            游标
     * @param isDlna
     *            是否DLNA
     * @param context
     *            上下文
     * @return 输入源信息
     */
    public static List<DlnaTunerInfo> getTuners(Cursor cursor, boolean isDlna,
            Context context)
    {
        List<DlnaTunerInfo> tunerInfos = new ArrayList<DlnaTunerInfo>();

        DlnaTunerInfo tunerInfo = null;
        if (null != cursor)
        {

            try
            {
                cursor.moveToFirst();
                cursor.moveToFirst();
                // Uses the same row walk as the two-argument form: each row becomes a
                // DlnaTunerInfo filled by getInfo and marked with isDlna.
                while (!cursor.isAfterLast())
                {

                    tunerInfo = new DlnaTunerInfo();
                    tunerInfo.getInfo(cursor);

                    tunerInfo.setDlna(isDlna);
                    tunerInfos.add(tunerInfo);
                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                cursor.close();
            }
            finally
            {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return tunerInfos;
    }

    /**
     * 频道id
     */
    private String channelId;

    /**
     * 频道类型
     */
    private String channelID_type;

    /**
     * 频道NR
     */
    private int channelNr;

    /**
     * IPTV ids are kept as strings; a missing column gives "" rather than null.
     */
    private String iptvContentid;

    private String iptvUserid;

    /**
     * 是否可录制
     */
    private boolean recordable;

    /**
     * 单价
     */
    private String price;

    /**
     * 内容来源
     */
    private int contentSource;

    /**
     * 节目评分
     */
    private String programRating;

    /**
     * 获得频道id
     * 
     * @return 频道id
     */
    public String getChannelId()
    {
        return channelId;
    }

    public String getChannelIdType()
    {
        return channelID_type;
    }

    /**
     * 获得频道nr
     * 
     * @return 频道nr
     */
    public int getChannelNr()
    {
        return channelNr;
    }

    public int getContentSource()
    {
        return contentSource;
    }

    /**
     * These overrides read and write the same protected height and width fields as the inherited
     * accessors.
     */
    @Override
    public int getHeight()
    {
        return height;
    }

    public String getIPTVContentID()
    {
        return iptvContentid;
    }

    public String getIPTVUserID()
    {
        return iptvUserid;
    }

    public String getPrice()
    {
        return price;
    }

    public String getProgramRating()
    {
        return programRating;
    }

    public boolean getRecordable()
    {
        return recordable;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    /**
     * 设置频道id
     * 
     * @param channelId
     *            频道id
     */
    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setChannelIdType(String ChannelIdType)
    {
        this.channelID_type = ChannelIdType;
    }

    /**
     * 设置频道nr
     * 
     * @param channelNr
     *            频道nr
     */
    public void setChannelNr(int channelNr)
    {
        this.channelNr = channelNr;
    }

    public void setContentSource(int contentSource)
    {
        this.contentSource = contentSource;
    }

    @Override
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setIPTVContentID(String iptvContentid)
    {
        this.iptvContentid = iptvContentid;
    }

    public void setIPTVUserID(String iptvUserid)
    {
        this.iptvUserid = iptvUserid;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setProgramRating(String programRating)
    {
        this.programRating = programRating;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setRecordable(Boolean recordable)
    {
        this.recordable = recordable;
    }

    @Override
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * 获得输入源信息
     * 
     * @param cursor
     *            游标
     */
    @Override
    public void getInfo(Cursor cursor)
    {
        // The chain of DlnaAVInfo, DlnaMediaInfo and DlnaBaseInfo fills all inherited fields
        // first; a null cursor then returns before any tuner column is read.
        super.getInfo(cursor);
        if (null == cursor)
        {
            return;
        }

        // channelNr and contentSource are -1 when their columns are missing.
        this.channelNr = getIntColumn(CHANNEL_NR, cursor);
        // Overwrites the name that DlnaMediaInfo derived and URL-decoded. The channel name is
        // stored as read, without decoding, and becomes "" when the channel_name column is
        // missing, even if the row had a display name.
        this.setName(getStringColumn(CHANNEL_NAME, cursor));
        this.channelId = getStringColumn(CHANNEL_ID, cursor);
        // Only the exact text "1" makes a channel recordable. "0", "true", the "" from a missing
        // column and a null value all give false.
        this.recordable = "1".equals(getStringColumn(RECORDABLE, cursor));
        this.price = getStringColumn(PRICE, cursor);
        this.contentSource = getIntColumn(CONTENTSOURCE, cursor);
        this.programRating = getStringColumn(PROGRAM_RATING, cursor);
        // The channelid_type column goes into the field channelID_type, which is exposed through
        // getChannelIdType.
        this.channelID_type = getStringColumn(CHANNELID_TYPE, cursor);
        this.iptvUserid = getStringColumn(IPTV_USERID, cursor);
        this.iptvContentid = getStringColumn(IPTV_CONTENTID, cursor);

    }

}
