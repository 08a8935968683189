/*
 * Holds the common fields of one media item read from a cursor row, and builds the DIDL-Lite
 * metadata string that describes that item. Static helpers turn a cursor into image or video
 * objects, or create an empty object from a plain type word. getInfo fills the fields from a row
 * and derives a display name when the name column is blank. getMetaData then combines a per-device
 * header from DIDLiteHeaderManager with the stored id, parent id, title, class, size, mime type
 * and path, escaping the text before it goes into the XML.
 */
package com.huawei.android.multiscreen.dlna.sdk.dmc.dbinfo;

import android.database.Cursor;

import com.huawei.android.multiscreen.dlna.sdk.util.DIDLiteHeaderManager;
import com.huawei.android.multiscreen.dlna.sdk.util.DebugLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract, so objects come only from subclasses such as those created in
 * getImagesAndVideos and getInstance.
 */
public abstract class DlnaMediaInfo extends DlnaBaseInfo
{

    public static final String ITEM_ID = "item_id";

    public static final String PARENT_ID = "parent_id";

    public static final String REF_ID = "ref_id";
    public static final String DATA = "_data";

    public static final String SIZE = "_size";

    public static final String NAME = "_display_name";

    public static final String TITLE = "title";

    public static final String MIME_TYPE = "mime_type";

    public static final String ADD_DATE = "date_added";

    public static final String MOD_DATE = "date_modified";

    public static final String CREATE_DATE = "date_created";

    public static final String ALBUM_ART_URI = "albumart_uri";

    public static final String UPNP_CLASS = "upnp_class";

    /**
     * TYPE and MIME_TYPE hold the same column name, so getInfo stores the same mime_type value in
     * both type and mimeType.
     */
    public static final String TYPE = "mime_type";

    private static final String TAG = "DlnaMediaInfo";

