/*
 * Holds the descriptive fields of one media or program entry as plain mutable values. Callers fill
 * it through the setters and read it back through the getters, with no validation, parsing or
 * derived state in between. Every text field starts as an empty string rather than null, the
 * channel number starts at -1, the content source at 2 and the recordable flag at false, so a
 * getter on an untouched instance returns those defaults. Nothing is synchronized, so sharing one
 * instance across threads needs outside coordination.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

public class EPGMediaInfo
{
    /**
     * Each String field defaults to "", so its getter returns a non-null value until a setter is
     * called with null; the setters do not replace null with the default.
     */
    private String itemId = "";
    
    private String parentId = "";
    
    private String title = "";
    
    private String upnpClass = "";
    
    private String programTitle = "";
    
    private String programId = "";
    
    /**
     * Starts at -1 and keeps that value until setChannelNr is called; nothing checks the range, so
     * any int, negatives included, is stored as given.
     */
    private int channelNr = -1;
    
    private String channelName = "";
    
    /**
     * Read and written through getChannelIdType and setChannelIdType, whose names differ from this
     * field's name.
     */
    private String channelId_type = "";
    
    private String channelId = "";
    
    /**
     * Primitive, so it can never hold null; setRecordable unboxes its Boolean argument into it.
     */
    private boolean recordable = false;
    
    /**
     * Start and end times are kept as the raw strings passed in; nothing parses them or checks
     * that the end comes after the start.
     */
    private String scheduledStartTime = "";
    
    private String scheduledEndTime = "";
    
    private String description = "";
    
    private String epgProviderName = "";
    
    private String genre = "";
    
    private String actor = "";
    
    private String director = "";
    
    private String publisher = "";
    
    private String language = "";
    
    private String price = "";
    
    private String iptvContentID = "";
    
    private String iptvUserID = "";
    
    private String protocolInfo = "";
    
    /**
     * Starts at 2 rather than 0 and keeps that value until setContentSource replaces it; values
     * are not range-checked.
     */
    private int contentSource = 2;
    
    private String programRating = "";
    
    private String playstate = "";
    
    private String data = "";
    
    public String getActor()
    {
        return actor;
    }
    
    public String getChannelId()
    {
        return channelId;
    }
    
    public String getChannelIdType()
    {
        return channelId_type;
    }
    
    public String getChannelName()
    {
        return channelName;
    }
    
    public int getChannelNr()
    {
        return channelNr;
    }
    
    public int getContentSource()
    {
        return contentSource;
    }
    
    public String getData()
    {
        return data;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getDirector()
    {
        return director;
    }

    public String getEPGProviderName()
    {
        return epgProviderName;
    }

    public String getGenre()
    {
        return genre;
    }

    public String getIPTVContentID()
    {
        return iptvContentID;
    }
    
    public String getIPTVUserID()
    {
        return iptvUserID;
    }
    
    public String getItemId()
    {
        return itemId;
    }

    public String getLanguage()
    {
        return language;
    }
    
    public String getParentId()
    {
        return parentId;
    }

    public String getPlaystate()
    {
        return playstate;
    }

    public String getPrice()
    {
        return price;
    }

    public String getProgramId()
    {
        return programId;
    }

    public String getProgramRating()
    {
        return programRating;
    }

    public String getProgramTitle()
    {
        return programTitle;
    }

    public String getProtocolInfo()
    {
        return protocolInfo;
    }

    public String getPublisher()
    {
        return publisher;
    }

    /**
     * Returns the primitive flag, which is false unless setRecordable stored true.
     */
    public boolean getRecordable()
    {
        return recordable;
    }

    public String getScheduledEndTime()
    {
        return scheduledEndTime;
    }
    
    public String getScheduledStartTime()
    {
        return scheduledStartTime;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getUpnpClass()
    {
        return upnpClass;
    }
    
    /**
     * Each setter overwrites its field with the argument as given, null included, so a later
     * getter may return null despite the empty-string defaults.
     */
    public void setActor(String actor)
    {
        this.actor = actor;
    }
    
    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setChannelIdType(String channelId_type)
    {
        this.channelId_type = channelId_type;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    public void setChannelNr(int channelNr)
    {
        this.channelNr = channelNr;
    }

    public void setContentSource(int contentSource)
    {
        this.contentSource = contentSource;
    }
    
    public void setData(String data)
    {
        this.data = data;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setDirector(String director)
    {
        this.director = director;
    }
    
    public void setEPGProviderName(String epgProviderName)
    {
        this.epgProviderName = epgProviderName;
    }
    
    public void setGenre(String genre)
    {
        this.genre = genre;
    }
    
    public void setIPTVContentID(String iptvContentID)
    {
        this.iptvContentID = iptvContentID;
    }

    public void setIPTVUserID(String iptvUserID)
    {
        this.iptvUserID = iptvUserID;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
    
    public void setLanguage(String language)
    {
        this.language = language;
    }
    
    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }
    
    public void setPlaystate(String playstate)
    {
        this.playstate = playstate;
    }
    
    public void setPrice(String price)
    {
        this.price = price;
    }
    
    public void setProgramId(String programId)
    {
        this.programId = programId;
    }
    
    public void setProgramRating(String programRating)
    {
        this.programRating = programRating;
    }
    
    public void setProgramTitle(String programTitle)
    {
        this.programTitle = programTitle;
    }
    
    public void setProtocolInfo(String protocolInfo)
    {
        this.protocolInfo = protocolInfo;
    }
    
    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }
    
    /**
     * Takes a Boolean wrapper that is unboxed on assignment, so passing null throws
     * NullPointerException and leaves the previous value in place.
     */
    public void setRecordable(Boolean recordable)
    {
        this.recordable = recordable;
    }
    
    public void setScheduledEndTime(String scheduledEndTime)
    {
        this.scheduledEndTime = scheduledEndTime;
    }

    public void setScheduledStartTime(String scheduledStartTime)
    {
        this.scheduledStartTime = scheduledStartTime;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUpnpClass(String upnpClass)
    {
        this.upnpClass = upnpClass;
    }
}