    /**
     * 返回媒体文件列表
     * 
     * @param cursor
     *            游标
     * @return 返回媒体文件列表
     */
    public static List<DlnaMediaInfo> getImagesAndVideos(Cursor cursor)
    {
        List<DlnaMediaInfo> images = new ArrayList<DlnaMediaInfo>();
        DlnaMediaInfo image = null;
        if (null != cursor)
        {
            try
            {
                cursor.moveToFirst();
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    // The object class is chosen by substring. "image/jpeg" contains "image" and
                    // becomes DlnaImageInfo, while "video/mp4" and any other type, such as
                    // "audio/mpeg", become DlnaVideoInfo.
                    String type = cursor.getString(cursor
                            .getColumnIndex(MIME_TYPE));

                    // A null mime type throws NullPointerException here; the catch ends the walk,
                    // and the items built before that row are kept.
                    if (type.contains("image"))
                    {
                        image = new DlnaImageInfo();
                        image.getInfo(cursor);
                    }
                    else
                    {

                        image = new DlnaVideoInfo();
                        image.getInfo(cursor);
                    }

                    images.add(image);
                    cursor.moveToNext();
                }

            }
            catch (Exception e)
            {
                DebugLog.e("DlnaMediaInfo","getImagesAndVideos happened Exception");
            }finally
            {
                // The cursor is closed in every outcome, so it belongs to this method once it is
                // passed in.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return images;
    }

    /**
     * 根据type类型返回对象
     * 
     * @param type
     *            类型
     * @return 类型对象
     */
    public static DlnaMediaInfo getInstance(String type)
    {
        DlnaMediaInfo mediaInfo = null;

        // Only the exact lower-case words image, video and audio are recognised. Null, "",
        // "image/jpeg" or any other string returns null, unlike getImagesAndVideos, which tests
        // for a substring.
        if (null == type || type.equals(""))
        {
            return null;
        }

        if (type.equals("image"))
        {
            mediaInfo = new DlnaImageInfo();
        }
        else if (type.equals("video"))
        {
            mediaInfo = new DlnaVideoInfo();
        }
        else if (type.equals("audio"))
        {
            mediaInfo = new DlnaAudioInfo();
        }

        return mediaInfo;
    }

    /**
     * parentId and itemId are kept as strings and are written into the parentID and id attributes
     * by getMetaData.
     */
    private String parentId;

    private String itemId;

    private int refId;

    /**
     * 文件大小
     */
    private long size;

    /**
     * 文件路径
     */
    private String data;

    /**
     * 文件标题
     */
    private String title;

    /**
     * 文件名称
     */
    private String name;

    /**
     * 类型
     */
    private String type;

    /**
     * 添加时间
     */
    private String addDate;

    /**
     * 修改时间
     */
    private String modifyDate;

    /**
     * 创建时间
     */
    private String createdDate;

    /**
     * 封面url
     */
    private String albumArtUri;

    /**
     * upnp-class
     */
    private String upnpClass;

    /**
     * Mime-Type
     */
    private String mimeType;

    /**
     * 临时url
     */
    private String tempurl;

    /**
     * 照片是否铺满屏幕
     */
    private boolean isfullscreen;
    /**
     * 图像高度
     */
    protected int height;

    /**
     * 图像宽度
     */
    protected int width;

    /**
     * True for null or whitespace-only text, so " " counts as empty when getInfo picks a fallback
     * name.
     */
    private boolean isEmpty(String str)
    {
        if (null == str || "".equals(str.trim()))
        {
            return true;
        }

        return false;
    }

    private static String escapeXml(String text)
    {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again; for example, A&B <x> becomes A&amp;B &lt;x&gt;. String.valueOf turns null into
        // the text "null", so a null field appears as null in the metadata rather than causing a
        // failure.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * 获得添加时间
     * 
     * @return 添加时间
     */
    public String getAddDate()
    {
        return addDate;
    }

    /**
     * 得到封面url
     * 
     * @return url
     */
    public String getAlbumArtUri()
    {
        return albumArtUri;
    }

    /**
     * 获得创建日期
     * 
     * @return 创建日期
     */
    public String getCreatedDate()
    {
        return createdDate;
    }

    /**
     * 获得文件路径
     * 
     * @return 文件路径
     */
    public String getData()
    {
        return data;
    }

    /**
     * 获取图像高度
     * 
     * @return 图像高度
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * 获得项目id
     * 
     * @return 项目id
     */
    public String getItemId()
    {
        return itemId;
    }

    /**
     * 获得DIDL-Lite元数据
     * 
     * @return 元数据
     */
    public String getMetaData()
    {
        // The header is looked up by this item's deviceId. When that device has no header, the
        // method returns null and builds nothing.
        String deviceHeader = DIDLiteHeaderManager.getInstance()
                .getDeviceDIDLLiteHeader(deviceId);

        if (null == deviceHeader)
        {
            return null;
        }
        StringBuffer buffer = null;
        buffer = new StringBuffer(deviceHeader);
        String id = escapeXml(this.getItemId());
        String parentId = escapeXml(this.getParentId());
        String title = escapeXml(this.getTitle());
        String upnpClass = escapeXml(this.getUpnpClass());
        // Size is a number and is written without escaping; it is -1 when the _size column was
        // missing.
        String size = String.valueOf(this.getSize());
        String protocolInfo = escapeXml(this.getMimeType());
        String url = escapeXml(this.getData());

        // The appended markup forms one item element and then closes DIDL-Lite, so the device
        // header must supply the opening DIDL-Lite element. For id 5, parent 0 and title A&B the
        // output begins <item id="5" parentID="0" restricted="1"><dc:title>A&amp;B</dc:title>. The
        // mime type becomes protocolInfo and the file path becomes the res text.
        buffer.append("<item id=\"");
        buffer.append(id + "\" parentID=\"");
        buffer.append(parentId + "\" restricted=\"1\"><dc:title>");
        buffer.append(title + "</dc:title><upnp:class>");
        buffer.append(upnpClass + "</upnp:class><res size=\"");
        buffer.append(size + "\" protocolInfo=\"");
        buffer.append(protocolInfo + "\">");
        buffer.append(url + "</res></item>");
        buffer.append("</DIDL-Lite>");

        return buffer.toString();
    }

    /**
     * 获得mimeType
     * 
     * @return mimetype
     */
    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * 获得修改时间
     * 
     * @return 修改时间
     */
    public String getModifyDate()
    {
        return modifyDate;
    }

    /**
     * 获得文件名称
     * 
     * @return 文件名称
     */
    public String getName()
    {
        return name;
    }

    /**
     * 返回不含扩展名的名称
     * 
     * @return 名称
     */
    public String getDisplayName()
    {
        // Strips only the last extension. song.mp3 gives song, a.tar.gz gives a.tar, a name
        // without a dot is unchanged and .hidden gives an empty string. A null name gives Unknown.
        String name = getName();
        if (null != name)
        {
            int nIndex = name.lastIndexOf('.');
            if (nIndex >= 0 && nIndex < name.length())
            {
                name = name.substring(0, nIndex);
            }
        }
        else
        {
            name = "Unknown";
        }
        return name;
    }

    /**
     * 获得父文件id
     * 
     * @return 父文件id
     */
    public String getParentId()
    {
        return parentId;
    }

    /**
     * 获得引用id
     * 
     * @return 引用id
     */
    public final int getRefId()
    {
        return refId;
    }

    /**
     * 获得大小
     * 
     * @return 大小
     */
    public long getSize()
    {
        return size;
    }

    /**
     * tempurl, isfullscreen, width and height are not read by getInfo here; they change only
     * through their setters.
     */
    public String getTempurl()
    {
        return tempurl;
    }

    /**
     * 获得标题
     * 
     * @return 标题
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * 获得 类型字符串
     * 
     * @return 类型字符串
     */
    public String getType()
    {
        return type;
    }

    /**
     * 获得文件class
     * 
     * @return 文件class
     */
    public String getUpnpClass()
    {
        return upnpClass;
    }

    /**
     * 获取图像宽度
     * 
     * @return 图像宽度
     */
    public int getWidth()
    {
        return width;
    }

    public boolean isIsfullscreen()
    {
        return isfullscreen;
    }

    @Override
    public void getInfo(Cursor cursor)
    {

        // Base fields are read first; a null cursor then returns early and leaves every media
        // field untouched.
        super.getInfo(cursor);
        if (null == cursor)
        {
            return;
        }
        // Strings come back as "" and numbers as -1 when their column is missing, so size is -1
        // for a row without _size.
        this.refId = getIntColumn(REF_ID, cursor);
        this.parentId = getStringColumn(PARENT_ID, cursor);
        this.itemId = getStringColumn(ITEM_ID, cursor);

        this.size = getLongColumn(SIZE, cursor);
        this.data = getStringColumn(DATA, cursor);
        this.name = getStringColumn(NAME, cursor);
        this.title = getStringColumn(TITLE, cursor);
        this.type = getStringColumn(TYPE, cursor);
        this.addDate = getStringColumn(ADD_DATE, cursor);
        this.modifyDate = getStringColumn(MOD_DATE, cursor);
        this.createdDate = getStringColumn(CREATE_DATE, cursor);
        this.albumArtUri = getStringColumn(ALBUM_ART_URI, cursor);
        this.upnpClass = getStringColumn(UPNP_CLASS, cursor);
        this.mimeType = getStringColumn(MIME_TYPE, cursor);

        // The name falls back in this order: the _display_name column, then the title, then the
        // part of the path after its last slash.
        if (isEmpty(name) && !isEmpty(title))
        {
            name = title;
        }

        if (isEmpty(name) && !isEmpty(data))
        {
            // For data /sdcard/Music/a%20b.mp3 the slash index gives a%20b.mp3. A path without any
            // slash gives index -1 and leaves the name empty.
            int nIndex = data.lastIndexOf('/');
            if (nIndex >= 0 && nIndex < data.length())
            {
                name = data.substring(nIndex + 1);
            }
        }

        try
        {
            // The chosen name is URL-decoded as UTF-8, so a%20b.mp3 becomes a b.mp3 and a plus
            // sign becomes a space. If decoding throws, for a null name or a malformed percent
            // sequence, the error is logged and the name keeps its undecoded value.
            name = URLDecoder.decode(name, "utf-8");
        }
        catch (Throwable e)
        {
            DebugLog.e(TAG,"getInfo happened UnsupportedEncodingException");
        }

    }

    /**
     * 设置添加时间
     * 
     * @param addDate
     *            添加时间
     */
    public void setAddDate(String addDate)
    {
        this.addDate = addDate;
    }

    /**
     * 设置封面url
     * 
     * @param albumArtUri
     *            封面url
     */
    public void setAlbumArtUri(String albumArtUri)
    {
        this.albumArtUri = albumArtUri;
    }

    /**
     * 设置创建文件时间
     * 
     * @param createdDate
     *            创建文件时间
     */
    public void setCreatedDate(String createdDate)
    {
        this.createdDate = createdDate;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(String data)
    {
        this.data = data;
    }

    /**
     * 设置图像高度
     * 
     * @param height
     *            图像高度
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setIsfullscreen(boolean isfullscreen)
    {
        this.isfullscreen = isfullscreen;
    }

    /**
     * 设置项目id
     * 
     * @param itemId
     *            项目id
     */
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    /**
     * 设置mimeType
     * 
     * @param mimeType
     *            mimeType类型
     */
    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    /**
     * 设置修改时间
     * 
     * @param modifyDate
     *            修改时间
     */
    public void setModifyDate(String modifyDate)
    {
        this.modifyDate = modifyDate;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 设置父id
     * 
     * @param parentId
     *            父id
     */
    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    /**
     * 设置refId
     * 
     * @param refId
     *            refId
     */
    public final void setRefId(int refId)
    {
        this.refId = refId;
    }

    /**
     * 设置大小
     * 
     * @param size
     *            大小
     */
    public void setSize(long size)
    {
        this.size = size;
    }

    public void setTempurl(String tempurl)
    {
        this.tempurl = tempurl;
    }

    /**
     * 设置title
     * 
     * @param title
     *            title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * 设置类型
     * 
     * @param type
     *            类型
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * 设置upnpClass
     * 
     * @param upnpClass
     *            upnpClass
     */
    public void setUpnpClass(String upnpClass)
    {
        this.upnpClass = upnpClass;
    }

    /**
     * 设置图像宽度
     * 
     * @param width
     *            图像宽度
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

}
